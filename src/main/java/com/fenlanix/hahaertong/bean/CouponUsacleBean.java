/*
 * Holds one coupon as parseJson reads it: id, name, amount, add and end times and description as
 * strings, and keyong as an int from CommonUtil.getProInt.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon offered for an order; keyong 1 means it can be used on it.
 */
public class CouponUsacleBean implements Serializable, JsonParser {

	/**
	 * Keep this value fixed so coupons serialized earlier stay readable.
	 */
	private static final long serialVersionUID = 7573308617706652212L;

	private String id;
	private String name;
	/**
	 * Kept as text, so parse it before doing any arithmetic.
	 */
	private String amount;
	/**
	 * Both times are stored exactly as the server sends them; no date parsing happens here.
	 */
	private String add_time;
	private String end_time;
	private String describe;
	/**
	 * An int, unlike the other fields, so callers compare it as a number, for example keyong == 1.
	 */
	private int keyong;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getKeyong() {
		return keyong;
	}

	public void setKeyong(int keyong) {
		this.keyong = keyong;
	}

	/**
	 * Every call overwrites all seven fields.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setId(CommonUtil.getProString(json, "id"));
		setName(CommonUtil.getProString(json, "name"));
		setAmount(CommonUtil.getProString(json, "amount"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setDescribe(CommonUtil.getProString(json, "describe"));
		setKeyong(CommonUtil.getProInt(json, "keyong"));
	}
}
