/*
 * Dialog with the loading layout; only outside taps are blocked, so Back can still cancel it.
 */
package com.ixvotro.en.view;

import android.app.Dialog;
import android.content.Context;

import com.ixvotro.en.R;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
