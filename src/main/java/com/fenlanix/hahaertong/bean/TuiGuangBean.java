/*
 * Parses a response holding an income_count string and a data array into a list of DataBean
 * entries. Each entry is a flat set of string fields read from one array element. The outer
 * parseJson reads income_count, turns the data value into a JSONArray, and builds the list only
 * when that array has real entries, passing each element to DataBean.parseJson. Like TicketsBean,
 * DataBean prefixes its stored relative image paths with a fixed host in its getters, while its
 * other getters return the parsed strings unchanged.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiGuangBean implements Serializable, JsonParser {
	private static final long serialVersionUID = 7198251731084414502L;
	/**
	 * Stays null until parseJson finds a non-empty data array; setData can replace it directly.
	 */
	private List<DataBean> data;

	/**
	 * Each field that parseJson fills comes from the JSON key of the same name and is kept as
	 * text, so prices, ages and dates are not checked or converted here.
	 */
	public static class DataBean extends UIView implements Serializable ,
			JsonParser {
		private String use_coupon, use_nums, store_name,
				cate_name, price_type, start_time, end_time, place, date1,
				price, regions, goods_id, default_image, reservations,
				region_type, min_age, max_age, fanxian, age, date;		
		private String goods_name,market_price,tuan_price,
				tuan_status,tuan_begin_time,tuan_end_time,city,tuiguang_img;

		/**
		 * Returns "" for a null path and otherwise a fixed host prefix followed by the stored
		 * path; getDefault_image applies the same rule to default_image.
		 */
		public String getTuiguang_img() {
		
			return tuiguang_img ==null?"":"http://www.shop.example/"+tuiguang_img;
		}

		public void setTuiguang_img(String tuiguang_img) {
			this.tuiguang_img = tuiguang_img;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getTuan_price() {
			return tuan_price;
		}

		public void setTuan_price(String tuan_price) {
			this.tuan_price = tuan_price;
		}

		public String getTuan_status() {
			return tuan_status;
		}

		public void setTuan_status(String tuan_status) {
			this.tuan_status = tuan_status;
		}

		public String getTuan_begin_time() {
			return tuan_begin_time;
		}

		public void setTuan_begin_time(String tuan_begin_time) {
			this.tuan_begin_time = tuan_begin_time;
		}

		public String getTuan_end_time() {
			return tuan_end_time;
		}

		public void setTuan_end_time(String tuan_end_time) {
			this.tuan_end_time = tuan_end_time;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getUse_nums() {
			return use_nums;
		}

		public void setUse_nums(String use_nums) {
			this.use_nums = use_nums;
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

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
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

		public String getRegions() {
			return regions;
		}

		public void setRegions(String regions) {
			this.regions = regions;
		}

		public String getMarket_price() {
			return market_price;
		}

		public void setMarket_price(String market_price) {
			this.market_price = market_price;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getDefault_image() {
			return default_image==null?"":"http://www.shop.example/"+default_image;
		}

		public void setDefault_image(String default_image) {
			this.default_image = default_image;
		}

		public String getReservations() {
			return reservations;
		}

		public void setReservations(String reservations) {
			this.reservations = reservations;
		}

		public String getRegion_type() {
			return region_type;
		}

		public void setRegion_type(String region_type) {
			this.region_type = region_type;
		}

		public String getMin_age() {
			return min_age;
		}

		public void setMin_age(String min_age) {
			this.min_age = min_age;
		}

		public String getMax_age() {
			return max_age;
		}

		public void setMax_age(String max_age) {
			this.max_age = max_age;
		}

		public String getFanxian() {
			return fanxian;
		}

		public void setFanxian(String fanxian) {
			this.fanxian = fanxian;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getDate1() {
			return date1;
		}

		public void setDate1(String date1) {
			this.date1 = date1;
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setCity(CommonUtil.getProString(json, "city"));
			setGoods_name(CommonUtil.getProString(json, "goods_name"));
			setUse_nums(CommonUtil.getProString(json, "use_nums"));
			setStore_name(CommonUtil.getProString(json, "store_name"));
			setCate_name(CommonUtil.getProString(json, "cate_name"));
			setPrice_type(CommonUtil.getProString(json, "price_type"));
			setPlace(CommonUtil.getProString(json, "place"));
			// tuan_status and tuan_price are forced to "" when getProString gives null, so after
			// parsing their getters do not return null, unlike the other fields, which take
			// whatever getProString returns.
			if (CommonUtil.getProString(json, "tuan_status") != null) {
				setTuan_status(CommonUtil.getProString(json, "tuan_status"));
			} else {
				setTuan_status("");
			}
			if (CommonUtil.getProString(json, "tuan_price") != null) {
				setTuan_price(CommonUtil.getProString(json, "tuan_price"));
			} else {
				setTuan_price("");
			}
			setDate(CommonUtil.getProString(json, "date"));
			setDefault_image(CommonUtil.getProString(json, "default_image"));
			setReservations(CommonUtil.getProString(json, "reservations"));
			setAge(CommonUtil.getProString(json, "age"));
			setPrice(CommonUtil.getProString(json, "price"));
			setRegions(CommonUtil.getProString(json, "regions"));
			setDate1(CommonUtil.getProString(json, "date1"));
			setMarket_price(CommonUtil.getProString(json, "market_price"));
			setGoods_id(CommonUtil.getProString(json, "goods_id"));
			setTuan_begin_time(CommonUtil.getProString(json, "tuan_begin_time"));
			setTuan_end_time(CommonUtil.getProString(json, "tuan_end_time"));
			setFanxian(CommonUtil.getProString(json, "fanxian"));
			setRegion_type(CommonUtil.getProString(json, "region_type"));
			setUse_coupon(CommonUtil.getProString(json, "use_coupon"));
			setTuiguang_img(CommonUtil.getProString(json, "tuiguang_img"));
		}

	}

	/**
	 * Kept as the raw string from the response; no numeric conversion happens.
	 */
	private String income_count;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setIncome_count(CommonUtil.getProString(json, "income_count"));
		if (json.has("data")) {
			// Building a new JSONArray from the value's text accepts data given either as an array
			// or as a string holding array text. An object or JSON null throws JSONException from
			// the constructor.
			JSONArray array = new JSONArray(json.get("data").toString());
			// An empty array, or one holding a single JSON null, returns early and leaves data
			// unchanged. For example, "[null]" yields no list rather than one entry.
			if (array.toString().equals("[null]") || array.toString().equals("[]"))
				return;
			int len = array.length();
			List<DataBean> list = new ArrayList<DataBean>();
			for (int i = 0; i < len; i++) {

				// There is no per-element catch here, unlike TicketsBean.parseImage: a
				// JSONException from any element propagates before data is assigned, so one bad
				// entry discards the whole list.
				JSONObject data = array.getJSONObject(i);
				DataBean db = new DataBean();
				db.parseJson(data);
				list.add(db);

			}
			this.data = list;
		}
	}

	public String getIncome_count() {
		return income_count;
	}

	public void setIncome_count(String income_count) {
		this.income_count = income_count;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

}
