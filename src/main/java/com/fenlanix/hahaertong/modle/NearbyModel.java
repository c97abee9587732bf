/*
 * Holds one store of the nearby list: the id, name and logo that parseJson reads through
 * CommonUtil.getProString.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VIP store of the nearby page.
 */
public class NearbyModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -6433858069917659025L;

	/**
	 * Kept as text even when the answer sends a number, so comparisons with other ids have to be
	 * string comparisons.
	 */
	private String store_id;
	private String store_name;
	private String store_logo;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	/**
	 * Only these three keys are read; any other key of the store entry is dropped.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setStore_id(CommonUtil.getProString(json, "store_id"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setStore_logo(CommonUtil.getProString(json, "store_logo"));
	}
}
