package com.ixvotro.en.view.wheeltime;

/**
 * 滚动事件监听器
 */
public interface OnWheelScrollListener {

	/**
	 * 当开始滚动的时候
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当结束滚动的时候
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
