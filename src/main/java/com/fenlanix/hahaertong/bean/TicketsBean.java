/*
 * Holds one ticket listing built from a JSON object, with its title field annotated @UI against
 * R.id.title. parseJson fills plain fields through setters, then reads the optional shop and
 * seller objects and the image, spec and show-time lists. Getters then derive values from those
 * fields: absolute image and page addresses built from a stored relative path or id, and a numeric
 * price. The content, notice and sellerInfo getters build their result from teamId or sellerId and
 * ignore their own fields, so the ids must be set before those getters give useful addresses.
 */
package com.fenlanix.hahaertong.bean;

import android.support.v4.R;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = -6518158222738469372L;
	private String defaultImage;
	private String teamId, content, notice, marketPrice, sellerId;
	String price;
	@UI(id = R.id.title)
	String title;
	private String shopCount, storeName, distance, maxNumber,
			minNumber, stock, voucherPrice, need_idcard, endTime, delivery;
	String shopAddress;
	private List<ImageBean> images;
	private String floatPrice, floatMarketPrice, floatOrders;

	private String cost;
	private String begin_time, end_time,postage;

	/**
	 * maxprice and minprice come from the JSON keys appmaxprice and appminprice; order_date holds
	 * the order_date object serialised back to a JSON string.
	 */
	private String maxprice, minprice, order_date;

	private boolean favor = false;

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getMinprice() {
		return minprice;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public String getMaxprice() {
		return maxprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	private List<TicketsSpecBean> specs;
	private List<ItemBean> showTimeData;

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	String sellerInfo;
	String state;
	String sellerName;

	public List<TicketsSpecBean> getSpecs() {
		return specs;
	}

	public double getDoublePrice() {
		return Double.parseDouble(price.trim().replaceAll("\u00a5", ""));
	}

	public List<ItemBean> getShowTimeData() {
		return showTimeData;
	}

	public void setShowTimeData(List<ItemBean> showTimeData) {
		this.showTimeData = showTimeData;
	}

	public void setSpecs(List<TicketsSpecBean> specs) {
		this.specs = specs;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	/**
	 * Returns price unchanged, with no conversion to a number.
	 */
	public String getFloatPrice() {
		return getPrice();
	}

	public String getFloatMarketPrice() {
		return getMarketPrice();
	}

	/**
	 * Ignores the stored sellerInfo and appends sellerId to a fixed base address; a null sellerId
	 * becomes the text "null" through string concatenation.
	 */
	public String getSellerInfo() {
		return "http://www.shop.example/mobile/index.php?app=tickets&act=minfo_seller&id="
				+ getSellerId();
	}

	public void setSellerInfo(String sellerInfo) {
		this.sellerInfo = sellerInfo;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Like getNotice, this is derived from teamId, not from the value stored by setContent.
	 */
	public String getContent() {
		return "http://www.shop.example/mobile/index.php?app=tickets&act=minfo_content&id="
				+ getTeamId();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNotice() {
		return "http://www.shop.example/mobile/index.php?app=tickets&act=minfo_notice&id="
				+ getTeamId();
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * A null path gives "" instead of an address; otherwise a fixed host prefix is put in front of
	 * the stored relative path.
	 */
	public String getDefaultImage() {
		return defaultImage == null ? "" : "http://www.shop.example/"
				+ defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	/**
	 * With images null the result holds one "" entry, so it is not empty; an empty images list
	 * gives an empty result.
	 */
	public List getImagesUrl() {
		List list = new ArrayList();
		if (images == null)
			list.add("");
		else
			for (ImageBean img : images) {
				list.add(img.getImageUrl());
			}
		return list;
	}

	public List<ImageBean> getImages() {
		return images;
	}

	public void setImages(List<ImageBean> images) {
		this.images = images;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopCount() {
		return shopCount;
	}

	public void setShopCount(String shopCount) {
		this.shopCount = shopCount;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getMinNumber() {
		return minNumber;
	}

	public void setMinNumber(String minNumber) {
		this.minNumber = minNumber;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getVoucherPrice() {
		return voucherPrice;
	}

	public void setVoucherPrice(String voucherPrice) {
		this.voucherPrice = voucherPrice;
	}

	public String getNeed_idcard() {
		return need_idcard;
	}

	public void setNeed_idcard(String need_idcard) {
		this.need_idcard = need_idcard;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 * Optional keys such as order_date, shop, seller, _images, _specs and showtime_data are read
	 * only when present, so parsing into a reused bean leaves the earlier values of those fields
	 * in place when a key is absent.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setBegin_time(CommonUtil.getProString(json, "begin_time"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setPostage(CommonUtil.getProString(json,"postage"));
		setNeed_idcard(CommonUtil.getProString(json, "need_idcard"));
		setTitle(CommonUtil.getProString(json, "title"));
		setTeamId(CommonUtil.getProString(json, "team_id"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setPrice(CommonUtil.getProString(json, "price"));
		setSellerId(CommonUtil.getProString(json, "seller_id"));
		setState(CommonUtil.getProString(json, "state"));
		// end_time is read twice, so getEnd_time and getEndTime return the same value.
		setEndTime(CommonUtil.getProString(json, "end_time"));
		if (json.has("order_date")) {
			// getJSONObject throws JSONException if order_date is present but not an object, which
			// stops the rest of the parse.
			setOrder_date(json.getJSONObject("order_date").toString());
		}
		setMinprice(CommonUtil.getProString(json, "appminprice"));
		setMaxprice(CommonUtil.getProString(json, "appmaxprice"));
		setMaxNumber(CommonUtil.getProString(json, "max_number"));
		setMinNumber(CommonUtil.getProString(json, "min_number"));

		setDelivery(CommonUtil.getProString(json, "delivery"));
		setFavor(CommonUtil.getProBoolean(json, "favor"));
		setShopAddress(CommonUtil.getProString(json, "show_place"));
		if (json.has("shop")) {
			JSONObject shop = json.getJSONObject("shop");
			// shop_count is read from the top-level json, not from shop, and is set only when a
			// shop object exists.
			setShopCount("全部" + CommonUtil.getProString(json, "shop_count") + "家商户");
			setStoreName(CommonUtil.getProString(shop, "store_name"));
			double distance = CommonUtil.getProDouble(shop, "distance");
			// A distance of exactly 0 becomes an empty string instead of going through
			// parseDistance.
			setDistance(distance == 0 ? "" : CommonUtil.parseDistance(distance));
		}
		setMarketPrice(CommonUtil.getProString(json, "market_price"));
		if ((json.has("seller"))) {
			JSONObject seller = json.getJSONObject("seller");
			// The stored info is never returned, because getSellerInfo builds its result from
			// sellerId.
			setSellerInfo(CommonUtil.getProString(seller, "info"));
			setSellerName(CommonUtil.getProString(seller, "seller_name"));
		}

		if (json.has("_images")) {
			images = parseImage(json.getJSONArray("_images"));
		}

		// An empty _specs array leaves specs as it was, null on a fresh bean. The first element
		// that throws JSONException ends the loop, and the specs gathered so far are still stored:
		// with elements [ok, bad, ok] only the first is kept.
		if (json.has("_specs") && json.getJSONArray("_specs").length() > 0) {
			JSONArray specs = json.getJSONArray("_specs");
			int len = specs.length();
			List<TicketsSpecBean> list = new ArrayList<TicketsSpecBean>();
			for (int i = 0; i < len; i++) {
				try {
					JSONObject spec = specs.getJSONObject(i);
					TicketsSpecBean b = new TicketsSpecBean();
					b.parseJson(spec);
					list.add(b);
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			setSpecs(list);
		}
		if (json.has("showtime_data")) {
			// The split is on the two-character CR LF sequence, so lines separated by a lone \n
			// stay joined. Blank pieces are dropped and each kept line fills both ItemBean
			// arguments: "10:00\r\n\r\n14:00" gives two items. If every piece is blank,
			// showTimeData keeps its previous value.
			String str = json.getString("showtime_data");
			String[] array = str.split("\\r\\n");
			List<ItemBean> list = new ArrayList<ItemBean>();
			for (String s : array) {
				if (s != null && !s.trim().equals("")) {
					list.add(new ItemBean(s, s));
				}
			}
			if (list.size() > 0) {
				setShowTimeData(list);
			}
		}

	}

	/**
	 * Converts each element to an ImageBean in order. The first JSONException prints its stack
	 * trace and returns the images parsed so far, so the result can be shorter than the array.
	 */
	public List<ImageBean> parseImage(JSONArray arr) {
		int len = arr.length();
		List<ImageBean> list = new ArrayList<ImageBean>();
		for (int i = 0; i < len; i++) {
			try {
				JSONObject json = arr.getJSONObject(i);
				ImageBean b = new ImageBean();
				b.parseJson(json);
				list.add(b);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
