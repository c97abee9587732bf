/*
 * Holds one bookable course of a shop. parseJson copies seventeen scalar keys, each into a String
 * field of the same name. It then builds gifts from a "gifts" array by parsing each entry into a
 * fresh GiftModel. Prices, ages and counts all stay text, so any arithmetic or comparison on them
 * needs an explicit parse first.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A course of a shop that can be booked, with its gifts (null when it has none).
 */
public class NearbyYuYueModel implements Serializable, JsonParser {

	private static final long serialVersionUID = 2830398283400683946L;

	private String goods_id;
	private String goods_name;
	private String default_image;
	private String store_id;
	/**
	 * The price text of the answer, with no currency formatting applied here.
	 */
	private String price;
	private String address;
	private String tel;
	private String course_type;
	/**
	 * min_age and max_age are read separately; nothing here checks that min_age is not above
	 * max_age.
	 */
	private String min_age;
	private String max_age;
	private String period_num;
	private String teach_duration;
	private String student_num;
	private String numact;
	private String numcourse;
	/**
	 * Spelled reservationnun both as the field and as the key; the key string in parseJson has to
	 * stay exactly so to match the answer.
	 */
	private String reservationnun;
	/**
	 * Stored as received, without stripping any markup the answer may hold.
	 */
	private String description;
	/**
	 * Null unless the answer has a "gifts" array; an empty array gives an empty list, so telling
	 * "no gifts" means checking both.
	 */
	private ArrayList<GiftModel> gifts;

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

	public String getDefault_image() {
		return default_image;
	}

	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCourse_type() {
		return course_type;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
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

	public String getPeriod_num() {
		return period_num;
	}

	public void setPeriod_num(String period_num) {
		this.period_num = period_num;
	}

	public String getTeach_duration() {
		return teach_duration;
	}

	public void setTeach_duration(String teach_duration) {
		this.teach_duration = teach_duration;
	}

	public String getStudent_num() {
		return student_num;
	}

	public void setStudent_num(String student_num) {
		this.student_num = student_num;
	}

	public String getNumact() {
		return numact;
	}

	public void setNumact(String numact) {
		this.numact = numact;
	}

	public String getNumcourse() {
		return numcourse;
	}

	public void setNumcourse(String numcourse) {
		this.numcourse = numcourse;
	}

	public String getReservationnun() {
		return reservationnun;
	}

	public void setReservationnun(String reservationnun) {
		this.reservationnun = reservationnun;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<GiftModel> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<GiftModel> gifts) {
		this.gifts = gifts;
	}

	/**
	 * All scalar fields are set before gifts, so a JSONException from a gift entry leaves the
	 * course filled but gifts unchanged.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setDefault_image(CommonUtil.getProString(json, "default_image"));
		setStore_id(CommonUtil.getProString(json, "store_id"));
		setPrice(CommonUtil.getProString(json, "price"));
		setAddress(CommonUtil.getProString(json, "address"));
		setTel(CommonUtil.getProString(json, "tel"));
		setCourse_type(CommonUtil.getProString(json, "course_type"));
		setMin_age(CommonUtil.getProString(json, "min_age"));
		setMax_age(CommonUtil.getProString(json, "max_age"));
		setPeriod_num(CommonUtil.getProString(json, "period_num"));
		setTeach_duration(CommonUtil.getProString(json, "teach_duration"));
		setStudent_num(CommonUtil.getProString(json, "student_num"));
		setNumact(CommonUtil.getProString(json, "numact"));
		setNumcourse(CommonUtil.getProString(json, "numcourse"));
		setReservationnun(CommonUtil.getProString(json, "reservationnun"));
		setDescription(CommonUtil.getProString(json, "description"));
		// The instanceof test lets a missing key, a JSON null or a non-array value skip the block
		// instead of making getJSONArray throw.
		if (json.has("gifts") && json.get("gifts") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("gifts");
			ArrayList<GiftModel> list = new ArrayList<GiftModel>();
			for (int i = 0; i < array.length(); i++) {
				GiftModel bean = new GiftModel();
				// Each gift gets its own GiftModel; getJSONObject throws if an entry is not an
				// object, which aborts the rest of the parse.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			// The list is attached only after every entry has parsed, and it replaces any earlier
			// gifts list.
			setGifts(list);
		}
	}
}
