/*
 * Pairs a list of DynamicNoticeData with a noticeCont string; both start as null, and nothing ties
 * noticeCont to the size of the list.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

public class DynamicListData {

    private List<DynamicNoticeData> noticeDetail;
    private String noticeCont;

    public List<DynamicNoticeData> getNoticeDetail() {
        return noticeDetail;
    }

    public void setNoticeDetail(List<DynamicNoticeData> noticeDetail) {
        this.noticeDetail = noticeDetail;
    }

    public String getNoticeCont() {
        return noticeCont;
    }

    public void setNoticeCont(String noticeCont) {
        this.noticeCont = noticeCont;
    }
}
