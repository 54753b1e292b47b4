/*
 * Plain holder for one list item: title and content are fixed at construction, while tv_id,
 * tv_money and count can be changed later.
 */
package com.fz.louyouhui.ui2.view;

public class ItemEntity {

	/* 标题文字信息  */     
	private String mTitle;
	private String mContent;

	private  String tv_id;
	private String tv_money;

	public String getTv_money() {
		return tv_money;
	}

	public void setTv_money(String tv_money) {
		this.tv_money = tv_money;
	}

	public String getTv_id() {
		return tv_id;
	}

	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}

	/**
	 * Starts at 0 until setCount is called; the constructor does not set it.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ItemEntity(String pTitle, String pContent,String tv_id,String tv_money) {
		this.mTitle = pTitle;
		this.mContent = pContent;

		this.tv_id = tv_id;
		this.tv_money = tv_money;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getContent() {
		return mContent;
	}
}
