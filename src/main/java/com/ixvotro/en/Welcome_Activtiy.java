/*
 * Startup screen that decides where the app goes first. A launch counter in the "count"
 * preferences file chooses the path: on first run the app goes straight to SwitchActivity. On
 * later runs, after a 3000 ms delay, the stored autologin flag and token decide between
 * Login_Activtiy and doLogin. doLogin posts the saved account and password, and on success
 * rewrites the token and profile fields in preferences before opening MainActivity. The counter is
 * incremented and committed on every onCreate, whichever path is taken.
 */
package com.ixvotro.en;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zalralia.en.http.okhttp.OkhttpHelper;
import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.bean.LoginInfo;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends Activity directly, so it fetches its own OkhttpHelper in onCreate instead of using an
 * inherited httpHelper.
 */
public class Welcome_Activtiy extends Activity {

    /**
     * Read from preferences, where getInt gives 0 if no value has been saved yet.
     */
    int count;//记录程序是第几次运行

    private SharedPreferences preferences;
    public OkhttpHelper httpHelper ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //验证程序是不是第一次开启
        httpHelper = OkhttpHelper.getInstance();
        setContentView(R.layout.welcome_activity);
        preferences = getSharedPreferences("count",MODE_PRIVATE);
        count = preferences.getInt("count", 0);
        // finish() does not stop onCreate, so the counter update below still runs; for example, a
        // stored 0 becomes 1, and the next launch takes the delayed branch.
        if (count == 0) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SwitchActivity.class);
            startActivity(intent);
            finish();
        }else{
            // doLogin runs only when autologin is non-null, equals "OK" and a token is stored;
            // every other case opens Login_Activtiy. For example, "NO", as written by
            // WaitPayDetailsActivity on recode "1003", leads to the login screen. An exception is
            // only printed, and the screen stays open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (PreferencesUtils.getString(getApplicationContext(), "autologin")!=null){
                            if (PreferencesUtils.getString(getApplicationContext(), "autologin").equals("OK")){
                                if (PreferencesUtils.getString(getApplicationContext(),"token")==null){
                                    startActivity(new Intent(getApplication(),Login_Activtiy.class));
                                    Welcome_Activtiy.this.finish();
                                }else {
                                    doLogin();
                                }
                            }else {
                                startActivity(new Intent(getApplication(), Login_Activtiy.class));
                                Welcome_Activtiy.this.finish();
                            }

                        }else {
                                startActivity(new Intent(getApplication(), Login_Activtiy.class));
                                Welcome_Activtiy.this.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3000);



        }
        // commit() writes the incremented counter synchronously before onCreate returns.
        SharedPreferences.Editor editor = preferences.edit();
        count++;//count代表的是第几次开启程序
        editor.putInt("count", count);
        editor.commit();
    }
    /**
     * Reads the "acount" and "password" keys from preferences and sends fixed registration_id and
     * savetime values. It uses post2 with no token in the URL, unlike the other requests here.
     */
    private void doLogin() {

        Map<String, String> params = new HashMap<>();
        params.put("account",PreferencesUtils.getString(getApplicationContext(),"acount"));
        params.put("password",PreferencesUtils.getString(getApplicationContext(),"password"));
        params.put("registration_id","1");
        params.put("savetime","7");
        httpHelper.post2("https://api.freight.example/api/Account/Login/", params, new SpotsCallBack<LoginInfo>(this) {
            @Override
            public void onSuccess(Response response, LoginInfo loginInfo) {
                // Stores the new token first, then the profile fields. Each nullable field except
                // company_name is saved as an empty string when null, so later reads of those keys
                // get "" rather than null.
                if (loginInfo.getRecode().equals("0000")) {
                    PreferencesUtils.putString(getApplicationContext(), "token", loginInfo.getToken());
                    PreferencesUtils.putString(getApplicationContext(), "company_name", loginInfo.getMod().getCompany_name());
                    if (loginInfo.getMod().getNick_name() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "nick_name", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "nick_name", loginInfo.getMod().getNick_name());
                    }
                    if (loginInfo.getMod().getPhone() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "phone", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "phone", loginInfo.getMod().getPhone());
                    }
                    if (loginInfo.getMod().getEmail() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "email", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "email", loginInfo.getMod().getEmail());
                    }
                    if (loginInfo.getMod().getAddress() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "address", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "address", loginInfo.getMod().getAddress());
                    }
                    if (loginInfo.getMod().getContacts() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "contacts", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "contacts", loginInfo.getMod().getContacts());
                    }
                    if (loginInfo.getMod().getCont_phone() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "cont_phone", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "cont_phone", loginInfo.getMod().getCont_phone());
                    }
                    if (loginInfo.getMod().getInformation() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "Information", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "Information", loginInfo.getMod().getInformation());
                    }
                    if (loginInfo.getMod().getCertificate1() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "certificate1", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "certificate1", loginInfo.getMod().getCertificate1());
                    }
                    if (loginInfo.getMod().getCertificate2() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "certificate2", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "certificate2", loginInfo.getMod().getCertificate2());
                    }
                    if (loginInfo.getMod().getCertificate3() == null) {
                        PreferencesUtils.putString(getApplicationContext(), "certificate3", "");
                    } else {
                        PreferencesUtils.putString(getApplicationContext(), "certificate3", loginInfo.getMod().getCertificate3());
                    }
                    // "tiaozhuan" is reset to "NO" just before MainActivity is opened.
                    PreferencesUtils.putString(getApplicationContext(), "tiaozhuan", "NO");
                    Intent intent = new Intent(Welcome_Activtiy.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(Welcome_Activtiy.this, loginInfo.getResmessage());
                    Intent intent = new Intent(Welcome_Activtiy.this, Login_Activtiy.class);
                    startActivity(intent);
                    finish();
                }

            }

            // A transport error also falls back to the login screen; any exception thrown while
            // doing that is discarded.
            @Override
            public void onError(Response response, int code, Exception e) {
                try {
                    ToastUtils.show(Welcome_Activtiy.this, "error");
                    startActivity(new Intent(Welcome_Activtiy.this, Login_Activtiy.class));
                    finish();

                } catch (Exception ignored) {

                }
            }


        });



    }



}
