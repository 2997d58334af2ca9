/*
 * Lets the user set a new password after a forgotten-password flow. It uses the token passed in
 * the Intent and sends the new password to the account update endpoint. The two entries must match
 * and the first must be non-empty before the request goes out. On success, or on result code 10,
 * auto-login is switched off and the login screen is opened.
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
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/***	确认密码 Activity	**/
public class ConfirmForgetPassword_Activity extends BaseFragmentActivity implements View.OnClickListener {

	private Button confirm_btn;			// 确认按钮
	private EditText confirm_newpassword;			// 确认密码输入
	private EditText new_password;			// 新密码输入
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmforgetpassword_activity);
		initView();
		initData();
		initEvent();
	}

	// 初始化视图
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_newpassword = (EditText) findViewById(R.id.confirm_newpassword);
		// The token arrives through the Intent and is sent with the password request.
		token = getIntent().getStringExtra("token");
	}

	// 初始化监听
	private void initEvent() {
		confirm_btn.setOnClickListener(this);
	}

	// 初始化数据
	private void initData() {
		title_text.setText(R.string.forgetpass);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.confirm_btn:
			// Only the first field is checked for emptiness; the equality test then rejects a
			// blank confirmation.
			if (new_password.getText().toString().isEmpty() ) 
			{
				ToastUtils.show(ConfirmForgetPassword_Activity.this, "新密码不能为空");
			} else if (confirm_newpassword.getText().toString().equals(new_password.getText().toString()))
			{
				doChangePassword();
			} else 
			{
				ToastUtils.show(ConfirmForgetPassword_Activity.this, "密码不一致，请重新输入");
			}

			break;
		default:
			break;
		}
	}

	// 发送网络请求修改密码
	private void doChangePassword() {
		Map<String, String> params = new HashMap<String, String>();
		// The password is sent as typed, with no trimming or length check here.
		params.put("token", token);
		params.put("newpassword", new_password.getText().toString());
		httpHelper.post("https://wl-api.example/Logistics/api/Account/updatePassword",params,
				new SpotsCallBack<BaseBean1>(ConfirmForgetPassword_Activity.this) {
					@Override
					public void onSuccess(Response response, BaseBean1 bean) {
						// "1" means success: auto-login is set to "NO", the login screen opens and
						// this screen finishes.
						if (bean.getCode().equals("1")) {
							ToastUtils.show(ConfirmForgetPassword_Activity.this, "修改成功");
							PreferencesUtils.putString(getApplicationContext(), "autologin", "NO");
							Intent intent = new Intent(ConfirmForgetPassword_Activity.this, Login_Activtiy.class);
							startActivity(intent);
							finish();
						} else if (bean.getCode().equals("10")){
							PreferencesUtils.putString(getApplicationContext(), "autologin", "NO");
							Intent intent = new Intent(ConfirmForgetPassword_Activity.this, Login_Activtiy.class);
							startActivity(intent);
							ToastUtils.show(ConfirmForgetPassword_Activity.this, bean.getMessage());
						} else{
							ToastUtils.show(ConfirmForgetPassword_Activity.this, bean.getMessage());
						}
					}

					public void onError(Response response, int code, Exception e) {
						ToastUtils.show(ConfirmForgetPassword_Activity.this, "erro");
					}
				});
	}

}
