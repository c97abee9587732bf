/*
 * Holds one home-page tile as five strings that parseJson fills from same-named JSON keys through
 * CommonUtil.getProString. A filled instance can pass whole through Java serialization.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tile of the home page's weekly picks: item says what it opens, content is the id or link it
 * opens with.
 */
public class GoodboyBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version. Changing it breaks reading instances that were serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -3117598530541286094L;

	private String item;
	/**
	 * Kept separate from item. It is read from "type" with no check on its value.
	 */
	private String type;
	private String content;
	private String goods_name;
	private String default_img;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getDefault_img() {
		return default_img;
	}

	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// No field is validated or converted, so an unexpected item or content value reaches
		// callers unchanged.
		setItem(CommonUtil.getProString(json, "item"));
		setType(CommonUtil.getProString(json, "type"));
		setContent(CommonUtil.getProString(json, "content"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setDefault_img(CommonUtil.getProString(json, "default_img"));
	}
}
