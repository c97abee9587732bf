/*
 * Holds one free-charge goods entry (goods, store, spec, prices, quantities, adult and child
 * counts, stock) read from a JSON object, plus a list of per-item spec records taken from its
 * "item" field. The outer parseJson copies each scalar key through the CommonUtil helpers only
 * when has() reports it. An absent key leaves its field as it was, so a reused instance keeps
 * earlier values for keys the new JSON lacks. The "item" value is parsed last into SpecBean
 * objects, and that list replaces the previous one only when the whole array parses.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeChargeBean implements Serializable,JsonParser{
	private String gf_id;//免费id
	private String goods_id;//商品id
	private String store_id;//店铺id
	private String spec_id;//规格id
	private String spec_name;//规格名字
	private String price;
	private String mobile_price;//手机用户价格
	private String nums;//购买数量
	private String optionnum;
	private String isfree;
	private String tips;
	private String adult_num;
	private String child_num;
	private List<SpecBean> specBeanList;
	/**
	 * Stored as an int, unlike the string fields, and filled through CommonUtil.getProInt rather
	 * than getProString.
	 */
	private int stocks;
	
	public List<SpecBean> getSpecBeanList() {
		return specBeanList;
	}

	public int getStocks() {
		return stocks;
	}

	public void setStocks(int stocks) {
		this.stocks = stocks;
	}

	public void setSpecBeanList(List<SpecBean> specBeanList) {
		this.specBeanList = specBeanList;
	}

	public String getGf_id() {
		return gf_id;
	}
	
	public void setGf_id(String gf_id) {
		this.gf_id = gf_id;
	}
	
	public String getGoods_id() {
		return goods_id;
	}
	
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	public String getStore_id() {
		return store_id;
	}
	
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	public String getSpec_id() {
		return spec_id;
	}
	
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	
	public String getSpec_name() {
		return spec_name;
	}
	
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getMobile_price() {
		return mobile_price;
	}
	
	public void setMobile_price(String mobile_price) {
		this.mobile_price = mobile_price;
	}
	
	public String getNums() {
		return nums;
	}
	
	public void setNums(String nums) {
		this.nums = nums;
	}
	
	public String getOptionnum() {
		return optionnum;
	}
	
	public void setOptionnum(String optionnum) {
		this.optionnum = optionnum;
	}
	
	public String getIsfree() {
		return isfree;
	}
	
	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getAdult_num() {
		return adult_num;
	}

	public void setAdult_num(String adult_num) {
		this.adult_num = adult_num;
	}

	public String getChild_num() {
		return child_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Each key is guarded by has(), so missing keys are skipped instead of overwriting the
		// field.
		if(json.has("gf_id")&&null!=json.get("gf_id"))
			setGf_id(CommonUtil.getProString(json, "gf_id"));
		if(json.has("goods_id")&&null!=json.get("goods_id"))
			setGoods_id(CommonUtil.getProString(json, "goods_id"));
		if(json.has("isfree")&&null!=json.get("isfree"))
			setIsfree(CommonUtil.getProString(json, "isfree"));
		if(json.has("mobile_price")&&null!=json.get("mobile_price"))
			setMobile_price(CommonUtil.getProString(json, "mobile_price"));
		if(json.has("nums")&&null!=json.get("nums"))
			setNums(CommonUtil.getProString(json, "nums"));
		if(json.has("optionnum")&&null!=json.get("optionnum"))
			setOptionnum(CommonUtil.getProString(json, "optionnum"));
		if(json.has("price")&&null!=json.get("price"))
			setPrice(CommonUtil.getProString(json, "price"));
		if(json.has("spec_id")&&null!=json.get("spec_id"))
			setSpec_id(CommonUtil.getProString(json, "spec_id"));
		if(json.has("spec_name")&&null!=json.get("spec_name"))
			setSpec_name(CommonUtil.getProString(json, "spec_name"));
		if(json.has("store_id")&&null!=json.get("store_id"))
			setStore_id(CommonUtil.getProString(json, "store_id"));
		if(json.has("tips")&&null!=json.get("tips"))
			setTips(CommonUtil.getProString(json, "tips"));
		if(json.has("adult_num")&&null!=json.get("adult_num"))
			setAdult_num(CommonUtil.getProString(json, "adult_num"));
		if(json.has("child_num")&&null!=json.get("child_num"))
			setChild_num(CommonUtil.getProString(json, "child_num"));
		if(json.has("stocks")&&null!=json.get("stocks"))
			setStocks(CommonUtil.getProInt(json, "stocks"));
		// The scalar fields above are already set before this block runs, so an exception here
		// leaves them updated but specBeanList unchanged.
		if(json.has("item")&&null!=json.get("item")){
			List<SpecBean> specList = new ArrayList<FreeChargeBean.SpecBean>();
			// The value is fetched as a string and then parsed by new JSONArray, so its text must
			// be a JSON array or the constructor throws JSONException out of parseJson.
			String object = json.getString("item");
			JSONArray jsonArray = new JSONArray(object);
			// If getJSONObject or a SpecBean parse throws partway through, setSpecBeanList is
			// never reached and the old list stays in place.
			for(int i=0;i<jsonArray.length();i++){
				SpecBean specBean = new SpecBean();
				JSONObject jsonasdas = jsonArray.getJSONObject(i);
				specBean.parseJson(jsonasdas);
				specList.add(specBean);
			}
			setSpecBeanList(specList);
			
		}
	}
	
	/**
	 * As a non-static inner class, each SpecBean keeps a reference to the FreeChargeBean that
	 * created it, and building one elsewhere needs an enclosing instance.
	 */
	public class SpecBean implements Serializable,JsonParser{
		
		private String item_id;
		private String spec_id;
		private String stock;
		private String date;
		
		public String getItem_id() {
			return item_id;
		}
		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}
		public String getSpec_id() {
			return spec_id;
		}
		public void setSpec_id(String spec_id) {
			this.spec_id = spec_id;
		}
		public String getStock() {
			return stock;
		}
		public void setStock(String stock) {
			this.stock = stock;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		
		@Override
		public void parseJson(JSONObject object) throws JSONException {
			setItem_id(CommonUtil.getProString(object, "item_id"));
			setSpec_id(CommonUtil.getProString(object, "spec_id"));
			setStock(CommonUtil.getProString(object, "stock"));
			setDate(CommonUtil.getProString(object, "date"));
		}
		
	}
	
}
