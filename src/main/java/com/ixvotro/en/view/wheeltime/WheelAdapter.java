package com.ixvotro.en.view.wheeltime;

/**
 * 滚轮的数据适配器
 */
public interface WheelAdapter {

	/**
	 * 条目数
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * 取得某一条的文字
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * 条目文字的最大长度，用来估算滚轮宽度
	 * @return the maximum item length or -1
	 */
	int getMaximumLength();
}
