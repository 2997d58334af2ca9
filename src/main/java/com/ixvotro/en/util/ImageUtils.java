/*
 * Thin wrappers over the ImageLoader singleton, which BaseApplication initializes. The second
 * wrapper applies one shared options object that caches images in memory and on disk.
 */
package com.ixvotro.en.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载（Universal Image Loader，在BaseApplication中初始化）
 */
public class ImageUtils {

    private static DisplayImageOptions defOptions;

    /** 加载图片 */
    public static void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** 使用默认配置（内存和磁盘缓存）加载图片 */
    public static void displayImageUseDefOptions(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, getDefOptions());
    }

    private static DisplayImageOptions getDefOptions() {
        // Built on the first call and reused by every later call.
        if (defOptions == null) {
            defOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defOptions;
    }

}
