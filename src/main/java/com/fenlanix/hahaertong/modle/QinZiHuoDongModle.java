/*
 * Holds a list of activity entries, each an inner Data object that fills itself from one JSON
 * object in parseJson, mostly through CommonUtil.getProString. The outer object only stores the
 * list: setData is the sole way it is filled, and the Data entries are parsed independently of one
 * another. One field gets special handling on parse: yufu falls back to an empty string. getPrice
 * also rewrites a zero price into the word 免费 the first time it is read.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QinZiHuoDongModle implements Serializable{
	/**
	 * Null until setData is called; nothing in this class creates or fills the list, so callers
	 * build the Data entries and hand the list in.
	 */
	private ArrayList<Data> data;

	public ArrayList<Data> getData() {
		return data;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

	/**
	 * One activity entry; parseJson copies each field from the key of the same name, so a field
	 * missing from the JSON takes whatever CommonUtil.getProString returns for it, except yufu,
	 * which falls back to an empty string.
	 */
	public static class Data implements Serializable, JsonParser{
		private String  goods_id;				//  商品id
		private String  goods_name;				//  商品名称
		private String  default_image;			//  商品图片
		private String  reservations;			//  预约人数
		private String  top;					//  置顶状态
		private String  cate_name;				//  体验名称
		private String  start_time;				//  体验开始时间
		private String  end_time;				//  体验结束时间
		private String  place;					//  体验地址
		private String  price;					//  体验费用
		private String  market_price;			//  市场价格
		private String  price_type;				//  价格类型：0：免费，1：收费
		private String  store_name;				//  门店名称
		private String  date;					//  活动日期
		private String tuan_price;       //活动的团购价格
		private String tuan_status; //返回的团购状态值：如果这个值为0 则表示此商的团购已过期，如果为1则表示商品可以参与团购如果为2则表示到了活动时间，团油报名人数不足
		private String tuan_tips;
		private String use_coupon;			//是否使用优惠券
		/**
		 * After parseJson this is never null: it is either the value read for key yufu or an empty
		 * string.
		 */
		private String yufu;
		private String is_chwka;

		public String getUse_coupon() {
			return use_coupon;
		}

		public void setUse_coupon(String use_coupon) {
			this.use_coupon = use_coupon;
		}

		public String getYufu() {
			return yufu;
		}

		public void setYufu(String yufu) {
			this.yufu = yufu;
		}

		public String getIs_chwka() {
			return is_chwka;
		}

		public void setIs_chwka(String is_chwka) {
			this.is_chwka = is_chwka;
		}

		public String getTuan_tips() {
			return tuan_tips;
		}

		public void setTuan_tips(String tuan_tips) {
			this.tuan_tips = tuan_tips;
		}

		public String getTuan_status() {
			return tuan_status;
		}

		public void setTuan_status(String tuan_status) {
			this.tuan_status = tuan_status;
		}

		public String getTuan_price() {
			return tuan_price;
		}

		public void setTuan_price(String tuan_price) {
			this.tuan_price = tuan_price;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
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
			// Compares against the yen/yuan sign followed by 0 and overwrites the field itself, so
			// this and every later call show 免费 instead of ¥0; any other value, such as ¥25, comes
			// back unchanged.
			if(price.equals("\u00a50")){
				price = "免费";
			}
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

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getDefault_image() {
			return default_image;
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

		public String getTop() {
			return top;
		}

		public void setTop(String top) {
			this.top = top;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		/**
		 * Each key is read on its own and written through its setter, so the order of these calls
		 * has no effect on the result; the 免费 rewrite is not applied here, so the stored price
		 * keeps its raw form until getPrice is first called.
		 */
		@Override
		public void parseJson(JSONObject jsonobject) throws JSONException {
			setGoods_id(CommonUtil.getProString(jsonobject, "goods_id"));
			setUse_coupon(CommonUtil.getProString(jsonobject, "use_coupon"));
			setTuan_status(CommonUtil.getProString(jsonobject, "tuan_status"));
			setTuan_price(CommonUtil.getProString(jsonobject, "tuan_price"));
			setGoods_name(CommonUtil.getProString(jsonobject, "goods_name"));	//商品名称
			setStore_name(CommonUtil.getProString(jsonobject, "store_name"));   //商品所在的店
			setCate_name(CommonUtil.getProString(jsonobject, "cate_name"));		//体验项目
			setPrice_type(CommonUtil.getProString(jsonobject, "price_type"));	//价格类型
			setStart_time(CommonUtil.getProString(jsonobject, "start_time"));	//活动开始时间
			setEnd_time(CommonUtil.getProString(jsonobject, "end_time"));		//活动结束时间
			setPlace(CommonUtil.getProString(jsonobject, "place"));				//体验地址
			setPrice(CommonUtil.getProString(jsonobject, "price"));				//收费价格
			setMarket_price(CommonUtil.getProString(jsonobject, "market_price"));//市场价格
			setDefault_image(CommonUtil.getProString(jsonobject, "default_image"));//商品图片
			setReservations(CommonUtil.getProString(jsonobject, "reservations"));//预约人数
			setTop(CommonUtil.getProString(jsonobject, "top"));            //置顶状态
			setDate(CommonUtil.getProString(jsonobject, "date"));
			setTuan_tips(CommonUtil.getProString(jsonobject, "tuan_tips"));
			setIs_chwka(CommonUtil.getProString(jsonobject, "is_chwka"));
			// Two-step fallback: a missing key and a null from getProString both leave yufu as an
			// empty string, so code reading it never has to check for null.
			if (jsonobject.has("yufu")) {
				if(CommonUtil.getProString(jsonobject, "yufu") != null) {
					setYufu(CommonUtil.getProString(jsonobject, "yufu"));
				}else {
					setYufu("");
				}
			} else {
				setYufu("");
			}
		}

	}
}
