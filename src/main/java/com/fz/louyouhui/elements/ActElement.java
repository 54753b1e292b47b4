/*
 * Holds one activity record parsed from JSON. parseJson maps server keys onto differently named
 * fields, for example "activity_id" to actId and "activity_stardate" to actStartDate, storing
 * every value as a String. Some keys fall back to "0" when absent and the rest fall back to "".
 * The "customForm" value is kept as raw JSON text rather than parsed. Three nested arrays are
 * turned into ApplyHeadlist, CommentMsg and imaglist objects by each element's own parseJson and
 * appended to the matching lists. As in the other elements, repeated parsing into one instance
 * keeps growing those lists.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable is already inherited from BaseElement, so listing it again has no further effect;
 * all three lists are serialized with the object.
 */
public class ActElement extends BaseElement implements Serializable {
    private String actId;
    private String actTitle;
    private String actStartDate;
    private String actEndDate;
    private String actSignEnd;
    private String actTypeId;
    private String actCreator;
    private String actContent;
    private String actBrowseNum;
    private String actStatus;
    private String actCreateDate;
    private String actAddress;
    private String actLng;
    private String actLat;
    private String actIsDel;
    private String actDelUser;
    private String actDelReason;
    private String actIsFee;
    private String actFee;
    private String actRegionId;
    private String actIsHot;
    private String actIsApply;
    private String actCommentNum;
    private String actRegNum;
    private String actImage;
    private String actTypeName;
    private String actRegionName;
    private String actUserNick;
    private String actUserPhone;
    private String actRegStatus; //判断该活动是否已被当前用户报名
    private String activity_img;
    private String is_top;
    private String is_audit;
    private String limitnum;
    private String is_ticket;
    private String order_id;
    private String order_state;
    /**
     * Unlike the other fields this one is capitalized to match the JSON key "Distance"; the setter
     * assigns it without this because its parameter name differs in case.
     */
    private String Distance;
    private String actIsWillStart;
    /**
     * Holds either the compact JSON text of a "customForm" array or a plain string value; callers
     * that need the structure must parse it again.
     */
    private String customForms;
    /**
     * The three lists start empty and only grow through parseJson or are replaced through their
     * setters; the getters return the live lists.
     */
    private ArrayList<ApplyHeadlist> reglist = new ArrayList<>();
    private ArrayList<CommentMsg> commentlist = new ArrayList<>();
    /**
     * The field shares its name with its element type imaglist. Java tells them apart by context:
     * in parseJson, "new imaglist()" names the type and "imaglist.add" names this field.
     */
    private ArrayList<imaglist> imaglist = new ArrayList<>();



    public ArrayList<imaglist> getImaglist() {
        return imaglist;
    }

    public void setImaglist(ArrayList<imaglist> imaglist) {
        this.imaglist = imaglist;
    }

    public ArrayList<CommentMsg> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<CommentMsg> commentlist) {
        this.commentlist = commentlist;
    }

    public ArrayList<ApplyHeadlist> getReglist() {
        return reglist;
    }

    public void setReglist(ArrayList<ApplyHeadlist> reglist) {
        this.reglist = reglist;
    }

    public String getActIsWillStart() {
        return actIsWillStart;
    }

    public void setActIsWillStart(String actIsWillStart) {
        this.actIsWillStart = actIsWillStart;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getActStartDate() {
        return actStartDate;
    }

    public void setActStartDate(String actStartDate) {
        this.actStartDate = actStartDate;
    }

    public String getActEndDate() {
        return actEndDate;
    }

    public void setActEndDate(String actEndDate) {
        this.actEndDate = actEndDate;
    }

    public String getActSignEnd() {
        return actSignEnd;
    }

    public void setActSignEnd(String actSignEnd) {
        this.actSignEnd = actSignEnd;
    }

    public String getActTypeId() {
        return actTypeId;
    }

    public void setActTypeId(String actTypeId) {
        this.actTypeId = actTypeId;
    }

    public String getActCreator() {
        return actCreator;
    }

    public void setActCreator(String actCreator) {
        this.actCreator = actCreator;
    }

    public String getActContent() {
        return actContent;
    }

    public void setActContent(String actContent) {
        this.actContent = actContent;
    }

    public String getActBrowseNum() {
        return actBrowseNum;
    }

    public void setActBrowseNum(String actBrowseNum) {
        this.actBrowseNum = actBrowseNum;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getActCreateDate() {
        return actCreateDate;
    }

    public void setActCreateDate(String actCreateDate) {
        this.actCreateDate = actCreateDate;
    }

    public String getActAddress() {
        return actAddress;
    }

    public void setActAddress(String actAddress) {
        this.actAddress = actAddress;
    }

    public String getActLng() {
        return actLng;
    }

    public void setActLng(String actLng) {
        this.actLng = actLng;
    }

    public String getActLat() {
        return actLat;
    }

    public void setActLat(String actLat) {
        this.actLat = actLat;
    }

    public String getActIsDel() {
        return actIsDel;
    }

    public void setActIsDel(String actIsDel) {
        this.actIsDel = actIsDel;
    }

    public String getActDelUser() {
        return actDelUser;
    }

    public void setActDelUser(String actDelUser) {
        this.actDelUser = actDelUser;
    }

    public String getActDelReason() {
        return actDelReason;
    }

    public void setActDelReason(String actDelReason) {
        this.actDelReason = actDelReason;
    }

    public String getActIsFee() {
        return actIsFee;
    }

    public void setActIsFee(String actIsFee) {
        this.actIsFee = actIsFee;
    }

    public String getActFee() {
        return actFee;
    }

    public void setActFee(String actFee) {
        this.actFee = actFee;
    }

    public String getActRegionId() {
        return actRegionId;
    }

    public void setActRegionId(String actRegionId) {
        this.actRegionId = actRegionId;
    }

    public String getActIsHot() {
        return actIsHot;
    }

    public void setActIsHot(String actIsHot) {
        this.actIsHot = actIsHot;
    }

    public String getActIsApply() {
        return actIsApply;
    }

    public void setActIsApply(String actIsApply) {
        this.actIsApply = actIsApply;
    }

    public String getActCommentNum() {
        return actCommentNum;
    }

    public void setActCommentNum(String actCommentNum) {
        this.actCommentNum = actCommentNum;
    }

    public String getActRegNum() {
        return actRegNum;
    }

    public void setActRegNum(String actRegNum) {
        this.actRegNum = actRegNum;
    }

    public String getActImage() {
        return actImage;
    }

    public void setActImage(String actImage) {
        this.actImage = actImage;
    }

    public String getActTypeName() {
        return actTypeName;
    }

    public void setActTypeName(String actTypeName) {
        this.actTypeName = actTypeName;
    }

    public String getActRegionName() {
        return actRegionName;
    }

    public void setActRegionName(String actRegionName) {
        this.actRegionName = actRegionName;
    }

    /**
     * actUserNick has no setter, so only parseJson assigns it.
     */
    public String getActUserNick() {
        return actUserNick;
    }

    public String getCustomForms() {
        return customForms;
    }

    public String getActUserPhone() {
        return actUserPhone;
    }

    public void setActUserPhone(String actUserPhone) {
        this.actUserPhone = actUserPhone;
    }

    public String getActRegStatus() {
        return actRegStatus;
    }

    public void setActRegStatus(String actRegStatus) {
        this.actRegStatus = actRegStatus;
    }

    public String getIs_ticket() {
        return is_ticket;
    }

    public void setIs_ticket(String is_ticket) {
        this.is_ticket = is_ticket;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(String limitnum) {
        this.limitnum = limitnum;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getDistance() {
        return Distance;
    }

    /**
     * Assigns the field directly because the capitalized field name does not clash with the
     * lower-case parameter.
     */
    public void setDistance(String distance) {
        Distance = distance;
    }

    public void setCustomForms(String customForms) {
        this.customForms = customForms;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            // Lookups are case-sensitive and must match the server keys exactly as written,
            // including "activity_stardate", "Longitude" and "Latitude".
            actId = jsonObj.optString("activity_id", "");
            actTitle = jsonObj.optString("activity_title", "");
            actStartDate = jsonObj.optString("activity_stardate", "");
            actEndDate = jsonObj.optString("activity_enddate", "");
            actSignEnd = jsonObj.optString("signup_enddate", "");
            actTypeId = jsonObj.optString("type_id", "");
            actCreator = jsonObj.optString("create_user", "");
            actContent = jsonObj.optString("activity_content", "");
            activity_img = jsonObj.optString("activity_img", "");
            // Counters and flags such as this one, is_money, activity_money, is_hot, is_apply,
            // is_top, is_audit and limitnum default to "0", so a missing key reads as zero rather
            // than empty.
            actBrowseNum = jsonObj.optString("activity_browse", "0");
            actStatus = jsonObj.optString("activity_status", "");
            actCreateDate = jsonObj.optString("create_date", "");
            actAddress = jsonObj.optString("activity_address", "");
            // Coordinates stay as text; any numeric conversion is left to the caller, and a
            // missing key gives "", which would fail a plain number parse.
            actLng = jsonObj.optString("Longitude", "");
            actLat = jsonObj.optString("Latitude", "");
            actIsDel = jsonObj.optString("is_del", "");
            actDelUser = jsonObj.optString("del_user", "");
            actDelReason = jsonObj.optString("del_reason", "");
            actIsFee = jsonObj.optString("is_money", "0");
            actFee = jsonObj.optString("activity_money", "0");
            actRegionId = jsonObj.optString("region_id", "");
            actIsHot = jsonObj.optString("is_hot", "0");
            actIsApply = jsonObj.optString("is_apply", "0");
            actCommentNum = jsonObj.optString("commentnumber", "");
            actRegNum = jsonObj.optString("regnumber", "");
            actImage = jsonObj.optString("activityimg", "");
            actTypeName = jsonObj.optString("type_name", "");
            actRegionName = jsonObj.optString("region_name", "");
            actUserNick = jsonObj.optString("user_nickname", "");
            actUserPhone = jsonObj.optString("user_phone", "");
            actRegStatus = jsonObj.optString("reg_status", "");
            // Reads the same key with the same default as the earlier activity_img assignment, so
            // the field ends with the same value.
            activity_img = jsonObj.optString("activity_img", "");
            is_top = jsonObj.optString("is_top", "0");
            is_audit = jsonObj.optString("is_audit", "0");
            limitnum = jsonObj.optString("limitnum", "0");
            order_id = jsonObj.optString("order_id", "");
            order_state = jsonObj.optString("order_state", "");
            Distance = jsonObj.optString("Distance", "");
            actIsWillStart = jsonObj.optString("is_willstart", "");
            is_ticket = jsonObj.optString("is_ticket", "");
            // "customForm" may come as an array or as another value. For an array, toString gives
            // its compact JSON text, for example [{"k":"v"}]; otherwise optString gives the value
            // as text, or "" when the key is missing.
            JSONArray jsonArr3 = jsonObj.optJSONArray("customForm");
            if(jsonArr3!=null){
                customForms = jsonArr3.toString();
            }else {
                customForms = jsonObj.optString("customForm", "");
            }

            // Each array below is handled the same way: it is skipped when absent, and each
            // element is cast to JSONObject, which throws ClassCastException for a non-object. The
            // exception leaves parseJson with the fields and entries assigned so far kept.
            JSONArray jsonArr = jsonObj.optJSONArray("reglist");
            if(jsonArr!=null){
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArr.get(i);
                    ApplyHeadlist el = new ApplyHeadlist();
                    el.parseJson(obj);
                    reglist.add(el);
                }
            }

            JSONArray jsonArr1 = jsonObj.optJSONArray("commentlist");
            if(jsonArr1!=null){
                for (int i = 0; i < jsonArr1.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArr1.get(i);
                    CommentMsg el = new CommentMsg();
                    el.parseJson(obj);
                    commentlist.add(el);
                }
            }

            JSONArray jsonArr2 = jsonObj.optJSONArray("imaglist");
            if(jsonArr2!=null){
                for (int i = 0; i < jsonArr2.length(); i++) {
                    JSONObject obj = (JSONObject) jsonArr2.get(i);
                    // Here imaglist names the element type; on the next lines the same word names
                    // the list field being appended to.
                    imaglist el = new imaglist();
                    el.parseJson(obj);
                    imaglist.add(el);
                }
            }

        }

    }


}
