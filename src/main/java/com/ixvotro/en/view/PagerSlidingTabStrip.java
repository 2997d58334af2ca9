/*
 * Tab strip that mirrors a ViewPager. setViewPager builds one TextView tab per page from the
 * adapter's titles and installs the strip's own page listener. That listener tracks the scroll
 * position and offset, keeps the active tab in view and triggers redraws. onDraw paints an
 * underline, an indicator placed between the current and next tab, and dividers. Style setters
 * either restyle the tabs or just invalidate, and other code gets page events through
 * setOnPageChangeListener.
 */
package com.ixvotro.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的标签栏：标题取自adapter的getPageTitle，点标签切换页面，
 * 选中标签下面的指示条跟着页面滑动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	/**
	 * Receives every page event after the strip has handled it, because the pager itself holds
	 * only the strip's listener.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener;

	private int tabCount;
	/** 正在滑动的位置（指示条的位置） */
	private int currentPosition = 0;
	/**
	 * Runs from 0 toward 1 as the pager moves from currentPosition toward the next page.
	 */
	private float currentPositionOffset = 0f;
	/** 选中的标签 */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	/**
	 * When true, the tabs share the width equally (width 0, weight 1) and lose their side padding;
	 * when false, each tab wraps its text plus tabPadding.
	 */
	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	/**
	 * Pixels left to the left of the active tab when scrolling, so the previous tab stays partly
	 * visible.
	 */
	private int scrollOffset;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	/**
	 * Leaving this at 0 makes setBackgroundResource remove any tab background.
	 */
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets the container stretch to full width when there are few tabs,
		// which the equal-width mode relies on.
		setFillViewport(true);
		// ViewGroups skip onDraw by default, and the indicator, underline and dividers are painted
		// there, so drawing must be enabled.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sizes are converted from dp, and from sp for the text, once here. At density 2.0 the
		// indicator is 6 px high and scrollOffset is 104 px.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener already set on the pager, so register others through this
		// class's setOnPageChangeListener.
		pager.setOnPageChangeListener(new PageListener());
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		// Calling setViewPager again rebuilds every tab, which is how a changed page count or
		// changed titles get picked up.
		tabsContainer.removeAllViews();
		// The pager must already have its adapter set, because it is read immediately.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tab tap only moves the pager; the highlight then follows through
				// onPageSelected.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			if (shouldExpand) {
				tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
				tab.setPadding(0, 0, 0, 0);
			} else {
				tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
				tab.setPadding(tabPadding, 0, tabPadding, 0);
			}
			tab.setBackgroundResource(tabBackgroundResId);
			// tabTextSize already holds pixels, so the size is applied in COMPLEX_UNIT_PX.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
		}
		invalidate();
	}

	/** 让正在滑动的标签保持在可见范围内 */
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Example at density 2.0: tab 2 with left 400, halfway across its 200 px width, gives
		// offset 100, so 500 minus scrollOffset 104 gives 396.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// On the first tab with no offset the strip scrolls to 0 rather than to a negative
		// position.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 底线
		rectPaint.setColor(underlineColor);
		// The underline spans the container's width, so it also runs under tabs that are scrolled
		// out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示条：在当前标签和下一个标签之间按滑动比例移动
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: the current tab spans 0 to 100 and the next spans 100 to 260. At offset 0.5 the
		// indicator runs from 50 to 180.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft += (nextTab.getLeft() - lineLeft) * currentPositionOffset;
			lineRight += (nextTab.getRight() - lineRight) * currentPositionOffset;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 分割线
		dividerPaint.setColor(dividerColor);
		// A divider goes at the right edge of every tab except the last, inset by dividerPadding
		// at the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding,
					dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Ignores scroll events for positions that have no tab, for example after the adapter
			// grew without another setViewPager call.
			if (position < tabCount) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// Turns the fractional offset into pixels of the current tab's width, so the strip
				// scrolls in step with the page.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the strip resyncs to the pager's real item and clears the
			// offset, so the indicator rests exactly on one tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Text colors follow the selected page while the indicator follows the scroll
			// position, so the two can differ during a drag.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	/**
	 * Takes pixels, not dp.
	 */
	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setTextColorResource(int resId) {
		// Takes a color resource id, whereas setSelectedTextColor takes a color value.
		this.tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
