/*
 * A serializable holder of four String fields with plain accessors, used as the entry type of
 * CentersSetting's form_option list. It has no JSON parsing of its own, so values arrive only
 * through the setters and stay null until set.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;

public class CentersItem implements Serializable {
	private String option_field_key;
	private String option_field_name;
	private String form_id;
	private String option_id;

	public String getOption_field_key() {
		return option_field_key;
	}

	public void setOption_field_key(String option_field_key) {
		this.option_field_key = option_field_key;
	}

	public String getOption_field_name() {
		return option_field_name;
	}

	public void setOption_field_name(String option_field_name) {
		this.option_field_name = option_field_name;
	}

	public String getForm_id() {
		return form_id;
	}

	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}

	public String getOption_id() {
		return option_id;
	}

	public void setOption_id(String option_id) {
		this.option_id = option_id;
	}
}
