/*
 * A serializable holder for one form-field setting: five String fields plus a list of CentersItem
 * entries. It does not extend BaseElement and has no parseJson, so every value is filled through
 * the setters; the strings start as null.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CentersSetting implements Serializable {
	private String form_field_name;
	private String form_id;
	private String form_type;
	private String activity_id;
	private String form_field_key;
    /**
     * Starts as an empty list, so getForm_option returns an empty list rather than null until a
     * setter stores something else. The getter returns this live list, so entries added through it
     * are kept in the setting.
     */
    private List<CentersItem> form_option = new ArrayList<>();
	public String getForm_field_name() {
		return form_field_name;
	}

	public void setForm_field_name(String form_field_name) {
		this.form_field_name = form_field_name;
	}

	public String getForm_id() {
		return form_id;
	}

	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}

	public String getForm_type() {
		return form_type;
	}

	public void setForm_type(String form_type) {
		this.form_type = form_type;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getForm_field_key() {
		return form_field_key;
	}

	public void setForm_field_key(String form_field_key) {
		this.form_field_key = form_field_key;
	}

	public List<CentersItem> getForm_option() {
		return form_option;
	}

	/**
	 * Replaces the list reference without copying; passing null makes getForm_option return null
	 * afterwards.
	 */
	public void setForm_option(List<CentersItem> form_option) {
		this.form_option = form_option;
	}
}
