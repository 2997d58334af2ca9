/*
 * Lists the companies that priced a bid and lets the user pick one to award it to. The bid id from
 * the launching Intent drives a GET for the price list. showList builds the adapter on the first
 * load and later replaces or appends rows, and a tap stores the chosen row in selectpos and
 * triggers a redraw. Drawing the selected row copies its bid_wl_id into a field, which the choose
 * button posts with the bid id. Success broadcasts two actions and opens MainActivity, and
 * pull-to-refresh reloads the list.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.Company_List;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.view.XListView;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Choose_Company_Activity extends BaseFragmentActivity implements
		View.OnClickListener,XListView.IXListViewListener{
	private TextView title_text,choose,cancel;
	private LinearLayout back;
	private XListView company_listview;
	private CommonPosAdapter commonAdapter;
	private List<Company_List.Mod> list;
	/**
	 * Tags passed to doGetInfo; only REFRESH clears the held list before the reply is shown.
	 */
	private static final int REFRESH = 100;
	private static final int MORE = 101;
	private String bid_id;
	private int size;
	private int page=1;
	/**
	 * Index into list of the chosen row. The value -1 means none, so no row matches in convertPos.
	 */
	int selectpos=-1 ;
	/**
	 * Stays empty until a selected row is drawn, and the choose button refuses to post while it is
	 * empty.
	 */
	private String bid_wl_id="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_company_activity);
		initView();
		initData();
		initEvent();
		doGetInfo(REFRESH);
		company_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// list positions are shifted by one for the pull-to-refresh header
				selectpos=position-1;
				// The redraw lets convertPos recolour the old and new rows and record the new
				// row's bid_wl_id. For example, a tap on the first company arrives as position 1
				// and yields selectpos 0.
				commonAdapter.onDateChange(list);
			}
		});
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		bid_id=getIntent().getStringExtra("bid_id");
		choose=(TextView) findViewById(R.id.choose);
		cancel=(TextView) findViewById(R.id.cancel);
		company_listview=(XListView) findViewById(R.id.company_listview);
		company_listview.setXListViewListener(this);
		// Only pull-to-refresh is enabled, so onLoadMore is not expected to fire.
		company_listview.setPullLoadEnable(false);
		company_listview.setPullRefreshEnable(true);
	}

	private void initData() {
		title_text.setText(R.string.choose_company);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		choose.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	private void showList(List<Company_List.Mod> homeList) {
		// On the first call, list keeps the response list itself and a new adapter is attached
		// over it.
		if (commonAdapter == null) {
			list=homeList;
			commonAdapter = new CommonPosAdapter<Company_List.Mod>(this, homeList,
					R.layout.company_listview_layout) {
				@Override
				public void convertPos(ViewHolder helper,
						Company_List.Mod item,int position) {
					helper.setText(R.id.company_name, item.get_wuliu_name());
					helper.setText(R.id.price,item.get_final_price());
					// The selected row gets the highlighted background, mark and white text, and
					// other rows get the plain style. The highlighted branch also writes
					// bid_wl_id, so the value follows whichever row last drew as selected.
					if (position ==selectpos) {
						helper.getView(R.id.company_layout).setBackgroundResource(R.drawable.company1_bg);
						helper.setImageResource(R.id.company_mark, R.drawable.company_mark1);
						helper.getView(R.id.view1).setBackgroundResource(R.color.white);
						helper.setTextColor(R.id.company_name, getResources().getColor(R.color.white));
						helper.setTextColor(R.id.tv1, getResources().getColor(R.color.white));
						helper.setTextColor(R.id.tv2, getResources().getColor(R.color.white));
						bid_wl_id=item.get_bid_wl_id();
					}else{
						helper.getView(R.id.company_layout).setBackgroundResource(R.drawable.company_bg);
						helper.setImageResource(R.id.company_mark, R.drawable.company_mark);
						helper.getView(R.id.view1).setBackgroundResource(R.color.blue_bg1);
						helper.setTextColor(R.id.company_name, getResources().getColor(R.color.black));
						helper.setTextColor(R.id.tv1, getResources().getColor(R.color.black));
						helper.setTextColor(R.id.tv2, getResources().getColor(R.color.black));
					}
				}
			};
			company_listview.setAdapter(commonAdapter);
		} else {
			// After a refresh, list is null and the reply replaces it; otherwise the reply is
			// appended. For example, with 3 rows held and 2 returned, a refresh leaves 2 rows,
			// while a non-refresh call leaves 5.
			if (list==null||list.size() == 0) {
				list=homeList;
			} else {
				for (int i = 0; i < homeList.size(); i++) {
					list.add(homeList.get(i));
				}
			}
			commonAdapter.onDateChange(list);
		}
	}

	private void doGetInfo(final int tag) {
		// bid_id is URI-encoded because it goes straight into the query string next to the token.
		String url="https://api.freight.example/api/BidPrice/GetPriceList?token="+ PreferencesUtils.getString(getApplicationContext(), "token")+"&bid_id="+Uri.encode(bid_id);
		httpHelper.get(url, new SpotsCallBack<Company_List>(this) {
	
			@Override
			public void onSuccess(Response response, Company_List t) {
				if (t.getRecode().equals("0000")) {
					if (tag == REFRESH) {
						// Clearing list makes showList replace the rows instead of appending them.
						// The refresh indicator is stopped only on a successful reply.
						list = null;
						company_listview.stopRefresh();
					}
					showList(t.getMod());
				}else{
					ToastUtils.show(Choose_Company_Activity.this, t.getResmessage());
				}				
			}
	
			@Override
			public void onError(Response response, int code, Exception e) {
				ToastUtils.show(Choose_Company_Activity.this, "error");
			}
		});
	}
	private void doChoose(){
		Map <String,String> params=new HashMap<String,String>();
		// bid_wl_id comes from the highlighted row, and the onClick check ensures it is non-empty
		// before this runs.
		params.put("bid_wl_id", bid_wl_id);
		params.put("bid_id", bid_id);
		String url="https://api.freight.example/api/BidPrice/ChoiceBidPrice?token="+ PreferencesUtils.getString(getApplicationContext(), "token");
		httpHelper.post(url, params, new SpotsCallBack<BaseBean>(this) {
			
			@Override
			public void onSuccess(Response response, BaseBean li) {
				if (li.getRecode().equals("0000")) {
					ToastUtils.show(Choose_Company_Activity.this, "选标成功！");
					// On success two broadcasts go out, with actions "choose_biao" and "feibiao",
					// for any registered receivers, and then MainActivity is started; this screen
					// does not finish itself here.
					Intent intent=new Intent("choose_biao");
					sendBroadcast(intent);
					Intent intent1=new Intent("feibiao");
					sendBroadcast(intent1);
					Intent intent2=new Intent(Choose_Company_Activity.this,MainActivity.class);
					startActivity(intent2);
				}else{
					ToastUtils.show(Choose_Company_Activity.this, li.getResmessage());
				}
			}
			
			@Override
			public void onError(Response response, int code, Exception e) {
				ToastUtils.show(Choose_Company_Activity.this, "error");
			}
		});
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.choose:
			// The empty check blocks a post when no company row has been tapped and drawn yet.
			if ("".equals(bid_wl_id)) {
				ToastUtils.show(this, "还未选择竞标企业");
			}else{
				doChoose();
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh reuses the REFRESH path, so the whole list is replaced rather than extended.
	 */
	public void onRefresh() {
		doGetInfo(REFRESH);
	}

	public void onLoadMore() {
	}


}
