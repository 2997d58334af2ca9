/*
 * Shows a detail screen for a closed bill whose only wired behaviour is setting the title and
 * closing on the back button.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/***	已关闭运单详情界面（待处理）	**/
public class Closed_Bill_WaitResponse_Details extends BaseFragmentActivity implements View.OnClickListener {

	private TextView title_text;		// 标题
	private LinearLayout back;			// 返回上一个界面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.closed_bill_waitresponse_details);
		initView();
		initData();
		initEvent();
	}

	// 初始化控件
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
	}

	// 初始化数据
	private void initData() {
		// Uses the same title string as the other closed-bill detail screen.
		title_text.setText(R.string.ygbzd_details);
	}

	// 初始化监听器
	private void initEvent() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回前一个界面
			finish();
			break;
		default:
			break;
		}
	}

}
