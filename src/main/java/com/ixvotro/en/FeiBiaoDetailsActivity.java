/*
 * Shows a static voided-bid detail screen: it sets the title from a string resource and wires the
 * back button to close the activity. It makes no request and reads no Intent extras.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 废标详情Activity
 */
public class FeiBiaoDetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView title_text;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feibiao_details_activity);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
	}

	private void initData() {
		title_text.setText(R.string.feibiao_details);
	}

	private void initEvent() {
		back.setOnClickListener(this);
	}

	/**
	 * Only the back button is registered, so the default branch is never reached by this
	 * activity's own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
