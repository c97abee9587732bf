/*
 * Holds one recommendation entry parsed from JSON: a user name, a goods id and goods name, and a
 * dis_type that parseJson defaults when the key is absent or null.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecommendBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -2413470711718939680L;
	private String user_name, goods_id, goods_name, dis_type;

	public String getDis_type() {
		return dis_type;
	}

	public void setDis_type(String dis_type) {
		this.dis_type = dis_type;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		// a missing or JSON-null type falls back to "reservation"
		if(!json.has("dis_type")||json.get("dis_type").equals(null))
			setDis_type("reservation");
		else
			setDis_type(CommonUtil.getProString(json,"dis_type"));
	}

}
