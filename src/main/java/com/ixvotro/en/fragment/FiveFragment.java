/*
 * Shows a paged list of bids, requested with flag "5" and ten rows per page, in a pull-to-refresh
 * XListView. onRefresh resets page to 1 and onLoadMore advances it, and both call doGetInfo, whose
 * callback sets the pull state and the tixing panel and passes the rows to showList. showList
 * creates the adapter once, then appends to or replaces the shared list. A refresh also runs on a
 * broadcast with action huidan, registered in onViewCreated and unregistered in onDestroy, and on
 * a tap on tixing. The root view is cached, so initView runs once per fragment instance.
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
import com.ixvotro.en.R;
import com.ixvotro.en.TransportingDetailsActivity;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BidList;
import com.ixvotro.en.bean.TestData;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiveFragment extends BaseFragment implements 
XListView.IXListViewListener{
	private XListView no_offer_listview;
    /**
     * These two values only tag a request, so the callback knows which indicator to stop and
     * whether to drop the old rows.
     */
    private static final int REFRESH = 100;
    private static final int MORE = 101;
    /**
     * Rows behind the adapter; null before the first load, and set back to null on refresh so that
     * showList replaces the rows instead of appending to them.
     */
    private List<BidList.Datamod> list;
    View parentView;
    private CommonPosAdapter commonAdapter;
    private LinearLayout tixing;
    /**
     * Row count of the last page that reported a non-zero total; showList reads it to decide
     * whether pulling for more stays enabled.
     */
    private int size;
    private List<TestData> testData = new ArrayList<>();
    /**
     * Page number of the last request; starts at 1.
     */
    private int page = 1;
    /**
     * Any broadcast that matches the filter from setBoardCast reloads the list from page 1.
     */
    private BroadcastReceiver mIDListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        		onRefresh();
        }
    };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its listeners are built only on the first call; later calls reuse them, so
		// fields such as no_offer_listview keep pointing at the same widgets.
		if(parentView == null){
			parentView = inflater.inflate(R.layout.five_fragment, null);
			initView(parentView);
		}
		// A reused view may still belong to the old container, and adding a view that already has
		// a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) parentView.getParent();
		if(parent != null){
			parent.removeView(parentView);
		}
	
		return parentView;
	}
	private void initView(View parentView) {
		no_offer_listview = (XListView) parentView.findViewById(R.id.nooffer_item_listview);
		no_offer_listview.setXListViewListener(this);
        // Both pulls start enabled; showList and the callback turn load-more off when a page comes
        // back short.
        no_offer_listview.setPullLoadEnable(true);
        no_offer_listview.setPullRefreshEnable(true);

        tixing = (LinearLayout)     parentView.findViewById(R.id.tixing);
        tixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBoardCast();
        onRefresh();
    }

    /**
     * The first call wraps homeList directly in the adapter, so list and the adapter share that
     * list. Later calls append to list when it has items, or replace it when it is null or empty,
     * and then pass it to onDateChange. Example: a refresh nulls list, page 1 brings 10 rows and
     * replaces it, then page 2 brings 4 rows and appends, for 14 in total.
     */
    private void showList(final List<BidList.Datamod> homeList) {
        try {
            if (commonAdapter == null) {
                list = homeList;
                commonAdapter = new CommonPosAdapter<BidList.Datamod>(getActivity(), homeList, R.layout.transporting_item_layout) {
                    @Override
                    public void convertPos(ViewHolder helper, final BidList.Datamod item, int position) {
                    	helper.setText(R.id.company_name, item.getWuliu_name());
                        try {
                            helper.setText(R.id.consignee_time, Utils.getStrTime(item.getConsignee_time()));
                        } catch (Exception e) {

                        }
                        try {
                            helper.setText(R.id.receipt_time, Utils.getStrTime(item.getReceipt_time()));
                        } catch (Exception e) {
                        }
                        helper.setText(R.id.consignee_address, item.getConsignee_address());
                        helper.setText(R.id.receipt_address, item.getReceipt_address());
                        
                        // Rows alternate backgrounds: even positions such as 0 use order_bg, odd
                        // positions such as 1 use order_bg1.
                        if (position % 2 == 0) {
                            helper.getView(R.id.transporting_item).setBackgroundResource(R.drawable.order_bg);
                        } else {
                            helper.getView(R.id.transporting_item).setBackgroundResource(R.drawable.order_bg1);
                        }

                        // Tapping a row opens TransportingDetailsActivity with that row's load_id
                        // and load_no as extras.
                        helper.getView(R.id.transporting_item).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),TransportingDetailsActivity.class);
                                intent.putExtra("load_id",item.getLoad_id());
                                intent.putExtra("load_no",item.getLoad_no());
                                startActivity(intent);
                            }
                        });

                    }
                };
                no_offer_listview.setAdapter(commonAdapter);
            } else {
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < homeList.size(); i++) {
                        list.add(homeList.get(i));
                    }
                } else {
                    list = homeList;
                }

                commonAdapter.onDateChange(list);
            }

            // With 10 or more rows in the latest page, load-more stays on; with fewer, for example
            // 7, the last page has been reached and the pull is turned off.
            if (size < 10) {
            	no_offer_listview.setPullLoadEnable(false);
            } else {
            	no_offer_listview.setPullLoadEnable(true);
            }
        } catch (Exception e) {

        }
    }
    // 获取网络数据
    private void doGetInfo(final int page, final int tag) {
        // Posts the page number and a fixed page size of 10, with the token in the query string;
        // tag only affects how the callback reacts.
        Map<String, String> params = new HashMap<String, String>();
        params.put("flag","5");
        params.put("page",page + "");
        params.put("pagesize","10");

        httpHelper.post("https://api.qy.example/api/BidBase/GetPhoneBidList?token="+ PreferencesUtils.getString(getActivity(),"token"), params, new SpotsCallBack<BidList>(getActivity()) {

            @Override
            public void onSuccess(Response response, BidList li) {
                if (li.getRecode().equals("0000")) {
                    // A null mod on page 1 clears the list, updates the adapter if one exists and
                    // hides tixing; on a later page it only turns load-more off.
                    if (li.getMod() == null) {
                        if (page == 1) {
                            list = null;
                            if (commonAdapter != null) {
                                commonAdapter.onDateChange(list);
                            }
                            tixing.setVisibility(View.GONE);
                            no_offer_listview.stopRefresh();
                        } else {
                        	no_offer_listview.setPullLoadEnable(false);
                        }
                        return;
                    }


                    // A total of "0" shows the tixing panel, and on a refresh the old rows are
                    // dropped before showList runs.
                    if (li.getMod().getTotalnum().equals("0")) {
                        tixing.setVisibility(View.VISIBLE);
                        if (tag == REFRESH){
                            list = null;
                            no_offer_listview.stopRefresh();
                        }
                        showList(li.getMod().getDatamod());
                    } else {
                        // size is set only on this path, so a response with a zero total leaves
                        // the previous value for showList to use.
                        size = li.getMod().getDatamod().size();
                        if (size < 10) {
                        	no_offer_listview.setPullLoadEnable(false);
                        }
                        if (tag == MORE) {
                        	no_offer_listview.stopLoadMore();
                        } else if (tag == REFRESH) {
                            // Nulling list before showList makes the refresh replace the rows
                            // instead of appending to them.
                            list = null;
                            no_offer_listview.stopRefresh();
                        }

                        tixing.setVisibility(View.GONE);
                        showList(li.getMod().getDatamod());
                    }
                } else if (li.getRecode().equals("1003")) {
                    PreferencesUtils.putString(getActivity(), "autologin", "NO");
                    Intent intent = new Intent(getActivity(), Login_Activtiy.class);
                    startActivity(intent);
                    getActivity().finish();
                    ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
                } else {
                    // Any other result only shows the server's message and leaves the list
                    // unchanged.
                    ToastUtils.show(getActivity(), li.getResmessage());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            	ToastUtils.show(getActivity(), "error");
                // A failed load-more steps page back by one, so the next pull asks for the same
                // page again: page 3 fails, page becomes 2, and the next onLoadMore asks for 3. A
                // failed refresh only stops its indicator.
                if (tag == MORE) {
                    FiveFragment.this.page = page - 1;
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
    	// page is advanced before the request is made, and onError steps it back if the request
    	// fails.
    	no_offer_listview.setPullLoadEnable(true);
        page++;
        doGetInfo(page, MORE);
    }

    private void setBoardCast() {
        IntentFilter f = new IntentFilter();// 创建IntentFilter对象
        f.addAction("huidan");// 只接收huidan这种Intent
        // Registered on the activity and paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(mIDListener, f);// 注册Broadcast Receiver
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through getActivity(), so it relies on the fragment still being attached
        // when onDestroy runs.
        getActivity().unregisterReceiver(mIDListener);
    }
}
