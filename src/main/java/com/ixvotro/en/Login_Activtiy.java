/*
 * Signs the user in and saves the account's profile. initView binds the views, and initEvent
 * attaches the click, keyboard-size and checkbox listeners. The login button checks that both
 * fields are non-empty and then calls doLogin, which posts the credentials. When the reply's code
 * is "0000", the callback stores the token, credentials and profile fields as string preferences,
 * starts MainActivity and finishes. The checkbox writes the "autologin" preference on its own,
 * whether or not a login succeeds.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.LoginInfo;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.ClearEditText;
import com.ixvotro.en.view.InputMethodRelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class Login_Activtiy extends BaseFragmentActivity1 implements
		View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListenner {
	private Button login;
	private TextView forget_password;
	private LinearLayout layout;
	private ClearEditText tel, password;
	private InputMethodRelativeLayout rootLayout;
	private ScrollView scrollview;
	private CheckBox check_box;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activtiy);
		initView();
		initEvent();
	}

	private void initView() {
		login = (Button) findViewById(R.id.login);
		forget_password = (TextView) findViewById(R.id.forget_password);
		layout = (LinearLayout) findViewById(R.id.layout);
		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.splash_root);
		scrollview = (ScrollView) findViewById(R.id.login_scrollview);
		// This asks the scroll view to jump to its bottom edge. It runs during onCreate, before
		// the first layout pass.
		scrollview.fullScroll(ScrollView.FOCUS_DOWN);
		tel = (ClearEditText) findViewById(R.id.tel);
		password = (ClearEditText) findViewById(R.id.password);
		check_box = (CheckBox) findViewById(R.id.check_box);
	}

	private void initEvent() {
		login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		rootLayout.setOnSizeChangedListenner(this);
		// The checkbox writes "OK" or "NO" at once on every change. Nothing here waits for the
		// login result, so the stored value reflects the checkbox even if the login later fails.
		check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					PreferencesUtils.putString(getApplicationContext(), "autologin", "OK");
				}else{
					PreferencesUtils.putString(getApplicationContext(), "autologin", "NO");
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			Intent intent1 = new Intent(this, ForgetPassword_Activity.class);
			startActivity(intent1);
			break;

		case R.id.login:
			// The account field is checked first, so if both fields are empty only the account
			// toast appears. There is no trimming, so a value made only of spaces passes both
			// checks.
			if (tel.getText().toString().isEmpty()) {
				ToastUtils.show(this, "账号不能为空!");
			} else if (password.getText().toString().isEmpty()) {
				ToastUtils.show(this, "密码不能为空!");
			} else {

				doLogin();
			}
			break;
		}
	}

	// Shift the form up while the soft keyboard is shown
	@Override
	public void onSizeChange(boolean keyboardShown, int w, int h) {
		if (keyboardShown) {
			// setPadding takes raw pixels, so a top padding of -250 moves the form up by 250
			// pixels whatever the screen density. Padding 0 restores the form's position.
			layout.setPadding(0, -250, 0, 0);
		} else {
			layout.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Builds a form-style parameter map from the two fields and posts it. The response is parsed
	 * into LoginInfo by the SpotsCallBack bound to this activity.
	 */
	private void doLogin() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("account", tel.getText().toString());
		params.put("password", password.getText().toString());
		// These two values are fixed and sent unchanged with every login request.
		params.put("registration_id", "1");
		params.put("savetime", "7");

		httpHelper.post("https://api.logistics.example/api/Account/Login/", params, new SpotsCallBack<LoginInfo>(this) {
			@Override
			public void onSuccess(com.squareup.okhttp.Response response,
					LoginInfo li) {
				// Only the code "0000" counts as success. Any other code shows the server's
				// message and leaves the user on this screen.
				if (li.getRecode().equals("0000")) {
					try {
						// Appending "" turns a null message into the text "null" rather than
						// passing null to the toast. Any exception the toast throws is swallowed
						// so the saving below still runs.
						ToastUtils.show(Login_Activtiy.this, li.getResmessage()+"");
					} catch (Exception e) {
					}
					// The token is stored under "token". NoGetGoodsActivity appends this value to
					// its request URL, so later calls depend on this write.
					PreferencesUtils.putString(
							getApplicationContext(), "token", li.getToken());
					// These keys are spelled exactly as "acount" and "password". Any reader must
					// use the same spelling to find the values.
					PreferencesUtils.putString(getApplicationContext(), "acount", tel.getText().toString());
					PreferencesUtils.putString(getApplicationContext(), "password", password.getText().toString());
						// Each nullable profile field is written as "" when null, so later reads
						// get an empty string instead of null. The company name is the one field
						// written without this check.
						if(li.getMod().getLogo() == null){
							PreferencesUtils.putString(
									getApplicationContext(), "logo", "");
						}else{
						PreferencesUtils.putString(
								getApplicationContext(), "logo", li.getMod().getLogo());
						}
						PreferencesUtils.putString(
								getApplicationContext(), "company_name", li.getMod().getCompany_name());
					if(li.getMod().getNick_name() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "nick_name", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "nick_name", li.getMod().getNick_name());
					}
					if(li.getMod().getPhone() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "phone", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "phone", li.getMod().getPhone());
					}
					if(li.getMod().getEmail() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "email",  "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "email", li.getMod().getEmail());
					}
					if(li.getMod().getAddress() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "address", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "address", li.getMod().getAddress());
					}
					if(li.getMod().getContacts() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "contacts","");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "contacts", li.getMod().getContacts());
					}
					if(li.getMod().getCont_phone() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "cont_phone", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "cont_phone", li.getMod().getCont_phone());
					}
					if(li.getMod().getInformation() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "Information","");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "Information", li.getMod().getInformation());
					}
					if(li.getMod().getCertificate1() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "certificate1", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "certificate1", li.getMod().getCertificate1());
					}
					if(li.getMod().getCertificate2() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "certificate2", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "certificate2", li.getMod().getCertificate2());
					}
					if(li.getMod().getCertificate3() == null){
						PreferencesUtils.putString(
								getApplicationContext(), "certificate3", "");
					}else{
						PreferencesUtils.putString(
								getApplicationContext(), "certificate3", li.getMod().getCertificate3());
					}
					
					// "tiaozhuan" is reset to "NO" before MainActivity opens.
					PreferencesUtils.putString(
							getApplicationContext(), "tiaozhuan","NO");
					Intent intent2 = new Intent(
							Login_Activtiy.this, MainActivity.class);
					startActivity(intent2);
					// Finishing removes the login screen from the back stack, so Back from
					// MainActivity does not return here.
					Login_Activtiy.this.finish();
					

				} else {
					
					ToastUtils.show(Login_Activtiy.this, li.getResmessage());
				}
			}

			// Any transport or parse failure shows one fixed toast. The response, error code and
			// exception are not shown to the user.
			@Override
			public void onError(com.squareup.okhttp.Response response,
					int errorCode, Exception e) {
				try {
					ToastUtils.show(Login_Activtiy.this, "error");
				} catch (Exception e2) {
				}

			}
		});

	}

}
