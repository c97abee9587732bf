/*
 * Holds one income line, filled by parseJson from five keys through CommonUtil.getProString. Which
 * of goods_name, or user_name with nick_name, matters depends on the kind of line. Both are read
 * for every entry, so an unused pair simply holds whatever the answer gives for it.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the user's income: a sale that paid back (goods_name) or a friend invited
 * (user_name, nick_name), with the amount earned (fanxian).
 */
public class InComeModle implements Serializable, JsonParser {

	private static final long serialVersionUID = 8642520418913340049L;

	/**
	 * Kept as the answer sends it; no date conversion happens here.
	 */
	private String add_time;
	private String goods_name;
	private String user_name;
	private String nick_name;
	/**
	 * The amount earned, kept as text; summing lines needs an explicit numeric parse.
	 */
	private String fanxian;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getFanxian() {
		return fanxian;
	}

	public void setFanxian(String fanxian) {
		this.fanxian = fanxian;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setNick_name(CommonUtil.getProString(json, "nick_name"));
		setFanxian(CommonUtil.getProString(json, "fanxian"));
	}
}
