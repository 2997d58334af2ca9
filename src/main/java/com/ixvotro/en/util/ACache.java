/*
 * File cache in an ACache folder under the app's cache directory. Each key maps to one file named
 * after the key's hashCode in decimal. Strings are written as UTF-8 text and objects go through
 * Utils' object streams; reads return null when the file is absent or unreadable. get builds a new
 * instance and makes sure the folder exists on every call, so an instance holds nothing but the
 * folder path.
 */
package com.ixvotro.en.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;

/**
 * 简单的文件缓存，保存在应用缓存目录下，可存字符串和可序列化对象
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), CACHE_DIR_NAME));
    }

    private File newFile(String key) {
        // The file name is only the hash, for example a file named -5 for a key whose hashCode is
        // -5; the key text itself is not stored.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /** 保存字符串 */
    public void put(String key, String value) {
        BufferedWriter out = null;
        try {
            // FileOutputStream truncates an existing file, so put replaces the previous value. A
            // failure is printed and is not passed on to the caller.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile(key)), "UTF-8"));
            out.write(value);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** 读取字符串，没有则返回null */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int len;
            // Reads 1024 chars at a time until the end of the stream; an empty file gives an empty
            // string, not null.
            while ((len = in.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** 保存可序列化对象 */
    public void put(String key, Serializable value) {
        // Strings and objects share one file per key, so the last put of either kind under a key
        // wins.
        Utils.writeObject(newFile(key), value);
    }

    /** 读取对象，没有则返回null */
    public Object getAsObject(String key) {
        // Returns null for a missing file or for any deserialization error, including a file that
        // the string put wrote.
        return Utils.readObject(newFile(key));
    }

}
