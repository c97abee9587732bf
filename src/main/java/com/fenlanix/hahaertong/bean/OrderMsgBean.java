/*
 * Holds an order message for a goods item: end time, type, share text, status text, the "cha"
 * value and a list of users, each with user_id and parent_tuan_id. parseJson fills only goods_id,
 * tuan_end_time, tuan_type, tuan_share, status_text, cha and user_list. The other eleven fields
 * change only through their setters.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMsgBean implements Serializable,JsonParser{
	private static final long serialVersionUID = 4716957743964413913L;
	private String id;
	private String goods_id;
	private String store_id;
	private String tuan_type;
	private String people_num;
	/**
	 * numNow人已加入
	 */
	private String num;
	private String status;
	private String link_begin_time;
	private String t_tuan_type;
	private String spec_id;
	private String is_chwka;
	private String tuan_sn;
	private String parent_tuan_id;
	/**
	 * Kept as an int from CommonUtil.getProInt, but getTuan_end_time returns it as text, e.g. 1500
	 * becomes "1500".
	 */
	private int tuan_end_time;
	/**
	 * 拼团状态
	 */
	private String status_text;
	
	private String cha;
	
	
	private String tuan_share;
	private List<UserListBean> user_list;
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setTuan_end_time(CommonUtil.getProInt(json, "tuan_end_time"));
		setTuan_type(CommonUtil.getProString(json, "tuan_type"));
		setTuan_share(CommonUtil.getProString(json, "tuan_share"));
		setStatus_text(CommonUtil.getProString(json, "status_text"));
		setCha(CommonUtil.getProString(json, "cha"));
		// Assigned straight to the field, not through setUser_list, and only when the key is
		// present, so an absent key keeps the old list. getJSONArray throws out of parseJson if
		// the value is not an array.
		if(json.has("user_list"))
		{
			user_list=parseUserList(json.getJSONArray("user_list"));
		}

	}
	/**
	 * Builds a new list from the array. A JSONException on any element is caught and stops the
	 * loop, so the list returned holds only the entries before the failure. If index 2 fails, it
	 * returns two users.
	 */
	private List<UserListBean> parseUserList(JSONArray array)
	{
		List<UserListBean> user_list=new ArrayList<OrderMsgBean.UserListBean>();
		try {
			for(int i=0;i<array.length();i++)
			{
				UserListBean userListBean=new UserListBean();
				userListBean.parseJson(array.getJSONObject(i));
				user_list.add(userListBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user_list;
	}
	
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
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
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getTuan_type() {
		return tuan_type;
	}
	public void setTuan_type(String tuan_type) {
		this.tuan_type = tuan_type;
	}
	public String getPeople_num() {
		return people_num;
	}
	public void setPeople_num(String people_num) {
		this.people_num = people_num;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLink_begin_time() {
		return link_begin_time;
	}
	public void setLink_begin_time(String link_begin_time) {
		this.link_begin_time = link_begin_time;
	}
	public String getT_tuan_type() {
		return t_tuan_type;
	}
	public void setT_tuan_type(String t_tuan_type) {
		this.t_tuan_type = t_tuan_type;
	}
	public String getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public String getIs_chwka() {
		return is_chwka;
	}
	public void setIs_chwka(String is_chwka) {
		this.is_chwka = is_chwka;
	}
	public String getTuan_sn() {
		return tuan_sn;
	}
	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}
	public String getParent_tuan_id() {
		return parent_tuan_id;
	}
	public void setParent_tuan_id(String parent_tuan_id) {
		this.parent_tuan_id = parent_tuan_id;
	}
	public String getTuan_end_time() {
		return  String.valueOf(tuan_end_time);
	}
	public void setTuan_end_time(int tuan_end_time) {
		this.tuan_end_time = tuan_end_time;
	}
	public String getStatus_text() {
		return status_text;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	public String getTuan_share() {
		return tuan_share;
	}
	public void setTuan_share(String tuan_share) {
		this.tuan_share = tuan_share;
	}
	
	public String getCha() {
		return cha;
	}
	public void setCha(String cha) {
		this.cha = cha;
	}
	public List<UserListBean> getUser_list() {
		return user_list;
	}
	public void setUser_list(List<UserListBean> user_list) {
		this.user_list = user_list;
	}


	/**
	 * Static nested class, so unlike FreeChargeBean.SpecBean it needs no enclosing OrderMsgBean
	 * instance.
	 */
	public static class UserListBean implements Serializable,JsonParser{
		private static final long serialVersionUID = 7190206734922494951L;
		private String parent_tuan_id;
	    private String user_id;
		public String getParent_tuan_id() {
			return parent_tuan_id;
		}
		public void setParent_tuan_id(String parent_tuan_id) {
			this.parent_tuan_id = parent_tuan_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		
		@Override
		public void parseJson(JSONObject json) throws JSONException {
			// Reads both keys without a has() check, so each field takes whatever
			// CommonUtil.getProString yields.
			setUser_id(CommonUtil.getProString(json, "user_id"));
			setParent_tuan_id(CommonUtil.getProString(json, "parent_tuan_id"));			
		}
	}
	
}
