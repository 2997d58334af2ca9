/*
 * A ListView with a header whose height grows when the user pulls down at the top, and a footer
 * whose bottom margin grows when the user pulls up at the bottom. onTouchEvent turns drag distance
 * into that height or margin, damped by OFFSET_RADIO, and switches the hint states. On release it
 * starts a refresh or load-more if the pull passed its threshold, then animates back through the
 * shared Scroller and mScrollBack. The host gets onRefresh and onLoadMore through
 * IXListViewListener and must call stopRefresh or stopLoadMore, because the loading flags block
 * further triggers until cleared.
 */
package com.ixvotro.en.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixvotro.en.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 列表头部有一个下拉刷新的header（所以条目的position要减1），底部有一个加载更多的footer。
 */
public class XListView extends ListView {

	/**
	 * Shared by header and footer; only the header remembers its state to skip repeated updates.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/** 拖动的距离按这个比例缩小，拉起来有阻力的感觉 */
	private static final float OFFSET_RADIO = 1.8f;
	/** footer上拉超过这个距离(dp)松手就加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 300;

	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full height of the header content; pulling past it arms a refresh, and a running refresh
	 * rests at it.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;
	/**
	 * PULL_LOAD_MORE_DELTA in pixels, e.g. 50 dp at density 3 gives 150 px.
	 */
	private int mPullLoadDelta;

	/**
	 * -1 means no y is recorded, as after an up or cancel; a move arriving then starts from its
	 * own position with zero delta.
	 */
	private float mLastY = -1;
	/** 正在拖header或footer，这次触摸不当作点击条目 */
	private boolean mPulling;
	private Scroller mScroller;
	/**
	 * Tells mScrollBack whether the running animation drives the header height (true) or the
	 * footer margin (false), since both share one Scroller.
	 */
	private boolean mScrollHeader;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		View headerContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Taken from the inner content's layout height; the outer header view starts at 0 just
		// below.
		mHeaderHeight = headerContent.getLayoutParams().height;
		// 平时header高度为0，下拉时才露出来
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only on the first setAdapter, so later adapters reuse the same footer.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			// Collapses the header at once, without animation, and drops any refresh in progress.
			setHeaderHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	/**
	 * 是否显示“查看更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Any load in progress is forgotten in both cases, so a late stopLoadMore does nothing.
		mPullLoading = false;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
		} else {
			setFooterMargin(0);
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新完成，收起header
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Records the finish time, which the header shows on the next pull.
			mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			setHeaderState(STATE_NORMAL);
			// With mPullRefreshing now false, the header animates back to 0.
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多完成
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
		// 回调里可能调用setPullLoadEnable，之后再显示加载中
		if (mEnablePullLoad) {
			mPullLoading = true;
			setFooterState(STATE_LOADING);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			removeCallbacks(mScrollBack);
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Also true while the header is already open, so pushing back up shrinks it; a 90 px
			// finger move changes the height by 50 px.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 第一项在顶部，下拉露出header
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					setHeaderState(getHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the list pinned to its first row while the header grows.
				setSelection(0);
				mPulling = true;
				// Consumed without calling super, so the list itself doesn't scroll on this move.
				return true;
			} else if (mEnablePullLoad && !mPullLoading && mFooterAdded
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterMargin() > 0 || deltaY < 0)) {
				// 最后一项在底部，上拉footer
				setFooterMargin(getFooterMargin() - (int) (deltaY / OFFSET_RADIO));
				// The footer margin grows by the damped upward drag, and READY shows once it
				// passes mPullLoadDelta; unlike the header pull, this move still reaches the list.
				setFooterState(getFooterMargin() > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
				mPulling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// startRefresh must run before resetHeaderHeight, so the header settles at
				// mHeaderHeight instead of collapsing.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getFooterMargin() > 0) {
				if (getFooterMargin() > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterMargin();
			}
			// A pull turned this gesture into a drag, so the list receives a cancel instead of the
			// up and no item is clicked.
			if (mPulling) {
				mPulling = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Heights below 0 are stored as 0, so pushing the header up past closed stops at closed.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
	}

	/** 松手后header回到0（刷新中则停在header的高度） */
	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// Released at 180 px with a 120 px header while refreshing, it animates to 120; if not
		// refreshing, to 0; if already there, nothing starts.
		int finalHeight = mPullRefreshing ? Math.min(height, mHeaderHeight) : 0;
		if (height == finalHeight) {
			return;
		}
		mScrollHeader = true;
		startScroll(height, finalHeight - height);
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			// The arrow flips upside down when releasing would refresh.
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private int getFooterMargin() {
		// The content's params are LinearLayout params because its parent, mFooterView, is a
		// LinearLayout.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void resetFooterMargin() {
		mScrollHeader = false;
		// Animates the margin from its current value down to 0.
		startScroll(getFooterMargin(), -getFooterMargin());
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.INVISIBLE);
		} else {
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void startScroll(int start, int delta) {
		// The pending frame is removed first so two copies of the runnable never repost each
		// other.
		removeCallbacks(mScrollBack);
		// Only y is used; it carries either the header height or the footer margin.
		mScroller.startScroll(0, start, 0, delta, SCROLL_DURATION);
		post(mScrollBack);
	}

	/** header或footer弹回去的动画 */
	private Runnable mScrollBack = new Runnable() {

		@Override
		public void run() {
			// Each frame applies the Scroller's current value and reposts until the animation
			// ends.
			if (mScroller.computeScrollOffset()) {
				if (mScrollHeader) {
					setHeaderHeight(mScroller.getCurrY());
				} else {
					setFooterMargin(mScroller.getCurrY());
				}
				if (!mScroller.isFinished()) {
					postOnAnimation(this);
				}
			}
		}
	};

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
