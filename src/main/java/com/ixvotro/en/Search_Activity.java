/*
 * Runs a paged bid search and shows the results in a pull-to-refresh XListView. The radio group
 * sets the time filter, the search box's editor action sets the id filter and reloads page 1, a
 * pull down reloads page 1, and a pull up asks for the next page. Every request goes through
 * doGetInfo, whose callback stops the list's refresh or load-more indicator and passes the page's
 * rows to showList. showList builds the adapter on the first data and later appends new pages to
 * the shared list. Pages hold 10 rows, and a shorter page turns load-more off.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.Search_List;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Search_Activity extends BaseFragmentActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView back;
	private XListView no_offer_listview;
	/**
	 * REFRESH tells the callback to replace what is shown; MORE tells it to append.
	 */
	private static final int REFRESH = 100;
	private static final int MORE = 101;
	private CommonPosAdapter commonAdapter;
	private List<Search_List.DataObj> list;
	private RadioButton rb1, rb2, rb3;
	private RadioGroup rg;
	/**
	 * The time filter sent as "time"; "1" matches rb1, which initView checks at start.
	 */
	private String time = "1";
	/**
	 * The search text sent as "id", set only when the editor action fires.
	 */
	private String id = "";
	private EditText search_key;
	/**
	 * The current page number, starting at 1; onLoadMore adds one, and a failed MORE request takes
	 * it back.
	 */
	private int page = 1;
	/**
	 * The row count of the last page whose total was not "0", set only in onSuccess; showList
	 * checks it against 10.
	 */
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		initEvent();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		no_offer_listview = (XListView) findViewById(R.id.nooffer_item_listview);
		// This activity gets the list's onRefresh and onLoadMore calls.
		no_offer_listview.setXListViewListener(Search_Activity.this);
		no_offer_listview.setPullLoadEnable(true);
		no_offer_listview.setPullRefreshEnable(true);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb1.setChecked(true);
		search_key = (EditText) findViewById(R.id.search_key);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {

					time = "1";

				} else if (checkedId == rb2.getId()) {

					time = "2";

				} else if (checkedId == rb3.getId()) {

					time = "3";

				}

			}
		});

		search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any new search starts again from page 1.
				page = 1;
				if (search_key.getText().toString().isEmpty()) {
					id = "";
					doGetInfo(page, REFRESH);
				} else {
					id = search_key.getText().toString();
					doGetInfo(page, REFRESH);

				}
				doGetInfo(page, REFRESH);
				return false;
			}

		});

	}

	/**
	 * On the first call it creates the adapter over homeList and points list at that same object,
	 * so later adds to list change the adapter's data. On later calls it appends homeList to list,
	 * unless list is null or empty, in which case homeList replaces it; onDateChange then redraws.
	 */
	private void showList(final List<Search_List.DataObj> homeList) {

		if (commonAdapter == null) {
			list = homeList;

			commonAdapter = new CommonPosAdapter<Search_List.DataObj>(this, homeList,
					R.layout.no_offer_item_layout) {

				@Override
				public void convertPos(ViewHolder helper, Search_List.DataObj item,
						int position) {
					helper.setText(R.id.bid_id, item.getNumber());
					helper.setText(R.id.order_num, item.getBid_no());
					// If one time value can't be formatted, the rest of the row is still filled
					// in.
					try {
						helper.setText(R.id.consignee_time,
								Utils.getStrTime(item.getConsignee_time()));
						helper.setText(R.id.receipt_time,
								Utils.getStrTime(item.getReceipt_time()));
					} catch (Exception e) {

					}
					helper.setText(R.id.consignee_address,
							item.getConsignee_address());
					helper.setText(R.id.receipt_address,
							item.getReceipt_address());
					// Rows alternate backgrounds: positions 0, 2, 4 use order_bg and 1, 3, 5 use
					// order_bg1.
					if (position % 2 == 0) {
						helper.getView(R.id.nooffer_item).setBackgroundResource(
								R.drawable.order_bg);
					} else {
						helper.getView(R.id.nooffer_item).setBackgroundResource(
								R.drawable.order_bg1);
					}
					// A del_flag of "10" shows fb_mark, "20" shows lb_mark, and any other value
					// hides the mark view.
					if (item.getDel_flag().equals("10")) {
						helper.getView(R.id.mark).setVisibility(View.VISIBLE);
						helper.setImageResource(R.id.mark, R.drawable.fb_mark);
					} else if (item.getDel_flag().equals("20")) {
						helper.getView(R.id.mark).setVisibility(View.VISIBLE);
						helper.setImageResource(R.id.mark, R.drawable.lb_mark);
					} else {
						helper.getView(R.id.mark).setVisibility(View.GONE);
					}

				}
			};
			no_offer_listview.setAdapter(commonAdapter);
		} else {
			if (list == null || list.size() == 0) {
				list = homeList;
			} else {
				for (int i = 0; i < homeList.size(); i++) {
					list.add(homeList.get(i));
				}
			}
			commonAdapter.onDateChange(list);

		}
		// A short page means there is nothing more to load: 7 rows turns pull-up off, while 10
		// rows keeps it on.
		if (size < 10) {

			no_offer_listview.setPullLoadEnable(false);
		} else {
			no_offer_listview.setPullLoadEnable(true);
		}

	}

	/**
	 * The token from preferences goes in the URL; id, time, page and a page size of "10" go in the
	 * form body.
	 */
	private void doGetInfo(final int page, final int tag) {
		String url = "https://api.freight.example/api/BidBase/BidQuery?token="
                + PreferencesUtils.getString(getApplicationContext(), "token");
		Map<String, String> params = new HashMap<String, String>(); // 接口传参

		params.put("id", id);

		params.put("time", time);

		params.put("page", page + "");

		params.put("pagesize", "10");

		httpHelper.post(url, params,
				new SpotsCallBack<Search_List>(Search_Activity.this) {

					@Override
					public void onSuccess(Response response, Search_List li) {
						if (li.getRecode().equals("0000")) {
							// No result body: on page 1 the list is cleared and refresh stops; on
							// a later page only load-more is turned off.
							if (li.getMod() == null) {
								if (page == 1) {
									list = null;
									no_offer_listview.stopRefresh();
									showList(list);
									return;
								}
								no_offer_listview.setPullLoadEnable(false);
								return;
							}
							// When the total is "0", a refresh clears list so showList replaces
							// the shown rows with the empty page instead of adding to them.
							if (li.getMod().getTotalNum().equals("0")) {
								if (tag == REFRESH) {
									list = null;
									no_offer_listview.stopRefresh();
								}
								showList(li.getMod().getDataObj());
							} else {
								// This count is kept in size so showList can use the same
								// short-page check.
								size = li.getMod().getDataObj().size();
								if (size < 10) {
									no_offer_listview.setPullLoadEnable(false);
								}

								if (tag == MORE) {
									no_offer_listview.stopLoadMore();
								} else if (tag == REFRESH) {
									// Clearing list makes showList replace rather than append: a
									// refresh after three loaded pages shows only the new 10 rows.
									list = null;
									no_offer_listview.stopRefresh();
								}

								showList(li.getMod().getDataObj());
							}
						} else if (li.getRecode().equals("1003")) {// 账号在异地被登录，回到登录页
							PreferencesUtils.putString(Search_Activity.this,
									"autologin", "NO");
							Intent intent = new Intent(
									Search_Activity.this,
									Login_Activtiy.class);
							startActivity(intent);
							finish();
							ToastUtils.show(Search_Activity.this,
									"您的账号在异地被登录，如非本人操作，请尽快修改密码。");
						}
						else {
							ToastUtils.show(Search_Activity.this,
									li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						ToastUtils.show(Search_Activity.this, "error");
						// A failed MORE request winds the field back so the next pull-up asks
						// again: if page 3 fails, page returns to 2 and the next load requests 3.
						// The qualified name is needed because the parameter hides the field.
						if (tag == MORE) {
							Search_Activity.this.page = page - 1;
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
		// Load-more is switched back on before each request; the reply turns it off again if the
		// page is short.
		no_offer_listview.setPullLoadEnable(true);
		page++;
		doGetInfo(page, MORE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back is the only view with a click action here; it finishes the activity.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}
}
