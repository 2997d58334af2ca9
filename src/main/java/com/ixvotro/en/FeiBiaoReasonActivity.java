/*
 * Lets the user pick one of seven fixed reason labels from a drop-down popup, adjust the detail
 * text, and post both with the bid id and number received from the launching Intent. onCreate
 * binds the views, reads those extras, fills the shared reason list and wires the click handlers.
 * Tapping the reason field opens the popup and then attaches an adapter to the list view that the
 * popup created. Picking a row fills both text fields. The finish button checks that a reason is
 * set, then posts the form and branches on the returned code.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.TestData;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeiBiaoReasonActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView title_text;
	private LinearLayout back;
	private TextView reason;
	private ListView reason_listview;
	private PopupWindow popupWindow;
	/**
	 * Filled once in onCreate and reused by every popup opening; it is never cleared, so
	 * initTestData must run only once or the labels would repeat.
	 */
	private List<TestData> testData = new ArrayList<TestData>();
	private CommonPosAdapter commonAdapter;
	private EditText reason_detail;
	private String bid_id;
	private String bid_no;
	private TextView finish;
	private TextView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feibiao_reason_activity);
		initView();
		initData();
		initTestData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		reason = (TextView) findViewById(R.id.reason);
		reason_detail = (EditText) findViewById(R.id.reason_detail);
		// Both values are null when the launching Intent lacks the extra, and they are put into
		// the request parameters unchanged in doGetInfo.
		bid_id = getIntent().getStringExtra("bid_id");
		bid_no = getIntent().getStringExtra("bid_no");
		finish = (TextView) findViewById(R.id.finish);
		cancel = (TextView) findViewById(R.id.cancel);
	}

	private void initData() {
		title_text.setText(R.string.fb);
	}

	/**
	 * The order of these adds is the order of the rows in the popup.
	 */
	private void initTestData() {
		TestData testData1 = new TestData("重复发标");
		testData.add(testData1);
		TestData testData2 = new TestData("订单取消");
		testData.add(testData2);
		TestData testData3 = new TestData("中标价格过高");
		testData.add(testData3);
		TestData testData4 = new TestData("车辆不符合要求");
		testData.add(testData4);
		TestData testData5 = new TestData("物流没有按时提货");
		testData.add(testData5);
		TestData testData6 = new TestData("发货数量/包装变动");
		testData.add(testData6);
		TestData testData7 = new TestData("信息填写不全/错误");
		testData.add(testData7);

	}

	private void initEvent() {
		back.setOnClickListener(this);
		reason.setOnClickListener(this);
		finish.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	// 废标原因弹出框
	private void showPopWindow1(View v) {
		// A new popup view is inflated on each opening, and reason_listview is reassigned here, so
		// showList must run after this method to bind the list that is actually shown.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_feibiao_reason, null, false);
		reason_listview = (ListView) popupWindow_view
				.findViewById(R.id.reason_listview);
		// The last argument makes the popup focusable, so it takes input while it is open.
		popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(v);
		// A touch on the popup's root view dismisses it and clears the field, and returning false
		// leaves the event unconsumed.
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

	/**
	 * Builds a new adapter over the given list on every call, so rows show the current labels
	 * without keeping state between openings.
	 */
	private void showList(List<TestData> homeList) {

		commonAdapter = new CommonPosAdapter<TestData>(this, homeList,
				R.layout.popwindow_feibiao_reason_layout) {
			@Override
			public void convertPos(ViewHolder helper, final TestData item,
					int position) {
				helper.setText(R.id.reason_item, item.getTime());
				helper.getView(R.id.reason_item).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Copies the label into both the reason field and the detail
								// field, so any detail text typed earlier is replaced by the
								// label.
								reason.setText(item.getTime());
								reason_detail.setText(item.getTime());
								popupWindow.dismiss();

							}
						});
			}
		};
		reason_listview.setAdapter(commonAdapter);

	}

	/**
	 * Sends four form fields, taking reason and detail from the views as they are at submit time,
	 * with the stored login token appended to the address as a query parameter.
	 */
	private void doGetInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid_id", bid_id);
		params.put("bid_no", bid_no);
		params.put("close_reason", reason.getText().toString());
		params.put("reason_info", reason_detail.getText().toString());
		httpHelper.post("https://api.qy.example/api/bidbase/ScrapBid?token="
				+ PreferencesUtils.getString(getApplicationContext(), "token"),
				params, new SpotsCallBack<BaseBean>(this) {
					@Override
					public void onSuccess(Response response, BaseBean result) {

						// On code 0000 the activity shows a toast, broadcasts the "feibiao" action
						// so any registered receiver can react, and opens MainActivity without
						// finishing this screen.
						if (result.getRecode().equals("0000")) {
							ToastUtils.show(FeiBiaoReasonActivity.this, "废标成功");
							Intent intent = new Intent("feibiao");
							sendBroadcast(intent);							
							Intent intent2 = new Intent(FeiBiaoReasonActivity.this,MainActivity.class);
							startActivity(intent2);							
						} else if (result.getRecode().equals("1003")) {
							PreferencesUtils.putString(
									FeiBiaoReasonActivity.this, "autologin",
									"NO");
							Intent intent = new Intent(
									FeiBiaoReasonActivity.this,
									Login_Activtiy.class);
							startActivity(intent);
							finish();
							ToastUtils
									.show(FeiBiaoReasonActivity.this,
											"您的账号在异地被登录，如非本人操作，请尽快修改密码。");

						} else {
							ToastUtils.show(FeiBiaoReasonActivity.this,
									result.getResmessage());
						}
					}

					@Override
					public void onError(Response response, int statusCode,
							Exception e) {
						ToastUtils.show(FeiBiaoReasonActivity.this, "error");

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The popup must be shown before showList, because showList uses the list view that
		// showPopWindow1 assigns.
		case R.id.reason:
			showPopWindow1(reason);
			showList(testData);
			break;
		case R.id.finish:
			// Only the reason label is required; the detail field may be empty.
			if (reason.getText().toString().isEmpty()) {
				ToastUtils.show(FeiBiaoReasonActivity.this, "废标原因不能为空");
			} else
				doGetInfo();
			break;
		case R.id.cancel:
			finish();
			break;
		}

	}

}
