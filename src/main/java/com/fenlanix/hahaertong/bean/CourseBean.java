/*
 * Holds one course listing parsed from JSON, with @UI annotations binding most fields to view ids
 * for the UIView base. parseJson fills scalars through the typed CommonUtil getters. It adds
 * display text to age, reservations and sort time at parse time, builds ImageBean lists for course
 * and shop images, and parses a ReviewConfigBean when one is present. Several getters derive their
 * values when read: full image and description addresses, and URL arrays or thumbnail lists from
 * the image beans.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = 8394998945767242478L;

	@UI(id = R.id.age)
	private String age;
	@UI(id = R.id.reservations)
	private String reservations;
	@UI(id = R.id.shopName)
	String shopName;
	@UI(id = R.id.address)
	String address;
	@UI(id = R.id.tel)
	String tel;
	@UI(id = R.id.goodsName)
	private String goodsName;
	/**
	 * Has no view binding; getDefaultImage adds the host prefix when it is read.
	 */
	private String defaultImage;
	@UI(id = R.id.price)
	private String price; // 价格
	@UI(id = R.id.teachingTime)
	private String teachingTime; // 教学时间
	private String classId;
	private String shopId;
	private String goodsId;
	/**
	 * Both coordinates come from CommonUtil.getProDouble in parseJson and stay 0.0 until a parse
	 * sets them.
	 */
	private double mapLng;
	private double mapLat;
	/**
	 * The bound field is never read by getDescription, which builds a page address instead.
	 */
	@UI(id = R.id.description)
	private String description;

	private List<ImageBean> images;
	private List<ImageBean> shopImages;

	private String sortTime;

	/**
	 * Package-visible; parseJson fills it through CommonUtil.getProInt.
	 */
	int rate;

	/**
	 * Starts false and is overwritten on each parse from the favor key through
	 * CommonUtil.getProBoolean.
	 */
	private boolean favor = false;
	private ReviewConfigBean reviewConfigBean;

	public ReviewConfigBean getReviewConfigBean() {
		return reviewConfigBean;
	}

	public void setReviewConfigBean(ReviewConfigBean reviewConfigBean) {
		this.reviewConfigBean = reviewConfigBean;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public double getMapLng() {
		return mapLng;
	}

	public void setMapLng(double mapLng) {
		this.mapLng = mapLng;
	}

	public double getMapLat() {
		return mapLat;
	}

	/**
	 * Returns the price string unchanged; no number conversion happens here.
	 */
	public String getFloatPrice() {
		return getPrice();
	}

	/**
	 * Ignores the stored description and builds the address from goodsId on every call. If goodsId
	 * is unset, string concatenation ends the address with the text null.
	 */
	public String getDescription() {
		return "http://www.portal.example/index.php?app=msearch&act=minfo_desc&id="
				+ getGoodsId();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMapLat(double mapLat) {
		this.mapLat = mapLat;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getDefaultImage() {
		// Same rule as in the album bean: an empty string when unset, otherwise the host prefix
		// joined to the stored relative path.
		return defaultImage == null ? "" : "http://www.portal.example/" + defaultImage;
	}

	public String getPrice() {
		return price;
	}

	public String getTeachingTime() {
		return teachingTime;
	}

	public String getAge() {
		return age;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public int getRate() {
		return rate;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTeachingTime(String teachingTime) {
		this.teachingTime = teachingTime;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * Returns null rather than an empty list when shop images were never set. Otherwise it gives
	 * one thumbnail per ImageBean, in array order.
	 */
	public List<String> getShopImagesThumbnail() {
		if (shopImages == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (ImageBean imageBean : shopImages) {
			urls.add(imageBean.getThumbnail());
		}
		return urls;
	}

	/**
	 * Same null rule as the thumbnail list. The array is sized to the list, so toArray fills it in
	 * place; two shop images give a two-element array.
	 */
	public String[] getShopImagesUrl() {
		if (shopImages == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (ImageBean imageBean : shopImages) {
			urls.add(imageBean.getImageUrl());
		}
		return urls.toArray(new String[urls.size()]);
	}

	/**
	 * Same pattern as for shop images, but reads the course images list.
	 */
	public String[] getImagesUrl() {
		if (images == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		for (ImageBean imageBean : images) {
			urls.add(imageBean.getImageUrl());
		}
		return urls.toArray(new String[urls.size()]);
	}

	public List<ImageBean> getImages() {
		return images;
	}

	public void setImages(List<ImageBean> images) {
		this.images = images;
	}

	public List<ImageBean> getShopImages() {
		return shopImages;
	}

	public void setShopImages(List<ImageBean> shopImages) {
		this.shopImages = shopImages;
	}

	public String getSortTime() {
		return sortTime;
	}

	public void setSortTime(String sortTime) {
		this.sortTime = sortTime;
	}

	public String getReservations() {
		return reservations;
	}

	public void setReservations(String reservations) {
		this.reservations = reservations;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {

		setGoodsName(CommonUtil.getProString(json, "goods_name"));
		setClassId(CommonUtil.getProString(json, "class_id"));
		setShopId(CommonUtil.getProString(json, "shop_id"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setPrice(CommonUtil.getProString(json, "price"));
		setTeachingTime(CommonUtil.getProString(json, "teaching_time"));
		// Stores display text rather than the raw value; for example, an age of 3-6 is stored as
		// 适合3-6年龄, so getAge never returns the bare range.
		setAge("适合" + CommonUtil.getProString(json, "age") + "年龄");
		setShopName(CommonUtil.getProString(json, "shop_name"));
		setFavor(CommonUtil.getProBoolean(json, "favor"));
		setShopName(CommonUtil.getProString(json, "shop_name"));
		setAddress(CommonUtil.getProString(json, "address"));
		setMapLng(CommonUtil.getProDouble(json, "map_lng"));
		setMapLat(CommonUtil.getProDouble(json, "map_lat"));
		setTel(CommonUtil.getProString(json, "tel"));
		setRate(CommonUtil.getProInt(json, "rate"));
		setGoodsId(CommonUtil.getProString(json, "goods_id"));
		// A count of 12 is stored as 12人预约过. The sort time gets its 更新 suffix in the same way, so
		// both getters return the finished text.
		setReservations(CommonUtil.getProString(json, "reservations") + "人预约过");
		setSortTime(CommonUtil.getProString(json, "sort_time") + "更新");
		// Each list is replaced only when its key is present, so a missing key leaves the prior
		// value, which is null on a fresh instance. getJSONArray throws if the value is not an
		// array.
		if (json.has("images")) {
			images = parseImage(json.getJSONArray("images"));
		}
		if (json.has("shop_images")) {
			shopImages = parseImage(json.getJSONArray("shop_images"));
		}

		// getJSONObject throws if the value is not an object. On success a fresh ReviewConfigBean
		// replaces any earlier one.
		if (json.has("review_config")) {
			ReviewConfigBean reviewConfigBean = new ReviewConfigBean();
			reviewConfigBean.parseJson(json.getJSONObject("review_config"));
			setReviewConfigBean(reviewConfigBean);
		}

	}

	/**
	 * Converts each element to an ImageBean in order. A failing element stops the loop, the error
	 * is printed, and the images parsed so far are returned.
	 */
	public List<ImageBean> parseImage(JSONArray array) {
		int length = array.length();
		List<ImageBean> list = new ArrayList<ImageBean>();

		try {
			for (int i = 0; i < length; i++) {
				JSONObject json = array.getJSONObject(i);
				ImageBean shopBean = new ImageBean();
				shopBean.parseJson(json);
				list.add(shopBean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Returns the fixed serialization id declared at the top of the class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
