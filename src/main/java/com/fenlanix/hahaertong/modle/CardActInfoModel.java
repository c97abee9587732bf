/*
 * Holds one activity entry of a card: parseJson copies goods_id, goods_name, goods_img, price and
 * num_tip from the JSON object through CommonUtil.getProString into string fields of the same
 * names.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity that the year card opens, as listed under the card.
 */
public class CardActInfoModel implements Serializable, JsonParser {

	private static final long serialVersionUID = 3705551296226389217L;

	private String goods_id;
	private String goods_name;
	private String goods_img;
	/**
	 * Kept as text, so a sum or comparison of prices needs parsing by the caller.
	 */
	private String price;
	/**
	 * Whatever text the JSON holds; nothing here counts or formats it.
	 */
	private String num_tip;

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

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum_tip() {
		return num_tip;
	}

	public void setNum_tip(String num_tip) {
		this.num_tip = num_tip;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// The five setters are independent of each other, so their order does not matter.
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setGoods_img(CommonUtil.getProString(json, "goods_img"));
		setPrice(CommonUtil.getProString(json, "price"));
		setNum_tip(CommonUtil.getProString(json, "num_tip"));
	}
}
