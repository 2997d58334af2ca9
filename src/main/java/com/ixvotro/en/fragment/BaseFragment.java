/*
 * Base fragment that offers two bottom-sheet pickers, a date-time wheel and a province, city and
 * district wheel. Both inflate a layout, hand it to a wheel controller, and wrap it in a bottom
 * dialog whose cancel button dismisses it. The confirm button passes the controller to the
 * listener and then dismisses the dialog. The city picker will not open until all three region
 * keys are cached, and the static methods let activities reuse the time dialog and the dialog
 * frame without a fragment.
 */
package com.ixvotro.en.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalralia.en.http.okhttp.OkhttpHelper;
import com.ixvotro.en.R;
import com.ixvotro.en.util.ACache;
import com.ixvotro.en.util.ToastUtils;
import com.ixvotro.en.util.Utils;
import com.ixvotro.en.view.wheeltime.CityMain;
import com.ixvotro.en.view.wheeltime.OnOkSelectorListener;
import com.ixvotro.en.view.wheeltime.WheelMain;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseFragment extends Fragment {

	protected OkhttpHelper httpHelper = OkhttpHelper.getInstance();

	/**
	 * 底部弹出的时间选择框
	 * @param type YYMMDDHHMM、YYMMDD（只选日期）或YYMMDDHHmmSS
	 * @param startTime 可选的最早时间（取年份）
	 * @param endTime 可选的最晚时间（取年份，至少到明年：年底也能选下一年的日子）
	 * @param currentTime 初始选中的时间 yyyy-MM-dd HH:mm:ss
	 * @param listener 点确定时回调onOkSelector(WheelMain)
	 */
	public void showWheelTimeDialog(String type, String startTime, String endTime,
			String currentTime, final OnOkSelectorListener listener) {
		showWheelTimeDialog(getActivity(), type, startTime, endTime, currentTime, listener);
	}

	/** 同上，给不在Fragment里的界面用（New_Order_Activity） */
	public static void showWheelTimeDialog(Context context, String type, String startTime, String endTime,
			String currentTime, final OnOkSelectorListener listener) {
		View timeView = LayoutInflater.from(context).inflate(R.layout.wheel_time_layout, null);
		final WheelMain wheelMain = new WheelMain(timeView, type);

		Calendar start = parseTime(startTime);
		Calendar end = parseTime(endTime);
		Calendar current = parseTime(currentTime);
		// The wheel's year range always contains the initial selection's year.
		int year = current.get(Calendar.YEAR);
		int startYear = Math.min(start.get(Calendar.YEAR), year);
		// The upper bound is at least next calendar year, even if endTime is earlier. Example:
		// with the start and end years 3 and 2 below this year, and the current value 1 below, the
		// wheel runs from 3 below to 1 above this year.
		int endYear = Math.max(end.get(Calendar.YEAR), Math.max(year, Calendar.getInstance().get(Calendar.YEAR) + 1));
		// Calendar months are 0-based, hence the +1 before the month goes to the wheel.
		wheelMain.initDateTimePicker(startYear, endYear, year, current.get(Calendar.MONTH) + 1,
				current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.HOUR_OF_DAY),
				current.get(Calendar.MINUTE));

		final Dialog dialog = createBottomDialog(context, timeView);
		// The listener receives the WheelMain itself rather than extracted values, and the dialog
		// closes only after the callback returns.
		timeView.findViewById(R.id.select_time_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onOkSelector(wheelMain);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 底部弹出的省市区选择框，省市区列表要先缓存好（SecondFragment进来时加载）
	 */
	public void showCityDialog(CityMain.CITY_TYPE type, final OnOkSelectorListener listener,
			final SecondFragment.WHEEL_CHOICE_ENUM tag) {
		// The picker needs all three region levels in a cache to fill its wheels. Without them a
		// toast asks the user to retry and no dialog is created.
		if (!hasCache("province") || !hasCache("city") || !hasCache("county")) {
			ToastUtils.show(getActivity(), "地区数据加载中，请稍后再试");
			return;
		}
		View cityView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_city_layout, null);
		final CityMain cityMain = new CityMain(getActivity(), cityView, type);
		cityMain.initCityPicker();

		final Dialog dialog = createBottomDialog(getActivity(), cityView);
		cityView.findViewById(R.id.select_time_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag goes back to the listener unchanged, which tells it which call opened
				// this dialog.
				listener.onOkSelector(cityMain, tag);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private boolean hasCache(String key) {
		// A key counts as cached if either the ACache copy or the files-directory copy from
		// Utils.saveObject deserializes to non-null. A corrupt or outdated file reads as null and
		// so counts as missing.
		return ACache.get(getActivity()).getAsObject(key) != null
				|| Utils.readObject(getActivity(), key) != null;
	}

	/** 底部弹出框，取消按钮关闭它 */
	public static Dialog createBottomDialog(Context context, View view) {
		final Dialog dialog = new Dialog(context, R.style.WheelDialog);
		dialog.setContentView(view);
		// A tap outside closes the dialog just as cancel does, and the listener is not called.
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The view passed in must contain a select_time_cancle view; otherwise findViewById
		// returns null and this line throws.
		view.findViewById(R.id.select_time_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * Uses a new SimpleDateFormat on each call. Null input or text that fails to parse is
	 * swallowed, and the calendar keeps the current time, so an empty argument means now.
	 */
	private static Calendar parseTime(String time) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (Exception e) {
		}
		return calendar;
	}
}
