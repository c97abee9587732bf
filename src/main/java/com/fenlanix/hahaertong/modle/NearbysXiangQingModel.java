/*
 * Holds the full detail of one shop. parseJson first copies fifteen scalar keys into String fields
 * through CommonUtil.getProString. Then, for each of seven keys that holds a JSON array, it builds
 * a list by parsing every entry into a fresh object: Shop_act for shop_act, shop_edu and
 * shopstuijian, CousultModle for shopreview, shopImgs for shopimage, GiftModel for gifts and
 * ShopBean for all. The three Shop_act lists share one item type, so an item records nothing about
 * which list it came from beyond its own type key.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shop (store and branch) with its activities, courses, recommendations, reviews, photos, gifts
 * and its other branches (all). favor is "false" until the user follows it.
 */
public class NearbysXiangQingModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -1218496081893524338L;

	/**
	 * shop_id names the branch and store_id the store; both are read separately and kept as text.
	 */
	private String shop_id;
	private String store_id;
	private String store_name;
	private String shop_name;
	private String store_logo;
	private String address;
	private String tel;
	private String age;
	/**
	 * views, pageviews, allreservation and avgsort are all kept as text, so any arithmetic on them
	 * needs an explicit parse first.
	 */
	private String views;
	private String pageviews;
	private String allreservation;
	private String avgsort;
	/**
	 * Kept as text, so the followed check compares against "false" as a string; the setter lets
	 * the value change without parsing again.
	 */
	private String favor;
	private String jianjie;
	/**
	 * jianjie and description are separate keys, both stored as received.
	 */
	private String description;
	/**
	 * Each of the three Shop_act lists may be null on its own when the answer lacks its key.
	 */
	private List<Shop_act> shop_act;
	private List<Shop_act> shop_edu;
	private List<Shop_act> shopstuijian;
	/**
	 * Each review is a full CousultModle, so its own img and response lists are parsed too and may
	 * be null.
	 */
	private ArrayList<CousultModle> shopreview;
	/**
	 * The element type is the nested shopImgs class, whose lower-case name has to be used as it
	 * stands.
	 */
	private List<shopImgs> shopimage;
	/**
	 * Gifts here reuse GiftModel exactly as NearbyYuYueModel does.
	 */
	private ArrayList<GiftModel> gifts;
	/**
	 * The shop's other branches as ShopBean entries, each filled by ShopBean.parseJson.
	 */
	private List<ShopBean> all;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public void setStore_logo(String store_logo) {
		this.store_logo = store_logo;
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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getPageviews() {
		return pageviews;
	}

	public void setPageviews(String pageviews) {
		this.pageviews = pageviews;
	}

	public String getAllreservation() {
		return allreservation;
	}

	public void setAllreservation(String allreservation) {
		this.allreservation = allreservation;
	}

	public String getAvgsort() {
		return avgsort;
	}

	public void setAvgsort(String avgsort) {
		this.avgsort = avgsort;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Shop_act> getShop_act() {
		return shop_act;
	}

	public void setShop_act(List<Shop_act> shop_act) {
		this.shop_act = shop_act;
	}

	public List<Shop_act> getShop_edu() {
		return shop_edu;
	}

	public void setShop_edu(List<Shop_act> shop_edu) {
		this.shop_edu = shop_edu;
	}

	public List<Shop_act> getShopstuijian() {
		return shopstuijian;
	}

	public void setShopstuijian(List<Shop_act> shopstuijian) {
		this.shopstuijian = shopstuijian;
	}

	public ArrayList<CousultModle> getShopreview() {
		return shopreview;
	}

	public void setShopreview(ArrayList<CousultModle> shopreview) {
		this.shopreview = shopreview;
	}

	public List<shopImgs> getShopimage() {
		return shopimage;
	}

	public void setShopimage(List<shopImgs> shopimage) {
		this.shopimage = shopimage;
	}

	public ArrayList<GiftModel> getGifts() {
		return gifts;
	}

	public void setGifts(ArrayList<GiftModel> gifts) {
		this.gifts = gifts;
	}

	public List<ShopBean> getAll() {
		return all;
	}

	public void setAll(List<ShopBean> all) {
		this.all = all;
	}

	/**
	 * Fields are set in order, scalars first, then the lists from shop_act to all; a JSONException
	 * in one list leaves the earlier lists set and the later ones as they were.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setShop_id(CommonUtil.getProString(json, "shop_id"));
		setStore_id(CommonUtil.getProString(json, "store_id"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setShop_name(CommonUtil.getProString(json, "shop_name"));
		setStore_logo(CommonUtil.getProString(json, "store_logo"));
		setAddress(CommonUtil.getProString(json, "address"));
		setTel(CommonUtil.getProString(json, "tel"));
		setAge(CommonUtil.getProString(json, "age"));
		setViews(CommonUtil.getProString(json, "views"));
		setPageviews(CommonUtil.getProString(json, "pageviews"));
		setAllreservation(CommonUtil.getProString(json, "allreservation"));
		setAvgsort(CommonUtil.getProString(json, "avgsort"));
		setFavor(CommonUtil.getProString(json, "favor"));
		setJianjie(CommonUtil.getProString(json, "jianjie"));
		setDescription(CommonUtil.getProString(json, "description"));
		// Each list stays null when the answer has none.
		if (json.has("shop_act") && json.get("shop_act") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("shop_act");
			List<Shop_act> list = new ArrayList<Shop_act>();
			for (int i = 0; i < array.length(); i++) {
				// Shop_act.parseJson leaves isnum null, so items parsed here do not carry the
				// more-to-see mark.
				Shop_act bean = new Shop_act();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setShop_act(list);
		}
		// Courses use the same Shop_act type and parsing as activities; only the list they land in
		// differs.
		if (json.has("shop_edu") && json.get("shop_edu") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("shop_edu");
			List<Shop_act> list = new ArrayList<Shop_act>();
			for (int i = 0; i < array.length(); i++) {
				Shop_act bean = new Shop_act();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setShop_edu(list);
		}
		// The same parsing again; an empty array yields an empty list, which is distinct from the
		// null of a missing key.
		if (json.has("shopstuijian") && json.get("shopstuijian") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("shopstuijian");
			List<Shop_act> list = new ArrayList<Shop_act>();
			for (int i = 0; i < array.length(); i++) {
				Shop_act bean = new Shop_act();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setShopstuijian(list);
		}
		if (json.has("shopreview") && json.get("shopreview") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("shopreview");
			ArrayList<CousultModle> list = new ArrayList<CousultModle>();
			for (int i = 0; i < array.length(); i++) {
				// Each review parse may recurse into its img and response arrays, and a bad entry
				// there aborts this whole parse.
				CousultModle bean = new CousultModle();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setShopreview(list);
		}
		if (json.has("shopimage") && json.get("shopimage") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("shopimage");
			List<shopImgs> list = new ArrayList<shopImgs>();
			for (int i = 0; i < array.length(); i++) {
				// Only image_url is read from each photo entry.
				shopImgs bean = new shopImgs();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setShopimage(list);
		}
		if (json.has("gifts") && json.get("gifts") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("gifts");
			ArrayList<GiftModel> list = new ArrayList<GiftModel>();
			for (int i = 0; i < array.length(); i++) {
				GiftModel bean = new GiftModel();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setGifts(list);
		}
		if (json.has("all") && json.get("all") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("all");
			List<ShopBean> list = new ArrayList<ShopBean>();
			for (int i = 0; i < array.length(); i++) {
				// ShopBean does its own parsing; this loop only creates each entry and collects
				// the results.
				ShopBean bean = new ShopBean();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			// Set only after every branch has parsed; an exception midway keeps the old list.
			setAll(list);
		}
	}

	/**
	 * An activity ("act") or a course ("kecheng") of the shop. The screens also put head rows of
	 * their own into the same lists, isnum "1" telling that there are more to see.
	 */
	public static class Shop_act implements Serializable, JsonParser {

		private static final long serialVersionUID = -5930419102004633702L;

		private String goods_id;
		private String shop_id;
		private String goods_name;
		private String default_image;
		private String price;
		private String cate_name;
		private String min_age;
		private String max_age;
		/**
		 * type is read as text and tells act from kecheng; nothing here checks that it is one of
		 * the two.
		 */
		private String type;
		/**
		 * Not read by parseJson; only setIsnum fills it, for the head rows the screens insert.
		 */
		private String isnum;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getCate_name() {
			return cate_name;
		}

		public void setCate_name(String cate_name) {
			this.cate_name = cate_name;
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

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getIsnum() {
			return isnum;
		}

		public void setIsnum(String isnum) {
			this.isnum = isnum;
		}

		/**
		 * Reads nine keys and skips isnum, so parsing an entry onto a reused instance leaves a
		 * previously set isnum in place.
		 */
		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setGoods_id(CommonUtil.getProString(json, "goods_id"));
			setShop_id(CommonUtil.getProString(json, "shop_id"));
			setGoods_name(CommonUtil.getProString(json, "goods_name"));
			setDefault_image(CommonUtil.getProString(json, "default_image"));
			setPrice(CommonUtil.getProString(json, "price"));
			setCate_name(CommonUtil.getProString(json, "cate_name"));
			setMin_age(CommonUtil.getProString(json, "min_age"));
			setMax_age(CommonUtil.getProString(json, "max_age"));
			setType(CommonUtil.getProString(json, "type"));
		}
	}

	/**
	 * A photo of the shop.
	 */
	public static class shopImgs implements Serializable, JsonParser {

		private static final long serialVersionUID = 7350061213962532745L;

		/**
		 * The photo address exactly as the answer gives it; nothing here prefixes or checks it.
		 */
		private String image_url;

		public String getImage_url() {
			return image_url;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setImage_url(CommonUtil.getProString(json, "image_url"));
		}
	}
}
