/*
 * Shows the email address from the launching intent's "email" extra and, once the user confirms in
 * a pop-up dialog, asks the server to set the account's email to "0". The view setup, confirmation
 * dialog and reply handling follow the same steps as the phone screen, but use the email keys.
 * Reply "0000" empties the stored "email", broadcasts "change" and closes. Reply "1003" returns to
 * the login screen, and any other code shows the server's message.
 */
package com.ixvotro.en;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class Release_Email_Activity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView title_text;
	private LinearLayout back;
	private TextView confirm;
	private TextView email;
	/**
	 * Read from the "email" extra; if the extra is missing it is null and the label stays empty.
	 */
	private String email_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_email_activity);
		// The order matters: initData uses the views and email_num that initView has just set.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		confirm = (TextView) findViewById(R.id.confirm);
		email = (TextView) findViewById(R.id.email);
		email_num = getIntent().getStringExtra("email");
	}

	private void initData() {
		title_text.setText(R.string.release_email);
		email.setText(email_num);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	/**
	 * The dialog reuses the confirm_release layout; its local confirm view hides the field, so the
	 * dialog's button gets the listener below.
	 */
	private void myChoose() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.Theme_Transparent);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.confirm_release, null);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// Tapping outside dismisses the dialog without a request.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends first and dismisses second; the server reply comes back later on the
				// callback.
				doGetInfo();
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same endpoint as the phone release, but it sends "email" set to "0" next to the account read
	 * from preferences key "acount".
	 */
	private void doGetInfo() {
		String url = "https://api.freight.example/api/Account/EditEmailAndPhone";
		Map<String, String> params = new HashMap<String, String>(); // 接口传参
		params.put("account", PreferencesUtils.getString(
				getApplicationContext(), "acount"));
		params.put("email", "0");

		httpHelper.post(url, params,
				new SpotsCallBack<BaseBean>(Release_Email_Activity.this) {

					@Override
					public void onSuccess(Response response, BaseBean li) {
						if (li.getRecode().equals("0000")) {
							ToastUtils.show(Release_Email_Activity.this,
									li.getResmessage());
							// Clears the stored email to match the server; the "change" broadcast
							// tells registered receivers to reload before the activity finishes.
							PreferencesUtils.putString(
									getApplicationContext(), "email", "");
							Intent intent = new Intent("change");
							sendBroadcast(intent);
							finish();
						}
						else if (li.getRecode().equals("1003")) {// 账号在异地被登录，回到登录页
							// Stores "NO" under "autologin", then opens Login_Activtiy and
							// finishes this screen.
							PreferencesUtils.putString(Release_Email_Activity.this,
									"autologin", "NO");
							Intent intent = new Intent(
									Release_Email_Activity.this,
									Login_Activtiy.class);
							startActivity(intent);
							finish();
							ToastUtils.show(Release_Email_Activity.this,
									"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
						}
						else {
							ToastUtils.show(Release_Email_Activity.this,
									li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						// On a network or parse failure only a generic toast appears and the
						// activity remains, so the user can retry.
						ToastUtils
								.show(Release_Email_Activity.this, "error");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The screen's confirm only opens the dialog; back finishes the activity.
		case R.id.confirm:
			myChoose();
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
