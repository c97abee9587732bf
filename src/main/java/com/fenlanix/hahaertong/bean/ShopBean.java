/*
 * Holds one shop entry. parseJson fills eight string fields with CommonUtil.getProString and the
 * two coordinates with CommonUtil.getProDouble, so mapLat and mapLng are the only numeric fields.
 * Field names mix camelCase and snake_case, while every JSON key is snake_case, e.g. shopId comes
 * from "shop_id".
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop (branch of a store) in the shop lists; avgsort is the rating out of 10.
 */
public class ShopBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = 3186652620404307937L;

	private String shopId;
	private String shopName;
	private String storeName;
	private String store_logo;
	private String defaultImage;
	private String region_name;
	private String cate_name;
	/**
	 * A string out of 10. Parse it before scaling, e.g. "8" is 8/10, which is 4 on a five-star
	 * scale.
	 */
	private String avgsort;
	/**
	 * Primitive doubles start at 0.0. The point 0.0, 0.0 is a real location, so a zero alone
	 * cannot mark a missing position.
	 */
	private double mapLat;
	private double mapLng;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getAvgsort() {
		return avgsort;
	}

	public void setAvgsort(String avgsort) {
		this.avgsort = avgsort;
	}

	public double getMapLat() {
		return mapLat;
	}

	public void setMapLat(double mapLat) {
		this.mapLat = mapLat;
	}

	public double getMapLng() {
		return mapLng;
	}

	public void setMapLng(double mapLng) {
		this.mapLng = mapLng;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setShopId(CommonUtil.getProString(json, "shop_id"));
		setShopName(CommonUtil.getProString(json, "shop_name"));
		setStoreName(CommonUtil.getProString(json, "store_name"));
		setStore_logo(CommonUtil.getProString(json, "store_logo"));
		// The key "default_image" fills defaultImage, unlike the beans whose key is "default_img".
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setRegion_name(CommonUtil.getProString(json, "region_name"));
		setCate_name(CommonUtil.getProString(json, "cate_name"));
		setAvgsort(CommonUtil.getProString(json, "avgsort"));
		// getProDouble is used here so the coordinates arrive as numbers, ready for distance or
		// map use without parsing.
		setMapLat(CommonUtil.getProDouble(json, "map_lat"));
		setMapLng(CommonUtil.getProDouble(json, "map_lng"));
	}
}
