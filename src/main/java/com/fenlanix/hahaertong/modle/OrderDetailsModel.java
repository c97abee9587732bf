/*
 * Flat, serializable bean for one order or reservation detail record, filled from a single server
 * JSON object by parseJson. Every field comes from CommonUtil.getProString except tishi, which is
 * read as an int through CommonUtil.getProInt. Some setters replace a null argument with an empty
 * string and the others store it as given. So whether a getter can return null after parsing
 * depends on which setter the field goes through, not on parseJson.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsModel implements Serializable,JsonParser {

	/**
	 * Fixed serialization version; instances written with this value can be read back only while
	 * it and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 971655892838649361L;
	private String amount_marks;
	private String amount_nums;
	private String reservation_sn;
	private String store_id;
	private String activity_description;
	private String parent_name;
	private String add_time;
	private String message;
	private String goods_name;
	private String default_image;
	private String rid;
	private String finished_time;
	private String spec_name;
	private String end_time;
	private String goods_id;
	private String item_date;
	private String coupon_amount;
	private String place;
	private String start_time;
	private String spec_count;
	private String online_amount;
	private String tel;
	private String status;
	private String store_name;
	private String sgrade;
	private String shop_id;
	private String type;
	/**
	 * The only non-string field; being a primitive int, it is 0 until parseJson or setTishi
	 * assigns it.
	 */
	private int tishi;
	private String zhuangtai;
	private String drawback; //是否需要退款
	
	
	
	public String getDrawback() {
		return drawback;
	}
	/**
	 * This setter and those down to setDefault_image store their argument unchanged, so a null
	 * from the JSON helper stays null in the field.
	 */
	public void setDrawback(String drawback) {
		this.drawback = drawback;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}
	public int getTishi() {
		return tishi;
	}
	public void setTishi(int tishi) {
		this.tishi = tishi;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStore_name() {
		return store_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getSgrade() {
		return sgrade;
	}
	public void setSgrade(String sgrade) {
		this.sgrade = sgrade;
	}
	public String getAmount_marks() {
		return amount_marks;
	}
	public void setAmount_marks(String amount_marks) {
		this.amount_marks = amount_marks;
	}
	public String getAmount_nums() {
		return amount_nums;
	}
	public void setAmount_nums(String amount_nums) {
		this.amount_nums = amount_nums;
	}
	public String getReservation_sn() {
		return reservation_sn;
	}
	public void setReservation_sn(String reservation_sn) {
		this.reservation_sn = reservation_sn;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getActivity_description() {
		return activity_description;
	}
	public void setActivity_description(String activity_description) {
		this.activity_description = activity_description;
	}
	public String getParent_name() {
		return parent_name;
	}
	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getDefault_image() {
		return default_image;
	}
	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}
	public String getFinished_time() {
		return finished_time;
	}
	public void setFinished_time(String finished_time) {
		// From here down each setter turns null into an empty string: setFinished_time(null)
		// leaves finished_time as "". These getters do not return null once the setter has run,
		// but before any call the fields are still null.
		this.finished_time = (finished_time == null)? "" : finished_time;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = (spec_name == null)? "" : spec_name;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time =  (end_time == null)? "" : end_time;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = (goods_id == null)? "" : goods_id;
	}
	public String getItem_date() {
		return item_date;
	}
	public void setItem_date(String item_date) {
		this.item_date = (item_date == null)? "" : item_date;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = (start_time == null)? "" : start_time;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = (coupon_amount == null)? "" : coupon_amount;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = (place == null)? "" : place;
	}
	public String getSpec_count() {
		return spec_count;
	}
	public void setSpec_count(String spec_count) {
		this.spec_count = (spec_count == null)? "" : spec_count;
	}
	public String getOnline_amount() {
		return online_amount;
	}
	public void setOnline_amount(String online_amount) {
		this.online_amount = (online_amount == null)? "" : online_amount;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = (rid == null)? "" : rid;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = (tel == null)? "" : tel;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = (status == null)? "" : status;
	}
	/**
	 * Each key is read on its own and the order carries no dependency; whether a field can be null
	 * afterwards depends on its setter, so rid cannot be, while store_name can if getProString
	 * yields null.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setAmount_marks(CommonUtil.getProString(jsonObject,"amount_marks"));
		setAmount_nums(CommonUtil.getProString(jsonObject,"amount_nums"));
		setActivity_description(CommonUtil.getProString(jsonObject,"activity_description"));
		setMessage(CommonUtil.getProString(jsonObject,"message"));
		setFinished_time(CommonUtil.getProString(jsonObject,"finished_time"));
		setSpec_name(CommonUtil.getProString(jsonObject,"spec_name"));
		setEnd_time(CommonUtil.getProString(jsonObject,"end_time"));
		setGoods_id(CommonUtil.getProString(jsonObject,"goods_id"));
		setItem_date(CommonUtil.getProString(jsonObject,"item_date"));
		setCoupon_amount(CommonUtil.getProString(jsonObject,"coupon_amount"));
		setPlace(CommonUtil.getProString(jsonObject,"place"));
		setStart_time(CommonUtil.getProString(jsonObject,"start_time"));
		setSpec_count(CommonUtil.getProString(jsonObject,"spec_count"));
		setOnline_amount(CommonUtil.getProString(jsonObject,"online_amount"));
		setRid(CommonUtil.getProString(jsonObject,"rid"));
		// reservation_sn, store_id, parent_name and add_time here are interleaved with tel and
		// status, but only tel and status map null to an empty string.
		setReservation_sn(CommonUtil.getProString(jsonObject,"reservation_sn"));
		setStore_id(CommonUtil.getProString(jsonObject,"store_id"));
		setParent_name(CommonUtil.getProString(jsonObject,"parent_name"));
		setTel(CommonUtil.getProString(jsonObject,"tel"));
		setAdd_time(CommonUtil.getProString(jsonObject,"add_time"));
		// status goes through the null-to-empty setter, so after parsing, code can call equals on
		// it without a null check.
		setStatus(CommonUtil.getProString(jsonObject,"status"));
		setGoods_name(CommonUtil.getProString(jsonObject,"goods_name"));
		setDefault_image(CommonUtil.getProString(jsonObject,"default_image"));
		setSgrade(CommonUtil.getProString(jsonObject,"sgrade"));
		setStore_name(CommonUtil.getProString(jsonObject,"store_name"));
		setType(CommonUtil.getProString(jsonObject,"type"));
		setShop_id(CommonUtil.getProString(jsonObject,"shop_id"));
		// tishi is the one key read as a number, through getProInt, and so the one field whose
		// value is not a string.
		setTishi(CommonUtil.getProInt(jsonObject,"tishi"));
		setZhuangtai(CommonUtil.getProString(jsonObject,"zhuangtai"));
		setDrawback(CommonUtil.getProString(jsonObject,"drawback"));
	}
	
}
