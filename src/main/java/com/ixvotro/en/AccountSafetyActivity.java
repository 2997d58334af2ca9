/*
 * Shows the signed-in user's account name, nickname, phone and email from preferences, and sends
 * each row to the screen that edits it. A receiver for the "change" action is registered in
 * onCreate and unregistered in onDestroy. When an edit screen broadcasts that action after saving,
 * the receiver re-reads preferences and refreshes the text. onClick picks between the bind and
 * release screens by comparing the displayed text with the "not bound" placeholder, so the text
 * views are state that the click handling depends on.
 */
package com.ixvotro.en;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotro.en.util.PreferencesUtils;

public class AccountSafetyActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RelativeLayout rl5,rl4,rl3,rl2;
    private TextView title_text;
    private LinearLayout back;
    private TextView account_content,name_content,phone_content,email_content;
    private String accout,nick_name,phone,email;
    /**
     * initView runs first so the fields hold fresh preference values before initData shows them.
     * initEvent is not repeated because the listeners stay on the same views.
     */
    private BroadcastReceiver mIDListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initView();
            initData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_safety_activity);
        // The receiver is registered before the first load, so a broadcast sent while this screen
        // sits in the back stack still updates it.
        setBoardCast();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title_text = (TextView) findViewById(R.id.title_text);
        back = (LinearLayout) findViewById(R.id.back);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        account_content = (TextView) findViewById(R.id.account_content);
        name_content = (TextView) findViewById(R.id.name_content);
        phone_content = (TextView) findViewById(R.id.phone_content);
        email_content = (TextView) findViewById(R.id.email_content);
        // The key is spelled "acount", exactly as the edit screens read it. Renaming it here alone
        // would split the shown account from the account they send.
        accout = PreferencesUtils.getString(getApplicationContext(), "acount");
        nick_name = PreferencesUtils.getString(getApplicationContext(), "nick_name");
        phone = PreferencesUtils.getString(getApplicationContext(), "phone");
        email = PreferencesUtils.getString(getApplicationContext(), "email");
    }

    private void initData() {
        title_text.setText(R.string.account_and_safety);
        account_content.setText(accout);
        name_content.setText(nick_name);
        // An empty stored phone shows the placeholder "未绑定" (not bound) instead of a blank field,
        // and onClick matches on exactly this text. equals is called on the stored value, so it
        // must not be null.
        if (phone.equals("")){
            phone_content.setText("未绑定");
        }else {
            phone_content.setText(phone);

        }
        if (email.equals("")){
            email_content.setText("未绑定");
        }else{
            email_content.setText(email);
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl5:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl4:
                // The displayed text decides the target. The placeholder opens BindMailActivity.
                // Any real address opens Release_Email_Activity with that address as the "email"
                // extra.
                if (email_content.getText().toString().equals("未绑定")){
                    Intent intent2 = new Intent(this, BindMailActivity.class);
                    startActivity(intent2);
                }else {
                    Intent intent3 = new Intent(this, Release_Email_Activity.class);
                    intent3.putExtra("email",email_content.getText().toString());
                    startActivity(intent3);
                }

                break;
            case R.id.rl3:
                if (phone_content.getText().toString().equals("未绑定")){
                    Intent intent1 = new Intent(this, BindPhoneActivity.class);
                    startActivity(intent1);
                }else {
                    Intent intent3 = new Intent(this, ReleasePhoneActivity.class);
                    intent3.putExtra("phone", phone_content.getText().toString());
                    startActivity(intent3);
                }

                break;
            case R.id.rl2:
                Intent intent3 = new Intent(this, ChangeNameActivity.class);
                intent3.putExtra("nick_name", name_content.getText().toString());
                startActivity(intent3);
                break;
        }
    }

    private void setBoardCast() {
        IntentFilter f = new IntentFilter();
        f.addAction("change");
        registerReceiver(mIDListener, f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in setBoardCast; skipping it would leave the receiver
        // pointing at a destroyed activity.
        unregisterReceiver(mIDListener);
    }
}
