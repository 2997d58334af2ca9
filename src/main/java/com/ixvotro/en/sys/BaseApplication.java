/*
 * Application subclass that publishes itself through a static instance set in onCreate and sets up
 * Universal Image Loader with its default configuration. It also keeps a list of registered
 * activities, which exit finishes in one pass.
 */
package com.ixvotro.en.sys;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口，保存打开的Activity以便退出程序时统一关闭
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        initImageLoader();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 添加Activity */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 移除Activity */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** 关闭所有Activity，退出程序 */
    public void exit() {
        // exit loops over a copy, because finishing an activity can lead to removeActivity
        // changing activityList during the loop.
        List<Activity> list = new LinkedList<Activity>(activityList);
        for (Activity activity : list) {
            activity.finish();
        }
        activityList.clear();
    }

}
