/*
 * Shows a paged list of bids from the bid-list endpoint (flag 2, ten per page), with
 * pull-to-refresh and pull-to-load-more. onRefresh resets to page 1 and onLoadMore moves to the
 * next page. Both call doGetInfo, whose callback either replaces the shown items (REFRESH sets
 * list to null first) or appends them through showList. The fields page, size, list and
 * commonAdapter carry this state between requests. A broadcast receiver registered in
 * onViewCreated refreshes the list whenever the FEIBIAO action arrives. Tapping a row opens the
 * details screen for that bid.
 */
package com.ixvotro.en.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.Login_Activtiy;
import com.ixvotro.en.OfferingDetailsActivity;
import com.ixvotro.en.R;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BidList;
import com.ixvotro.en.bean.TestData;
import com.ixvotro.en.sys.Constant;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoFragment extends BaseFragment implements XListView.IXListViewListener{
	View parentView;//缓存Fragment View
	private XListView no_offer_listview;
	// 模拟数据，次数据应从服务端实时获取
	private List<TestData> testData = new ArrayList<TestData>();
	private CommonPosAdapter commonAdapter;
	/**
	 * One-based page number of the last request. A failed load-more rolls it back by one.
	 */
	private int page=1;
	private static final int REFRESH = 100;
	private static final int MORE = 101;
	/**
	 * Item count of the last non-empty page. showList reads it to decide whether another page can
	 * exist.
	 */
	private int size;
	/**
	 * Items the adapter currently shows. Setting it to null makes the next showList call replace
	 * the items instead of appending to them.
	 */
	private List<BidList.Datamod> list;
	/**
	 * Shown when the server reports a total of 0. Tapping it starts a refresh.
	 */
	private LinearLayout tixing;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only on the first call. Later calls return the same view,
		// so the loaded rows and the scroll state survive.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.two_fragment, null);
			initView(parentView);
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
		no_offer_listview = (XListView) parentView.findViewById(R.id.nooffer_item_listview);
		// The fragment itself receives the refresh and load-more callbacks, which route to
		// onRefresh and onLoadMore below.
		no_offer_listview.setXListViewListener(this);
		no_offer_listview.setPullLoadEnable(true);
		no_offer_listview.setPullRefreshEnable(true);
		tixing = (LinearLayout) parentView.findViewById(R.id.tixing);
		tixing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	
	private void initTestData() {
		TestData td1 = new TestData("JS12345");
		testData.add(td1);
		TestData td2 = new TestData("JS23344");
		testData.add(td2);
		TestData td3 = new TestData("JS32344");
		testData.add(td3);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setBoardCast();
		initTestData();
		onRefresh();
	}
	/**
	 * 显示界面数据
	 * @param homeList
	 */
	private void showList(List<BidList.Datamod> homeList) {
		try {
		// The first result creates the adapter and points list at that first page. Every later
		// result goes through the else branch.
		if(commonAdapter == null) {
			list = homeList;
			commonAdapter = new CommonPosAdapter<BidList.Datamod>(getActivity(), homeList,
					R.layout.no_offer_item_layout) {

				@Override
				public void convertPos(ViewHolder helper, final BidList.Datamod item, int position) {
					helper.setText(R.id.bid_id, item.getNumber());
					helper.setText(R.id.order_num, item.getBid_no());
					helper.setText(R.id.consignee_time, Utils.getStrTime(item.getConsignee_time()));
					helper.setText(R.id.receipt_time, Utils.getStrTime(item.getReceipt_time()));
					helper.setText(R.id.consignee_address, item.getConsignee_address());
					helper.setText(R.id.receipt_address, item.getReceipt_address());
					// Rows alternate backgrounds by position: 0 gets order_bg, 1 gets order_bg1, 2
					// gets order_bg again.
					if (position % 2 == 0) {
						helper.getView(R.id.nooffer_item).setBackgroundResource(R.drawable.order_bg);
					} else {
						helper.getView(R.id.nooffer_item).setBackgroundResource(R.drawable.order_bg1);
					}
					helper.getView(R.id.nooffer_item).setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View v) {
							Intent it = new Intent(getActivity(), OfferingDetailsActivity.class);
							it.putExtra(Constant.BID_ID, item.getBid_id());
							startActivity(it);
						}
					});
					
				}

			};
			no_offer_listview.setAdapter(commonAdapter);
		} else {
			// A list that is null (after a refresh) or empty is replaced outright. Otherwise the
			// new page is appended: for example, 10 shown items plus a 4-item page 2 gives 14
			// items, which are handed to the adapter.
			if(list == null || list.size()==0){
				list = homeList;
			}else{for(int i=0; i<homeList.size(); i++) {
				list.add(homeList.get(i));
			}}
			commonAdapter.onDateChange(list);
		}
		// Fewer than 10 items means the page was the last one, so load-more is switched off. For
		// example, a page of 7 disables further pulls.
		if(size < 10){
			no_offer_listview.setPullLoadEnable(false);
		}else{
			no_offer_listview.setPullLoadEnable(true);
		}
		} catch (Exception e) {
		}
	}
	/**
	 * Posts flag=2, the page number and pagesize=10 to BID_LIST, with the stored token appended to
	 * the URL. The tag tells the callback which list indicator to stop and whether to replace or
	 * append.
	 */
	private void doGetInfo(final int page, final int tag) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("flag", "2");
		params.put("page", page+"");
		params.put("pagesize", "10");
		httpHelper.post(Constant.API.BID_LIST+PreferencesUtils.getString(getActivity(), Constant.TOKEN), params, new SpotsCallBack<BidList>(getActivity()) {

			@Override
			public void onSuccess(
					com.squareup.okhttp.Response response, BidList li) {
				if (li.getRecode().equals("0000")) {
					// No mod on a later page means there is nothing more to load. On page 1 it
					// clears the list and the adapter, hides the reminder and stops the refresh
					// spinner.
					if(li.getMod() == null) {
						if(page != 1) {
							no_offer_listview.setPullLoadEnable(false);
						} else {
							list = null;
							if(commonAdapter != null) {
								commonAdapter.onDateChange(list);
							}
							tixing.setVisibility(View.GONE);
							no_offer_listview.stopRefresh();
						}
						return;
					}
					// A total of "0" shows the reminder view. On a refresh it also drops the old
					// items before showList runs.
					if(li.getMod().getTotalnum().equals("0")) {
						tixing.setVisibility(View.VISIBLE);
						if(tag == REFRESH) {
							list = null;
							no_offer_listview.stopRefresh();
						}
						showList(li.getMod().getDatamod());
					} else {
						// Must be set before showList, which uses this same count to toggle
						// load-more.
						size = li.getMod().getDatamod().size();
						if(size<10){
							no_offer_listview.setPullLoadEnable(false);
						}
						if(tag == MORE) {
							no_offer_listview.stopLoadMore();
						} else if(tag == REFRESH) {
							// Nulling list before showList makes the refreshed page replace the
							// old rows.
							list = null;
							no_offer_listview.stopRefresh();
						}
						tixing.setVisibility(View.GONE);
						showList(li.getMod().getDatamod());
						
					}
				} else {
					// Code 1003 turns auto-login off, opens the login screen, finishes the host
					// activity and shows a toast. Any other code shows the server's message.
					if (li.getRecode().equals("1003")) {
						PreferencesUtils.putString(getActivity(), Constant.AUTOLOGIN, "NO");
						Intent it = new Intent(getActivity(), Login_Activtiy.class);
						startActivity(it);
						getActivity().finish();
						ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
					} else {
						ToastUtils.show(getActivity(), li.getResmessage());
					}
					
				}
			}

			@Override
			public void onError(com.squareup.okhttp.Response response,
					int code, Exception e) {
				ToastUtils.show(getActivity(), "error");
				if(tag == MORE) {
					// Undoes the increment from onLoadMore so that the next pull retries the same
					// page. For example, a failed page 3 sets page back to 2, and the next pull
					// asks for 3 again.
					TwoFragment.this.page = page - 1;
					no_offer_listview.stopLoadMore();
				} else {
					no_offer_listview.stopRefresh();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		doGetInfo(page, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Load-more is re-enabled on every pull. showList or the callback switches it off again
		// when a short or empty page arrives.
		no_offer_listview.setPullLoadEnable(true);
		page++;
		doGetInfo(page, MORE);
	}
	/**
	 * Any broadcast matching the filter set in setBoardCast reloads the list from page 1.
	 */
	private BroadcastReceiver mIDListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
				onRefresh();
		}
	};
	private void setBoardCast() {
		IntentFilter f1 = new IntentFilter();
		f1.addAction(Constant.FEIBIAO);
		// The receiver is registered on the host activity, so onDestroy unregisters it from that
		// same activity.
		getActivity().registerReceiver(mIDListener, f1);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mIDListener);
	}


}
