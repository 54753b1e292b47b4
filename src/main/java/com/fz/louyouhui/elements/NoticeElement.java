/*
 * Holds one notice record: parseJson copies eight string keys into fields, and the getters and
 * setters expose them. A missing key gives an empty string, and a null object changes nothing.
 */
package com.fz.louyouhui.elements;

import org.json.JSONObject;

public class NoticeElement extends BaseElement 
{
	private String noticeId;
	private String noticeContent;
	private String noticeSortId;
	private String noticeIsShow;
	private String noticeDate;
	private String noticeLinkType;
	private String noticeLinkUrl;
	private String content;
	
	public String getNoticeId() {
		return noticeId;
	}
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public String getNoticeSortId() {
		return noticeSortId;
	}
	public void setNoticeSortId(String noticeSortId) {
		this.noticeSortId = noticeSortId;
	}
	public String getNoticeIsShow() {
		return noticeIsShow;
	}
	public void setNoticeIsShow(String noticeIsShow) {
		this.noticeIsShow = noticeIsShow;
	}
	public String getNoticeDate() {
		return noticeDate;
	}
	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}
	public String getNoticeLinkType() {
		return noticeLinkType;
	}
	public void setNoticeLinkType(String noticeLinkType) {
		this.noticeLinkType = noticeLinkType;
	}
	public String getNoticeLinkUrl() {
		return noticeLinkUrl;
	}
	public void setNoticeLinkUrl(String noticeLinkUrl) {
		this.noticeLinkUrl = noticeLinkUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Every field is overwritten on each non-null call, so reusing an instance drops any value
	 * whose key the new object lacks.
	 */
	@Override
	public void parseJson(JSONObject jsonObj) throws Exception 
	{
		if(jsonObj != null)
		{
			noticeId = jsonObj.optString("notice_id", "");
			noticeContent = jsonObj.optString("notice_content", "");
			// Field names do not follow the keys everywhere: sort_show fills noticeSortId, is_show
			// fills noticeIsShow, and link_type and link_url fill the link fields.
			noticeSortId = jsonObj.optString("sort_show", "");
			noticeIsShow = jsonObj.optString("is_show", "");
			noticeDate = jsonObj.optString("notice_date", "");
			noticeLinkType = jsonObj.optString("link_type", "");
			noticeLinkUrl = jsonObj.optString("link_url", "");
			// content is a separate key from notice_content. Both are stored, so getContent and
			// getNoticeContent may return different text.
			content = jsonObj.optString("content", "");
		}
	}


}
