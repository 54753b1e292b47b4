/*
 * Serializable holder for one custom form field: its id, name, type and a list of OptionForm
 * entries, which starts empty and is never null unless reassigned.
 */
package com.fz.louyouhui.elements;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义表单字段集合封装类
 */
public class CustomFormBean implements Serializable{
	public String form_id;   //自定义表单ID
	public String form_field_name;  //表单字段名称
	public String form_type; //表单类型
	public ArrayList<OptionForm> form_option=new ArrayList<OptionForm>();
	public String getForm_id() {
		return form_id;
	}
	public void setForm_id(String form_id) {
		this.form_id = form_id;
	}
	
}
