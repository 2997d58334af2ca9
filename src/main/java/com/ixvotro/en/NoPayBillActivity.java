/*
 * Shows a paged list of unsettled bills with pull-to-refresh and pull-up loading. doGetInfo
 * requests one page of 10 items, and its callback passes the items to showList, which either
 * creates the adapter or merges the items into the shared list. The fields page, size and list are
 * shared between the XListView listener methods and the network callbacks. A refresh resets page
 * to 1 and nulls list, so the next page replaces the rows; a load-more increments page and
 * appends. tixing is an empty-state view that also retries the request when tapped.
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
import com.ixvotro.en.bean.Pay_List;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未结账单
 */
public class NoPayBillActivity extends BaseFragmentActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private LinearLayout back, tixing;
	private TextView title_text;
	private XListView liubiao_listview;

	/**
	 * Request tags that tell the callback whether to replace or append the rows, and which
	 * XListView indicator to stop.
	 */
	private static final int REFRESH = 100;
	private static final int MORE = 101;
	/**
	 * A 1-based page number; onLoadMore raises it, and a failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * The item count of the last page that held rows; a value below the page size of 10 means
	 * there are no more pages.
	 */
	private int size;

	private CommonPosAdapter commonAdapter;
	/**
	 * Nulled before each refresh so showList replaces the rows instead of appending to them.
	 */
	private List<Pay_List.Items> list;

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
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		liubiao_listview = (XListView) findViewById(R.id.liubiao_item_listview);
		liubiao_listview.setXListViewListener(this);
		liubiao_listview.setPullLoadEnable(true);
		liubiao_listview.setPullRefreshEnable(true);
		tixing = (LinearLayout) findViewById(R.id.tixing);
		tixing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap on the empty-state view re-requests the current page as a refresh without
				// resetting it to 1.
				doGetInfo(page, REFRESH);
			}
		});
	}

	private void initData() {
		title_text.setText(R.string.wjzd);
	}

	private void initEvent() {
		back.setOnClickListener(this);
	}

	private void showList(List<Pay_List.Items> homeList) {
		try {
			if (commonAdapter == null) {
				// On the first call, list and the adapter both start from the same homeList.
				list = homeList;
				commonAdapter = new CommonPosAdapter<Pay_List.Items>(
						NoPayBillActivity.this, homeList,
						R.layout.nopay_bill_item_layout) {

					@Override
					public void convertPos(ViewHolder helper, final Pay_List.Items item,
							int position) {
						// Rows alternate backgrounds: even positions use order_bg and odd
						// positions use order_bg1.
						if (position % 2 == 0) {
							helper.getView(R.id.nopay_bill_item)
									.setBackgroundResource(R.drawable.order_bg);
						} else {
							helper.getView(R.id.nopay_bill_item)
									.setBackgroundResource(R.drawable.order_bg1);
						}

						helper.setText(R.id.company_name,
								item.get_wuliu_name());
						helper.setText(R.id.number, item.get_order_num());
						helper.setText(R.id.start_city_name,
								item.get_end_city_name());
						helper.setText(R.id.total_price,
								item.get_bill_price());
						helper.setText(R.id.win_price, item.get_price());
						helper.setText(R.id.peichang, item.get_damage());

						helper.getView(R.id.nopay_bill_item)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												NoPayBillActivity.this,
												LiuBiao_Details_Activity.class);
										// item is final, so each row's click opens the details for
										// that row's own bid id; title_time carries the detail
										// screen's title.
										intent.putExtra("bid_id",
												item.get_bid_id());
										intent.putExtra("title_time",
												"未结账单详情");
										startActivity(intent);
									}
								});
					}
				};
				liubiao_listview.setAdapter(commonAdapter);
			} else {
				// After a refresh list is null, so the new page replaces it; otherwise the rows
				// are appended, e.g. 10 existing rows plus a second page of 10 gives 20.
				if (list == null || list.size() == 0) {
					list = homeList;
				} else {
					for (int i = 0; i < homeList.size(); i++) {
						list.add(homeList.get(i));
					}
				}

				commonAdapter.onDateChange(list);
			}

			// For example, a page of 7 items turns pull-up off; size keeps its earlier value when
			// a response has no items.
			if (size < 10) {
				liubiao_listview.setPullLoadEnable(false);
			} else {
				liubiao_listview.setPullLoadEnable(true);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 未结账单列表
	 * 
	 * @param page
	 * @param tag
	 */
	private void doGetInfo(int page, final int tag) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("state", "1");
		params.put("page", page + "");
		// The page size of 10 here must match the size < 10 end-of-data checks.
		params.put("pagesize", "10");

		httpHelper
				.post("https://api.freight.example/api/ReportBase/GetPageList?token="
						+ PreferencesUtils.getString(getApplicationContext(),
								"token"), params, new SpotsCallBack<Pay_List>(
						this) {

					@Override
					public void onSuccess(Response response, Pay_List li) {
						if (li.getRecode().equals("0000")) {
							// A null result on page 1 clears the list and shows the empty state;
							// on a later page it only turns pull-up off.
							if (li.getMod() == null) {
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
							// A total of "0" shows the empty state, and on a refresh it also
							// clears the old rows.
							if (li.getMod().getTotalNum().equals("0")) {
								tixing.setVisibility(View.VISIBLE);
								if (tag == REFRESH) {
									list = null;
									liubiao_listview.stopRefresh();
								}

								showList(li.getMod().getItems());
							} else {
								// size is recorded before showList, which reads it to decide
								// whether pull-up stays on.
								size = li.getMod().getItems().size();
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

								showList(li.getMod().getItems());
							}

						} else if (li.getRecode().equals("1003")) {
							PreferencesUtils.putString(NoPayBillActivity.this,
									"autologin", "NO");
							Intent intent = new Intent(NoPayBillActivity.this,
									Login_Activtiy.class);
							startActivity(intent);
							finish();

							ToastUtils
									.show(NoPayBillActivity.this,
											"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
						} else {
							ToastUtils.show(NoPayBillActivity.this,
									li.getResmessage());
						}
					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						ToastUtils.show(NoPayBillActivity.this, "error");
						if (tag == MORE) {
							// Rolls back the page so the next load-more retries it; for example, a
							// failed page 3 resets page to 2, and onLoadMore raises it to 3 again.
							NoPayBillActivity.this.page = page - 1;
							liubiao_listview.stopLoadMore();
						} else {
							liubiao_listview.stopRefresh();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from the first page.
		page = 1;
		doGetInfo(page, REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Pull-up is turned on before each load, and showList or the callback turns it off again
		// once a short or empty page arrives.
		liubiao_listview.setPullLoadEnable(true);
		page++;
		doGetInfo(page, MORE);
	}

}
