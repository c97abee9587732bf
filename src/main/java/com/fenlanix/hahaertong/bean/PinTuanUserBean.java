/*
 * Holds a lighter group-buy participant record whose parseJson reads seven keys into string fields
 * through CommonUtil.getProString, falling back to an empty string for moretuan_desc when that key
 * is missing.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PinTuanUserBean implements Serializable,JsonParser{
	 
	/**
	 * Fixed serialization id, so serialized instances stay readable while it is unchanged.
	 */
	private static final long serialVersionUID = -3483849508247588802L;
	private  String user_id ;
	 private  String  user_name ;
	 private   String  tui_price ;
	  private  String  cha ;
	  private   String  btw_timestamp ;
	  private  String tuan_sn ;
	  
	  private String moretuan_desc;//参团公告

	public String getMoretuan_desc() {
		return moretuan_desc;
	}

	public void setMoretuan_desc(String moretuan_desc) {
		this.moretuan_desc = moretuan_desc;
	}

	public String getTuan_sn() {
		return tuan_sn;
	}

	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTui_price() {
		return tui_price;
	}

	public void setTui_price(String tui_price) {
		this.tui_price = tui_price;
	}

	public String getCha() {
		return cha;
	}

	public void setCha(String cha) {
		this.cha = cha;
	}

	public String getBtw_timestamp() {
		return btw_timestamp;
	}

	public void setBtw_timestamp(String btw_timestamp) {
		this.btw_timestamp = btw_timestamp;
	}

	/**
	 * Six keys are copied unconditionally in this order; only moretuan_desc gets a presence check.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setTui_price(CommonUtil.getProString(json, "tui_price"));
		setCha(CommonUtil.getProString(json, "cha"));
		setBtw_timestamp(CommonUtil.getProString(json, "btw_timestamp"));
		setTuan_sn(CommonUtil.getProString(json, "tuan_sn"));
			
			// With org.json, get on a present key yields a value, JSONObject.NULL for a JSON null,
			// so this branch runs whenever the key exists.
			if(json.has("moretuan_desc") && json.get("moretuan_desc") != null){
				setMoretuan_desc(CommonUtil.getProString(json, "moretuan_desc"));	
			}else{
				// When the key is absent, moretuan_desc becomes an empty string rather than
				// whatever getProString would give for it.
				setMoretuan_desc("");	
			}
			
	}
}
