/*
 * Registers each activity in the application's list when it is created and removes it when it is
 * destroyed, so BaseApplication.exit can finish every open screen built on it; subclasses also
 * share one HTTP helper instance.
 */
package com.ixvotro.en;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixvotro.en.sys.BaseApplication;
import com.zalralia.en.http.okhttp.OkhttpHelper;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    public OkhttpHelper httpHelper = OkhttpHelper.getInstance();

    protected TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the list keeps a reference to the finished activity.
        BaseApplication.getInstance().removeActivity(this);
    }

}
