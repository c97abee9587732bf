/*
 * Holds the giver of a flower, an id and a name, filled by parseJson from the user_id and
 * user_name keys.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A flower given to a recording, by the user shown with it.
 */
public class FlowerBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -2929451452830938401L;

	private String userId;
	private String username;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Each call replaces both fields, so one instance can be refilled from another JSON object.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setUserId(CommonUtil.getProString(json, "user_id"));
		setUsername(CommonUtil.getProString(json, "user_name"));
	}
}
