/*
 * Holds one order row parsed from a JSON object, with all eleven values kept as strings. parseJson
 * is the only method that reads JSON, and every other member is a plain getter or setter, so
 * before parseJson each getter returns null. Unlike ManuallySignBean, getStatus returns the raw
 * code, and a ready-made label arrives separately in status_name.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerBean implements Serializable,JsonParser{

	private String rid;
	private String user_id;
	private String user_name;
	private String item_date;
	private String goods_name;
	private String add_time;
	private String reservation_sn;
	private String status;
	private String confirm;
	/**
	 * Kept as text exactly as received, and nothing in this class parses it as a number or does
	 * arithmetic on it.
	 */
	private String pay_amount;
	/**
	 * Taken from its own JSON key, and nothing in this class derives it from status.
	 */
	private String status_name;
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setRid(CommonUtil.getProString(jsonObject, "rid"));
		setUser_id(CommonUtil.getProString(jsonObject, "user_id"));
		setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
		setItem_date(CommonUtil.getProString(jsonObject, "item_date"));
		setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
		setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
		setReservation_sn(CommonUtil.getProString(jsonObject, "reservation_sn"));
		setStatus(CommonUtil.getProString(jsonObject, "status"));
		setPay_amount(CommonUtil.getProString(jsonObject, "pay_amount"));
		setConfirm(CommonUtil.getProString(jsonObject, "confirm"));
		setStatus_name(CommonUtil.getProString(jsonObject, "status_name"));
		
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getItem_date() {
		return item_date;
	}
	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	public String getReservation_sn() {
		return reservation_sn;
	}
	public void setReservation_sn(String reservation_sn) {
		this.reservation_sn = reservation_sn;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getConfirm() {
		return confirm;
	}
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	
	
}
