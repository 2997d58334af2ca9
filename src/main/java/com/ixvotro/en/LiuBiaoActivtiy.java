/*
 * Lists bill items requested with del_flag "20" in pages of ten, with pull-to-refresh and
 * pull-to-load, and opens the shared detail screen for a tapped row. Requests go through
 * doGetInfo, whose callback reads the response code, updates the list view's indicators and the
 * empty hint, and then calls showList. showList either creates the adapter or merges the new page
 * into list. That merge depends on the callback having set list to null first whenever the
 * response answers a refresh.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BiaoDanList;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流标
 */
public class LiuBiaoActivtiy extends BaseFragmentActivity implements View.OnClickListener, XListView.IXListViewListener {
	private LinearLayout back;
	private TextView title_text;
	private CommonPosAdapter commonAdapter;
	private XListView liubiao_listview;
	/**
	 * Rows currently shown. This is the same list object the adapter was built with until a
	 * refresh replaces it.
	 */
	private List<BiaoDanList.Items> list;
	/**
	 * Last page requested. It starts at 1, goes up in onLoadMore and goes down again when a
	 * load-more fails.
	 */
	private int page = 1;
	/**
	 * Number of items in the last non-empty page. Values below 10 mean no further page is
	 * expected.
	 */
	private int size;
	private static final int REFRESH = 100;
	private static final int MORE = 101;
	private LinearLayout tixing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liubiao_activity);
		initView();
		initData();
		initEvent();
		doGetInfo(page, REFRESH);
	}

	private void initView() {
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.back = (LinearLayout) findViewById(R.id.back);
		this.liubiao_listview = (XListView) findViewById(R.id.liubiao_item_listview);
		liubiao_listview.setXListViewListener(this);
		liubiao_listview.setPullLoadEnable(true);
		liubiao_listview.setPullRefreshEnable(true);
		this.tixing = (LinearLayout) findViewById(R.id.tixing);
		tixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doGetInfo(page, REFRESH);
			}
		});
	}

	private void initData() {
		this.title_text.setText(R.string.lb);
	}

	private void initEvent() {
		this.back.setOnClickListener(this);
	}

	/**
	 * If no adapter exists yet, it creates one over homeList. Otherwise it adds the new items to a
	 * non-empty list, or takes homeList as the whole list, before notifying the adapter.
	 */
	private void showList(final List<BiaoDanList.Items> homeList) {
		try {
			if (commonAdapter == null) {
				list = homeList;
				commonAdapter = new CommonPosAdapter<BiaoDanList.Items>(this, homeList, R.layout.liubiao_item_layout) {
					@Override
					public void convertPos(ViewHolder helper, final BiaoDanList.Items item, int position) {
						helper.setText(R.id.bid_id, item.getNumber());
						helper.setText(R.id.number, item.getBid_no());
						try {
						// If either time fails to convert, the exception is ignored and the
						// remaining fields are still set.
						helper.setText(R.id.consignee_time, Utils.getStrTime(item.getConsignee_time()));
						helper.setText(R.id.receipt_time, Utils.getStrTime(item.getReceipt_time()));
						} catch (Exception e) {							
						}
						helper.setText(R.id.start_city_name, item.getStart_city_name() + item.getStart_address());
						helper.setText(R.id.end_city_name, item.getEnd_city_name() + item.getEnd_address());
						helper.getView(R.id.liubiao_item).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent(LiuBiaoActivtiy.this, LiuBiao_Details_Activity.class);
								intent.putExtra("bid_id", item.getBid_id());
								// The detail screen shows this extra as its title, and it looks
								// the bid up by bid_id.
								intent.putExtra("title_time", "流标详情");
								LiuBiaoActivtiy.this.startActivity(intent);
							}
						});
					}
				};
				liubiao_listview.setAdapter(commonAdapter);
			} else {
				// Because the callback sets list to null before showList on a refresh, this branch
				// only appends during load-more.
				if (list != null && list.size() != 0) {
					for (int i = 0; i < homeList.size(); i++) {
						list.add(homeList.get(i));
					}
				} else {
					list = homeList;
				}
				commonAdapter.onDateChange(list);
			}
			// The pull-to-load state follows size. For example, a page of 10 keeps it on, and a
			// page of 4 turns it off.
			if (size < 10) {
				liubiao_listview.setPullLoadEnable(false);
			} else {
				liubiao_listview.setPullLoadEnable(true);
			}

		} catch (Exception e) {

		}
	}

	private void doGetInfo(final int page, final int tag) {
		Map<String, String> params = new HashMap<String, String>();
		// This flag is the only request parameter that differs from the history list. page and
		// pagesize pick a slice of ten.
		params.put("del_flag", "20");
		params.put("page", String.valueOf(page));
		params.put("pagesize", "10");
		httpHelper.post("https://api.logistics.example/api/BidBase/GetBillList?token=" + PreferencesUtils.getString(getApplicationContext(), "token"), params,
				new SpotsCallBack<BiaoDanList>(this) {

					@Override
					public void onSuccess(Response response, BiaoDanList result) {
						if (result.getRecode().equals("0000")) {
							// A missing payload on the first page shows the empty hint. On a later
							// page it only stops loading.
							if (result.getMod() == null) {
								if (page == 1) {
									list = null;
									liubiao_listview.stopRefresh();
									showList(list);
									tixing.setVisibility(View.VISIBLE);
									return;
								} else {
									liubiao_listview.setPullLoadEnable(false);
									return;
								}
							}
							// A total of "0" always shows the hint, and size is left unchanged.
							if (result.getMod().getTotalNum().equals("0")) {
								tixing.setVisibility(View.VISIBLE);
								if (tag == REFRESH) {
									list = null;
									liubiao_listview.stopRefresh();
								}
								showList(result.getMod().getItems());
							} else {
								// Set before showList, which reads it to decide whether more pages
								// can follow.
								size = result.getMod().getItems().size();
								if (size < 10) {
									liubiao_listview.setPullLoadEnable(false);
								}

								if (tag == MORE) {
									liubiao_listview.stopLoadMore();
								} else if (tag == REFRESH) {
									list = null;
									liubiao_listview.stopRefresh();
								}
								tixing.setVisibility(View.GONE);
								showList(result.getMod().getItems());
							}
						} else if (result.getRecode().equals("1003")) {
							// On code "1003", auto login is disabled, the login screen is opened
							// and this screen closes.
							PreferencesUtils.putString(LiuBiaoActivtiy.this, "autologin", "NO");
							Intent intent = new Intent(LiuBiaoActivtiy.this, Login_Activtiy.class);
							LiuBiaoActivtiy.this.startActivity(intent);
							LiuBiaoActivtiy.this.finish();
							ToastUtils.show(LiuBiaoActivtiy.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
						} else {
							ToastUtils.show(LiuBiaoActivtiy.this, result.getResmessage());
						}
					}

					@Override
					public void onError(Response response, int code, Exception e) {
						ToastUtils.show(LiuBiaoActivtiy.this, "error");
						if (tag == MORE) {
							// Undoes the increment from onLoadMore. For example, if page 4 fails,
							// page returns to 3.
							LiuBiaoActivtiy.this.page = page - 1;
							liubiao_listview.stopLoadMore();
						} else {
							liubiao_listview.stopRefresh();
						}
					}
				});

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page.
		page = 1;
		doGetInfo(page, REFRESH);
	}

	@Override
	public void onLoadMore() {
		liubiao_listview.setPullLoadEnable(true);
		page++;
		doGetInfo(page, MORE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
