package com.ixvotro.en;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixvotro.en.sys.BaseApplication;
import com.zalralia.en.http.okhttp.OkhttpHelper;

/**
 * 主页和登录页的Activity基类
 */
public class BaseFragmentActivity1 extends FragmentActivity {

    public OkhttpHelper httpHelper = OkhttpHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.getInstance().removeActivity(this);
    }

}
