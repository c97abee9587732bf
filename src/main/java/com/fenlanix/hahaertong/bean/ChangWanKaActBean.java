/*
 * Serializable record of one offer entry, covering goods, store, region, price, age range, time
 * and card fields, filled from a JSON object by parseJson. Unlike the UIView beans it has no @UI
 * bindings, so it is read only through its getters. parseJson copies each key into the field of
 * the same name through CommonUtil.getProString. goods_img is the only value that is changed, by a
 * host prefix added at parse time.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangWanKaActBean implements Serializable, JsonParser {

	/**
	 * Fixed so that serialized instances still read back after compatible edits; changing it makes
	 * earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = -7730662599412856521L;
	private String goods_name;// 商品名称
	private String use_coupon;
	private String store_name; // 提供商
	private String regions; // 所属地区
	private String cate_name; // 类型

	private String city;// 城市
	private String price_type;
	private String start_time;
	private String end_time;
	private String place;
	private String price;
	private String market_price;
	/**
	 * Both age bounds are kept as raw strings; nothing in this class converts or compares them.
	 */
	private String max_age;
	private String min_age;// 最大最小年龄
	private String ka_name;// 卡类型
	private String goods_id;
	private String goods_img;
	private String reservations;
	private String num_tip;

	/**
	 * Every call overwrites all nineteen fields, so a reused instance keeps nothing from an
	 * earlier parse. No setter depends on another field, so the order of these calls can change
	 * freely.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setUse_coupon(CommonUtil.getProString(json, "use_coupon"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setCate_name(CommonUtil.getProString(json, "cate_name"));
		setCity(CommonUtil.getProString(json, "city"));
		setPrice_type(CommonUtil.getProString(json, "price_type"));
		setStart_time(CommonUtil.getProString(json, "start_time"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setPlace(CommonUtil.getProString(json, "place"));
		setPrice(CommonUtil.getProString(json, "price"));
		setMarket_price(CommonUtil.getProString(json, "market_price"));
		setMin_age(CommonUtil.getProString(json, "min_age"));
		setMax_age(CommonUtil.getProString(json, "max_age"));
		setKa_name(CommonUtil.getProString(json, "ka_name"));
		// The prefix is added here, not in the getter, and it is added whatever the lookup
		// returns. getGoods_img therefore yields the full address, and any caller of setGoods_img
		// must pass a full address too.
		setGoods_img("http://www.portal.example/" + CommonUtil.getProString(json, "goods_img"));
		setReservations(CommonUtil.getProString(json, "reservations"));
		setRegions(CommonUtil.getProString(json, "regions"));
		setNum_tip(CommonUtil.getProString(json, "num_tip"));

	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getUse_coupon() {
		return use_coupon;
	}

	public void setUse_coupon(String use_coupon) {
		this.use_coupon = use_coupon;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getRegions() {
		return regions;
	}

	public void setRegions(String regions) {
		this.regions = regions;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getMax_age() {
		return max_age;
	}

	public void setMax_age(String max_age) {
		this.max_age = max_age;
	}

	public String getMin_age() {
		return min_age;
	}

	public void setMin_age(String min_age) {
		this.min_age = min_age;
	}

	public String getKa_name() {
		return ka_name;
	}

	public void setKa_name(String ka_name) {
		this.ka_name = ka_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * Returns the address exactly as stored; the host prefix comes from parseJson, not from this
	 * getter.
	 */
	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getReservations() {
		return reservations;
	}

	public void setReservations(String reservations) {
		this.reservations = reservations;
	}

	public String getNum_tip() {
		return num_tip;
	}

	public void setNum_tip(String num_tip) {
		this.num_tip = num_tip;
	}

}
