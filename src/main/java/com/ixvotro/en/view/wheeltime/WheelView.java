/*
 * Draws adapter items in a vertical column, with the selected one between two lines at the centre,
 * and lets the user drag, fling or tap to change it. A fractional position in item units drives
 * drawing; dragging moves it directly. On release a Scroller animation runs in pixels, and
 * scrollRunnable converts it back to position on each frame. When the animation ends, or on
 * setCurrentItem, selectItem commits a whole index and notifies listeners if currentItem changed;
 * setAdapter adjusts currentItem without notifying.
 */
package com.ixvotro.en.view.wheeltime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动切换条目，停下后对齐到最近的一条，
 * 选中的条目显示在中间两条横线之间。
 */
public class WheelView extends View {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐动画的时长 */
	private static final int SNAP_DURATION = 200;

	/** 条目文字大小(px)，绘制和测量时读取，可以随时修改 */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	/**
	 * The committed selection; listeners hear about changes to this, not to position.
	 */
	private int currentItem = 0;
	/** 当前显示的位置（以条目为单位），静止时等于currentItem */
	private float position = 0;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint linePaint;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Row height captured when an animation starts, so the runnable converts pixels back with the
	 * same value.
	 */
	private int scrollItemHeight;
	private float downY;
	private float lastY;
	private boolean dragging;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#C8C8C8"));
		linePaint.setStrokeWidth(Math.max(1,
				context.getResources().getDisplayMetrics().density));
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 设置数据。当前条目保持不变，超出新数据的范围时取最后一条（不触发onChanged）
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Any animation is stopped so it cannot select an index from the old data.
		stopScrolling();
		int count = getItemsCount();
		// With item 30 (day 31) selected and a new 30-item adapter, the index becomes 29; an empty
		// adapter gives 0.
		if (currentItem > count - 1) {
			currentItem = Math.max(count - 1, 0);
		}
		position = currentItem;
		// Width depends on the item texts, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某一条，条目变了才通知监听器
	 */
	public void setCurrentItem(int index) {
		stopScrolling();
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0) {
			index = 0;
		} else if (index > count - 1) {
			index = count - 1;
		}
		selectItem(index);
	}

	private void selectItem(int index) {
		position = index;
		invalidate();
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Iterates over a copy so a listener can add listeners while being notified.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Each row is twice the text size; the 1 px floor keeps divisions by row height off zero.
		return Math.max(TEXT_SIZE * 2, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(TEXT_SIZE);
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				textWidth = Math.max(textWidth, itemPaint.measureText(text));
			}
		}
		// Widest item plus one text size of space on each side, plus padding; height fits five
		// rows, e.g. 480 px for 48 px text.
		int width = (int) Math.ceil(textWidth) + TEXT_SIZE * 2 + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Shifts the baseline so the text's vertical centre lands on y.
		float textOffset = -(fm.ascent + fm.descent) / 2f;
		// Draws up to three items beyond each side of position, so partly scrolled rows at the
		// edges still appear.
		int half = VISIBLE_ITEMS / 2 + 1;
		int first = Math.max((int) Math.floor(position) - half, 0);
		int last = Math.min((int) Math.ceil(position) + half, count - 1);
		for (int i = first; i <= last; i++) {
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			float distance = Math.abs(i - position);
			if (distance < 0.5f) {
				itemPaint.setColor(Color.parseColor("#333333"));
			} else {
				// Rows fade with distance: one row away gets alpha 150, two rows 100, and beyond
				// 2.8 rows the floor of 60.
				int alpha = (int) Math.max(60, 200 - distance * 50);
				itemPaint.setColor(Color.argb(alpha, 0x66, 0x66, 0x66));
			}
			// Item i sits (i - position) rows from the centre, so at position 2.5 items 2 and 3
			// sit half a row above and below it.
			float y = centerY + (i - position) * itemHeight;
			canvas.drawText(text, centerX, y + textOffset, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// False leaves a disabled or empty wheel's touches to other views.
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			downY = event.getY();
			lastY = downY;
			dragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Dragging down raises y and lowers position, bringing earlier items to the
				// centre.
				position -= (y - lastY) / getItemHeight();
				clampPosition();
				invalidate();
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					fling(velocityY);
				} else {
					// A slow release snaps to the nearest row.
					scrollToItem(Math.round(position));
				}
			} else {
				// 点击上下的条目：滚到那一条
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				// Taps count rows from the centre: with 96 px rows, a tap 100 px below gives
				// round(1.04) = 1, the next item.
				int offset = Math.round((event.getY() - centerY) / getItemHeight());
				scrollToItem(currentItem + offset);
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollToItem(Math.round(position));
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		dragging = false;
	}

	private void clampPosition() {
		if (position < 0) {
			position = 0;
		} else if (position > getItemsCount() - 1) {
			position = getItemsCount() - 1;
		}
	}

	private void fling(int velocityY) {
		scrollItemHeight = getItemHeight();
		int startY = Math.round(position * scrollItemHeight);
		// In pixels, position 3 with 96 px rows starts at 288. The bounds keep the fling between
		// the first and last rows. Velocity is negated because a downward swipe moves toward
		// earlier items.
		scroller.fling(0, startY, 0, -velocityY, 0, 0, 0, (getItemsCount() - 1) * scrollItemHeight);
		int target = Math.round(scroller.getFinalY() / (float) scrollItemHeight);
		// The end point is moved to a whole row so the fling stops aligned.
		scroller.setFinalY(target * scrollItemHeight);
		startScrolling();
	}

	private void scrollToItem(int index) {
		int count = getItemsCount();
		if (index < 0) {
			index = 0;
		} else if (index > count - 1) {
			index = count - 1;
		}
		scrollItemHeight = getItemHeight();
		int startY = Math.round(position * scrollItemHeight);
		int dy = index * scrollItemHeight - startY;
		// Already aligned, so the item is selected at once without animating.
		if (dy == 0) {
			selectItem(index);
			return;
		}
		scroller.startScroll(0, startY, 0, dy, SNAP_DURATION);
		startScrolling();
	}

	private void startScrolling() {
		removeCallbacks(scrollRunnable);
		post(scrollRunnable);
	}

	private void stopScrolling() {
		removeCallbacks(scrollRunnable);
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
	}

	/** 滚动动画，停下后选中对齐的那一条 */
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			// Uses the row height stored at the animation's start.
			position = scroller.getCurrY() / (float) scrollItemHeight;
			clampPosition();
			// On the final frame the rounded position becomes the selection and listeners may
			// fire.
			if (running && !scroller.isFinished()) {
				invalidate();
				postOnAnimation(this);
			} else {
				selectItem(Math.round(position));
			}
		}
	};
}
