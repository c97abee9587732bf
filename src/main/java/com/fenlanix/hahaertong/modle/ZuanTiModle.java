/*
 * Holds one goods record parsed from a JSON object, together with a list of nested item records.
 * The outer parseJson copies its scalar keys through CommonUtil.getProString into the setters.
 * Then, when a non-empty "data" array is present, it creates one Data per element, lets that
 * element's own parseJson fill it, and stores the finished list. Data is a non-static inner class,
 * so every instance belongs to the outer object that created it. Both types implement Serializable
 * and carry fixed version numbers.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuanTiModle implements Serializable, JsonParser {
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -2359020719590191328L;

	private String discript;
	private String goods_img;

	public String getDiscript() {
		return discript;
	}

	public void setDiscript(String discript) {
		this.discript = discript;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	private String order;
	private String id;
	private String goods_id;
	private String goods_name;
	private String price;
	private String type;
	private String content;
	/**
	 * Null until parseJson meets a non-empty "data" array; an absent or empty array does not clear
	 * a list set earlier.
	 */
	private ArrayList<Data> data;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getDefault_img() {
		return default_img;
	}

	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}

	public String getMobile_img() {
		return mobile_img;
	}

	public void setMobile_img(String mobile_img) {
		this.mobile_img = mobile_img;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private String default_img;
	private String mobile_img;
	private String status;

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	/**
	 * One element of the outer "data" array. As a non-static inner class it can only be built
	 * through an enclosing ZuanTiModle instance, which the outer parseJson supplies implicitly
	 * when it calls new Data().
	 */
	public class Data implements Serializable, JsonParser {
		private static final long serialVersionUID = -6816190228577964642L;

		/**
		 * These empty-string starting values last only until parseJson, which overwrites each of
		 * them with whatever getProString returns; default_img and the other uninitialized strings
		 * start as null.
		 */
		private String id = "";
		private String goods_id = "";
		private String goods_name = "";
		private String price = "";
		private String type = "";
		private String content = "";
		private String default_img;
		private String use_coupon;
		private String reservations;

		public String getGoods_img() {
			return goods_img;
		}

		public void setGoods_img(String goods_img) {
			this.goods_img = goods_img;
		}

		private String goods_img = "";
		private String mobile_img;
		private String status;
		private String holiday_type;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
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

		public String getDefault_img() {
			return default_img;
		}

		public void setDefault_img(String default_img) {
			this.default_img = default_img;
		}

		public String getMobile_img() {
			return mobile_img;
		}

		public void setMobile_img(String mobile_img) {
			this.mobile_img = mobile_img;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getHoliday_type() {
			return holiday_type;
		}

		public void setHoliday_type(String holiday_type) {
			this.holiday_type = holiday_type;
		}

		public String getWk_type() {
			return wk_type;
		}

		public void setWk_type(String wk_type) {
			this.wk_type = wk_type;
		}

		private String wk_type;

		/**
		 * Reads fourteen keys unconditionally; only wk_type is guarded by has(), so when that key
		 * is missing the field keeps its prior value, which is null on a freshly built Data.
		 */
		@Override
		public void parseJson(JSONObject jo) throws JSONException {
			setId(CommonUtil.getProString(jo, "id"));
			setGoods_id(CommonUtil.getProString(jo, "goods_id"));
			setGoods_name(CommonUtil.getProString(jo, "goods_name"));
			setPrice(CommonUtil.getProString(jo, "price"));
			setType(CommonUtil.getProString(jo, "type"));
			setGoods_img(CommonUtil.getProString(jo, "goods_img"));
			setContent(CommonUtil.getProString(jo, "content"));
			setDefault_img(CommonUtil.getProString(jo, "default_img"));
			setMobile_img(CommonUtil.getProString(jo, "mobile_img"));
			setStatus(CommonUtil.getProString(jo, "status"));
			setUse_coupon(CommonUtil.getProString(jo, "use_coupon"));
			setReservations(CommonUtil.getProString(jo, "reservations"));
			setUse_nums(CommonUtil.getProString(jo, "use_nums"));
			setHoliday_type(CommonUtil.getProString(jo, "holiday_type"));
			if (jo.has("wk_type")) {
				setWk_type(CommonUtil.getProString(jo, "wk_type"));
			}
		}

		private String use_nums;

		public String getUse_nums() {
			return use_nums;
		}

		public void setUse_nums(String use_nums) {
			this.use_nums = use_nums;
		}

		public String getReservations() {
			return reservations;
		}

		public void setReservations(String reservations) {
			this.reservations = reservations;
		}

		public String getUse_coupon() {
			return use_coupon;
		}

		public void setUse_coupon(String use_coupon) {
			this.use_coupon = use_coupon;
		}
	}

	/**
	 * Sets twelve scalar fields unconditionally, including discript and order, which Data never
	 * reads. Only then does it turn to the nested array, so a failure there leaves the scalar
	 * fields already filled.
	 */
	@Override
	public void parseJson(JSONObject jo) throws JSONException {

		setId(CommonUtil.getProString(jo, "id"));
		setGoods_id(CommonUtil.getProString(jo, "goods_id"));
		setGoods_name(CommonUtil.getProString(jo, "goods_name"));
		setPrice(CommonUtil.getProString(jo, "price"));
		setType(CommonUtil.getProString(jo, "type"));
		setGoods_img(CommonUtil.getProString(jo, "goods_img"));
		setContent(CommonUtil.getProString(jo, "content"));
		setDiscript(CommonUtil.getProString(jo, "discript"));
		setDefault_img(CommonUtil.getProString(jo, "default_img"));
		setMobile_img(CommonUtil.getProString(jo, "mobile_img"));
		setStatus(CommonUtil.getProString(jo, "status"));
		setOrder(CommonUtil.getProString(jo, "order"));

		if (jo.has("data")) {
			// The value is turned into text and parsed again, so a "data" value that is not array
			// text, such as a plain string, makes the JSONArray constructor throw JSONException
			// out of parseJson.
			JSONArray jsonarray = new JSONArray(jo.get("data").toString());
			// Skips both an empty array and one holding a single JSON null, for which
			// getJSONObject(0) would throw; in both cases setData is never called.
			if (!jsonarray.toString().equals("[null]")
					&& !jsonarray.toString().equals("[]")) {
				int h = jsonarray.length();
				ArrayList<Data> data = new ArrayList<Data>();
				for (int i = 0; i < h; i++) {
					// Every element must be a JSON object, since getJSONObject throws on anything
					// else.
					JSONObject ob = jsonarray.getJSONObject(i);
					Data vo = new Data();
					vo.parseJson(ob);
					data.add(vo);
				}
				// Assigned only after the loop, so an exception mid-array never leaves a partly
				// filled list on this object; a two-element array yields a list of two Data in
				// array order.
				setData(data);
			}
		}
	}

}
