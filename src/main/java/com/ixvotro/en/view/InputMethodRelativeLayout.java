/*
 * onSizeChanged compares the old and new heights and calls the single registered listener, with
 * true when the height drops and false when it rises.
 */
package com.ixvotro.en.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能知道软键盘弹出、收起的RelativeLayout（界面需要adjustResize）：
 * 宽度不变、高度明显变小就是键盘弹出了，变回来就是收起了
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	/** 高度变化超过这个值(dp)才算键盘弹出或收起 */
	private static final int KEYBOARD_MIN_HEIGHT = 100;

	private OnSizeChangedListenner mListenner;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
		mListenner = listenner;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, when the old size is 0, and any width change such as rotation,
		// so only height changes count.
		if (mListenner == null || oldw == 0 || oldh == 0 || w != oldw) {
			return;
		}
		// Example: at density 2.0 the threshold is 200 px, so a drop from 1800 to 1000 reports the
		// keyboard shown, while a 150 px drop reports nothing.
		int minHeight = (int) (KEYBOARD_MIN_HEIGHT * getResources().getDisplayMetrics().density);
		if (oldh - h > minHeight) {
			mListenner.onSizeChange(true, w, h);
		} else if (h - oldh > minHeight) {
			mListenner.onSizeChange(false, w, h);
		}
	}

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean keyboardShown, int w, int h);
	}
}
