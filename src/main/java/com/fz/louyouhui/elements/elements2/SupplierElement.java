/*
 * Maps one supplier entry from JSON into public fields, which callers read directly since there
 * are no accessors. parseJson stores each text key with an empty-string fallback and parses the
 * two coordinates as doubles.
 */
package com.fz.louyouhui.elements.elements2;

import com.fz.louyouhui.elements.BaseElement;

import org.json.JSONObject;

public class SupplierElement extends BaseElement {
	public String supplier_id;
	public String supplier_name;
	public String supplier_img;
	public String long_discount;
	public String is_ad;
	public String is_cooperation;
	public String is_quality;
	public String type_name;
	public String distribution_state;
	public String distribution_date;
	public String comment_average;
	public double Longitude;
	public double Latitude;

	@Override
	public void parseJson(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			supplier_id = jsonObj.optString("supplier_id", "");
			supplier_name = jsonObj.optString("supplier_name", "");
			supplier_img = jsonObj.optString("supplier_img", "");
			long_discount = jsonObj.optString("long_discount", "");
			is_ad = jsonObj.optString("is_ad", "");
			is_cooperation = jsonObj.optString("is_cooperation", "");
			is_quality = jsonObj.optString("is_quality", "");
			type_name = jsonObj.optString("type_name", "");
			distribution_state = jsonObj.optString("distribution_state", "");
			distribution_date = jsonObj.optString("distribution_date", "");
			comment_average = jsonObj.optString("comment_average", "");
			// optDouble parses a number or a numeric string, so "119.3" becomes 119.3. An absent
			// or non-numeric value becomes 0.0, which cannot be told apart from a real zero
			// coordinate.
			Longitude = jsonObj.optDouble("Longitude", 0.0);
			Latitude = jsonObj.optDouble("Latitude", 0.0);
		}
	}
}
