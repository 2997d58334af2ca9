/*
 * Shows a data statistics screen with a title and two entries, statistics and ranking. Tapping
 * either entry only shows a not-yet-available toast, and back closes the screen.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotro.en.util.ToastUtils;

/**
 * 数据报表Activity
 */
public class DataStatisticsActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout back;
	private TextView title_text;
	private TextView tongji;
	private TextView paiming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_statistics_activity);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		tongji = (TextView) findViewById(R.id.tongji);
		paiming = (TextView) findViewById(R.id.paiming);
	}

	private void initData() {
		title_text.setText(R.string.sjbd);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		tongji.setOnClickListener(this);
		paiming.setOnClickListener(this);
	}

	/**
	 * The tongji and paiming cases show the same not-yet-available toast; no navigation or request
	 * happens for either.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tongji:
			ToastUtils.show(this, "尚未开通，敬请期待");
			break;
		case R.id.paiming:
			ToastUtils.show(this, "尚未开通，敬请期待");
			break;

		default:
			break;
		}
	}
}
