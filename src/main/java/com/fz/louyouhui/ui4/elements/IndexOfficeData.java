/*
 * Holds one company's id, name, logo and address as read from a reply; no setter exists, so each
 * value stays null when its key is missing.
 */
package com.fz.louyouhui.ui4.elements;

/** One company in a building's list; filled by Gson. */
public class IndexOfficeData {

    private String company_id;
    private String company_name;
    private String company_logo;
    private String company_address;

    public String getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_address() {
        return company_address;
    }
}
