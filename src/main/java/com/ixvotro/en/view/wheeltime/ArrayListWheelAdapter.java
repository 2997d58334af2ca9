/*
 * Wheel adapter over a list whose items are read as CityVoInfo, showing each city name, shortened
 * when long, with the item count taken from the list size.
 */
package com.ixvotro.en.view.wheeltime;

import android.content.Context;

import com.ixvotro.en.bean.CityVO.CityVoInfo;

import java.util.ArrayList;

public class ArrayListWheelAdapter<T> implements WheelAdapter{
	
	private int length;
	public static final int DEFAULT_LENGTH = -1;
	private ArrayList<T> items;
	
	public ArrayListWheelAdapter(Context context,ArrayList<T> items){
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indices return null; names longer than four characters keep their first
		// three plus "...", so a five-letter name shows three letters and an ellipsis.
		if (index >= 0 && index < items.size()) {
			CityVoInfo city;
			city= (CityVoInfo) items.get(index);
			if (city.getCity_name().length()>4) {
				return city.getCity_name().substring(0, 3)+"...";
			}else {
				return city.getCity_name();
			}
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}

}
