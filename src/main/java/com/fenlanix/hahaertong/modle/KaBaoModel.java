/*
 * Maps one card entry from a server JSON object onto a serializable bean of string fields, plus an
 * optional list of nested Coupon beans. The outer parseJson copies each scalar key through
 * CommonUtil.getProString. A few keys are optional: some fall back to an empty string and one
 * keeps its previous value. It then builds the coupon list by calling Coupon.parseJson on each
 * element of the coupons array. The bean is filled by calling parseJson on a fresh instance, and
 * the getters return what it stored without recomputing anything.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaBaoModel implements Serializable,JsonParser {
	private static final long serialVersionUID = 1L;
	private String invalid;
	/**
	 * Public as well as reachable through getCoupons and setCoupons; parseJson assigns it only
	 * when the coupons array has real entries, so otherwise it stays null on a fresh instance.
	 */
	public ArrayList<Coupon> coupons;
	private String card_num;
	private String coupon_count;
	private String id;
	private String star_time;
	private String end_time;
	private String card_name;
	private String rid;
	private String nums;
	private String coupon_bag;
	private String invalid_tip;
	private String invalid_code;
	private String card_image;
	private String shiyong_id;
	private String is_bang;
	private String card_id;

	
	
	
	public String getCard_id() {
		return card_id;
	}


	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}


	public String getShiyong_id() {
		return shiyong_id;
	}


	public void setShiyong_id(String shiyong_id) {
		this.shiyong_id = shiyong_id;
	}


	public String getInvalid() {
		return invalid;
	}


	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}


	public ArrayList<Coupon> getCoupons() {
		return coupons;
	}


	public void setCoupons(ArrayList<Coupon> coupons) {
		this.coupons = coupons;
	}


	public String getCard_num() {
		return card_num;
	}


	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}


	public String getCoupon_count() {
		return coupon_count;
	}


	public void setCoupon_count(String coupon_count) {
		this.coupon_count = coupon_count;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getStar_time() {
		return star_time;
	}


	public void setStar_time(String star_time) {
		this.star_time = star_time;
	}


	public String getEnd_time() {
		return end_time;
	}


	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}


	public String getCard_name() {
		return card_name;
	}


	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}


	public String getRid() {
		return rid;
	}


	public void setRid(String rid) {
		this.rid = rid;
	}


	public String getNums() {
		return nums;
	}


	public void setNums(String nums) {
		this.nums = nums;
	}


	public String getCoupon_bag() {
		return coupon_bag;
	}


	public void setCoupon_bag(String coupon_bag) {
		this.coupon_bag = coupon_bag;
	}


	public String getInvalid_tip() {
		return invalid_tip;
	}


	public void setInvalid_tip(String invalid_tip) {
		this.invalid_tip = invalid_tip;
	}


	public String getInvalid_code() {
		return invalid_code;
	}


	public void setInvalid_code(String invalid_code) {
		this.invalid_code = invalid_code;
	}


	public String getCard_image() {
		return card_image;
	}


	public void setCard_image(String card_image) {
		this.card_image = card_image;
	}

	public String getIs_bang() {
		return is_bang;
	}

	public void setIs_bang(String is_bang) {
		this.is_bang = is_bang;
	}

	/**
	 * Fills the bean from one card object; a JSONException from the coupon section reaches the
	 * caller after the scalar fields above it are already set and before is_bang is set.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		
		setInvalid(CommonUtil.getProString(jsonObject,"invalid"));
		setCard_num(CommonUtil.getProString(jsonObject,"card_num"));
		setId(CommonUtil.getProString(jsonObject,"id"));
		setStar_time(CommonUtil.getProString(jsonObject,"star_time"));
		setEnd_time(CommonUtil.getProString(jsonObject,"end_time"));
		setCard_name(CommonUtil.getProString(jsonObject,"card_name"));
		setRid(CommonUtil.getProString(jsonObject,"rid"));
		setNums(CommonUtil.getProString(jsonObject,"nums"));
		setCoupon_bag(CommonUtil.getProString(jsonObject,"coupon_bag"));
		setCoupon_count(CommonUtil.getProString(jsonObject,"coupon_count"));
		setCard_id(CommonUtil.getProString(jsonObject,"card_id"));
		// A fixed host prefix is put in front of whatever getProString returns for card_image, so
		// a relative path such as upload/a.jpg is stored as the prefix followed by upload/a.jpg.
		setCard_image("http://www.appsite.example/"+CommonUtil.getProString(jsonObject,"card_image"));
		// shiyong_id is written only when the key exists; when it is absent the field keeps its
		// earlier value, null on a new instance, unlike invalid_code and invalid_tip below, which
		// fall back to an empty string.
		if(jsonObject.has("shiyong_id")){
			if(jsonObject.get("shiyong_id") != null){
				setShiyong_id(CommonUtil.getProString(jsonObject,"shiyong_id"));
			}
		}
		// In org.json a JSON null is held as JSONObject.NULL, whose equals(null) is true, so both
		// a missing key and an explicit null end up as an empty string here.
		if(jsonObject.has("invalid_code") && !jsonObject.get("invalid_code").equals(null)){
			setInvalid_code(CommonUtil.getProString(jsonObject,"invalid_code"));
		}else{
			setInvalid_code("");
		}
		if(jsonObject.has("invalid_tip") && !jsonObject.get("invalid_tip").equals(null)){
			setInvalid_tip(CommonUtil.getProString(jsonObject,"invalid_tip"));
		}else{
			setInvalid_tip("");
		}
		
		if(jsonObject.has("coupons")){
			
				// The value is turned back into text and reparsed, so it must be a JSON array; any
				// other value makes the JSONArray constructor throw JSONException.
				JSONArray jsonArray = new JSONArray(jsonObject.get("coupons").toString());
				// An empty array, or one holding only a single null, counts as no coupons:
				// setCoupons is not called and the previous list, or null, remains.
				if(jsonArray.toString().equals("[null]")||jsonArray.toString().equals("[]")){
					
				}else{
					int coupon_len = jsonArray.length();
					ArrayList<Coupon> coupons = new ArrayList<Coupon>();
					// Every element must be a JSON object; getJSONObject throws on anything else,
					// such as a bare number, and that exception ends the whole parse.
					for(int j=0;j<coupon_len;j++){
						JSONObject jsex = jsonArray.getJSONObject(j);
						Coupon item1 = new Coupon();
						item1.parseJson(jsex);
						coupons.add(item1);
					}
					// The new list is assigned only after every element has parsed, so a failure
					// partway through never leaves a partly filled list on the bean.
					setCoupons(coupons);
				}
		}
		setIs_bang(CommonUtil.getProString(jsonObject,"is_bang"));
		
	}
	
	
	
	/**
	 * Nested bean for one coupon inside a card's coupons array; in this file it is created only by
	 * the outer parseJson.
	 */
	public static class Coupon implements JsonParser{
		private String count;
		private String amount;
		private String id;
		private String user_id;
		private String coupon_num;
		private String coupon_id;
		private String add_time;
		private String end_time;
		private String is_use;
		private String use_time;
		private String rid;
		private String remark;
		private String year_card_id;
		
		
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getCoupon_num() {
			return coupon_num;
		}
		public void setCoupon_num(String coupon_num) {
			this.coupon_num = coupon_num;
		}
		public String getCoupon_id() {
			return coupon_id;
		}
		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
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
		public String getIs_use() {
			return is_use;
		}
		public void setIs_use(String is_use) {
			this.is_use = is_use;
		}
		public String getUse_time() {
			return use_time;
		}
		public void setUse_time(String use_time) {
			this.use_time = use_time;
		}
		public String getRid() {
			return rid;
		}
		public void setRid(String rid) {
			this.rid = rid;
		}
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getYear_card_id() {
			return year_card_id;
		}
		public void setYear_card_id(String year_card_id) {
			this.year_card_id = year_card_id;
		}
		
		/**
		 * Copies each coupon key straight through getProString with no fallback handling, and
		 * every value stays a string, including amount, count and the time fields.
		 */
		@Override
		public void parseJson(JSONObject jsonObject) throws JSONException {
			setRid(CommonUtil.getProString(jsonObject,"rid"));
			setRemark(CommonUtil.getProString(jsonObject,"remark"));
			setYear_card_id(CommonUtil.getProString(jsonObject,"year_card_id"));
			setCount(CommonUtil.getProString(jsonObject,"count"));
			setAmount(CommonUtil.getProString(jsonObject,"amount"));
			setId(CommonUtil.getProString(jsonObject,"id"));
			setUser_id(CommonUtil.getProString(jsonObject,"user_id"));
			setCoupon_num(CommonUtil.getProString(jsonObject,"coupon_num"));
			setCoupon_id(CommonUtil.getProString(jsonObject,"coupon_id"));
			setAdd_time(CommonUtil.getProString(jsonObject,"add_time"));
			setEnd_time(CommonUtil.getProString(jsonObject,"end_time"));
			setIs_use(CommonUtil.getProString(jsonObject,"is_use"));
			setUse_time(CommonUtil.getProString(jsonObject,"use_time"));
		}
	}
}
