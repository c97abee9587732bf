/*
 * Holds one spec entry's item_id, spec_id, stock and date as strings, copied by parseJson through
 * CommonUtil.getProString from the JSON keys of the same names.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecBean  implements Serializable,JsonParser {

	private String item_id;
	private String spec_id;
	/**
	 * stock is kept as text, so a caller comparing quantities has to parse it first.
	 */
	private String stock;
	private String date;
	
	 
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		 
		setItem_id(CommonUtil.getProString(json, "item_id"));
		setSpec_id(CommonUtil.getProString(json, "spec_id"));
		setStock(CommonUtil.getProString(json, "stock"));
		setDate(CommonUtil.getProString(json, "date"));
	}
	 
	
	
}
