/*
 * Sets a new password for the stored account. Confirm requires both password fields to be
 * non-empty and equal before doGetInfo posts the account, the stored password and the new one. On
 * success the user is taken to the login screen and this screen closes. Unlike the other edit
 * screens, it writes no preference and sends no "change" broadcast.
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
import com.ixvotro.en.view.ClearEditText;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView title_text;
    private TextView cancel,confirm;
    private ClearEditText conform_password;
    private ClearEditText new_password;
    private String account, old_password;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_text =(TextView) findViewById(R.id.title_text);
        cancel=(TextView) findViewById(R.id.cancel);
        account= PreferencesUtils.getString(getApplicationContext(),"acount");
        old_password=PreferencesUtils.getString(getApplicationContext(),"password");
        new_password=(ClearEditText) findViewById(R.id.new_password);
        conform_password=(ClearEditText) findViewById(R.id.conform_password);
        confirm=(TextView) findViewById(R.id.confirm);
    }

    private void initData() {
        title_text.setText(R.string.change_password);
    }

    private void initEvent() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    /**
     * Builds three parameters: the account from "acount", the current password from the "password"
     * preference, and the typed new password as "newpassword".
     */
    private void doGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account",PreferencesUtils.getString(getApplicationContext(),"acount"));
        // The current password is the one stored in preferences, not anything typed on this
        // screen.
        params.put("password",PreferencesUtils.getString(getApplicationContext(),"password"));
        params.put("newpassword",new_password.getText().toString());
        httpHelper.post("https://api.service.example/api/Account/EditEmailAndPhone", params, new SpotsCallBack<BaseBean>(ChangePasswordActivity.this) {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // Success opens the login screen without writing the new password to preferences
                // or touching "autologin".
                if (baseBean.getRecode().equals("0000")) {
                    ToastUtils.show(ChangePasswordActivity.this, baseBean.getResmessage());
                    Intent intent = new Intent(ChangePasswordActivity.this, Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                } else if (baseBean.getRecode().equals("1003")) {
                    // The "1003" branch differs from success in that it also stores "NO" under
                    // "autologin" and shows a warning to change the password.
                    PreferencesUtils.putString(ChangePasswordActivity.this, "autologin", "NO");
                    Intent intent = new Intent(ChangePasswordActivity.this,Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                    ToastUtils.show(ChangePasswordActivity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                }else{
                    ToastUtils.show(ChangePasswordActivity.this, baseBean.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A failed request shows only "error"; the user stays here and can retry.
                ToastUtils.show(ChangePasswordActivity.this, "error");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                // Emptiness is checked first, so two empty fields get the "password cannot be
                // empty" toast rather than passing the equality test.
                if (!(new_password.getText().toString().isEmpty()) && !(conform_password.getText().toString().isEmpty())){
                    // The comparison is exact. For example, "abc" and "abc " differ and produce
                    // the mismatch toast without a request.
                    if (new_password.getText().toString().equals(conform_password.getText().toString())){
                        doGetInfo();
                    }else{
                        ToastUtils.show(this,"密码不一致");
                    }
                }else{
                    ToastUtils.show(this,"密码不能为空");
                }

                break;

        }
    }
}
