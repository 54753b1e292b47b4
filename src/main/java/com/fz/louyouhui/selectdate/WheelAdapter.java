package com.fz.louyouhui.selectdate;

/**
 * 接口类 为了WhellView中的adapter产生的接口类
 */
public interface WheelAdapter {
	/**
	 * 每栏中显示的内容
	 * 
	 * @param index
	 * @return
	 */
	String getItem(int index);

	/**
	 * 每栏中的条数
	 * 
	 * @return
	 */
	int getItemsCount();

	int getMaximumLength(); // 允许最大的长度
}
