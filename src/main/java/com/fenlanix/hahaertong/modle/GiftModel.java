/*
 * Holds one gift of a booking, filled by parseJson from four keys read through
 * CommonUtil.getProString. NearbyYuYueModel and NearbysXiangQingModel build their gift lists from
 * it.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift that comes with a booking; status 0 greys it out, color is the label colour.
 */
public class GiftModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -7826011548520426071L;

	private String gift_name;
	private String gift_content;
	/**
	 * Kept as the raw text of the answer; nothing here checks its format.
	 */
	private String color;
	/**
	 * Kept as text, so the greyed-out test has to compare against "0" as a string.
	 */
	private String status;

	public String getGift_name() {
		return gift_name;
	}

	public void setGift_name(String gift_name) {
		this.gift_name = gift_name;
	}

	public String getGift_content() {
		return gift_content;
	}

	public void setGift_content(String gift_content) {
		this.gift_content = gift_content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Reads exactly these four fields; extra keys in the gift entry are ignored.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setGift_name(CommonUtil.getProString(json, "gift_name"));
		setGift_content(CommonUtil.getProString(json, "gift_content"));
		setColor(CommonUtil.getProString(json, "color"));
		setStatus(CommonUtil.getProString(json, "status"));
	}
}
