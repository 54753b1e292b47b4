/*
 * Holds one goods record read from JSON: text fields, a list of comments and a list of images.
 * parseJson copies the scalar keys first. It then turns each object in the "commentlist" array
 * into a CommentElement and each object in the "image" array into an Imglist, each parsed by its
 * own parseJson. Both lists start empty and are only ever appended to by parsing, so repeated
 * parses accumulate entries.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailElement extends BaseElement {

    /**
     * Prices, comment count, average and refund flag are held as text. A key missing from the
     * parsed JSON leaves an empty string, not null.
     */
    private String id,title,summary,supplier_id,goods_price,market_price,detail,notice,comment_num,
            comment_average,allowrefund;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAllowrefund() {
        return allowrefund;
    }

    public void setAllowrefund(String allowrefund) {
        this.allowrefund = allowrefund;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getComment_average() {
        return comment_average;
    }

    public void setComment_average(String comment_average) {
        this.comment_average = comment_average;
    }

    /**
     * Starts empty so the getter returns a list, not null. The getter hands out this same list,
     * and parseJson appends comments to whichever list is current.
     */
    private ArrayList<CommentElement> commentlist=new ArrayList<CommentElement>();

    public ArrayList<CommentElement> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<CommentElement> commentlist) {
        this.commentlist = commentlist;
    }

    /**
     * Filled from the JSON key "image", not "imgList"; a source that renames either key leaves
     * this list empty without error.
     */
    private ArrayList<Imglist>  imgList = new ArrayList<Imglist>();

    public ArrayList<Imglist> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<Imglist> imgList) {
        this.imgList = imgList;
    }

    /**
     * A null argument does nothing. Otherwise the scalar fields are overwritten and both lists
     * grow by the number of objects in the matching arrays.
     */
    public void parseJson(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            this.id = jsonObj.optString("id", "");
            this.title = jsonObj.optString("title", "");
            this.summary = jsonObj.optString("summary", "");
            this.goods_price = jsonObj.optString("goods_price", "");
            this.supplier_id = jsonObj.optString("supplier_id", "");
            this.market_price = jsonObj.optString("market_price", "");
            this.detail = jsonObj.optString("detail", "");
            this.notice = jsonObj.optString("notice", "");
            this.comment_num = jsonObj.optString("comment_num", "");
            this.comment_average = jsonObj.optString("comment_average", "");
            this.allowrefund = jsonObj.optString("allowrefund", "");

            JSONArray jsonArr = jsonObj.optJSONArray("commentlist");
            // An absent or non-array "commentlist" skips comment parsing, and image parsing below
            // still runs.
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // A non-object entry throws ClassCastException here, which ends the method
                    // before any images are parsed.
                    JSONObject obj = (JSONObject) jsonArr.get(i);
                    CommentElement el = new CommentElement();
                    el.parseJson(obj);
                    this.commentlist.add(el);
                }
            }

            JSONArray jsonArr1 = jsonObj.optJSONArray("image");
            // Images are appended in array order after all comments. An "image" array with three
            // objects adds three Imglist entries to any already present.
            if (jsonArr1 != null) {
                for (int i = 0; i < jsonArr1.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArr1.get(i);
                    Imglist el = new Imglist();
                    el.parseJson(obj);
                    this.imgList.add(el);
                }
            }
        }
    }
}
