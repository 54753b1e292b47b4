/*
 * Lets a component store and return a reference to the home page activity.
 */
package com.fz.louyouhui.selectdate;

import com.fz.louyouhui.ui4.MyHomePageActivity;

/**
 * 接口, 用于设置和获取主页Activity
 */
public interface BackBord {
	public void setMainActivity(MyHomePageActivity activity);

	public MyHomePageActivity getMainActivity();
}
