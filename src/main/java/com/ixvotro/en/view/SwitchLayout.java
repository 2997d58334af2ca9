/*
 * Lays children out one container-width apart and pages between them by scrolling the container
 * itself. onInterceptTouchEvent claims a gesture once it moves horizontally past the touch slop,
 * or when it lands during a snap animation. onTouchEvent then follows the finger, and on release
 * picks a page by fling speed or by nearest page. snapToScreen animates the scroll with the
 * Scroller and a posted runnable, and it is the only place that changes mCurScreen and notifies
 * the listener.
 */
package com.ixvotro.en.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页的左右翻页容器：子View横向排开，每个一屏宽，拖动或快速滑动翻页
 */
public class SwitchLayout extends ViewGroup {

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Page last snapped to; fling choices step from it and relayout restores its scroll.
	 */
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private OnViewChangeListener mOnViewChangeListener;

	public SwitchLayout(Context context) {
		super(context);
		init(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// Four times the system minimum, so only a clearly quick swipe turns a page before it
		// passes half-way.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the container's own specs, so each page can be as large as the
			// container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// Child i spans i*width to (i+1)*width; with width 1080, page 2 covers 2160 to
				// 3240. GONE children leave their slot empty rather than shifting later pages.
				child.layout(i * width, 0, (i + 1) * width, height);
			}
		}
		// Skipped while a snap animation is running, since its runnable is still driving the
		// scroll.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * 翻到第whichScreen页
	 */
	public void snapToScreen(int whichScreen) {
		// Clamped to a real page; with no children the upper bound is -1 and max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// Any earlier animation is stopped first so two runnables never move the scroll at once.
		removeCallbacks(mScrollRunnable);
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
		}
		if (delta != 0) {
			// Duration is the distance in pixels, capped at 500 ms; a 300 px move takes 300 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 500));
			post(mScrollRunnable);
		}
		// The listener fires only on an actual page change, even if no scrolling was needed.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.onViewChange(mCurScreen);
			}
		}
	}

	/** 松手时翻到离得最近的那一页 */
	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds to the nearest page: with width 1000, scrollX 1499 gives 1999/1000 = 1 and
		// scrollX 1500 gives 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private Runnable mScrollRunnable = new Runnable() {

		@Override
		public void run() {
			// Advances the Scroller each frame and reposts itself until the animation finishes.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				if (!mScroller.isFinished()) {
					postOnAnimation(this);
				}
			}
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastMotionX = mDownX;
			// A touch arriving mid-animation is taken at once so the user can catch the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance from the down point counts, so vertical moves stay with the
			// child.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// True hands the rest of the gesture to onTouchEvent; mLastMotionX was reset above so the
		// page doesn't jump by the slop.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mScrollRunnable);
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving right gives a negative delta and scrolls back toward earlier pages;
			// the result is clamped between 0 and the last page's offset.
			int deltaX = (int) (mLastMotionX - x);
			int maxScrollX = Math.max(getChildCount() - 1, 0) * getWidth();
			int scrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
			scrollTo(scrollX, 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A fling moves exactly one page from mCurScreen, however far the drag went, and only
			// when a page exists in that direction.
			if (velocityX > mMinFlingVelocity && mCurScreen > 0) {
				// 向右快速滑动，上一页
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -mMinFlingVelocity && mCurScreen < getChildCount() - 1) {
				// 向左快速滑动，下一页
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released when a gesture ends and obtained again on the next event.
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		mDragging = false;
	}
}
