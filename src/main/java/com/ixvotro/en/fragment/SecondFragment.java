/*
 * Drives a form for publishing a freight bid order, from filling in its fields through validation
 * to the submit request. onCreateView binds the views, loads fixed option lists and wires
 * listeners, then starts two server calls: one fills the pickup location and payment defaults, the
 * other chains province, city and county fetches into caches. Picker dialogs and dropdown popups
 * write their choices back into text views, using the int flag to tell which field a shared
 * callback should fill. onClick(R.id.finish) reads those views and the id fields, turns them into
 * request values and calls doAddOrder. On success, resetForm restores the defaults.
 */
package com.ixvotro.en.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvotro.en.Login_Activtiy;
import com.ixvotro.en.MainActivity;
import com.ixvotro.en.New_Order_Activity;
import com.ixvotro.en.R;
import com.ixvotro.en.adapter.CommonPosAdapter;
import com.ixvotro.en.adapter.ViewHolder;
import com.ixvotro.en.bean.BaseBean;
import com.ixvotro.en.bean.CityVO;
import com.ixvotro.en.bean.Contacts_List;
import com.ixvotro.en.bean.GetCompanyInfo;
import com.ixvotro.en.bean.Staff_List;
import com.ixvotro.en.bean.TestData;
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

public class SecondFragment extends BaseFragment implements android.view.View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener{
	private String defaultTtime = "2015-09-10 10:10:10";
	/**
	 * Upper bound handed to every wheel time dialog; starTtime is the lower bound, and both use
	 * the yyyy-MM-dd HH:mm:ss layout.
	 */
	private String endTtime = "2020-10-1 01:12:13";
	private String starTtime ="1900-01-01 01:12:13";
	private View parentView;
	private RadioGroup shuxing;
	private RadioButton putong,half_danger,danger;
	private RadioGroup rg1,rg2,rg3;
	private RadioButton rb1,rb2,rb3,rb4,rb5,rb6;
	private TextView sh_time,start_hour,end_hour,qh_time,kb_time,wlwz,other_time;
	private LinearLayout start_city,end_city,new_order_layout;
	private ListView reason_listview,contacts_listview,hour_listview;
	private PopupWindow popupWindow,popupWindow1,popupWindow2,popupWindow3,popupWindow4,popupWindow5,popupWindow6;
	private CommonPosAdapter commonAdapter,commonAdapter1,commonAdapter2,commonAdapter3;
	private List<TestData> testData = new ArrayList<TestData>();
	private List<TestData> testData1 = new ArrayList<TestData>();
	private String qh_times,sh_times,kb_times,jb_times,fk_num;
	private TextView title_text,contacts,staff,fk;
	private TextView qu,shi,sheng,qu1,shi1,sheng1;
	private ImageView gou,cha,qhd_imgbtn;
	/**
	 * Tells okSelectorListener which field the next confirmed picker should fill: 1 pickup time, 2
	 * receipt date, 3 bid-open time, 4 other_time or the start location, 5 the end location. Value
	 * 4 is shared, but the time and city selections arrive through different onOkSelector
	 * overloads, so they do not clash.
	 */
	private int flag=1;
	private EditText get_goods_address,end_address,remark,information,number,flownum_max;
	private String get_goods_city;
	private String city_name;
	private String city_id_x;
	/**
	 * Danger level sent as the "danger" parameter: "1", "50" or "100", set by the shuxing group
	 * listener.
	 */
	private String flag1 = "1";
	/**
	 * Sent as "wuliu_type" and recomputed on every submit from the wlwz label: "10" for the
	 * dangerous-goods text, otherwise "1".
	 */
	private String flag2 = "1";
	/**
	 * The contact and staff name and phone start as "" and go back to "" in resetForm, so a submit
	 * without a selection sends empty strings instead of null.
	 */
	private String contact_name="";
	private String contact_phone = "";
	private String staff_name = "";
	private String staff_phone = "";
	/**
	 * The end_* ids stay null until a location is confirmed with flag 5. doAddOrder joins them
	 * into end_city_id_x.
	 */
	private String end_district_id;
	private String end_city_id;
	private String end_province_id;
	private String start_district_id;
	private String start_city_id="";
	private String start_province_id ="";
	private List<TestData> testData2 = new ArrayList<TestData>();
	/**
	 * Order matters here. initView must bind every view before initEvent attaches listeners, and
	 * before the async callbacks in doGetCompanyInfo and doGetPro write to those views.
	 */
	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.new_order, container, false);
		initView(parentView);
		initTestData();
        initEvent();
        doGetCompanyInfo();
        doGetPro();
		return parentView;
	}
	/**
	 * Binds every widget field from the inflated layout. It then checks rb1 and putong as the
	 * defaults, which match case1 = 1 and flag1 = "1".
	 */
	private void initView(View parentView) {
        flownum_max = (EditText)parentView.findViewById(R.id.flownum_max);
		fk = (TextView)parentView.findViewById(R.id.fk);
		gou = (ImageView)parentView.findViewById(R.id.finish);
		cha = (ImageView)parentView.findViewById(R.id.cancel);
		other_time = (TextView)parentView.findViewById(R.id.other_time);
		start_hour = (TextView)parentView.findViewById(R.id.start_hour);
		end_hour = (TextView)parentView.findViewById(R.id.end_hour);
		new_order_layout = (LinearLayout)parentView.findViewById(R.id.new_order_layout);
		shuxing = (RadioGroup)parentView.findViewById(R.id.shuxing);
		putong = (RadioButton)parentView.findViewById(R.id.putong);
		half_danger = (RadioButton)parentView.findViewById(R.id.half_danger);
		danger = (RadioButton)parentView.findViewById(R.id.danger);
		start_city = (LinearLayout)parentView.findViewById(R.id.start_city);
		end_city = (LinearLayout)parentView.findViewById(R.id.end_city);
		qh_time = (TextView)parentView.findViewById(R.id.qh_time);
		sh_time = (TextView)parentView.findViewById(R.id.sh_time);
		kb_time = (TextView)parentView.findViewById(R.id.kb_time);
	    wlwz = (TextView)parentView.findViewById(R.id.wlwz);
	    rg1 = (RadioGroup)parentView.findViewById(R.id.rg1);
	    rg2 = (RadioGroup)parentView.findViewById(R.id.rg2);
	    rg3 = (RadioGroup)parentView.findViewById(R.id.rg3);
	    rb1 = (RadioButton)parentView.findViewById(R.id.rb1);
	    rb2 = (RadioButton)parentView.findViewById(R.id.rb2);
	    rb3 = (RadioButton)parentView.findViewById(R.id.rb3);
	    rb4 = (RadioButton)parentView.findViewById(R.id.rb4);
	    rb5 = (RadioButton)parentView.findViewById(R.id.rb5);
	    rb6 = (RadioButton)parentView.findViewById(R.id.rb6);
	    title_text = (TextView)parentView.findViewById(R.id.title_text);
	    title_text.setText(R.string.new_order);
	    contacts = (TextView)parentView.findViewById(R.id.contacts);
	    staff = (TextView)parentView.findViewById(R.id.staff);
	    get_goods_address = (EditText)parentView.findViewById(R.id.get_goods_address);
	    end_address = (EditText)parentView.findViewById(R.id.end_address);
	    remark = (EditText)parentView.findViewById(R.id.remark);
	    information = (EditText)parentView.findViewById(R.id.information);
	    number = (EditText)parentView.findViewById(R.id.number);
		qhd_imgbtn = (ImageView)parentView.findViewById(R.id.qhd_imgbtn);
		sheng = (TextView)parentView.findViewById(R.id.sheng);
		qu = (TextView)parentView.findViewById(R.id.qu);
		shi = (TextView)parentView.findViewById(R.id.shi);
		sheng1 = (TextView)parentView.findViewById(R.id.sheng1);
		shi1 = (TextView)parentView.findViewById(R.id.shi1);
		qu1 = (TextView)parentView.findViewById(R.id.qu1);
		// rb1 has not yet had this fragment set as its listener, so checking it here does not run
		// onCheckedChanged. case1 therefore keeps its initial value of 1.
		rb1.setChecked(true);
	    putong.setChecked(true);
	}
	/**
	 * Fills three in-memory option lists. testData holds the two cargo labels for the wlwz
	 * dropdown. testData1 holds the hours "0" to "23" for both receipt-hour dropdowns. testData2
	 * holds the three payment labels for the fk dropdown, whose text onClick maps back to fk_num.
	 */
	private void initTestData() {
		TestData testOne = new TestData("普通货物承载");
		testData.add(testOne);
		TestData testTwo = new TestData("危险品货物承载");
		testData.add(testTwo);
		TestData time1 = new TestData("0");
		testData1.add(time1);
		TestData time2 = new TestData("1");
		testData1.add(time2);
		TestData time3 = new TestData("2");
		testData1.add(time3);
		TestData time4 = new TestData("3");
		testData1.add(time4);
		TestData time5 = new TestData("4");
		testData1.add(time5);
		TestData time6 = new TestData("5");
		testData1.add(time6);
		TestData time7= new TestData("6");
		testData1.add(time7);
		TestData time8 = new TestData("7");
		testData1.add(time8);
		TestData time9 = new TestData("8");
		testData1.add(time9);
		TestData time10 = new TestData("9");
		testData1.add(time10);
		TestData time11 = new TestData("10");
		testData1.add(time11);
		TestData time12 = new TestData("11");
		testData1.add(time12);
		TestData time13 = new TestData("12");
		testData1.add(time13);
		TestData time14 = new TestData("13");
		testData1.add(time14);
		TestData time15 = new TestData("14");
		testData1.add(time15);
		TestData time16 = new TestData("15");
		testData1.add(time16);
		TestData time17 = new TestData("16");
		testData1.add(time17);
		TestData time18 = new TestData("17");
		testData1.add(time18);
		TestData time19 = new TestData("18");
		testData1.add(time19);
		TestData time20 = new TestData("19");
		testData1.add(time20);
		TestData time21 = new TestData("20");
		testData1.add(time21);
		TestData time22 = new TestData("21");
		testData1.add(time22);
		TestData time23 = new TestData("22");
		testData1.add(time23);
		TestData time24 = new TestData("23");
		testData1.add(time24);
		TestData time25 = new TestData("企业付");
		testData2.add(time25);
		TestData time26 = new TestData("到付");
		testData2.add(time26);
		TestData time27 = new TestData("部分到付");
		testData2.add(time27);
	}

	/**
	 * Every clickable field sends its clicks to the single onClick, and rb1 to rb6 send check
	 * changes to onCheckedChanged. The cargo property group has its own inline listener.
	 */
	private void initEvent() {
		fk.setOnClickListener(this);
		gou.setOnClickListener(this);
		cha.setOnClickListener(this);
		start_city.setOnClickListener(this);
		end_city.setOnClickListener(this);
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
		// Maps the chosen cargo property to flag1 and sets the wlwz label. Both dangerous choices
		// produce the same label, so flag2 comes out as "10" for either one.
		shuxing.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(android.widget.RadioGroup group, int checkedId) {
				if (checkedId == putong.getId()) {
					flag1="1";
					wlwz.setText("普通货物承载");
				}else if (checkedId == half_danger.getId()) {
					flag1="50";
					wlwz.setText("危险品货物承载");
				}else if(checkedId == danger.getId()){
					flag1="100";
					wlwz.setText("危险品货物承载");
				}
			}
		});
        qhd_imgbtn.setOnClickListener(this);
	}

	/**
	 * Dispatches on the view id. The picker cases set flag before they open a dialog, and the
	 * dropdown cases build a popup and then fill its list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			resetForm();
			// After the form is reset, a "tiaozhuan" broadcast goes out. Receivers registered
			// elsewhere decide what that action does.
			Intent intent = new Intent("tiaozhuan");
			getActivity().sendBroadcast(intent);
			break;
			// showPopWindow6 must run before showList6, because it inflates the popup and assigns
			// reason_listview, which showList6 then attaches its adapter to.
			case R.id.fk:
				showPopWindow6(fk);
				showList6(testData2);
				break;
		case R.id.contacts:
			// The popup opens at once with an empty list. doGetInfo fills it later from its async
			// callback, through the contacts_listview reference that this call just assigned.
			showPopWindow1(contacts);
			doGetInfo();
			break;
		case R.id.staff:
			showPopWindow2(staff);
			doGetInfo1();
			break;
		case R.id.finish:
				// The pickup checks end with break, so the first missing pickup field shows one
				// toast and nothing after it is checked. Only when all three are present is the
				// pickup time converted.
				if (sheng.getText().toString().isEmpty()) {
					ToastUtils.show(getActivity(), "取货地未填写完整");
					break;
				}else if(get_goods_address.getText().toString().isEmpty()){
					ToastUtils.show(getActivity(), "取货地未填写完整");
					break;
				}else if(qh_time.getText().toString().isEmpty()){
					ToastUtils.show(getActivity(), "取货时间未填写完整");
					break;
				}else{
					qh_times = Utils.getTime(qh_time.getText().toString(), "yyyy-MM-dd HH:mm");
				}
				
				// Receipt, bid-open and description checks are nested, not broken out of. Each
				// missing field shows its own toast, and doAddOrder is reached only when every
				// check passes.
				if (sheng1.getText().toString().isEmpty()) {
					ToastUtils.show(getActivity(), "收货地未填写完整");
				}else if (end_address.getText().toString().isEmpty()) {
					ToastUtils.show(getActivity(), "收货地未填写完整");
				}else if (sh_time.getText().toString().isEmpty()||start_hour.getText().toString().isEmpty()||end_hour.getText().toString().isEmpty()) {
					ToastUtils.show(getActivity(), "收货时间未填写完整");
				}else{
					sh_times = Utils.getTime(sh_time.getText().toString(), "yyyy-MM-dd");
					if (!(start_hour.getText().toString().isEmpty())&&!(end_hour.getText().toString().isEmpty())) {
						if (kb_time.getText().toString().isEmpty()) {
							ToastUtils.show(getActivity(), "开标时间未填写完整");
						}else{
							kb_times = Utils.getTime(kb_time.getText().toString(), "yyyy-MM-dd HH:mm:ss");
							// The close time is the opening time plus an offset chosen by case1.
							// Both are parsed as integer seconds, so for kb_times "1000" with
							// case1 2 the result is "1000" + 1200 = "2200". Any case1 outside 1 to
							// 6 falls back to 10 minutes.
							if (case1 == 1) {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+10 * 60);
							}else if (case1 == 2) {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+20 * 60);
							}else if (case1 == 3) {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+30 * 60);
							}else if (case1 == 4) {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+60 * 60);
							}else if (case1 == 5) {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+120 * 60);
							}else if (case1 == 6) {
								// Option 6 ignores the opening time and converts the separately
								// picked other_time instead.
								jb_times = Utils.getTime(other_time.getText().toString(), "yyyy-MM-dd HH:mm:ss");
							}else {
								jb_times = String.valueOf(Integer.parseInt(kb_times)+10 * 60);
							}
							if (wlwz.getText().toString().equals("危险品货物承载")) {
								flag2 = "10";
							}else {
								flag2 = "1";
							}
							if (information.getText().toString().isEmpty()) {
								ToastUtils.show(getActivity(), "详情描述未填写完整");
							}else {
								// Turns the payment label back into its code: "1" and "10" for the
								// first two labels, and "20" for anything else, including an
								// unexpected label.
								if (fk.getText().toString().equals("企业付")) {
									fk_num="1";
								}else if (fk.getText().toString().equals("到付")) {
									fk_num="10";
								}else{
									fk_num="20";
								}
								// Rebuilds the pickup id triple as province|city|district. It may
								// come from the company defaults or from a location picked with
								// flag 4, and it is sent as start_city_id_x.
								get_goods_city = start_province_id + "|" + start_city_id + "|"
										+ start_district_id;
								doAddOrder(flag1, flag2, qh_times, sh_times, kb_times, jb_times);
							}
						}
					}else {
						ToastUtils.show(getActivity(), "收货时间未填写完整");
					}
					
				}
			break;
		// flag is set before the dialog opens, because the shared okSelectorListener reads it only
		// when the user confirms.
		case R.id.start_city:
			flag = 4;
			showCityDialog(CityMain.CITY_TYPE.LEVEL_THREE, okSelectorListener, WHEEL_CHOICE_ENUM.LOCATION);
			break;
		case R.id.qh_time:
			flag=1;
			showWheelTimeDialog("YYMMDDHHMM", starTtime, endTtime,
					getCurrentDay(), okSelectorListener);
			break;
		case R.id.end_city:
			flag = 5;
			showCityDialog(CityMain.CITY_TYPE.LEVEL_THREE, okSelectorListener, WHEEL_CHOICE_ENUM.LOCATION);
			break;
		case R.id.sh_time:
			flag=2;
			showWheelTimeDialog("YYMMDD", starTtime, endTtime,
					getCurrentDay(), okSelectorListener);
			break;
		case R.id.start_hour:
			showPopWindow4(start_hour);
			showList4(testData1);
			break;
		case R.id.end_hour:
			showPopWindow5(end_hour);
			showList5(testData1);
			break;
		case R.id.kb_time:
			flag=3;
			showWheelTimeDialog("YYMMDDHHmmSS", starTtime, endTtime,
					getCurrentDay(), okSelectorListener);
			break;
		// This flag 4 reaches only the time overload of okSelectorListener, which writes
		// other_time. The same value in the city overload means the start location.
		case R.id.other_time:
			flag=4;
			showWheelTimeDialog("YYMMDDHHmmSS", starTtime, endTtime,
					getCurrentDay(), okSelectorListener);
			break;
		case R.id.wlwz:
			showPopWindow(wlwz);
			showList(testData);
			break;
		}
	}

	/**
	 * 表单恢复为默认值
	 */
	private void resetForm() {
		// Restores the pickup location from the company values that doGetCompanyInfo cached in
		// city_name and city_id_x. The catch is reached if either value is still null or has fewer
		// than three "|" parts, and then the location labels and ids are left unchanged.
		try {
			String[] strarray=city_name.split("\\|");
			sheng.setText(strarray[0]);
	    	shi.setText(strarray[1]);
	    	qu.setText(strarray[2]);
			String[] strarray1=city_id_x.split("\\|");
			start_province_id = strarray1[0];
			start_city_id = strarray1[1];
			start_district_id = strarray1[2];
		} catch (Exception e) {
		}
				
		sheng1.setText("");
	    	shi1.setText("");
	    	qu1.setText("");
		end_address.setText("");
	    get_goods_address.setText(PreferencesUtils.getString(getActivity(), "get_address"));
	    // The payment code and pickup address come from preferences that doGetCompanyInfo wrote.
	    // If no code was stored, equals throws, the catch absorbs it and the fk label keeps its
	    // current text.
	    fk_num = PreferencesUtils.getString(getActivity(), "fk");
		try {
			if (fk_num.equals("1")) {
				fk.setText("企业付");
			}else if (fk_num.equals("10")) {
				fk.setText("到付");
			}else{
				fk.setText("部分到付");
			}
		} catch (Exception e) {
		}
		sh_time.setText("");
		// The receipt hour window resets to the full day, 0 to 23, which are the first and last
		// entries of testData1.
		start_hour.setText("0");
		end_hour.setText("23");
		kb_time.setText("");
		// rb1 is registered with onCheckedChanged by now, so checking it sets case1 back to 1 and
		// clears the other timing groups and other_time.
		rb1.setChecked(true);
		putong.setChecked(true);
		wlwz.setText("普通货物承载");
		number.setText("");
		information.setText("");
	    remark.setText("");
		contacts.setText("请选择");
		staff.setText("请选择");
		contact_name = contact_phone = "";
		staff_name = staff_phone = "";
		qh_time.setText("");
	}

	/**
	 * Formats the moment one month before now as yyyy-MM-dd HH:mm:ss and passes it as the fourth
	 * argument of every wheel time dialog. Calendar.add clamps a day that does not exist in the
	 * earlier month to that month's last day.
	 */
	private static String getCurrentDay() {
			Date dNow = new Date(); // 当前时间
			Date dBefore = new Date();
			Calendar calendar = Calendar.getInstance(); // 得到日历
			calendar.setTime(dNow);// 把当前时间赋给日历
			calendar.add(Calendar.MONTH, -1); // 设置为前一个月
			dBefore = calendar.getTime(); // 得到前一个月的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
			String defaultStartDate = sdf.format(dBefore); // 格式化前一个月的时间
			return defaultStartDate;
			}
	 /**
	  * Builds a new focusable popup under the anchor for the cargo-property list. Each call
	  * replaces popupWindow and reason_listview, so showList must be called right after it to
	  * attach the adapter.
	  */
	 private void showPopWindow(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_feibiao_reason, null, false);
			reason_listview = (ListView)popupWindow_view.findViewById(R.id.reason_listview);
			popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			popupWindow.showAsDropDown(v);
			// A touch that reaches the popup's root view dismisses it and sets the field to null.
			// Returning false leaves the event unconsumed.
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow!=null&&popupWindow.isShowing()){  
						popupWindow.dismiss();  
						popupWindow=null;  
					}  
					return false;  
				}
			}); 
	 }
	 /**
	  * Same construction as showPopWindow, but for the payment list. It reuses reason_listview and
	  * keeps its window in popupWindow6, which the item click in showList6 dismisses.
	  */
	 private void showPopWindow6(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_feibiao_reason, null, false);
			reason_listview = (ListView)popupWindow_view.findViewById(R.id.reason_listview);
			popupWindow6 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			popupWindow6.showAsDropDown(v);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow6!=null&&popupWindow6.isShowing()){  
						popupWindow6.dismiss();  
						popupWindow6=null;  
					}  
					return false;  
				}
			}); 
	 }
	 /**
	  * Shows the contact popup. It shares contacts_listview with showPopWindow2, so whichever
	  * popup opened last receives the list that doGetInfo or doGetInfo1 delivers.
	  */
	 private void showPopWindow1(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.contacts_list, null, false);
			contacts_listview = (ListView)popupWindow_view.findViewById(R.id.contacts_listview);
			popupWindow1 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			popupWindow1.showAsDropDown(v);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow1!=null&&popupWindow1.isShowing()){  
						popupWindow1.dismiss();  
						popupWindow1=null;  
					}  
					return false;  
				}
			}); 
	 }
	 private void showPopWindow2(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.contacts_list, null, false);
			contacts_listview = (ListView)popupWindow_view.findViewById(R.id.contacts_listview);
			popupWindow2 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			popupWindow2.showAsDropDown(v);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow2!=null&&popupWindow2.isShowing()){  
						popupWindow2.dismiss();  
						popupWindow2=null;  
					}  
					return false;  
				}
			}); 
	 }
	 /**
	  * Builds a full-width popup from the city layout and shows it at the bottom of the window
	  * rather than below the anchor. Nothing is bound inside it.
	  */
	 @SuppressWarnings("deprecation")
	 private void showPopWindow3(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.popwindow_city, null, false);
			popupWindow3 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
			popupWindow3.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow3!=null&&popupWindow3.isShowing()){  
						popupWindow3.dismiss();  
						popupWindow3=null;  
					}  
					return false;  
				}  
			}); 
	 }
	 /**
	  * The hour popup has a fixed height of 600 pixels, so the 24-entry hour list scrolls inside
	  * it.
	  */
	 @SuppressWarnings("deprecation")
	 private void showPopWindow4(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.hour_list, null, false);
			hour_listview = (ListView)popupWindow_view.findViewById(R.id.hour_listview);
			popupWindow4 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, 600,true);
			popupWindow4.showAsDropDown(v);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow4!=null&&popupWindow4.isShowing()){  
						popupWindow4.dismiss();  
						popupWindow4=null;  
					}  
					return false;  
				}  
			}); 
	 }
	 /**
	  * Binds the hour list so that tapping an item copies its text into start_hour and closes
	  * popupWindow4. It depends on showPopWindow4 having just assigned hour_listview.
	  */
	 private void showList4(final List<TestData> homeList) {
			commonAdapter = new CommonPosAdapter<TestData>(getActivity(), homeList, R.layout.popwindow_feibiao_reason_layout) {

				@Override
				public void convertPos(ViewHolder helper, final TestData item, int position) {
					helper.setText(R.id.reason_item, item.getTime());
					helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							start_hour.setText(item.getTime());
							popupWindow4.dismiss();
						}
					});
				}
			};
			hour_listview.setAdapter(commonAdapter);
	 }
	 /**
	  * Builds the end-hour popup the same way as showPopWindow4, but keeps the window in
	  * popupWindow5, which the item click in showList5 dismisses.
	  */
	 private void showPopWindow5(View v){  
			View  popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.hour_list, null, false);
			hour_listview = (ListView)popupWindow_view.findViewById(R.id.hour_listview);
			popupWindow5 = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.WRAP_CONTENT, 600,true);
			popupWindow5.showAsDropDown(v);
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
				
				@Override  
				public boolean onTouch(View v, MotionEvent event) {  
					if(popupWindow5!=null&&popupWindow5.isShowing()){  
						popupWindow5.dismiss();  
						popupWindow5=null;  
					}  
					return false;  
				}  
			}); 
		 }
		 /**
		  * Binds the hour list so that tapping an item copies its text into end_hour and closes
		  * popupWindow5.
		  */
		 private void showList5(final List<TestData> homeList) {
				commonAdapter = new CommonPosAdapter<TestData>(getActivity(), homeList, R.layout.popwindow_feibiao_reason_layout) {

					@Override
					public void convertPos(ViewHolder helper, final TestData item, int position) {
						helper.setText(R.id.reason_item, item.getTime());
						helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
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
	 /**
	  * Binds the cargo-property list. Tapping an item overwrites the wlwz label, which the submit
	  * step reads to choose flag2.
	  */
	 private void showList(final List<TestData> homeList) {
			commonAdapter = new CommonPosAdapter<TestData>(getActivity(), homeList, R.layout.popwindow_feibiao_reason_layout) {

				@Override
				public void convertPos(ViewHolder helper, final TestData item, int position) {
					helper.setText(R.id.reason_item, item.getTime());
					helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							wlwz.setText(item.getTime());
							popupWindow.dismiss();
						}
					});
				}
			};
			reason_listview.setAdapter(commonAdapter);
		}
	 /**
	  * Binds the payment list. Tapping an item sets the fk label, which submit converts to fk_num.
	  */
	 private void showList6(final List<TestData> homeList) {
			commonAdapter3 = new CommonPosAdapter<TestData>(getActivity(), homeList, R.layout.popwindow_feibiao_reason_layout) {

				@Override
				public void convertPos(ViewHolder helper, final TestData item, int position) {
					helper.setText(R.id.reason_item, item.getTime());
					helper.getView(R.id.reason_item).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fk.setText(item.getTime());
							popupWindow6.dismiss();
						}
					});
				}
			};
			reason_listview.setAdapter(commonAdapter3);
		}
	 /**
	  * Binds contacts to the most recently inflated contacts_listview. A contact without a phone
	  * shows only the nickname and stores an empty phone. Otherwise the row and the label show
	  * "name   phone", and both parts are stored separately for doAddOrder.
	  */
	 private void showList1(final List<Contacts_List.Mod> homeList) {
			commonAdapter1 = new CommonPosAdapter<Contacts_List.Mod>(getActivity(), homeList, R.layout.contacts_layout) {

				@Override
				public void convertPos(ViewHolder helper, final Contacts_List.Mod item, int position) {
					if (item.getPhone()==null) {
						helper.setText(R.id.contacts_item, item.getNick_name());
						helper.getView(R.id.contacts_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								contacts.setText(item.getNick_name());
								popupWindow1.dismiss();
								contact_name = item.getNick_name();
								contact_phone = "";
							}
						});
					}else{
						helper.setText(R.id.contacts_item, item.getNick_name()+"   "+item.getPhone());
						helper.getView(R.id.contacts_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								contacts.setText(item.getNick_name()+"   "+item.getPhone());
								contact_name = item.getNick_name();
								contact_phone =item.getPhone();
								popupWindow1.dismiss();
							}
						});
					}
					
				}
			};
			contacts_listview.setAdapter(commonAdapter1);
		}
	 /**
	  * Binds the salesperson list in the same way as showList1, storing the name and phone into
	  * staff_name and staff_phone.
	  */
	 private void showList2(final List<Staff_List.Mod> homeList) {
			commonAdapter2 = new CommonPosAdapter<Staff_List.Mod>(getActivity(), homeList, R.layout.contacts_layout) {

				@Override
				public void convertPos(ViewHolder helper, final Staff_List.Mod item, int position) {
					if (item.getSales_phone()==null) {
						helper.setText(R.id.contacts_item, item.getSales_name());
						helper.getView(R.id.contacts_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								staff.setText(item.getSales_name());
								staff_name = item.getSales_name();
								staff_phone = "";
								popupWindow2.dismiss();
							}
						});
					}else{
						helper.setText(R.id.contacts_item, item.getSales_name()+"   "+item.getSales_phone());
						helper.getView(R.id.contacts_item).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								staff.setText(item.getSales_name()+"   "+item.getSales_phone());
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
	 /**
	     * 获取联系人
	     */
	 private void doGetInfo(){
			// The token is taken from preferences and sent as a query parameter. The params map is
			// sent empty.
			Map<String, String> params = new HashMap<>();
			httpHelper.post("https://api.freight.example/api/Account/GetContactsList?token="+PreferencesUtils.getString(getActivity(), "token"), params, new SpotsCallBack<Contacts_List>(getActivity()) {
				@Override
				public void onSuccess(Response response, Contacts_List li) {
					// "0000" is success. An empty list writes the "none" label into the field and
					// leaves the popup empty. "1003" forces a new login: it turns autologin off,
					// opens the login screen and finishes the host activity.
					if (li.getRecode().equals("0000")) {
						if (li.getMod().size()==0) {
							contacts.setText("无");
						}else{
							showList1(li.getMod());
						}
					}else if(li.getRecode().equals("1003")){
						PreferencesUtils.putString(getActivity(), "autologin", "NO");
						Intent intent=new Intent(getActivity(),Login_Activtiy.class);
						startActivity(intent);
						getActivity().finish();
						ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
					}else{
						ToastUtils.show(getActivity(), li.getResmessage());
					}
				}
				
				@Override
				public void onError(Response response, int code, Exception e) {
					ToastUtils.show(getActivity(), "error");
				}
				
			});	
		}
	 /**
	     * 获取业务员
	     */
	 private void doGetInfo1(){
			// Fetches the salespeople with a GET request. The params map is built but not passed.
			// The result codes are handled the same way as in doGetInfo.
			Map<String, String> params = new HashMap<>();
			httpHelper.get("https://api.freight.example/api/companysale/get?token="+PreferencesUtils.getString(getActivity(), "token"),new SpotsCallBack<Staff_List>(getActivity()) {

				@Override
				public void onSuccess(Response response, Staff_List li) {
					if (li.getRecode().equals("0000")) {
						if (li.getMod().size()==0) {
							staff.setText("无");
						}else{
							showList2(li.getMod());
						}
					}else if(li.getRecode().equals("1003")){
						PreferencesUtils.putString(getActivity(), "autologin", "NO");
						Intent intent=new Intent(getActivity(),Login_Activtiy.class);
						startActivity(intent);
						getActivity().finish();
						ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
					}else{
						ToastUtils.show(getActivity(), li.getResmessage());
					}
				}
				@Override
				public void onError(Response response, int code, Exception e) {
					ToastUtils.show(getActivity(), "error");
				}
			});	
		}
	 /** 获取省 */
	    private void doGetPro() {
	        // type "10" with an empty sub_city_id requests the province level. Child levels use an
	        // empty type with the parent's id.
	        Map<String, String> params = new HashMap<>();
	        params.put("type", "10");
	        params.put("sub_city_id", "");
	        httpHelper.post("https://api.freight.example/api/CityBase/GetCityBaseList?token="+PreferencesUtils.getString(getActivity(), "token"), params, new SpotsCallBack<CityVO>(getActivity()) {
	            @Override
	            public void onSuccess(Response response, CityVO li) {
	                if (li.getRecode().equals("0000")) {
	                	// The province list is stored in ACache and through Utils.saveObject under
	                	// "province". The cascade goes on only with the first province, so only
	                	// that province's cities are fetched, and then the first city's counties.
	                	ACache.get(getActivity()).put("province", li);
		                if (li.getMod().size()>0) {
		                	doGetCity(li.getMod().get(0).getCity_id());
		                }
		                Utils.saveObject(getActivity(), "province", li);
	                }else if(li.getRecode().equals("1003")){
	                	PreferencesUtils.putString(getActivity(), "autologin", "NO");
						Intent intent=new Intent(getActivity(),Login_Activtiy.class);
						startActivity(intent);
						getActivity().finish();
	                	ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
	                }else {
	                	ToastUtils.show(getActivity(), li.getResmessage());
					}
	                
	                
	            }

	            @Override
	            public void onError(Response response, int code, Exception e) {
	                ToastUtils.show(getActivity(), "error");
	            }
	        });
	    }
	    /** 获取市 */
	    private void doGetCity(String city_id) {
	        // Second step of the cascade. It stores the city list under "city" and fetches
	        // counties for the first city only. Any error code, including "1003", only shows the
	        // server message.
	        Map<String, String> params = new HashMap<>();
	        params.put("type", "");
	        params.put("sub_city_id", city_id);
	        httpHelper.post("https://api.freight.example/api/CityBase/GetCityBaseList?token="+PreferencesUtils.getString(getActivity(), "token"), params, new SpotsCallBack<CityVO>(getActivity()) {
	            @Override
	            public void onSuccess(Response response, CityVO li) {
	                	if (li.getRecode().equals("0000")) {
	                		 ACache.get(getActivity()).put("city", li);
	                		 if (li.getMod().size()>0) {
	                		 	doGetCounty(li.getMod().get(0).getCity_id());
	                		 }
	                		 Utils.saveObject(getActivity(), "city", li);
	                	} else {
	                		ToastUtils.show(getActivity(), li.getResmessage());
	                	}
	                
	                }
	            

	            @Override
	            public void onError(Response response, int code, Exception e) {
	                ToastUtils.show(getActivity(), "error");
	            }
	        });
	    }
	    /** 获取区 */
	    private void doGetCounty(String city_id) {
	        // Last step of the cascade. It stores the county list under "county" in both caches
	        // and starts no further request.
	        Map<String, String> params = new HashMap<>();
	        params.put("type", "");
	        params.put("sub_city_id", city_id);
	        httpHelper.post("https://api.freight.example/api/CityBase/GetCityBaseList?token="+PreferencesUtils.getString(getActivity(), "token"), params, new SpotsCallBack<CityVO>(getActivity()) {
	            @Override
	            public void onSuccess(Response response, CityVO li) {
	                	if (li.getRecode().equals("0000")) {
	                		ACache.get(getActivity()).put("county", li);
	                		 Utils.saveObject(getActivity(), "county", li);
	                	} else {
	                		ToastUtils.show(getActivity(), li.getResmessage());
	                	}
	                
	                }
	            

	            @Override
	            public void onError(Response response, int code, Exception e) {
	                ToastUtils.show(getActivity(), "error");
	            }
	        });
	    }
	    /**
	     * 获取公司信息
	     */
	    private void doGetCompanyInfo() {
	        // Supplies the pickup defaults: the location labels and ids, the address and the
	        // payment code. The values are also kept in fields and preferences so that resetForm
	        // can restore them without another request.
	        httpHelper.get("https://api.freight.example/api/company/getcompanyinfo?token="+PreferencesUtils.getString(getActivity(), "token"), new SpotsCallBack<GetCompanyInfo>(getActivity()) {
	            @Override
	            public void onSuccess(Response response, GetCompanyInfo li) {
	                	if (li.getRecode().equals("0000")) {
	                		 // start_district_id is written here first and then overwritten by the
	                		 // third part of city_id_x a few lines below. The value that remains
	                		 // is the one from the split.
	                		 start_district_id = li.getMod().getCity_id();
	                		 city_name = li.getMod().getCity_name();
	                		 get_goods_city = li.getMod().getCity_id_x();
	                		 city_id_x = get_goods_city;
	                		 get_goods_address.setText(li.getMod().getAddress());
	                    	// city_name and city_id_x are expected to have the form "a|b|c". The
	                    	// first three parts become province, city and district. The regex
	                    	// escape is needed because "|" alone is alternation and would split
	                    	// between characters.
	                    	String[] strarray=city_name.split("\\|");
	                    	sheng.setText(strarray[0]);
	                    	shi.setText(strarray[1]);
	                    	qu.setText(strarray[2]);
	                    	String[] strarray1=get_goods_city.split("\\|");
	                    	start_province_id = strarray1[0];
	                    	start_city_id = strarray1[1];
	                    	start_district_id = strarray1[2];
	                    	fk_num = li.getMod().getFk();
	                    	try {
	        					if (fk_num.equals("1")) {
	        						fk.setText("企业付");
	        					}else if (fk_num.equals("10")) {
	        						fk.setText("到付");
	        					}else{
	        						fk.setText("部分到付");
	        					}
	        				} catch (Exception e) {
	        				}
	                    	// Saves the payment code and address so that resetForm can restore the
	                    	// defaults after a submit or cancel.
	                    	PreferencesUtils.putString(getActivity(), "fk",li.getMod().getFk());
	                    	PreferencesUtils.putString(getActivity(), "get_address",li.getMod().getAddress());
	                	}else {
	                		ToastUtils.show(getActivity(), li.getResmessage());
	                	}
	                
	                }
	            

	            @Override
	            public void onError(Response response, int code, Exception e) {
	                ToastUtils.show(getActivity(), "error");
	            }
	        });
	    }
	/**
	 * Handles rb1 to rb6 spread over rg1 to rg3. Checking one clears the other groups so that only
	 * one timing option is checked overall. The isChecked guards ignore the unchecked callbacks
	 * that those clearCheck calls cause, so case1 keeps the value of the button just chosen.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb1:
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
		// Choosing "other" keeps other_time, lets it open its own picker and converts its current
		// text into jb_times. Submit converts it again, so a time picked later still takes effect.
		case R.id.rb6:
			if (rb6.isChecked()) {
				rg2.clearCheck();
				rg1.clearCheck();
				case1=6;
				other_time.setOnClickListener(this);
				jb_times = Utils.getTime(other_time.getText().toString(), "yyyy-MM-dd HH:mm:ss");
			}
			break;
		case R.id.putong:
			if (putong.isChecked()) {
				flag1="1";
				wlwz.setText("普通货物承载");
			}
			break;
		case R.id.half_danger:
			if (putong.isChecked()) {
				flag1="50";
				wlwz.setText("危险品货物承载");
			}
			break;
		case R.id.danger:
			if (putong.isChecked()) {
				flag1="100";
				wlwz.setText("危险品货物承载");
			}
			break;		
		}
	}
	 /**
	  * Tag passed to showCityDialog and checked again in the city callback before any location
	  * field is written.
	  */
	 public enum WHEEL_CHOICE_ENUM{
			LOCATION
		}
	 /**
	  * Starts at 1 to match rb1, which initView checks.
	  */
	 private int case1 = 1;//1代表10分钟，2代表20分钟，3代表30分钟，4代表1个小时，5代表2个小时，6代表其他时间
	 /**
	     * 发布
	     */
	    private void doAddOrder(String flag1,String flag2,String qh_time,String sh_time,String kb_time,String jb_time) {
	        // The flag and time parameters hide the fields of the same names. Location, address,
	        // hours and free text are read straight from the views at call time.
	        Map<String, String> params = new HashMap<>();
	        // The district-level id is what goes out as start_city_id, and the full
	        // province|city|district triple goes out as start_city_id_x. The end location is sent
	        // the same way.
	        params.put("start_city_id", start_district_id);
	        params.put("start_city_name", sheng.getText().toString()+shi.getText().toString()+qu.getText().toString());
	        params.put("start_address", get_goods_address.getText().toString());
	        params.put("start_city_id_x",get_goods_city);
	        params.put("end_city_id", end_district_id);
	        params.put("end_city_name", sheng1.getText().toString()+shi1.getText().toString()+qu1.getText().toString());
	        params.put("end_address", end_address.getText().toString());
	        params.put("end_city_id_x", end_province_id+"|"+end_city_id+"|"+end_district_id);
	        params.put("start_bid_time", kb_time);
	        params.put("end_bid_time", jb_time);
	        params.put("consignee_time", qh_time);
	        params.put("receipt_time", sh_time);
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
	        params.put("number", number.getText().toString());
	        params.put("fk", fk_num);
	        params.put("flownum_max", flownum_max.getText().toString()==null?"":flownum_max.getText().toString());
	        httpHelper.post("https://api.freight.example/api/BidBase/addbidbase?token="+PreferencesUtils.getString(getActivity(), "token"), params, new SpotsCallBack<BaseBean>(getActivity()) {
	            @Override
	            public void onSuccess(Response response, BaseBean li) {
	                	// On success this sends the "feibiao" and "tiaozhuan" broadcasts, opens
	                	// MainActivity, records "tiaozhuan" = "OK" in preferences and resets the
	                	// form for the next order.
	                	if (li.getRecode().equals("0000")) {
	                		ToastUtils.show(getActivity(), "发布成功");
	                		Intent intent = new Intent("feibiao");
	                		getActivity().sendBroadcast(intent);
	                		Intent intent1 = new Intent("tiaozhuan");
	                		getActivity().sendBroadcast(intent1);
	                		startActivity(new Intent(getActivity(), MainActivity.class));
	                		PreferencesUtils.putString(getActivity(), "tiaozhuan", "OK");
	                		resetForm();
	                    }else if(li.getRecode().equals("1003")){
	                    PreferencesUtils.putString(getActivity(), "autologin", "NO");
	                    Intent intent=new Intent(getActivity(),Login_Activtiy.class);
	                    startActivity(intent);
	                    getActivity().finish();
	                    ToastUtils.show(getActivity(), "您的账号在异地被登录，如非本人操作，请尽快修改密码。");
	                }else {
	                		ToastUtils.show(getActivity(), li.getResmessage());
	                	}
	                
	               
	                }
	            

	            @Override
	            public void onError(Response response, int code, Exception e) {
	                ToastUtils.show(getActivity(), "error");
	            }
	        });
	    }
	/**
	 * Shared callback for every picker dialog. The global flag decides which field the confirmed
	 * value goes into, so each caller sets flag before it opens the dialog.
	 */
	OnOkSelectorListener okSelectorListener = new OnOkSelectorListener() {
		
		@Override
		public void onOkSelector(WheelMain wheelMain) {
			// Only the pickup time uses getShortTime. The other targets ask for an explicit
			// pattern that matches the one their dialog was opened with.
			if (flag==1) {
				qh_time.setText(wheelMain.getShortTime());
			}else if (flag==2) {
				 sh_time.setText(wheelMain.getTime("YYMMDD"));
			}else if (flag==3) {
				 kb_time.setText(wheelMain.getTime("YYMMDDHHmmSS"));
			}else if (flag==4) {
				 other_time.setText(wheelMain.getTime("YYMMDDHHmmSS"));
			}
		}

		@Override
		public void onOkSelector(CityMain cityMain,WHEEL_CHOICE_ENUM tag) {
			// flag 4 writes the three start labels and the ids that submit joins into
			// get_goods_city. flag 5 writes the end labels and ids. Any other flag ignores the
			// selection.
			if(flag==4){
				String provinceName = cityMain.getOneName();
			    String cityName = cityMain.getTwoName();
			    String areaName = cityMain.getThreeName();
				if(tag.equals(WHEEL_CHOICE_ENUM.LOCATION)){
					cityMain.getCurentProviceId();
					cityMain.getCurentCityId();
					sheng.setText(provinceName);
			    	shi.setText(cityName);
			    	qu.setText(areaName);
			    	start_district_id = cityMain.getCurentAreaId();
			    	start_city_id = cityMain.getCurentCityId();
			    	start_province_id = cityMain.getCurentProviceId();
				}
			}else if(flag==5)
			{
				String provinceName = cityMain.getOneName();
			    String cityName = cityMain.getTwoName();
			    String areaName = cityMain.getThreeName();
				if(tag.equals(WHEEL_CHOICE_ENUM.LOCATION)){
					cityMain.getCurentProviceId();
					cityMain.getCurentCityId();
			     sheng1.setText(provinceName);
			     shi1.setText(cityName);
			     qu1.setText(areaName);
			     end_district_id = cityMain.getCurentAreaId();
			     end_city_id = cityMain.getCurentCityId();
			     end_province_id = cityMain.getCurentProviceId();
				}
			}
		}

		// Overload for the tag type of New_Order_Activity. Its body is empty, so a selection
		// delivered through it changes nothing here.
		@Override
		public void onOkSelector(CityMain cityMain, New_Order_Activity.WHEEL_CHOICE_ENUM Tag) {
		}
		
		
	};

}
