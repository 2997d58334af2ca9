/*
 * Collects a reason for closing the bid identified by the "bid_id" and "load_no" extras, then
 * posts it with the stored login token. Tapping the reason text opens a popup list of seven fixed
 * reasons. Picking one copies it into both the reason text and the detail field. The radio group
 * sets the flag sent as damage_flag. On success the screen broadcasts "feibiao1" and opens
 * MainActivity, and on code "1003" it sends the user back to login.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalralia.en.http.okhttp.SpotsCallBack;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.TestData;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoGetGoodsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView title_text, reason, finish, cancel;
	private LinearLayout back;
	private EditText edit_text,reason_detail;
	private CommonPosAdapter commonAdapter;
	private ListView reason_listview;
	private List<TestData> testData = new ArrayList<TestData>();
	private PopupWindow popupWindow;
	private RadioButton rb1, rb2;
	private RadioGroup rg;
	/**
	 * flag starts as "10", the value rb1 sets. It is therefore sent if the radio group is never
	 * changed.
	 */
	private String flag = "10",bid_id,load_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_get_goods_activity);
		// initView must run first because initData uses title_text. initTestData fills the reason
		// list before any click can show it.
		initView();initData();initTestData();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		reason = (TextView) findViewById(R.id.reason);
		reason_detail = (EditText) findViewById(R.id.reason_detail);
		// A missing extra gives null, and that null is put into the request parameters as is.
		bid_id = getIntent().getStringExtra("bid_id");
		load_no = getIntent().getStringExtra("load_no");
		finish = (TextView) findViewById(R.id.finish);
		cancel = (TextView) findViewById(R.id.cancel);
		edit_text = (EditText) findViewById(R.id.edit_text);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
	}

	private void initData() {
		title_text.setText(R.string.fb);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		reason.setOnClickListener(this);
		finish.setOnClickListener(this);
		cancel.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {
					flag = "10";
				} else if (checkedId == rb2.getId()) {
					flag = "1";
				}
			}
		});
	}

	/**
	 * Seven reasons are added in display order. Each label is stored in TestData and read back
	 * through getTime.
	 */
	private void initTestData() {
		TestData a = new TestData("重复发标");
		testData.add(a);
		TestData b = new TestData("订单取消");
		testData.add(b);
		TestData c = new TestData("中标价格过高");
		testData.add(c);
		TestData d = new TestData("车辆不符合要求");
		testData.add(d);
		TestData e = new TestData("物流没有按时提货");
		testData.add(e);
		TestData f = new TestData("发货数量/包装变动");
		testData.add(f);
		TestData g = new TestData("信息填写不全/错误");
		testData.add(g);
	}
	
	/**
	 * Creates a focusable popup sized to its content and shows it below the given view. The list
	 * view is assigned here, so onClick must call this before showList. A touch on the popup's
	 * root dismisses it and clears the field, and returning false leaves the touch unconsumed.
	 */
	private void showPopWindow1(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_feibiao_reason, null, false);
		reason_listview = (ListView) popupWindow_view.findViewById(R.id.reason_listview);
		popupWindow = new PopupWindow(popupWindow_view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(v);

		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

	}
	
	private void showList(List<TestData> homeList) {
		commonAdapter = new CommonPosAdapter<TestData>(this, homeList,
				R.layout.popwindow_feibiao_reason_layout) {
			@Override
			public void convertPos(ViewHolder helper, final TestData item,
					int position) {
				// Choosing an item copies its label into both the reason text and the editable
				// detail. The detail can still be edited afterwards before submitting.
				helper.setText(R.id.reason_item, item.getTime());
				helper.getView(R.id.reason_item).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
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
	 * The token saved at login is appended to the URL as a query parameter. The parameter values
	 * are read from the views at the moment of the call.
	 */
	private void doGetInfo(String flag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid_id", bid_id);
		params.put("load_no", load_no);
		params.put("damage_flag",flag);
		params.put("damage", edit_text.getText().toString());
		params.put("close_reason", reason.getText().toString());
		params.put("reason_info", reason_detail.getText().toString());
		httpHelper.post("https://api.logistics.example/api/BidLoad/ClsoeBid?token="
				+ PreferencesUtils.getString(getApplicationContext(), "token"),
				params, new SpotsCallBack<BaseBean>(this) {

					@Override
					public void onSuccess(
							com.squareup.okhttp.Response response, BaseBean li) {
						if (li.getRecode().equals("0000")) {
							ToastUtils.show(
									NoGetGoodsActivity.this,
									"废标成功");
							// On success, a "feibiao1" broadcast is sent before MainActivity
							// starts. This screen is not finished in this branch.
							Intent intent = new Intent("feibiao1");
							sendBroadcast(intent);
							Intent intent2 = new Intent(
									NoGetGoodsActivity.this,
									MainActivity.class);
							startActivity(intent2);
						}else if(li.getRecode().equals("1003")){
			        		PreferencesUtils.putString(NoGetGoodsActivity.this, "autologin", "NO");
			        		Intent intent = new Intent(NoGetGoodsActivity.this, Login_Activtiy.class);
			                startActivity(intent);
			                finish();
			                ToastUtils.show(NoGetGoodsActivity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
			        	} else {
							ToastUtils.show(NoGetGoodsActivity.this,
									li.getResmessage());
						}
					}

					@Override
					public void onError(com.squareup.okhttp.Response response,
							int errorCode, Exception e) {
						ToastUtils.show(NoGetGoodsActivity.this, "error");
					}
				});

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.reason:
			showPopWindow1(reason);
			showList(testData);
			break;
			
		case R.id.finish:
			// Only the reason is required. The damage text and the detail may be empty when the
			// request is sent.
			if (reason.getText().toString().isEmpty()) {
				ToastUtils.show(NoGetGoodsActivity.this, "废标原因不能为空");
			} else {
				doGetInfo(flag);
			}
			break;
		
		case R.id.cancel:
			finish();
			break;

		default:
			break;
		}
	}

}
