/*
 * Pairs a comCont string with a list of ComDetailAll entries; both fields start as null, and the
 * setters store exactly what they are given.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

public class CommentListData {

    private String comCont;
    private List<ComDetailAll> comDetail;

    public List<ComDetailAll> getComDetail() {
        return comDetail;
    }

    public void setComDetail(List<ComDetailAll> comDetail) {
        this.comDetail = comDetail;
    }

    public String getComCont() {
        return comCont;
    }

    public void setComCont(String comCont) {
        this.comCont = comCont;
    }
}
