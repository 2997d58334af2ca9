/*
 * Edits the user's nickname. The current name arrives as an intent extra and prefills the input.
 * Confirm rejects an empty field; otherwise doGetInfo posts the account and new name. On success
 * the name is stored in preferences and "change" is broadcast so the account screen shows it, then
 * this screen closes.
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

public class ChangeNameActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView title_text;
    private TextView cancel,confirm;
    private ClearEditText name;
    private String old_name;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_name_activity);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_text =(TextView) findViewById(R.id.title_text);
        cancel=(TextView) findViewById(R.id.cancel);
        name=(ClearEditText) findViewById(R.id.name);
        confirm=(TextView) findViewById(R.id.confirm);
        // AccountSafetyActivity puts the displayed nickname in the "nick_name" extra before
        // starting this screen.
        old_name=getIntent().getStringExtra("nick_name");
    }

    private void initData() {
        title_text.setText(R.string.change_name);
        name.setText(old_name);
    }

    private void initEvent() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }


    /**
     * Sends the account from the "acount" preference together with the edited name under
     * "nick_name", behind a loading dialog.
     */
    private void doGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account",PreferencesUtils.getString(getApplicationContext(),"acount"));
        params.put("nick_name",name.getText().toString());
        httpHelper.post("https://api.service.example/api/Account/EditEmailAndPhone", params, new SpotsCallBack<BaseBean>(ChangeNameActivity.this) {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // "0000" saves and closes, "1003" forces a new login, and every other code just
                // shows the server's message while keeping the edit open.
                if (baseBean.getRecode().equals("0000")) {
                    ToastUtils.show(ChangeNameActivity.this, baseBean.getResmessage());
                    // The new name is saved before the broadcast because the receiving screen
                    // reloads from preferences, not from the intent.
                    PreferencesUtils.putString(getApplicationContext(),"nick_name",name.getText().toString());
                    Intent intent = new Intent("change");
                    sendBroadcast(intent);
                    finish();
                } else if (baseBean.getRecode().equals("1003")) {
                    // After a login elsewhere, auto-login is switched off before the login screen
                    // opens.
                    PreferencesUtils.putString(ChangeNameActivity.this, "autologin", "NO");
                    Intent intent = new Intent(ChangeNameActivity.this,Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                    ToastUtils.show(ChangeNameActivity.this,"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                }else{
                    ToastUtils.show(ChangeNameActivity.this, baseBean.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On request failure the name is neither saved nor broadcast, so the account
                // screen keeps the old one.
                ToastUtils.show(ChangeNameActivity.this, "error");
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
                // Only an entirely empty field is refused here; any other text, including spaces,
                // goes to the server.
                if (name.getText().toString().isEmpty()){
                    ToastUtils.show(this,"姓名不能为空");
                }else {
                    doGetInfo();
                }
                break;

        }
    }
}
