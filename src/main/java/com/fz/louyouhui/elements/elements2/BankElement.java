/*
 * Holds one withdrawal account, filled either by parseJson or by Gson through its key-named
 * fields. parseJson copies six keys, and any missing key becomes an empty string.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

/** A withdrawal account; cate_id "1" is Alipay (also filled by Gson). */
public class BankElement extends BaseElement {

    /**
     * cate_id and cate_name are the same pair that BankTypeElement holds for a category.
     */
    private String bank_id, bank_name, bank_no, bank_user, cate_id, cate_name;

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getBank_user() {
        return bank_user;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    @Override
    public void parseJson(JSONObject jsonObj) throws Exception {
        bank_id = jsonObj.optString("bank_id", "");
        bank_name = jsonObj.optString("bank_name", "");
        bank_no = jsonObj.optString("bank_no", "");
        bank_user = jsonObj.optString("bank_user", "");
        cate_id = jsonObj.optString("cate_id", "");
        cate_name = jsonObj.optString("cate_name", "");
    }
}
