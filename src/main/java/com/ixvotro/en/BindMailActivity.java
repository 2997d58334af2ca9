/*
 * Binds an email address to the stored account. Confirm first checks the format with
 * Utils.isEmail, and then doGetInfo posts the account and address. A success reply saves the
 * address and broadcasts "change" so AccountSafetyActivity refreshes before this screen closes.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.ClearEditText;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class BindMailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView title_text;
    private TextView cancel, confirm;
    private ClearEditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_email_activity);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        cancel = (TextView) findViewById(R.id.cancel);
        confirm = (TextView) findViewById(R.id.confirm);
        email = (ClearEditText) findViewById(R.id.email);
    }

    private void initData() {
        title_text.setText(R.string.bind_email);
    }

    private void initEvent() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    /**
     * Sends only the account, read from the "acount" preference, and the typed address.
     * SpotsCallBack shows a loading dialog while the request runs.
     */
    private void doGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", PreferencesUtils.getString(getApplicationContext(), "acount"));
        params.put("email",email.getText().toString());
        httpHelper.post("https://api.service.example/api/Account/EditEmailAndPhone", params, new SpotsCallBack<BaseBean>(BindMailActivity.this) {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // Result code "0000" means success. "1003" means the account was logged in
                // elsewhere, which ends in the login screen. Any other code only shows the
                // server's message.
                if (baseBean.getRecode().equals("0000")) {
                    ToastUtils.show(BindMailActivity.this, baseBean.getResmessage());
                    // The address is stored before the broadcast because the receiver re-reads
                    // preferences. Swapping the order could refresh the account screen with the
                    // old value.
                    PreferencesUtils.putString(getApplicationContext(),"email",email.getText().toString());
                    Intent intent = new Intent("change");
                    sendBroadcast(intent);
                    finish();
                } else if (baseBean.getRecode().equals("1003")) {
                    // Writes "NO" under "autologin", then opens the login screen and closes this
                    // one.
                    PreferencesUtils.putString(BindMailActivity.this, "autologin", "NO");
                    Intent intent = new Intent(BindMailActivity.this,Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                    ToastUtils.show(BindMailActivity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                }else{
                    ToastUtils.show(BindMailActivity.this, baseBean.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A failed request shows only a generic "error" toast; nothing is saved and the
                // screen stays open.
                ToastUtils.show(BindMailActivity.this, "error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                // Input that fails the format check never reaches the server; a toast asks for a
                // valid email instead.
                if (Utils.isEmail(email.getText().toString())){
                    doGetInfo();
                }else{
                    ToastUtils.show(this,"请输入正确的邮箱");
                }
                break;
        }
    }

}
