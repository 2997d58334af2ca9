/*
 * First step of password recovery. It checks the phone number, asks the server to send a
 * verification code, and then posts the phone and code together for checking. When the check
 * returns code "1", the token from the response data is forwarded to
 * ConfirmForgetPassword_Activity. Both requests use post1, and both treat code "10" by turning off
 * auto-login and opening the login screen.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BaseBean1;
import com.ixvotro.en.bean.CheckCode;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassword_Activity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button nextstep_btn;
	private EditText mobile_edit;
	private EditText yzm_edit;
	private Button getcode_btn;
	/**
	 * Set only from a successful code check, and used only to forward that value to the next
	 * screen.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword_activity);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		nextstep_btn = (Button) findViewById(R.id.nextstep_btn);
		mobile_edit = (EditText) findViewById(R.id.mobile_edit);
		yzm_edit = (EditText) findViewById(R.id.yzm_edit);
		getcode_btn = (Button) findViewById(R.id.getcode_btn);

	}

	private void initData() {
		title_text.setText(R.string.forgetpass);
	}

	private void initEvent() {
		getcode_btn.setOnClickListener(this);
		nextstep_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode_btn:
			// The phone format is checked before any request is sent, and any exception thrown
			// while starting the request is swallowed.
			boolean istrue = Utils.isMobileNO(mobile_edit.getText().toString());
			if (istrue) {
				try {
					doGetInfo();
				} catch (Exception e) {
				}
			} else
				ToastUtils.show(ForgetPassword_Activity.this, "请输入正确的手机号!");
			break;
		case R.id.nextstep_btn:
			// The phone is checked again here because it can be edited after the code was sent; an
			// empty code field is rejected before calling the server.
			istrue = Utils.isMobileNO(mobile_edit.getText().toString());
			if (!istrue) {
				ToastUtils.show(ForgetPassword_Activity.this, "请输入正确的手机号!");

			} else {
				if (yzm_edit.getText().toString().isEmpty()) {
					ToastUtils.show(ForgetPassword_Activity.this, "验证码不能为空!");
				} else {
					doYanzheng();
				}
			}
			break;
		}

	}

	/**
	 * Sends only the phone number, and the result is reported through toasts.
	 */
	private void doGetInfo() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", mobile_edit.getText().toString());
			httpHelper.post1("https://api.wl.example/Logistics/api/Account/sendYzmToPhone", params,
					new SpotsCallBack<BaseBean1>(this) {
						@Override
						public void onSuccess(Response response,
								BaseBean1 result) {
							try {

								// The branches are compared on the response code. If the result or
								// its code is null, the exception is caught and no message is
								// shown.
								if (result.getCode().equals("1")) {
									ToastUtils.show(ForgetPassword_Activity.this,
											"发送成功");
								} else if (result.getCode().equals("10")) {
									PreferencesUtils.putString(
											getApplicationContext(),
											"autologin", "NO");
									Intent intent = new Intent(
											ForgetPassword_Activity.this,
											Login_Activtiy.class);
									startActivity(intent);
									finish();
									// The toast is shown after finish(), using this activity as
									// its context.
									ToastUtils
											.show(ForgetPassword_Activity.this,
													"您的账号在异地被登录，如非本人操作，请尽快修改密码。");

								} else {
									ToastUtils.show(
											ForgetPassword_Activity.this,
											result.getMessage());
								}
							} catch (Exception e) {

							}
						}

						@Override
						public void onError(Response response, int statusCode,
								Exception e) {
							ToastUtils.show(ForgetPassword_Activity.this,
									"erro");

						}
					});
		} catch (Exception e) {

		}

	}

	private void doYanzheng() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", mobile_edit.getText().toString());
		params.put("yzm", yzm_edit.getText().toString());
		httpHelper.post1("https://api.wl.example/Logistics/api/Account/checkYzm", params,
				new SpotsCallBack<CheckCode>(this) {
					@Override
					public void onSuccess(Response response, CheckCode result) {
						try {
							if (result.getCode().equals("1")) {
								if (result.getCode() != null) {
									// The token is taken from the response data and passed as the
									// "token" extra; this activity is not finished, so Back
									// returns to it.
									token = result.getData().getToken();
									Intent intent1 = new Intent(
											ForgetPassword_Activity.this,
											ConfirmForgetPassword_Activity.class);
									intent1.putExtra("token", token);
									startActivity(intent1);
								}
							} else if (result.getCode().equals("10")) {
								PreferencesUtils.putString(
										getApplicationContext(), "autologin",
										"NO");
								Intent intent = new Intent(
										ForgetPassword_Activity.this,
										Login_Activtiy.class);
								startActivity(intent);
								// Unlike doGetInfo, the code "10" branch here finishes without
								// showing a toast.
								finish();

							} else {
								ToastUtils.show(ForgetPassword_Activity.this,
										result.getMessage());
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onError(Response response, int statusCode,
							Exception e) {
						ToastUtils.show(ForgetPassword_Activity.this, "erro");

					}
				});
	}

}
