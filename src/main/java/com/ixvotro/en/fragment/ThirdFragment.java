/*
 * Hosts a six-tab ViewPager of order lists under a header showing the stored company name and
 * logo, with a search button and an add button. onCreateView inflates and wires the layout once,
 * caches it in parentView and detaches it from any earlier parent on later calls. Selecting tab 0
 * or tab 5 sends a broadcast so that listening lists can reload. The add button opens a popup
 * whose scan entry starts CaptureActivity for a result. onActivityResult stores the returned
 * "webtoken" text, and doSaoMa posts the saved login token to it and shows the server's message as
 * a toast.
 */
package com.ixvotro.en.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.R;
import com.ixvotro.en.Search_Activity;
import com.ixvotro.en.bean.BaseBean1;
import com.ixvotro.en.util.ImageUtils;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.PagerSlidingTabStrip;
import com.ixvotro.en.view.RoundImageView;
import com.squareup.okhttp.Response;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

public class ThirdFragment extends BaseFragment implements View.OnClickListener {
	View parentView;
	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private ImageView search;
	private RoundImageView logo_title;
	private TextView company_name;
	/**
	 * Page fragments are created on first request by MyPagerAdapter.getItem and kept in these
	 * fields, so later getItem calls for the same position return the same instance.
	 */
	private OneFragment oneFragment;
	private TwoFragment twoFragment;
	private ThreeFragment threeFragment;
	private FourFragment fourFragment;
	private FiveFragment fiveFragment;
	private SixFragment sixFragment;
	private SevenFragment sevenFragment;
	private PopupWindow popupWindow;
	private ImageView add;
	private ViewPager pager;
	/**
	 * Set by onActivityResult from the scanner's extras and read by doSaoMa as the URL to post to.
	 */
	private String scanResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and wires the views; later calls reuse the cached view, so
		// the pager and its listeners are kept.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.third_fragment, null);
			// 初始化view
			initView(parentView);
			// 初始化事件
			initEvent(parentView);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) parentView.getParent();
		if (parent != null) {
			parent.removeView(parentView);
		}
		return parentView;
	}

	private void initView(View parentView) {
		logo_title = (RoundImageView) parentView.findViewById(R.id.logo_title);
		company_name = (TextView) parentView.findViewById(R.id.company_name);
		// Shows the company name stored in preferences under "company_name".
		company_name.setText(PreferencesUtils.getString(getActivity(), "company_name"));
		// 获取分辨率
		dm = getResources().getDisplayMetrics();
		pager = (ViewPager) parentView.findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) parentView.findViewById(R.id.tabs);
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(0);
		// 设置tabs样式
		tabs.setViewPager(pager);
		// This must run after dm is assigned above, because every size in setTabsValue is
		// converted through it.
		setTabsValue();
		search = (ImageView) parentView.findViewById(R.id.search);
		add = (ImageView) parentView.findViewById(R.id.add);

		// Tab 0 (未报价) broadcasts "feibiao" and tab 5 (待结算) broadcasts "jiesuan"; ThreeFragment
		// listens for "feibiao" and reloads its list when it arrives.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				if (position == 0) {
					Intent intent = new Intent("feibiao");
					getActivity().sendBroadcast(intent);
				}
				if (position == 5) {
					Intent intent = new Intent("jiesuan");
					getActivity().sendBroadcast(intent);
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});
		// An empty stored logo URL skips loading, and any exception while reading or showing the
		// logo is ignored, so the view keeps its layout image.
		try {
			if (!PreferencesUtils.getString(getActivity(), "logo").equals("")) {
				ImageUtils.displayImage(PreferencesUtils.getString(getActivity(), "logo"), logo_title);
			}
		} catch (Exception e) {
	
		}
	}

	private void initEvent(View parentView) {
		search.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	/**
	 * Sizes are converted with the display metrics. For example, at a density of 2.0 the 1 dp
	 * underline becomes 2 px and the 4 dp indicator becomes 8 px.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置背景颜色 灰色
		tabs.setBackgroundColor(Color.parseColor("#e3e3e3"));
		// 设置Tab标题文字的颜色
		tabs.setTextColorResource(R.color.black);
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#B62626"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#B62626"));
		// 设置Tab的背景
		tabs.setTabBackground(0);
	}

	/**
	 * The six fixed titles set the page count. getItem maps positions 0–4 to One–FiveFragment and
	 * maps position 5 (待结算) to SevenFragment.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final String[] titles = { "未报价", "竞标中", "选标中", "待取货","运输中", "待结算" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {

			// 根据Item的位置生成相对应的Fragment

			BaseFragment fragment = null;
			// Each case creates its fragment only the first time and then returns the cached one.
			switch (position) {
			
			case 0:
				if (oneFragment == null) {
					oneFragment = new OneFragment();
				}
				fragment = oneFragment;
				break;

			case 1:
				if (twoFragment == null) {
					twoFragment = new TwoFragment();
				}
				fragment = twoFragment;
				break;

			case 2:
				if (threeFragment == null) {
					threeFragment = new ThreeFragment();
				}
				fragment = threeFragment;
				break;

			case 3:
				if (fourFragment == null) {
					fourFragment = new FourFragment();
				}
				fragment = fourFragment;
				break;

			case 4:
				if (fiveFragment == null) {
					fiveFragment = new FiveFragment();
				}
				fragment = fiveFragment;
				break;
			
			case 5:
				if (sevenFragment == null) {
					sevenFragment = new SevenFragment();
				}
				fragment = sevenFragment;
				break;

			}

			return fragment;
		}
	}

	// 弹出popwindow
	private void showPopWindow(View v) {
		View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_add, null, false);
		TextView saoyisao = (TextView) popupWindow_view.findViewById(R.id.saoyisao);
		TextView view = (TextView) popupWindow_view.findViewById(R.id.erweima_card);
		// The final true makes the popup focusable, so it takes touches and back presses while it
		// is shown.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(v);
		saoyisao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				startActivityForResult(intent, 0);

				// The popup is dismissed after the scanner starts, so it is gone when the user
				// comes back.
				popupWindow.dismiss();
			}
		});
		// Any touch on the popup content dismisses it and clears the field. Returning false lets
		// the touched child still handle the event.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every OK result is read as a scan; the scanned text is expected in the "webtoken" extra.
		if (Activity.RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			scanResult = bundle.getString("webtoken");
			// Exceptions from doSaoMa are ignored, so a failed request setup shows no message.
			try {
				doSaoMa();
			} catch (Exception e) {
	
			}
		}
	}

	// 扫一扫
	private void doSaoMa() {
		// Scanned text that FourthFragment.isApiUrl rejects is dropped with no request and no
		// message.
		if (!FourthFragment.isApiUrl(scanResult)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", PreferencesUtils.getString(getActivity(), "token"));
		// The scanned text itself is the request URL, and the saved login token is the only
		// parameter.
		httpHelper.post(scanResult, params, new SpotsCallBack<BaseBean1>(getActivity()) {
			@Override
			public void onSuccess(Response response, BaseBean1 t) {
				// Both result codes show the message returned by the server.
				if (t.getCode().equals("1")) {
					ToastUtils.show(getActivity(), t.getMessage());
				} else {
					ToastUtils.show(getActivity(), t.getMessage());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {

				ToastUtils.show(getActivity(), "erro");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// search opens Search_Activity, and add opens the popup anchored below the add icon.
		switch (v.getId()) {
		case R.id.search:
			Intent intent = new Intent(getActivity(), Search_Activity.class);
			startActivity(intent);
			break;
		case R.id.add:
			showPopWindow(add);
			break;
		default:
			break;
		}

	}

}
