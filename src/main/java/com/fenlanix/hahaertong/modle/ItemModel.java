package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An age range of the training filter: key is the value sent as "ar", name the text shown.
 */
public class ItemModel implements Serializable, JsonParser {

	private static final long serialVersionUID = 6712640263470212418L;

	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only name comes from the answer; key keeps whatever setKey gave it, which is null on a fresh
	 * item.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setName(CommonUtil.getProString(json, "name"));
	}
}
