/*
 * Lets the user confirm a bid load's receipt by filling a form and submitting it. The form holds a
 * transport condition and a goods condition, each picked from a popup list, a damage flag set by a
 * radio group, an optional damage amount, remarks, and a contact name and phone. The bid and load
 * identifiers come from the launching Intent. On finish, the picked texts are mapped to numeric
 * codes and posted with the stored token. The response code then decides whether to broadcast and
 * return to MainActivity, send the user back to login, or show the server message.
 */
package com.ixvotro.en;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.ixvotro.en.util.Utils;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmRequestActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView title_text;
	private LinearLayout back;
	private CommonPosAdapter commonAdapter;
	private CommonPosAdapter commonAdapter1;
	private TextView finish;
	private TextView cancel;
	private TextView transport_condition;
	private TextView goods_condition;
	private PopupWindow popupWindow;
	/**
	 * Goods-condition options, filled with four entries by initTestData; their exact texts are
	 * compared again in onClick to pick the goods code.
	 */
	private List<TestData> testData = new ArrayList<TestData>();
	/**
	 * Transport-condition options, filled with two entries by initTestData1.
	 */
	private List<TestData> testData1 = new ArrayList<TestData>();
	private ListView condition_listview;
	private EditText damage;
	private String damage_money;
	/**
	 * Transport status code, set in onClick to "10" or "20" from the chosen transport text just
	 * before the request.
	 */
	private String flag1 = "";
	/**
	 * Goods status code, set in onClick to "10" through "40" from the chosen goods text.
	 */
	private String flag2 = "";
	/**
	 * Damage flag sent as damage_flag; it starts at "10", the value rb1 selects, so the request
	 * carries "10" if the radio group is never touched.
	 */
	private String flag3 = "10";
	/**
	 * The three identifiers below are read from Intent extras in initView and sent unchanged in
	 * every request.
	 */
	private String load_no;
	private String bid_id;
	private String bid_no;
	private RadioGroup rg;
	private RadioButton rb1, rb2;
	private EditText name;
	private EditText telephone;
	private EditText shuoming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_request_activity);
		// initView must run first because initData and initEvent use the views it looks up; both
		// option lists are filled before any click can open a popup.
		initView();
		initData();
		initTestData();
		initTestData1();
		initEvent();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		transport_condition = (TextView) findViewById(R.id.transport_condition);
		goods_condition = (TextView) findViewById(R.id.goods_condition);
		load_no = getIntent().getStringExtra("load_no");
		bid_id = getIntent().getStringExtra("bid_id");
		bid_no = getIntent().getStringExtra("bid_no");
		damage = (EditText) findViewById(R.id.edit_text);
		shuoming = (EditText) findViewById(R.id.shuoming);
		name = (EditText) findViewById(R.id.name);
		telephone = (EditText) findViewById(R.id.telephone);
		finish = (TextView) findViewById(R.id.finish);
		cancel = (TextView) findViewById(R.id.cancel);
		rg = (RadioGroup) findViewById(R.id.rg);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);

	}

	private void initData() {
		title_text.setText(R.string.confirm_request);
	}

	private void initEvent() {
		back.setOnClickListener(this);
		goods_condition.setOnClickListener(this);
		transport_condition.setOnClickListener(this);
		finish.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Only rb1 and rb2 change flag3; any other checked id leaves the previous value.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == rb1.getId()) {
					flag3 = "10";
				} else if (checkedId == rb2.getId()) {
					flag3 = "1";
				}
			}
		});
	}

	private void initTestData() {
		// These labels are shown as-is in the popup, and the chosen one is copied into
		// goods_condition; onClick maps the text back to a code, so each label must match its
		// branch there exactly.
		TestData testData2 = new TestData("没有损坏");
		testData.add(testData2);
		TestData testData3 = new TestData("少量损坏");
		testData.add(testData3);
		TestData testData4 = new TestData("大量损坏");
		testData.add(testData4);
		TestData testData5 = new TestData("全部损坏");
		testData.add(testData5);
	}

	private void initTestData1() {
		TestData testData2 = new TestData("一切正常");
		testData1.add(testData2);
		TestData testData3 = new TestData("出现事故");
		testData1.add(testData3);

	}

	/**
	 * 显示PopWindow
	 */
	private void showPopWindow(View v) {
		// Each call inflates a fresh view and PopupWindow and replaces the popupWindow and
		// condition_listview fields, so the showList methods must run after this to fill the new
		// list.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_feibiao_reason, null, false);
		condition_listview = (ListView) popupWindow_view
				.findViewById(R.id.reason_listview);
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Anchors the popup below the clicked condition text view.
		popupWindow.showAsDropDown(v);

		// A touch reaching the popup's root view dismisses it and clears the field; returning
		// false leaves the touch unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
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
	 * 显示货物状况list
	 */
	private void showList(final List<TestData> homeList) {
		// Each row shows item.getTime() and, when tapped, writes that text into goods_condition
		// and closes the popup; that text later decides flag2.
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
								goods_condition.setText(item.getTime());
								popupWindow.dismiss();
							}
						});
			}
		};
		// Attaches to the list view created by the latest showPopWindow call.
		condition_listview.setAdapter(commonAdapter);
	}

	/**
	 * 显示运输状况list
	 */
	private void showList1(final List<TestData> homeList) {
		commonAdapter1 = new CommonPosAdapter<TestData>(this, homeList,
				R.layout.popwindow_feibiao_reason_layout) {

			@Override
			public void convertPos(ViewHolder helper, final TestData item,
					int position) {
				helper.setText(R.id.reason_item, item.getTime());
				helper.getView(R.id.reason_item).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Writes the chosen transport text, which later decides flag1.
								transport_condition.setText(item.getTime());
								popupWindow.dismiss();
							}
						});
			}
		};
		condition_listview.setAdapter(commonAdapter1);
	}

	/**
	 * 网络请求
	 */
	private void doGetInfo(String transport_status, String goods_status,
			String damage_flag, String damage_money) {
		// The request body combines the Intent identifiers, the three codes, the damage amount and
		// the remarks, name and phone fields read as raw text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid_id", bid_id);
		params.put("bid_no", bid_no);
		params.put("load_no", load_no);
		params.put("transport_status", transport_status);
		params.put("goods_status", goods_status);
		params.put("damage_flag", damage_flag);
		params.put("damage", damage_money);
		params.put("reason_info", shuoming.getText().toString());
		params.put("contacts", name.getText().toString());
		params.put("contacts_phone", telephone.getText().toString());
		httpHelper.post(
				"https://api.shipping.example/api/bidload/Pickback?token="
						+ PreferencesUtils.getString(getApplicationContext(),
								"token"), params, new SpotsCallBack<BaseBean>(
				ConfirmRequestActivity.this) {

			@Override
			public void onSuccess(Response response, BaseBean bean) {
				// "0000" means success: the "huidan" broadcast goes to any registered receiver,
				// then MainActivity is started.
				if (bean.getRecode().equals("0000")) {
					ToastUtils.show(ConfirmRequestActivity.this, "回单成功！");
					Intent intent = new Intent("huidan");
					sendBroadcast(intent);
					Intent intent1 = new Intent(ConfirmRequestActivity.this,
							MainActivity.class);
					startActivity(intent1);
				} else if(bean.getRecode().equals("1003")){
					//重新登录
					PreferencesUtils.putString(ConfirmRequestActivity.this, "autologin", "NO");
					Intent intent = new Intent(ConfirmRequestActivity.this,
							Login_Activtiy.class);
					startActivity(intent);
					ConfirmRequestActivity.this.finish();
					ToastUtils.show(ConfirmRequestActivity.this, "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
				}else {
					ToastUtils.show(ConfirmRequestActivity.this,
							bean.getResmessage());
				}
			}

			@Override
			public void onError(Response response, int code, Exception e) {
				// Only a generic toast is shown, and the form keeps its input so it can be
				// submitted again.
				ToastUtils.show(ConfirmRequestActivity.this, "error");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.transport_condition:
			// The popup must be shown before its list is filled, because showList1 uses the
			// condition_listview that showPopWindow creates.
			showPopWindow(transport_condition);
			showList1(testData1);
			break;
		case R.id.goods_condition:
			showPopWindow(goods_condition);
			showList(testData);
			break;
		case R.id.finish:
			// Both conditions are required; an empty text means no option has been picked yet.
			if (transport_condition.getText().toString().isEmpty()
					|| goods_condition.getText().toString().isEmpty()) {
				ToastUtils.show(this, "带*为必填项");
			} else {
				// The phone is optional and is validated only when entered; the break leaves the
				// switch, so an invalid number stops the request.
				if (!telephone.getText().toString().isEmpty()) {
					if (!Utils.isMobileNO(telephone.getText().toString())) {
						ToastUtils.show(this, "请输入正确的手机号");
						break;
					}
				}
				// Example: "一切正常" gives flag1 "10"; the only other option, "出现事故", falls to the
				// else branch and gives "20".
				if (transport_condition.getText().toString().equals("一切正常")) {
					flag1 = "10";
				} else {
					// 出现事故
					flag1 = "20";
				}
				// The four goods options map in list order to "10", "20", "30" and "40"; "全部损坏"
				// reaches the final else.
				if (goods_condition.getText().toString().equals("没有损坏")) {
					flag2 = "10";
				} else if (goods_condition.getText().toString()
						.equals("少量损坏")) {
					flag2 = "20";
				} else if (goods_condition.getText().toString()
						.equals("大量损坏")) {
					flag2 = "30";
				} else {
					flag2 = "40";
				}
				// An empty amount is sent as "0"; any other text is sent without parsing.
				if (damage.getText().toString().isEmpty()) {
					damage_money = "0";
				} else {
					damage_money = damage.getText().toString();
				}

				doGetInfo(flag1, flag2, flag3, damage_money);
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
