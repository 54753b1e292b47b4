/*
 * Wraps one form_id string in a Serializable object so it can travel through Java serialization.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;

public class ModifySetting implements Serializable
{
	private String form_id;

	public String getForm_id() {
		return form_id;
	}

	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}
}
