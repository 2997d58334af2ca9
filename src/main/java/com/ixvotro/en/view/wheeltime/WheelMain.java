/*
 * Connects five WheelView wheels found in a given view to numeric adapters for year, month, day,
 * hour and minute, and formats the selection as text. When the year or month wheel changes, the
 * day wheel gets a new adapter sized to that month. The day wheel keeps its chosen day unless the
 * new month is shorter, in which case it moves to the last day. initDateTimePicker must run before
 * any getter, since it looks up the wheels.
 */
package com.ixvotro.en.view.wheeltime;

import android.view.View;

import com.ixvotro.en.R;

import java.util.Calendar;

/**
 * 日期时间选择器：年、月、日、时、分五个滚轮（类型为YYMMDD时只有年月日）
 */
public class WheelMain {

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private String type;
	/**
	 * Year of wheel index 0; the selected year is startYear plus the index.
	 */
	private int startYear;

	public WheelMain(View view, String type) {
		this.view = view;
		this.type = type;
	}

	/**
	 * 初始化滚轮
	 * @param startYear 第一年
	 * @param endYear 最后一年
	 * @param year 选中的年
	 * @param month 选中的月(1-12)
	 * @param day 选中的日
	 * @param hour 选中的时
	 * @param minute 选中的分
	 */
	public void initDateTimePicker(int startYear, int endYear, int year, int month,
			int day, int hour, int minute) {
		this.startYear = startYear;
		wv_year = (WheelView) view.findViewById(R.id.biu_select_tiem_year);
		wv_month = (WheelView) view.findViewById(R.id.biu_select_tiem_month);
		wv_day = (WheelView) view.findViewById(R.id.biu_select_tiem_day);
		wv_hours = (WheelView) view.findViewById(R.id.biu_select_tiem_hour);
		wv_mins = (WheelView) view.findViewById(R.id.biu_select_tiem_min);

		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// Wheels hold zero-based indexes, so the first year is index 0, month 3 is index 2 and day
		// 1 is index 0.
		wv_year.setCurrentItem(year - startYear);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCurrentItem(month - 1);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month)));
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCurrentItem(hour);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCurrentItem(minute);

		// Only visibility changes here; the hour and minute wheels still hold values that
		// getShortTime reads.
		if ("YYMMDD".equals(type)) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// 年或月变了，日的条数跟着变（大小月、闰年）
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads both wheels, so one listener serves whichever wheel changed.
				int days = getDaysOfMonth(getYear(), getMonth());
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
			}
		};
		// Listeners are added after the initial values are set, so setting them up triggers no day
		// rebuild.
		wv_year.addChangingListener(dateListener);
		wv_month.addChangingListener(dateListener);
	}

	private int getYear() {
		return startYear + wv_year.getCurrentItem();
	}

	private int getMonth() {
		return wv_month.getCurrentItem() + 1;
	}

	private static int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() resets the time fields; getActualMaximum then gives 28 to 31 for that month,
		// including 29 for a leap February.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * @return yyyy-MM-dd HH:mm
	 */
	public String getShortTime() {
		return getDate() + " " + pad(wv_hours.getCurrentItem()) + ":"
				+ pad(wv_mins.getCurrentItem());
	}

	/**
	 * @param type YYMMDD：yyyy-MM-dd；YYMMDDHHmmSS：yyyy-MM-dd HH:mm:00；其他：yyyy-MM-dd HH:mm
	 */
	public String getTime(String type) {
		if ("YYMMDD".equals(type)) {
			return getDate();
		} else if ("YYMMDDHHmmSS".equals(type)) {
			// Seconds are not picked, so they are written as 00.
			return getShortTime() + ":00";
		}
		return getShortTime();
	}

	private String getDate() {
		return getYear() + "-" + pad(getMonth()) + "-" + pad(wv_day.getCurrentItem() + 1);
	}

	private static String pad(int value) {
		// Single digits get a leading zero: 5 becomes "05", while 12 stays "12".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 从min到max的数字
	 */
	private static class NumericWheelAdapter implements WheelAdapter {

		private int min;
		private int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// Inclusive range, so 1 to 12 gives 12 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			if (index >= 0 && index < getItemsCount()) {
				// Shown padded, so minute 7 reads "07"; out-of-range indexes give null, which
				// WheelView skips.
				return pad(min + index);
			}
			return null;
		}

		@Override
		public int getMaximumLength() {
			// Digit count of max, e.g. 2 for 59.
			return String.valueOf(max).length();
		}
	}
}
