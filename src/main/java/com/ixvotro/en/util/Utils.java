/*
 * Static helpers for timestamp formatting and parsing, phone and email format checks, object files
 * and screen height. ACache shares the file-based writeObject and readObject. Both swallow errors
 * and reads return null, so a missing, corrupt or incompatible file looks the same to callers.
 */
package com.ixvotro.en.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 时间转换、格式校验、对象存储等工具方法
 */
public class Utils {

    /**
     * Accepts exactly 11 digits, starting with 1 and then a digit from 3 to 9. Spaces, a country
     * code or separators make it fail.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 把服务器返回的时间戳转成显示用的时间（yyyy-MM-dd HH:mm），
     * 13位及以上按毫秒处理，否则按秒处理
     */
    public static String getStrTime(String cc_time) {
        if (cc_time == null || cc_time.trim().length() == 0) {
            return "";
        }
        String time = cc_time.trim();
        long value;
        try {
            value = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // Non-numeric text is returned as received, untrimmed, so already formatted times pass
            // through.
            return cc_time;
        }
        // Example: a 10-digit value such as 1500000000 is taken as seconds and becomes
        // 1500000000000 ms, while a 13-digit value is used as it is.
        if (time.length() < 13) {
            value = value * 1000L;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(value));
    }

    /**
     * 按给定格式解析时间文字，返回时间戳（秒），解析失败返回null
     */
    public static String getTime(String user_time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date date = sdf.parse(user_time);
            // Integer division drops any sub-second part of the parsed time.
            return String.valueOf(date.getTime() / 1000L);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 是否为手机号 */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        return MOBILE_PATTERN.matcher(mobiles).matches();
    }

    /** 是否为邮箱 */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /** 把对象序列化保存到应用的文件目录 */
    public static void saveObject(Context context, String key, Object obj) {
        writeObject(new File(context.getFilesDir(), key), obj);
    }

    /** 读取saveObject保存的对象，没有则返回null */
    public static Object readObject(Context context, String key) {
        return readObject(new File(context.getFilesDir(), key));
    }

    static void writeObject(File file, Object obj) {
        // Overwrites any existing file. Failures, including an object that is not Serializable,
        // are printed and not rethrown.
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Object readObject(File file) {
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** 屏幕高度（像素） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
