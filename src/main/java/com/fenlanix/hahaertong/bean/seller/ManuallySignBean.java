/*
 * Holds one reservation record read from a JSON object, and keeps every value as a string.
 * parseJson fills all nine fields through the setters, so it must run before the getters return
 * anything but null. getStatus is the one getter that transforms its field: it turns the stored
 * numeric status code into a display label.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManuallySignBean implements JsonParser, Serializable{
	
	private String rid;
	private String item_date;
	private String tel;
	private String spec_name;
	private String reservation_sn;
	private String status;
	private String store_id;
	private String goods_id;
	private String goods_name;
	@Override
	public void parseJson(JSONObject jsonObj) throws JSONException {
		setRid(CommonUtil.getProString(jsonObj, "rid"));
		setItem_date(CommonUtil.getProString(jsonObj, "item_date"));
		setTel(CommonUtil.getProString(jsonObj, "tel"));
		setSpec_name(CommonUtil.getProString(jsonObj, "spec_name"));
		setReservation_sn(CommonUtil.getProString(jsonObj, "reservation_sn"));
		setStatus(CommonUtil.getProString(jsonObj, "status"));
		setStore_id(CommonUtil.getProString(jsonObj, "store_id"));
		setGoods_id(CommonUtil.getProString(jsonObj, "goods_id"));
		setGoods_name(CommonUtil.getProString(jsonObj, "goods_name"));
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getItem_date() {
		return item_date;
	}
	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getReservation_sn() {
		return reservation_sn;
	}
	public void setReservation_sn(String reservation_sn) {
		this.reservation_sn = reservation_sn;
	}
	/**
	 * Switches on the raw code kept by setStatus, so status must be non-null here. A String switch
	 * on null throws NullPointerException, and that also happens if this runs before parseJson or
	 * setStatus.
	 */
	public String getStatus() {
		String status_str="";
		switch (status) {
			case "10":
				status_str="待确认";
				break;
				
			case "1":
				status_str="已取消";
				break;
			case "15":
				status_str="待付款";
				break;
				
			case "20":
				status_str="已确认";
				break;
				
			case "25":
				status_str="已付定金";
				break;
				
			case "30":
				status_str="已付款";
				break;
				
			case "35":
				status_str="申请退款";
				break;
				
			case "40":
				status_str="已完成";
				break;
				
			case "50":
				status_str="退款已完成";
				break;
				
			case "60":
				status_str="拒绝退款，申请退款无效";
				break;
	
			// An unlisted code is passed through unchanged, so a stored "45" comes back as "45".
			// The caller gets the raw code, not an empty string.
			default:
				status_str=this.status;
				break;
		}
		return status_str;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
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
	
	

}
