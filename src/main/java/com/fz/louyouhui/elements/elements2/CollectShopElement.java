/*
 * Holds one supplier record read from a JSON object and exposes its fields through getter and
 * setter pairs. With a non-null object, parseJson fills the text fields, the two coordinates and
 * the card list in one pass. Missing keys become empty strings, 0.0 or "0", so parsed fields read
 * back as those values instead of null. Each object in the "card_list" array is passed to a new
 * CcardElement's own parseJson and appended to ccardArr in array order. Setters may change fields
 * before or after parsing; parseJson overwrites the scalar fields it reads but only adds to the
 * list.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectShopElement extends BaseElement {

    /**
     * Money, rates, flags, counts and dates are all kept as text, exactly as parseJson reads them,
     * so any arithmetic or comparison needs the caller to convert them first. Each field is null
     * until a setter or a parseJson call with a non-null object assigns it.
     */
    private String supplier_id, login_phone, login_pass, login_session, parent_id, city_id, district_id, region_id, region_ids, landlord_id,
            type_id, supplier_name, company_name, company_position, company_address, company_phone, supplier_money, deposit_money,
            authorization_image, supplier_master, supplier_img, supplier_phone, supplier_stardate, supplier_enddate,
            supplier_address, supplier_Introduction, submit_user, supplier_status, is_ad, is_cooperation, is_quality, commission_rate,
            long_discount, create_date, expire_time, discount_start, discount_end, comment_number, comment_average, pay_pass, commission_type;
    /**
     * These are the only numeric fields, and they start at 0.0. parseJson also writes 0.0 when its
     * key is missing or not a number, so 0.0 alone cannot tell an absent position from a real one.
     */
    private double Latitude, Longitude;

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getLogin_phone() {
        return login_phone;
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public String getLogin_pass() {
        return login_pass;
    }

    public void setLogin_pass(String login_pass) {
        this.login_pass = login_pass;
    }

    public String getLogin_session() {
        return login_session;
    }

    public void setLogin_session(String login_session) {
        this.login_session = login_session;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_ids() {
        return region_ids;
    }

    public void setRegion_ids(String region_ids) {
        this.region_ids = region_ids;
    }

    public String getLandlord_id() {
        return landlord_id;
    }

    public void setLandlord_id(String landlord_id) {
        this.landlord_id = landlord_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_position() {
        return company_position;
    }

    public void setCompany_position(String company_position) {
        this.company_position = company_position;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getSupplier_money() {
        return supplier_money;
    }

    public void setSupplier_money(String supplier_money) {
        this.supplier_money = supplier_money;
    }

    public String getDeposit_money() {
        return deposit_money;
    }

    public void setDeposit_money(String deposit_money) {
        this.deposit_money = deposit_money;
    }

    public String getAuthorization_image() {
        return authorization_image;
    }

    public void setAuthorization_image(String authorization_image) {
        this.authorization_image = authorization_image;
    }

    public String getSupplier_master() {
        return supplier_master;
    }

    public void setSupplier_master(String supplier_master) {
        this.supplier_master = supplier_master;
    }

    public String getSupplier_img() {
        return supplier_img;
    }

    public void setSupplier_img(String supplier_img) {
        this.supplier_img = supplier_img;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    public String getSupplier_stardate() {
        return supplier_stardate;
    }

    public void setSupplier_stardate(String supplier_stardate) {
        this.supplier_stardate = supplier_stardate;
    }

    public String getSupplier_enddate() {
        return supplier_enddate;
    }

    public void setSupplier_enddate(String supplier_enddate) {
        this.supplier_enddate = supplier_enddate;
    }

    public String getSupplier_address() {
        return supplier_address;
    }

    public void setSupplier_address(String supplier_address) {
        this.supplier_address = supplier_address;
    }

    public String getSupplier_Introduction() {
        return supplier_Introduction;
    }

    public void setSupplier_Introduction(String supplier_Introduction) {
        this.supplier_Introduction = supplier_Introduction;
    }

    public String getSubmit_user() {
        return submit_user;
    }

    public void setSubmit_user(String submit_user) {
        this.submit_user = submit_user;
    }

    public String getSupplier_status() {
        return supplier_status;
    }

    public void setSupplier_status(String supplier_status) {
        this.supplier_status = supplier_status;
    }

    public String getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(String is_ad) {
        this.is_ad = is_ad;
    }

    public String getIs_cooperation() {
        return is_cooperation;
    }

    public void setIs_cooperation(String is_cooperation) {
        this.is_cooperation = is_cooperation;
    }

    public String getIs_quality() {
        return is_quality;
    }

    public void setIs_quality(String is_quality) {
        this.is_quality = is_quality;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getLong_discount() {
        return long_discount;
    }

    public void setLong_discount(String long_discount) {
        this.long_discount = long_discount;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getDiscount_start() {
        return discount_start;
    }

    public void setDiscount_start(String discount_start) {
        this.discount_start = discount_start;
    }

    public String getDiscount_end() {
        return discount_end;
    }

    public void setDiscount_end(String discount_end) {
        this.discount_end = discount_end;
    }

    /**
     * Returns "0" on a fresh object because of the field initializer below, not null like the
     * other text getters.
     */
    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    /**
     * This is the one text field with a non-null starting value. parseJson falls back to the same
     * "0", so a missing "Distance" key and an unparsed object read the same.
     */
    private String Distance = "0";

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getComment_average() {
        return comment_average;
    }

    public void setComment_average(String comment_average) {
        this.comment_average = comment_average;
    }

    public String getPay_pass() {
        return pay_pass;
    }

    public void setPay_pass(String pay_pass) {
        this.pay_pass = pay_pass;
    }

    public String getCommission_type() {
        return commission_type;
    }

    public void setCommission_type(String commission_type) {
        this.commission_type = commission_type;
    }

    /**
     * Starts as an empty list so that getCcardArr returns a list rather than null, unless
     * setCcardArr is given null.
     */
    private ArrayList<CcardElement> ccardArr = new ArrayList<CcardElement>();

    /**
     * Returns the list object itself, so changes the caller makes to it are visible in this
     * element.
     */
    public ArrayList<CcardElement> getCcardArr() {
        return ccardArr;
    }

    /**
     * Replaces the list reference. A later parseJson appends its parsed cards to whatever list was
     * set here.
     */
    public void setCcardArr(ArrayList<CcardElement> ccardArr) {
        this.ccardArr = ccardArr;
    }

    /**
     * Copies each known key into its field and then builds card entries. A null argument does
     * nothing and leaves all fields as they were. Any exception from a card's own parseJson, or
     * from a bad array entry, leaves the method with the scalar fields already assigned.
     */
    public void parseJson(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            // optString returns the fallback "" when the key is absent, and the text form of a
            // non-string value otherwise. For example, a numeric 12 under "supplier_id" is stored
            // as "12".
            this.supplier_id = jsonObj.optString("supplier_id", "");
            this.login_phone = jsonObj.optString("login_phone", "");
            this.login_pass = jsonObj.optString("login_pass", "");
            this.login_session = jsonObj.optString("login_session", "");
            this.parent_id = jsonObj.optString("parent_id", "");
            this.city_id = jsonObj.optString("city_id", "");
            this.district_id = jsonObj.optString("district_id", "");
            this.region_id = jsonObj.optString("region_id", "");
            this.region_ids = jsonObj.optString("region_ids", "");
            this.landlord_id = jsonObj.optString("landlord_id", "");
            this.type_id = jsonObj.optString("type_id", "");
            this.supplier_name = jsonObj.optString("supplier_name", "");
            this.company_name = jsonObj.optString("company_name", "");
            this.company_position = jsonObj.optString("company_position", "");
            this.company_address = jsonObj.optString("company_address", "");
            this.company_phone = jsonObj.optString("company_phone", "");
            this.supplier_money = jsonObj.optString("supplier_money", "");
            this.deposit_money = jsonObj.optString("deposit_money", "");
            this.authorization_image = jsonObj.optString("authorization_image", "");
            this.supplier_master = jsonObj.optString("supplier_master", "");
            this.supplier_img = jsonObj.optString("supplier_img", "");
            // Both keys are read with a capital first letter, matching the field names. optDouble
            // converts numeric text as well as numbers, so "119.3" becomes 119.3, and anything
            // that cannot be converted gives 0.0.
            this.Longitude = jsonObj.optDouble("Longitude", 0.0);
            this.Latitude = jsonObj.optDouble("Latitude", 0.0);
            this.supplier_phone = jsonObj.optString("supplier_phone", "");
            this.supplier_stardate = jsonObj.optString("supplier_stardate", "");
            this.supplier_enddate = jsonObj.optString("supplier_enddate", "");
            this.supplier_address = jsonObj.optString("supplier_address", "");
            this.supplier_Introduction = jsonObj.optString("supplier_Introduction", "");
            this.submit_user = jsonObj.optString("submit_user", "");
            this.supplier_status = jsonObj.optString("supplier_status", "");
            this.is_ad = jsonObj.optString("is_ad", "");
            this.is_cooperation = jsonObj.optString("is_cooperation", "");
            this.is_quality = jsonObj.optString("is_quality", "");
            this.commission_rate = jsonObj.optString("commission_rate", "");
            this.long_discount = jsonObj.optString("long_discount", "");
            this.create_date = jsonObj.optString("create_date", "");
            this.expire_time = jsonObj.optString("expire_time", "");
            this.discount_start = jsonObj.optString("discount_start", "");
            this.discount_end = jsonObj.optString("discount_end", "");
            // Uses "0" as the fallback, like the field initializer, instead of the "" that the
            // other text fields use.
            this.Distance = jsonObj.optString("Distance", "0");
            this.comment_number = jsonObj.optString("comment_number", "");
            this.comment_average = jsonObj.optString("comment_average", "");
            this.pay_pass = jsonObj.optString("pay_pass", "");
            this.commission_type = jsonObj.optString("commission_type", "");

            // optJSONArray gives null when "card_list" is absent or is not an array, and the guard
            // below then skips card parsing and leaves ccardArr unchanged.
            JSONArray jsonArr = jsonObj.optJSONArray("card_list");
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // Each entry is cast to JSONObject, so an entry of another type raises
                    // ClassCastException and stops the loop. Cards parsed before that entry stay
                    // in the list.
                    JSONObject obj = (JSONObject) jsonArr.get(i);
                    CcardElement el = new CcardElement();
                    el.parseJson(obj);
                    // Cards are appended without clearing the list first. Parsing an object with
                    // two cards twice into the same element leaves four entries.
                    this.ccardArr.add(el);
                }
            }
        }
    }
}
