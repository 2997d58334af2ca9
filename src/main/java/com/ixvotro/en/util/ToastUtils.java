/*
 * Shows a short toast through the application context; a null context, such as a detached
 * fragment's getActivity(), does nothing.
 */
package com.ixvotro.en.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

}
