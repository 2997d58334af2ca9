/*
 * Reads and writes strings in one private SharedPreferences file named by PREFERENCE_NAME.
 * getString returns null for a missing key. putString returns the result of commit, so true means
 * the write was saved synchronously.
 */
package com.ixvotro.en.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，所有数据保存在同一个文件中
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "qyb_preferences";

    /** 取字符串，不存在时返回null */
    public static String getString(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, null);
    }

    /** 存字符串 */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
