/*
 * Holds a company's banner, logo, phone, name, address, introduction and tag list as parsed from a
 * reply, exposed through getters only.
 */
package com.fz.louyouhui.ui4.elements;

import java.util.List;

/** A company's profile (Company act Detail); filled by Gson. */
public class OfficeDetailData {

    private String company_banner;
    private String company_logo;
    private String company_phone;
    private String company_name;
    private String company_address;
    private String company_introduce;
    /**
     * Each tag object becomes an OfficeDetailItem; the list is null when the reply has no
     * company_tags key, so check it before iterating.
     */
    private List<OfficeDetailItem> company_tags;

    public String getCompany_banner() {
        return company_banner;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_introduce() {
        return company_introduce;
    }

    public List<OfficeDetailItem> getCompany_tags() {
        return company_tags;
    }
}
