/*
 * Shows the company profile, filling text fields and certificate and logo images from values kept
 * in preferences, with the back button closing the screen. No network call happens here, so the
 * screen shows whatever was last stored under these keys.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;

/***	公司简介	**/
public class Company_Desc_Activity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout back;			// 顶部的返回按钮
	private TextView title_text;		// 顶部显示的标题
	private TextView company_name;		// 公司名称
	private TextView company_address;	// 公司地址
	private TextView contact;			// 联系人
	private TextView tel;				// 联系方式
	private TextView desc;				// 公司简介
	private ImageView certificate1;		// 资质证书样本1
	private ImageView certificate2;		// 资质证书样本2
	private ImageView certificate3;		// 资质证书样本3
	private ImageView logo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_desc_activity);
		initView();
		initData();
		initEvent();
	}

	// 初始化视图
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		company_name = (TextView) findViewById(R.id.company_name);
		company_address = (TextView) findViewById(R.id.company_address);
		contact = (TextView) findViewById(R.id.contact);
		tel = (TextView) findViewById(R.id.tel);
		desc = (TextView) findViewById(R.id.desc);
		certificate1 = (ImageView) findViewById(R.id.certificate1);
		certificate2 = (ImageView) findViewById(R.id.certificate2);
		certificate3 = (ImageView) findViewById(R.id.certificate3);
		logo = (ImageView)findViewById(R.id.logo);
	}

	// 初始化数据
	private void initData() {
		title_text.setText(R.string.company_info);
		// Each field reads one preference key; the texts come out as they were stored.
		company_name.setText(PreferencesUtils.getString(getApplicationContext(), "company_name"));
		company_address.setText(PreferencesUtils.getString(getApplicationContext(), "address"));
		contact.setText(PreferencesUtils.getString(getApplicationContext(), "contacts"));
		tel.setText(PreferencesUtils.getString(getApplicationContext(), "cont_phone"));
		desc.setText(PreferencesUtils.getString(getApplicationContext(), "Information"));
		// All three certificate loads share one try block with an empty catch, so an exception on
		// one skips the ones after it with no message.
		try{
		ImageUtils.displayImageUseDefOptions(PreferencesUtils.getString(this, "certificate1"), certificate1);
		ImageUtils.displayImageUseDefOptions(PreferencesUtils.getString(this, "certificate2"), certificate2);
		ImageUtils.displayImageUseDefOptions(PreferencesUtils.getString(this, "certificate3"), certificate3);
		}catch (Exception e){}
		try{
			// The logo is loaded only when its stored string is not equal to ""; any exception,
			// including one from a missing value, is swallowed.
			if(!PreferencesUtils.getString(this, "logo").equals(""))ImageUtils.displayImage(PreferencesUtils.getString(this, "logo"), logo);
		}catch(Exception e){}
	}

	// 初始化各种监听事件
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
