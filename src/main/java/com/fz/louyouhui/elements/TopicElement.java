/*
 * Describes a topic type whose identifier, name, order, input and logo strings come from
 * snake_case JSON keys. The same class also serves as a plain holder through public fields that
 * only the constructors and callers touch.
 */
package com.fz.louyouhui.elements;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * 话题类型元素
 */
public class TopicElement extends BaseElement {

	private String typeId;
	private String typeName;
	private String typeInput;
	private String typeOrder;
	private String typeLogo;

	/**
	 * parseJson never reads or writes these public fields, so values given to the constructors
	 * survive parsing.
	 */
	public int vId;
	public String value0;
	public String value1;
	public Bitmap drawable;
	
	public TopicElement(){
		
	}
	
	public TopicElement(String name, int id){
		this.typeName = name;
		this.vId = id;
	}
	
	/**
	 * parseJson later overwrites the typeName given here with type_name or "", but keeps value0
	 * and value1.
	 */
	public TopicElement(String name, String v0,String v1){
		this.typeName = name;
		this.value0 = v0;
		this.value1 = v1;
	}
	
	public void setTypeId(String id){
		this.typeId = id;
	}
	
	public void setTypeName(String name){
		this.typeName = name;
	}
	
	
	public void setTypeOrder(String order){
		this.typeOrder = order;
	}
	
	public String getTypeId(){
		return this.typeId;
	}
	
	public String getTypeName(){
		return this.typeName;
	}
	
	/**
	 * typeInput has no setter, so parseJson is the only shown code that assigns it.
	 */
	public String getTypeInput(){
		return this.typeInput;
	}
	
	public String getTypeOrder(){
		return this.typeOrder;
	}
	
	public String getTypeLogo(){
		return this.typeLogo;
	}
	
	public void setTypeLogo(String logo){
		this.typeLogo = logo;
	}

	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if(jsonObj != null)
		{
			this.typeId = jsonObj.optString("type_id","");
			this.typeName = jsonObj.optString("type_name","");
			this.typeOrder = jsonObj.optString("type_order","");
			this.typeInput = jsonObj.optString("type_input","");
			this.typeLogo = jsonObj.optString("type_logo","");
		}
	}
}
