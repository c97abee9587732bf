/*
 * Holds one city entry: parseJson copies region_id, region_name and alias from the JSON object
 * through CommonUtil.getProString, and the getters return them as strings.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One city of the city_list answer: its region id, its name and the short alias shown once chosen.
 */
public class AdressModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -2206342839920514541L;

	/**
	 * The region id is text, not a number, so it is compared and passed on as a string.
	 */
	private String region_id;
	private String region_name;
	private String alias;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Each setter takes the key of the same name; alias is read on its own and is not derived
		// from region_name.
		setRegion_id(CommonUtil.getProString(json, "region_id"));
		setRegion_name(CommonUtil.getProString(json, "region_name"));
		setAlias(CommonUtil.getProString(json, "alias"));
	}
}
