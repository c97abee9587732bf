/*
 * Holds one ticket spec as four strings that parseJson fills through CommonUtil.getProString from
 * keys named as the fields.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A spec (kind of ticket) of a tickets offer, from its "_specs" list.
 */
public class TicketsSpecBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = 2919460011574473519L;

	private String spec_id;
	private String spec_name;
	/**
	 * Text, so convert it before arithmetic: two tickets at "12.5" cost 25.0 only after parsing.
	 */
	private String price;
	/**
	 * Text, so compare it numerically after parsing, since "10" sorts before "9" as a string.
	 */
	private String stock;

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setSpec_id(CommonUtil.getProString(json, "spec_id"));
		setSpec_name(CommonUtil.getProString(json, "spec_name"));
		setPrice(CommonUtil.getProString(json, "price"));
		setStock(CommonUtil.getProString(json, "stock"));
	}
}
