/*
 * Shows the general settings screen, whose items respond only with toast messages and whose back
 * button closes the screen.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotro.en.util.ToastUtils;

/***	常规设置 Activity	**/
public class Common_Set_Activity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout back;				// 顶部的返回按钮
	private TextView title_text;			// 顶部显示的标题	
	private TextView remove_hc;				// 清除缓存
	private TextView flow_set;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_set_activity);
		initView();
		initData();
		initEvent();
	}

	// 初始化视图
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		remove_hc = (TextView) findViewById(R.id.remove_hc);
		flow_set = (TextView) findViewById(R.id.flow_set);
	}

	// 初始化数据
	private void initData() {
		title_text.setText(R.string.common);
	}

	// 初始化监听事件
	private void initEvent() {
		back.setOnClickListener(this);
		remove_hc.setOnClickListener(this);
		flow_set.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flow_set:// 功能尚未开通
			// Shows a "not yet available" message and does nothing else.
			ToastUtils.show(Common_Set_Activity.this, "尚未开通，敬请期待");
			break;
		case R.id.remove_hc:// 清除缓存
			// Shows the success message only; this handler does no other work.
			ToastUtils.show(Common_Set_Activity.this, "清除缓存成功！");
			break;
		case R.id.back://返回前一个界面
			finish();
			break;
		default:
			break;
		}
	}

}
