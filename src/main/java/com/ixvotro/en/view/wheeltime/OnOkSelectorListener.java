/*
 * Picker confirmation callbacks: one overload takes a WheelMain, the other two take a CityMain
 * with an activity's or fragment's choice enum.
 */
package com.ixvotro.en.view.wheeltime;

import com.ixvotro.en.New_Order_Activity;
import com.ixvotro.en.fragment.SecondFragment;

public interface OnOkSelectorListener {
	/**
	 * 自定定义回调
	 * @param wheelMain
	 */
    public void onOkSelector(WheelMain wheelMain);
    public void onOkSelector(CityMain city,New_Order_Activity.WHEEL_CHOICE_ENUM locationLevel);
	public void onOkSelector(CityMain city,
			SecondFragment.WHEEL_CHOICE_ENUM type);
}
