/*
 * Collects the closing details of a shipment and posts them to the server with the bid and load
 * identifiers read from the launching Intent. The details are the transport outcome, the goods
 * damage, a damage flag from a radio group, an amount, a note and a contact. Tapping either
 * condition field opens a dropdown popup filled from a fixed in-memory list, and picking an entry
 * writes its text back into that field. On finish, the chosen texts become numeric codes in flag1
 * and flag2 and go to doGetInfo with flag3; the server's result code decides whether the app moves
 * on to the main screen.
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

/***	关闭运单	**/
public class Close_YunDan_Activity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView title_text;
	private LinearLayout back;					// 顶部返回按钮
	private TextView transport_condition;		// 运输情况
	private TextView goods_condition;			// 货物损坏情况
	private EditText damage;					// 输入损坏价格
	private EditText shuoming;					// 输入说明
	private EditText name;						// 输入姓名
	private EditText telephone;					// 输入电话
	private TextView finish;					// 完成按钮
	private TextView cancel;					// 取消按钮
	private RadioGroup rg;						// 单选按钮组
	private RadioButton rb1;
	private RadioButton rb2;
	private CommonPosAdapter commonAdapter;			// 货物情况适配器
	private CommonPosAdapter commonAdapter1;		// 运输情况适配器
    private PopupWindow popupWindow;
    private ListView condition_listview;			// 原因列表
	private List<TestData> testData = new ArrayList<TestData>();// 货物情况列表数据
	private List<TestData> testData1 = new ArrayList<TestData>();// 运输情况列表数据
	private TextView tv2;
	private TextView tv9;
    
	/**
	 * Set on each finish click: the entered damage text, or "0" when the field is empty.
	 */
	private String damage_money;
	private String bid_id;
	private String bid_no;
	private String load_no;					// 运输号
    /**
     * Sent as "reason": 10 when the transport text equals the first transport option, otherwise
     * 20.
     */
    private String flag1 = "";				// 运输情况
    /**
     * Sent as "goods_info": 10, 20 or 30 for the first three goods options, 40 for any other text.
     */
    private String flag2 = "";				// 货物情况
    /**
     * Starts at 10, so a submit that never touches the radio group sends the same value as rb1.
     */
    private String flag3 = "10";			// 单选按钮对应的 damage_flag
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_request_activity);
		// initView must run first, because initData and initEvent use the views it looks up.
		initView();
		initData();
		initTestData();
		initTestData1();
		initEvent();
	}

	// 初始化视图
	private void initView() {
		title_text = (TextView) findViewById(R.id.title_text);
		back = (LinearLayout) findViewById(R.id.back);
		transport_condition = (TextView) findViewById(R.id.transport_condition);
		goods_condition = (TextView) findViewById(R.id.goods_condition);
		// getStringExtra returns null for a missing extra, and that null is then put into the
		// request parameters as is.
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

	// 初始化数据
	private void initData() {
		title_text.setText(R.string.close_yundan);
	}

	// 初始化监听事件
	private void initEvent() {
		back.setOnClickListener(this);
		goods_condition.setOnClickListener(this);
		transport_condition.setOnClickListener(this);
		finish.setOnClickListener(this);
		cancel.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known buttons change flag3; any other checked id leaves the
				// previous value.
				if (checkedId == rb1.getId()) {
					flag3 = "10";
				} else if (checkedId == rb2.getId()) {
					flag3 = "1";
				}
			}
		});
	}

	// 初始化测试数据（货物损坏情况列表数据）
	private void initTestData() {

		// The order of these entries matters: onClick maps the first three texts to 10, 20 and 30,
		// and the fourth falls to 40.
		TestData td1 = new TestData("没有损坏");
		testData.add(td1);
		td1 = new TestData("少量损坏");
		testData.add(td1);
		td1 = new TestData("大量损坏");
		testData.add(td1);
		td1 = new TestData("全部损坏");
		testData.add(td1);
	}

	// 初始化测试数据（运输情况列表数据）
	private void initTestData1() {

		// onClick sends 10 only for the first text; the second, or any other text, gives 20.
		TestData td = new TestData("一切正常");
		testData1.add(td);
		td = new TestData("出现事故");
		testData1.add(td);
	}

	// 在指定控件下方显示选择列表的弹出窗口
    private void showPopWindow(View v) {
    	// A new view, list and PopupWindow are built on every call and replace the fields, so
    	// showList or showList1 must run after this method to fill the new list.
    	View popupWindow_view = getLayoutInflater().inflate(R.layout.popwindow_feibiao_reason, null, false);
		condition_listview = (ListView) popupWindow_view.findViewById(R.id.reason_listview);
    	// The last argument makes the popup focusable, so it takes input while it is shown.
    	popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(v);
		/**
		 * 触摸弹出窗口的视图时将其关闭
		 */
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			// After dismissing, the field is set to null so later touches skip the check;
			// returning false leaves the touch unconsumed.
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
    }
    // 显示货物情况列表
	private void showList(List<TestData> homeList) {
		// Each row shows the entry's getTime() text, and a click copies it into goods_condition,
		// where the finish handler matches it against the same strings, then closes the current
		// popup.
		commonAdapter = new CommonPosAdapter<TestData>(Close_YunDan_Activity.this, homeList,
				R.layout.popwindow_feibiao_reason_layout) {

			@Override
			public void convertPos(ViewHolder helper, final TestData item, int position) {

				helper.setText(R.id.reason_item, item.getTime());
			    helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goods_condition.setText(item.getTime());
						popupWindow.dismiss();
					}
				});
			}
		};
		condition_listview.setAdapter(commonAdapter);
	}
	// 显示运输情况列表
	private void showList1(List<TestData> homeList) {
		// Same as showList, but the picked text goes into transport_condition.
		commonAdapter1 = new CommonPosAdapter<TestData>(Close_YunDan_Activity.this, homeList,
				R.layout.popwindow_feibiao_reason_layout) {

			@Override
			public void convertPos(ViewHolder helper, final TestData item, int position) {

				helper.setText(R.id.reason_item, item.getTime());
				helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						transport_condition.setText(item.getTime());
						popupWindow.dismiss();
					}
				});
			}
		};
		condition_listview.setAdapter(commonAdapter1);
	}
	
	// 网络请求
	private void doGetInfo(String transport_status, String goods_status, String damage_flag, String damage_money) {
		// reason carries the transport code, goods_info the goods code and damage_flag the radio
		// code; the note, name and phone are read from their fields at send time.
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid_id", bid_id);
		params.put("bid_no", bid_no);
		params.put("load_no", load_no);
		params.put("reason", transport_status);
		params.put("goods_info", goods_status);
		params.put("damage_flag", damage_flag);
		params.put("damage", damage_money);
		params.put("reason_info", shuoming.getText().toString());
		params.put("contacts", name.getText().toString());
		params.put("contacts_phone", telephone.getText().toString());

		// The login token stored in preferences is appended to the address as a query parameter.
		httpHelper.post("https://qy-api.example/api/bidload/ClsoeBid?token="
                + PreferencesUtils.getString(getApplicationContext(),"token"),params,
                new SpotsCallBack<BaseBean>(Close_YunDan_Activity.this) {
					@Override
					public void onSuccess(Response response, BaseBean bean) {
						// "0000" means success: a broadcast with action "huidan" goes out, then
						// MainActivity starts; this activity is not finished here.
						if (bean.getRecode().equals("0000")) {
							ToastUtils.show(Close_YunDan_Activity.this, "关闭运单成功！");
							Intent intent=new Intent("huidan");
							sendBroadcast(intent);
							Intent intent1=new Intent(Close_YunDan_Activity.this,MainActivity.class);
							startActivity(intent1);
						} else {
							ToastUtils.show(Close_YunDan_Activity.this, bean.getResmessage());
						}
					}
					public void onError(Response response, int code, Exception e) {
						ToastUtils.show(Close_YunDan_Activity.this, "error");
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:// 取消按钮
			finish();
			break;
		case R.id.transport_condition:// 运输情况按钮
			showPopWindow(transport_condition);
			showList1(testData1);
			break;
		case R.id.goods_condition:// 货物情况按钮
			showPopWindow(goods_condition);
			showList(testData);
			break;
		case R.id.finish:// 完成按钮
			
			// Both condition fields must hold a choice; damage, note, name and phone may be left
			// empty.
			if (transport_condition.getText().toString().isEmpty()
					|| goods_condition.getText().toString().isEmpty()) {
				ToastUtils.show(Close_YunDan_Activity.this, "带*为必填项");
			} else if (!telephone.getText().toString().isEmpty()) {
				if (!Utils.isMobileNO(telephone.getText().toString())) {
					ToastUtils.show(Close_YunDan_Activity.this, "请输入正确的手机号");
				} else {
					// Example: the second transport option and the third goods option, with rb2
					// checked and an empty damage field, call doGetInfo("20", "30", "1", "0").
					if (transport_condition.getText().toString().equals("一切正常")) {
						flag1 = "10";
					} else {
						flag1 = "20";
					}

					if (goods_condition.getText().toString().equals("没有损坏")) {
						flag2 = "10";
					} else if (goods_condition.getText().toString().equals("少量损坏")) {
						flag2 = "20";
					} else if (goods_condition.getText().toString().equals("大量损坏")) {
						flag2 = "30";
					} else {
						flag2 = "40";
					}
					// 损坏金额
					if (damage.getText().toString().isEmpty()) {
						damage_money = "0";
					} else {
						damage_money = damage.getText().toString();
					}
					doGetInfo(flag1, flag2, flag3, damage_money);
				}
			} else {
				// Same mapping as the branch above, used when no phone is entered.
				if (transport_condition.getText().toString().equals("一切正常")) {
					flag1 = "10";
				} else {
					flag1 = "20";
				}

				if (goods_condition.getText().toString().equals("没有损坏")) {
					flag2 = "10";
				} else if (goods_condition.getText().toString().equals("少量损坏")) {
					flag2 = "20";
				} else if (goods_condition.getText().toString().equals("大量损坏")) {
					flag2 = "30";
				} else {
					flag2 = "40";
				}
				// 损坏金额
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
