/*
 * Builds and submits a new freight bid order from a single form: pickup and receipt times, a bid
 * window, start and end regions, addresses, cargo type, danger level, contact, staff and an order
 * number. onCreate fetches company info and starts a chained province, city and county download
 * that is cached in ACache, and showCityDialog refuses to open until all three are cached. Time
 * and region pickers share one OnOkSelectorListener, and the int field flag tells its callbacks
 * which view and id fields to fill. Drop-down popups fill hours, cargo type, contacts and staff,
 * the last two from server lists. The finish button validates fields in a fixed order and only
 * then calls doAddOrder.
 */
package com.ixvotro.en;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.ixvotro.en.bean.CityVO;
import com.ixvotro.en.bean.Contacts_List;
import com.ixvotro.en.bean.Staff_List;
import com.ixvotro.en.bean.TestData;
import com.ixvotro.en.fragment.BaseFragment;
import com.ixvotro.en.fragment.SecondFragment;
import com.ixvotro.en.util.ACache;
import com.ixvotro.en.util.PreferencesUtils;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.wheeltime.CityMain;
import com.ixvotro.en.view.wheeltime.OnOkSelectorListener;
import com.ixvotro.en.view.wheeltime.WheelMain;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles every view click in onClick and the six end-bid radio buttons in onCheckedChanged, so
 * both listener interfaces are implemented on the activity itself.
 */
public class New_Order_Activity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView cha, qhd_imgbtn;
	private TextView title_text,qh_time;
	private EditText get_goods_address, end_address, remark, information, number;
	private RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
	private TextView sh_time, kb_time, other_time, start_hour, end_hour,
			contacts, staff, wlwz,qu,shi,sheng,qu1,shi1,sheng1;
	private LinearLayout start_city, end_city;
	private ImageView gou;
	private CommonPosAdapter commonAdapter, commonAdapter1, commonAdapter2;
	/**
	 * Tag passed through showCityDialog back to okSelectorListener; LOCATION is the only value
	 * used here.
	 */
	public static enum WHEEL_CHOICE_ENUM {
		LOCATION;
	}

	/**
	 * Each popup field is set when its window is shown and nulled once a touch on its content
	 * dismisses it.
	 */
	private PopupWindow popupWindow, popupWindow1, popupWindow2, popupWindow3,
			popupWindow4, popupWindow5;
	private String sh_times, kb_times, qh_times, jb_times;
	private RadioGroup rg1, rg2, rg3, shuxing;
	private RadioButton putong, half_danger, danger;
	private LinearLayout new_order_layout;

	/**
	 * Lower and upper bounds handed to every wheel time dialog opened from onClick.
	 */
	private String starTtime = "1900-01-01 01:12:13";
	private String defaultTtime = "2015-09-10 10:10:10";
	private String endTtime = "2020-10-1 01:12:13";

	/**
	 * contacts_listview is reassigned by both showPopWindow1 and showPopWindow2, so a server
	 * response fills whichever of those two popups was inflated last.
	 */
	private ListView reason_listview, hour_listview, contacts_listview;

	/**
	 * testData holds the two cargo labels for the wlwz popup; testData1 holds the hour labels for
	 * both hour popups.
	 */
	private List<TestData> testData = new ArrayList<TestData>();
	private List<TestData> testData1 = new ArrayList<TestData>();
	/**
	 * Tells okSelectorListener which picker is open: 1 pickup time, 2 receipt date, 3 bid start, 4
	 * either other_time or the start region, 5 the end region. Value 4 is shared, and the time and
	 * region callbacks keep the two apart because each is a separate overload.
	 */
	private int flag = 1;
	/**
	 * flag1 is the danger level chosen in shuxing ("1", "50" or "100"); flag2 is set at submit to
	 * "10" for the second cargo label and "1" otherwise. They are sent as danger and wuliu_type.
	 */
	private String flag1 = "1", flag2 = "1";
	/**
	 * Filled when a contact or staff row is tapped; the phone stays an empty string when the
	 * chosen item has no phone.
	 */
	private String contact_name = "", contact_phone = "";
	private String staff_name = "", staff_phone = "";
	/**
	 * Region ids copied from CityMain when a region dialog is confirmed; they stay null until
	 * then, and doAddOrder joins them into the *_x parameters.
	 */
	private String start_city_id, start_district_id, start_province_id;
	private String end_city_id, end_district_id, end_province_id;
	/**
	 * Selected end-bid option, 1 to 6, set by onCheckedChanged; the default of 1 matches rb1 being
	 * checked in initView.
	 */
	private int case1=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_order);
		initView();
		initTestData();
		initEvent();
		// Company info and the province chain are requested only after the views and listeners
		// exist, because their callbacks toast or write into the activity.
		doGetCompanyInfo();
		doGetPro();
	}

	private void initView() {
		other_time = (TextView) findViewById(R.id.other_time);
		start_hour = (TextView) findViewById(R.id.start_hour);
		end_hour = (TextView) findViewById(R.id.end_hour);
		new_order_layout = (LinearLayout) findViewById(R.id.new_order_layout);
		shuxing = (RadioGroup) findViewById(R.id.shuxing);
		putong = (RadioButton) findViewById(R.id.putong);
		half_danger = (RadioButton) findViewById(R.id.half_danger);
		danger = (RadioButton) findViewById(R.id.danger);
		start_city = (LinearLayout) findViewById(R.id.start_city);
		end_city = (LinearLayout) findViewById(R.id.end_city);
		qh_time = (TextView) findViewById(R.id.qh_time);
		sh_time = (TextView) findViewById(R.id.sh_time);
		kb_time = (TextView) findViewById(R.id.kb_time);
		wlwz = (TextView) findViewById(R.id.wlwz);
		rg1 = (RadioGroup) findViewById(R.id.rg1);
		rg2 = (RadioGroup) findViewById(R.id.rg2);
		rg3 = (RadioGroup) findViewById(R.id.rg3);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);
		rb6 = (RadioButton) findViewById(R.id.rb6);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(R.string.new_order);

		contacts = (TextView) findViewById(R.id.contacts);
		staff = (TextView) findViewById(R.id.staff);
		get_goods_address = (EditText) findViewById(R.id.get_goods_address);
		end_address = (EditText) findViewById(R.id.end_address);
		remark = (EditText) findViewById(R.id.remark);
		information = (EditText) findViewById(R.id.information);
		number = (EditText) findViewById(R.id.number);
		cha = (ImageView) findViewById(R.id.cancel);
		gou = (ImageView) findViewById(R.id.finish);
		qhd_imgbtn = (ImageView) findViewById(R.id.qhd_imgbtn);
		 sheng=(TextView) findViewById(R.id.sheng);
		 qu=(TextView) findViewById(R.id.qu);
		 shi=(TextView) findViewById(R.id.shi);
		 sheng1=(TextView) findViewById(R.id.sheng1);
		 shi1=(TextView) findViewById(R.id.shi1);
		 qu1=(TextView) findViewById(R.id.qu1);
		// These defaults are set before initEvent attaches listeners, so no change callback fires
		// and case1 and flag1 keep their initial values of 1 and "1", which match these buttons.
		rb1.setChecked(true);
		putong.setChecked(true);

	}

	private void initTestData() {

		// The second of these two labels is the one onClick compares against wlwz to pick flag2,
		// so the two strings must stay identical.
		TestData goodsItem = new TestData("普通货物承载");
		testData.add(goodsItem);
		TestData dangerItem = new TestData("危险品货物承载");
		testData.add(dangerItem);

		// Twenty-four entries, "0" to "23"; the tapped entry's text is sent unchanged as
		// start_receipt_hour or end_receipt_hour.
		TestData hourItem0 = new TestData("0");
		testData1.add(hourItem0);
		TestData hourItem1 = new TestData("1");
		testData1.add(hourItem1);
		TestData hourItem2 = new TestData("2");
		testData1.add(hourItem2);
		TestData hourItem3 = new TestData("3");
		testData1.add(hourItem3);
		TestData hourItem4 = new TestData("4");
		testData1.add(hourItem4);
		TestData hourItem5 = new TestData("5");
		testData1.add(hourItem5);
		TestData hourItem6 = new TestData("6");
		testData1.add(hourItem6);
		TestData hourItem7 = new TestData("7");
		testData1.add(hourItem7);
		TestData hourItem8 = new TestData("8");
		testData1.add(hourItem8);
		TestData hourItem9 = new TestData("9");
		testData1.add(hourItem9);
		TestData hourItem10 = new TestData("10");
		testData1.add(hourItem10);
		TestData hourItem11 = new TestData("11");
		testData1.add(hourItem11);
		TestData hourItem12 = new TestData("12");
		testData1.add(hourItem12);
		TestData hourItem13 = new TestData("13");
		testData1.add(hourItem13);
		TestData hourItem14 = new TestData("14");
		testData1.add(hourItem14);
		TestData hourItem15 = new TestData("15");
		testData1.add(hourItem15);
		TestData hourItem16 = new TestData("16");
		testData1.add(hourItem16);
		TestData hourItem17 = new TestData("17");
		testData1.add(hourItem17);
		TestData hourItem18 = new TestData("18");
		testData1.add(hourItem18);
		TestData hourItem19 = new TestData("19");
		testData1.add(hourItem19);
		TestData hourItem20 = new TestData("20");
		testData1.add(hourItem20);
		TestData hourItem21 = new TestData("21");
		testData1.add(hourItem21);
		TestData hourItem22 = new TestData("22");
		testData1.add(hourItem22);
		TestData hourItem23 = new TestData("23");
		testData1.add(hourItem23);

	}

	private void initEvent() {
		start_city.setOnClickListener(this);
		end_city.setOnClickListener(this);
		cha.setOnClickListener(this);
		gou.setOnClickListener(this);
		qh_time.setOnClickListener(this);
		sh_time.setOnClickListener(this);
		kb_time.setOnClickListener(this);
		wlwz.setOnClickListener(this);
		rb1.setOnCheckedChangeListener(this);
		rb2.setOnCheckedChangeListener(this);
		rb3.setOnCheckedChangeListener(this);
		rb4.setOnCheckedChangeListener(this);
		rb5.setOnCheckedChangeListener(this);
		rb6.setOnCheckedChangeListener(this);
		contacts.setOnClickListener(this);
		staff.setOnClickListener(this);

		start_hour.setOnClickListener(this);
		end_hour.setOnClickListener(this);
		// Maps the danger radio buttons to flag1; a checkedId matching none of the three leaves
		// flag1 unchanged.
		shuxing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == putong.getId()) {
					flag1 = "1";

				} else if (checkedId == half_danger.getId()) {
					flag1 = "50";

				} else if (checkedId == danger.getId()) {
					flag1 = "100";

				}

			}
		});
		qhd_imgbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		// The popup is inflated before the request so that contacts_listview already exists when
		// the response calls showList1 to set its adapter.
		case R.id.contacts:
			showPopWindow1(contacts);
			doGetInfo();
			break;
		case R.id.staff:
			showPopWindow2(staff);
			doGetInfo1();
			break;
		// The hour lists are local, so the adapter is attached at once after the popup is shown.
		case R.id.start_hour:
			showPopWindow4(start_hour);
			showList4(testData1);
			break;
		case R.id.end_hour:
			showPopWindow5(end_hour);
			showList5(testData1);
			break;
		case R.id.wlwz:
			showPopWindow(wlwz);
			showList(testData);
			break;
		// flag is set before the dialog opens so the city callback knows whether to fill the start
		// or the end region.
		case R.id.start_city:
			flag = 4;
			showCityDialog(CityMain.CITY_TYPE.LEVEL_THREE, okSelectorListener, WHEEL_CHOICE_ENUM.LOCATION);
			break;
		case R.id.end_city:
			flag = 5;
			showCityDialog(CityMain.CITY_TYPE.LEVEL_THREE, okSelectorListener, WHEEL_CHOICE_ENUM.LOCATION);
			break;
		// Each time field gets its own pattern string; all dialogs share the same bounds, and
		// getCurrentDay supplies the initial value.
		case R.id.qh_time:
			flag = 1;
			BaseFragment.showWheelTimeDialog(this, "YYMMDDHHMM", starTtime, endTtime, getCurrentDay(), okSelectorListener);
			break;
		case R.id.sh_time:
			flag = 2;
			BaseFragment.showWheelTimeDialog(this, "YYMMDD", starTtime, endTtime, getCurrentDay(), okSelectorListener);
			break;
		case R.id.kb_time:
			flag = 3;
			BaseFragment.showWheelTimeDialog(this, "YYMMDDHHmmSS", starTtime, endTtime, getCurrentDay(), okSelectorListener);
			break;
		// This case is reached only after rb6 has been checked, because that is where other_time
		// gets this click listener.
		case R.id.other_time:
			flag = 4;
			BaseFragment.showWheelTimeDialog(this, "YYMMDDHHmmSS", starTtime, endTtime, getCurrentDay(), okSelectorListener);
			break;
		// Submission: flag2 is settled first, then each check shows a toast and stops at the first
		// failure, and doAddOrder runs only when all of them pass.
		case R.id.finish:
			if (wlwz.getText().toString().equals("危险品货物承载")) {
				flag2 = "10";
			} else {
				flag2 = "1";
			}
			if (qh_time.getText().toString().isEmpty()) {
				ToastUtils.show(this, "取货时间不能为空");
			}else{
			// Utils.getTime converts the displayed text with the given pattern; the result is
			// later parsed as an int and given three trailing zeros.
			qh_times = Utils.getTime(qh_time.getText().toString(),
					"yyyy-MM-dd HH:mm");
			if (sh_time.getText().toString().isEmpty()
					|| start_hour.getText().toString().isEmpty()
					|| end_hour.getText().toString().isEmpty()) {
				ToastUtils.show(this, "收货时间不能为空");
			} else {
				sh_times = Utils.getTime(sh_time.getText().toString(),
						"yyyy-MM-dd");
				if(kb_time.getText().toString().isEmpty()){
					ToastUtils.show(this, "开标时间不能为空");
				}else{
				kb_times = Utils.getTime(kb_time.getText().toString(),
						"yyyy-MM-dd HH:mm:ss");
				// The end-bid time is the start plus a fixed offset picked by case1. For example,
				// if case1 is 3 and kb_times is "1441879810", then jb_times becomes "1441881610".
				// Integer.parseInt throws on any text that is not an int.
				if(case1==1){
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 600);
				}else if(case1==2){
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 1200);
				}else if(case1==3){
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 1800);
				}else if(case1==4){
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 3600);
				}else  if(case1==5){
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 7200);
				}else if(case1==6){
					// Option 6 takes the end time from the custom other_time field instead of an
					// offset.
					jb_times = Utils.getTime(other_time.getText().toString(),
							"yyyy-MM-dd HH:mm:ss");
				}else{
					jb_times = String.valueOf(Integer.parseInt(kb_times) + 600);
				}
				if(end_address.getText().toString().isEmpty()||get_goods_address.getText().toString().isEmpty()){
					ToastUtils.show(this, "详细地址不能为空");
				}else{
				if(start_hour.getText().toString().isEmpty()||end_hour.getText().toString().isEmpty()){
					ToastUtils.show(this, "收货时间不完整");
				}else{
					// Only the province labels are checked, because the city dialog fills the
					// province, city and district views and id fields together.
					if(sheng.getText().toString().isEmpty()||sheng1.getText().toString().isEmpty()){
						ToastUtils.show(this, "收货地、取货地不完整");
					}else{
					
						if(number.getText().toString().isEmpty()){
							ToastUtils.show(this, "订单编号不能为空");
						}else{
						// The locals are passed as arguments; doAddOrder's parameter names hide
						// the same-named fields.
						doAddOrder(flag1,flag2, qh_times, sh_times, kb_times,
								jb_times);
						}
					}
				}
				}
				}
				
			}
			}
			break;

		default:
			break;
		}
	}

	// 当前时间减一个月再加一年
	private static String getCurrentDay() {
		// Subtracts one month and then adds one year, which lands eleven months ahead. Calendar
		// clamps the day-of-month when the target month is shorter. The result is formatted with
		// seconds and used as the wheel dialogs' initial value.
		Date dNow = new Date(); // 当前时间
		Date dBefore = new Date();
		Calendar calendar = Calendar.getInstance(); // 得到日历
		calendar.setTime(dNow);// 把当前时间赋给日历
		calendar.add(Calendar.MONTH, -1);
		calendar.add(Calendar.YEAR, 1);
		dBefore = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
		String defaultStartDate = sdf.format(dBefore);
		return defaultStartDate;
	}

	private void showPopWindow(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_feibiao_reason, null, false);
		reason_listview = (ListView) popupWindow_view
				.findViewById(R.id.reason_listview);
		// WRAP_CONTENT in both directions, with the fourth argument making the popup focusable; it
		// opens directly under the tapped view.
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(v);
		// Any touch reaching the content view's own listener dismisses the popup and clears the
		// field. It returns false so the touch is not consumed there.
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

	private void showPopWindow1(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.contacts_list, null, false);
		contacts_listview = (ListView) popupWindow_view
				.findViewById(R.id.contacts_listview);

		popupWindow1 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow1.showAsDropDown(v);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow1 != null && popupWindow1.isShowing()) {
					popupWindow1.dismiss();
					popupWindow1 = null;
				}
				return false;
			}
		});

	}

	private void showPopWindow2(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.contacts_list, null, false);
		contacts_listview = (ListView) popupWindow_view
				.findViewById(R.id.contacts_listview);

		popupWindow2 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow2.showAsDropDown(v);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow2 != null && popupWindow2.isShowing()) {
					popupWindow2.dismiss();
					popupWindow2 = null;
				}
				return false;
			}
		});

	}

	private void showPopWindow3(View v) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_city, null, false);
		// Unlike the drop-downs, this popup spans the full width and is placed at the bottom of
		// the anchor's window.
		popupWindow3 = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow3.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow3 != null && popupWindow3.isShowing()) {
					popupWindow3.dismiss();
					popupWindow3 = null;
				}
				return false;
			}
		});

	}

	private void showPopWindow4(View v) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.hour_list,
				null, false);
		hour_listview = (ListView) popupWindow_view
				.findViewById(R.id.hour_listview);
		// A fixed height of 600 pixels keeps the 24-row hour list scrollable inside the popup.
		popupWindow4 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, 600, true);
		popupWindow4.showAsDropDown(v);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow4 != null && popupWindow4.isShowing()) {
					popupWindow4.dismiss();
					popupWindow4 = null;
				}
				return false;
			}
		});

	}

	private void showList4(List<TestData> homeList) {
		// commonAdapter is reused by showList, showList4 and showList5; each call replaces it with
		// a fresh adapter for the list it fills.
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
								// A tapped row writes its label into start_hour and closes
								// popupWindow4; end_hour and popupWindow5 work the same way in
								// showList5.
								start_hour.setText(item.getTime());
								popupWindow4.dismiss();
							}
						});
			}
		};

		hour_listview.setAdapter(commonAdapter);

	}

	private void showPopWindow5(View v) {
		View popupWindow_view = getLayoutInflater().inflate(R.layout.hour_list,
				null, false);
		hour_listview = (ListView) popupWindow_view
				.findViewById(R.id.hour_listview);
		popupWindow5 = new PopupWindow(popupWindow_view,
				LayoutParams.WRAP_CONTENT, 600, true);
		popupWindow5.showAsDropDown(v);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow5 != null && popupWindow5.isShowing()) {
					popupWindow5.dismiss();
					popupWindow5 = null;
				}
				return false;
			}
		});

	}

	private void showList5(List<TestData> homeList) {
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
								end_hour.setText(item.getTime());
								popupWindow5.dismiss();
							}
						});
			}
		};

		hour_listview.setAdapter(commonAdapter);

	}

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
								// The chosen label becomes wlwz's text, which onClick compares at
								// submit to decide flag2.
								wlwz.setText(item.getTime());
								popupWindow.dismiss();

							}
						});
			}
		};

		reason_listview.setAdapter(commonAdapter);

	}

	private void showList1(List<Contacts_List.Mod> homeList) {
		commonAdapter1 = new CommonPosAdapter<Contacts_List.Mod>(this,
				homeList, R.layout.contacts_layout) {
			@Override
			public void convertPos(ViewHolder helper, final Contacts_List.Mod item, int position) {
				// With no phone, the row and the contacts view show only the nick name and
				// contact_phone is reset to empty. Otherwise name and phone are joined with three
				// spaces and both are stored.
				if (item.getPhone() == null) {
					helper.setText(R.id.contacts_item, item.getNick_name());
					helper.getView(R.id.contacts_item).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									contacts.setText(item.getNick_name());
									popupWindow1.dismiss();
									contact_name = item.getNick_name();
									contact_phone = "";

								}
							});
				} else {
					helper.setText(R.id.contacts_item, item.getNick_name()
							+ "   " + item.getPhone());
					helper.getView(R.id.contacts_item).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									contacts.setText(item.getNick_name()
											+ "   " + item.getPhone());
									contact_name = item.getNick_name();
									contact_phone = item.getPhone();
									popupWindow1.dismiss();

								}
							});
				}
			}
		};

		contacts_listview.setAdapter(commonAdapter1);

	}

	private void showList2(List<Staff_List.Mod> homeList) {
		commonAdapter2 = new CommonPosAdapter<Staff_List.Mod>(this, homeList,
				R.layout.contacts_layout) {
			@Override
			public void convertPos(ViewHolder helper, final Staff_List.Mod item,
					int position) {
				// Mirrors showList1 for sales staff and fills staff_name and staff_phone instead.
				if (item.getSales_phone() == null) {
					helper.setText(R.id.contacts_item, item.getSales_name());
					helper.getView(R.id.contacts_item).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									staff.setText(item.getSales_name());
									staff_name = item.getSales_name();
									staff_phone = "";
									popupWindow2.dismiss();

								}
							});
				} else {
					helper.setText(R.id.contacts_item, item.getSales_name()
							+ "   " + item.getSales_phone());
					helper.getView(R.id.contacts_item).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									staff.setText(item.getSales_name() + "   "
											+ item.getSales_phone());
									staff_name = item.getSales_name();
									staff_phone = item.getSales_phone();
									popupWindow2.dismiss();

								}
							});
				}
			}
		};

		contacts_listview.setAdapter(commonAdapter2);

	}

	private void doGetInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The stored token is appended to the query string and the body map is empty. A recode of
		// "0000" is the only success; an empty list sets the contacts view's text and leaves the
		// popup without rows.
		httpHelper.post(
				"https://api.freight.example/api/Account/GetContactsList?token="
						+ PreferencesUtils.getString(
						getApplicationContext(), "token"), params,
				new SpotsCallBack<Contacts_List>(this) {
					@Override
					public void onSuccess(Response response, Contacts_List li) {
						if (li.getRecode().equals("0000")) {
							if (li.getMod().size() == 0) {
								contacts.setText("无");
							} else {
								showList1(li.getMod());
							}

						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	private void doGetInfo1() {
		Map<String, String> params = new HashMap<String, String>();
		// Uses GET rather than POST; the response handling matches doGetInfo but writes into
		// staff.
		httpHelper.get("https://api.freight.example/api/companysale/get?token="
				+ PreferencesUtils.getString(getApplicationContext(), "token"),
				new SpotsCallBack<Staff_List>(this) {
					@Override
					public void onSuccess(Response response, Staff_List li) {
						if (li.getRecode().equals("0000")) {
							if (li.getMod().size() == 0) {
								staff.setText("无");
							} else {
								showList2(li.getMod());
							}

						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	private void doGetPro() {
		Map<String, String> params = new HashMap<String, String>();
		// type "10" with an empty sub_city_id fetches the top level. On success the list is cached
		// under "province", and the first entry's city_id seeds doGetCity.
		params.put("type", "10");
		params.put("sub_city_id", "");
		httpHelper.post(
				"https://api.freight.example/api/CityBase/GetCityBaseList?token="
						+ PreferencesUtils.getString(getApplicationContext(), "token"), params,
				new SpotsCallBack<CityVO>(this) {
					@Override
					public void onSuccess(Response response, CityVO li) {
						if (li.getRecode().equals("0000")) {
							ACache.get(New_Order_Activity.this).put("province", li);
							if (li.getMod().size()>0) {
								// An empty province list ends the chain here, so this run writes
								// no "city" or "county" entry and showCityDialog keeps refusing to
								// open.
								doGetCity(li.getMod().get(0).getCity_id());
							}
						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	private void doGetCity(String city_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "");
		// Requests the children of the first province, caches them under "city" and passes the
		// first city's id on to doGetCounty.
		params.put("sub_city_id", city_id);
		httpHelper.post(
				"https://api.freight.example/api/CityBase/GetCityBaseList?token="
						+ PreferencesUtils.getString(
						getApplicationContext(), "token"), params,
				new SpotsCallBack<CityVO>(this) {
					@Override
					public void onSuccess(Response response, CityVO li) {
						if (li.getRecode().equals("0000")) {
							ACache.get(New_Order_Activity.this).put("city", li);
							if (li.getMod().size()>0) {
								doGetCounty(li.getMod().get(0).getCity_id());
							}
						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	private void doGetCounty(String city_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "");
		// The last step of the chain; caching "county" is what lets showCityDialog open.
		params.put("sub_city_id", city_id);
		httpHelper.post(
				"https://api.freight.example/api/CityBase/GetCityBaseList?token="
						+ PreferencesUtils.getString(getApplicationContext(), "token"), params,
				new SpotsCallBack<CityVO>(this) {
					@Override
					public void onSuccess(Response response, CityVO li) {
						if (li.getRecode().equals("0000")) {
							ACache.get(New_Order_Activity.this).put("county", li);
						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	private void doGetCompanyInfo() {

		httpHelper.get(
				"https://api.freight.example/api/company/getcompanyinfo?token="
						+ PreferencesUtils.getString(getApplicationContext(), "token"),
				new SpotsCallBack<BaseBean>(this) {
					@Override
					public void onSuccess(Response response, BaseBean li) {
						if (li.getRecode().equals("0000")) {
							// Only caches the company info under "companyinfo"; nothing in this
							// activity reads it back.
							ACache.get(New_Order_Activity.this).put("companyinfo", li);
						} else {
							ToastUtils
									.show(New_Order_Activity.this, li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
										Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb1:
			// Checking rb1 to rb5 clears the two groups named in its case, records the option in
			// case1 and blanks the custom end time.
			if (rb1.isChecked()) {
				rg2.clearCheck();
				rg3.clearCheck();
				case1=1;
				other_time.setText("");
			}
			break;
		case R.id.rb2:
			if (rb2.isChecked()) {
				rg2.clearCheck();
				rg3.clearCheck();
				case1=2;
				other_time.setText("");
			}
			break;
		case R.id.rb3:
			if (rb3.isChecked()) {
				rg2.clearCheck();
				rg3.clearCheck();
				case1=3;
				other_time.setText("");
			}
			break;
		case R.id.rb4:
			if (rb4.isChecked()) {
				rg1.clearCheck();
				rg3.clearCheck();
				case1=4;
				other_time.setText("");
			}
			break;
		case R.id.rb5:
			if (rb5.isChecked()) {
				rg1.clearCheck();
				rg3.clearCheck();
				case1=5;
				other_time.setText("");
			}
			break;
		case R.id.rb6:
			// rb6 enables the other_time picker. The jb_times computed here is replaced at submit,
			// where option 6 reads other_time again.
			if (rb6.isChecked()) {
				rg2.clearCheck();
				rg1.clearCheck();
				case1=6;
				other_time.setOnClickListener(this);
				jb_times = Utils.getTime(other_time.getText().toString(),
						"yyyy-MM-dd HH:mm:ss");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 底部弹出的省市区选择框，省市区列表要先缓存好（进来时加载）
	 */
	private void showCityDialog(CityMain.CITY_TYPE type, final OnOkSelectorListener listener,
			final WHEEL_CHOICE_ENUM tag) {
		// Opens only when province, city and county are all cached; otherwise it shows a toast and
		// returns without a dialog.
		if (ACache.get(this).getAsObject("province") == null || ACache.get(this).getAsObject("city") == null
				|| ACache.get(this).getAsObject("county") == null) {
			ToastUtils.show(this, "地区数据加载中，请稍后再试");
			return;
		}
		View cityView = getLayoutInflater().inflate(R.layout.wheel_city_layout, null);
		final CityMain cityMain = new CityMain(this, cityView, type);
		cityMain.initCityPicker();
		final Dialog dialog = BaseFragment.createBottomDialog(this, cityView);
		cityView.findViewById(R.id.select_time_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener reads the wheel selection before the dialog is dismissed.
				listener.onOkSelector(cityMain, tag);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shared by every picker in this activity; flag, set in onClick just before a dialog opens,
	 * picks the target.
	 */
	OnOkSelectorListener okSelectorListener = new OnOkSelectorListener() {

		@Override
		public void onOkSelector(WheelMain wheelMain) {
			// Pickup uses getShortTime, while the other fields pass their pattern to getTime. A
			// flag of 5 matches no branch here, so a time result is dropped.
			if (flag == 1) {
				qh_time.setText(wheelMain.getShortTime());
			} else if (flag == 2) {
				sh_time.setText(wheelMain.getTime("YYMMDD"));
			} else if (flag == 3) {
				kb_time.setText(wheelMain.getTime("YYMMDDHHmmSS"));
			} else if (flag == 4) {
				other_time.setText(wheelMain.getTime("YYMMDDHHmmSS"));
			}
		}

		@Override
		public void onOkSelector(CityMain cityMain, WHEEL_CHOICE_ENUM tag) {
			// Copies the three names into the start or end views and the three ids into the
			// matching fields. The start side is taken only while flag is 4.
			if (flag == 4) {
				sheng.setText(cityMain.getOneName());
				shi.setText(cityMain.getTwoName());
				qu.setText(cityMain.getThreeName());
				start_district_id = cityMain.getCurentAreaId();
				start_city_id = cityMain.getCurentCityId();
				start_province_id = cityMain.getCurentProviceId();
			} else if (flag == 5) {
				sheng1.setText(cityMain.getOneName());
				shi1.setText(cityMain.getTwoName());
				qu1.setText(cityMain.getThreeName());
				end_district_id = cityMain.getCurentAreaId();
				end_city_id = cityMain.getCurentCityId();
				end_province_id = cityMain.getCurentProviceId();
			}
		}

		// The overload tagged with SecondFragment's enum is required by the interface and left
		// empty here.
		@Override
		public void onOkSelector(CityMain cityMain, SecondFragment.WHEEL_CHOICE_ENUM tag) {
		}
	};

	private void doAddOrder(String flag1, String flag2, String qh_time,
			String sh_time, String kb_time, String jb_time) {
		Map<String, String> params = new HashMap<String, String>();
		// start_city_id carries the district id, while start_city_id_x joins province, city and
		// district ids with "|", for example "p|c|d"; the end fields follow the same scheme.
		params.put("start_city_id", start_district_id);
		// The region name is the three labels concatenated with no separator.
		params.put("start_city_name",sheng.getText().toString()+shi.getText().toString()+qu.getText().toString());
		params.put("start_address", get_goods_address.getText().toString());
		params.put("start_city_id_x", start_province_id + "|"
				+ start_city_id + "|" + start_district_id);
		params.put("end_city_id", end_district_id);
		params.put("end_city_name",sheng1.getText().toString()+shi1.getText().toString()+qu1.getText().toString());
		params.put("end_address", end_address.getText().toString());
		params.put("end_city_id_x", end_province_id + "|" + end_city_id
				+ "|" + end_district_id);
		// Appending "000" multiplies each decimal time value by 1000; for example "1441879810"
		// becomes "1441879810000".
		params.put("start_bid_time", kb_time + "000");
		params.put("end_bid_time", jb_time + "000");
		params.put("consignee_time", qh_time + "000");
		params.put("receipt_time", sh_time + "000");
		params.put("start_receipt_hour", start_hour.getText().toString());
		params.put("end_receipt_hour", end_hour.getText().toString());
		params.put("remark", remark.getText().toString());
		params.put("danger", flag1);
		params.put("wuliu_type", flag2);
		params.put("information", information.getText().toString());
		params.put("contacts", contact_name);
		params.put("contacts_phone", contact_phone);
		params.put("staff", staff_name);
		params.put("staff_phone", staff_phone);
		params.put("number",number.getText().toString());
		httpHelper.post(
				"https://api.freight.example/api/BidBase/addbidbase?token="
						+ PreferencesUtils.getString(getApplicationContext(), "token"), params,
				new SpotsCallBack<BaseBean>(this) {
					@Override
					public void onSuccess(Response response, BaseBean li) {
						if (li.getRecode().equals("0000")) {
							ToastUtils.show(New_Order_Activity.this, "发布成功");
						
							// On success it broadcasts the "feibiao" action, starts MainActivity
							// and caches "tiaozhuan" as "OK". This activity is not finished here.
							Intent intent=new Intent("feibiao");
							New_Order_Activity.this.sendBroadcast(intent);
							New_Order_Activity.this.startActivity(new Intent(New_Order_Activity.this,MainActivity.class));
							ACache.get(New_Order_Activity.this).put("tiaozhuan", "OK");
						} else {
							ToastUtils.show(New_Order_Activity.this,
									li.getResmessage());
						}

					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						ToastUtils.show(New_Order_Activity.this, "error");
					}

				});
	}

}
