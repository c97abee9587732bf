/*
 * Holds one record read from a JSON object, keeping every value, including kudos and add_time, as
 * a String. The JsonParser hook parseJson fills the ten fields through their setters. The class is
 * Serializable, so an instance can be stored or passed as a whole. The getters return whatever
 * parseJson or a setter last stored.
 */
package com.fenlanix.xc.model;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyShowModel implements Serializable, JsonParser{
	private String from_name;
	private String item_name;
	private String kudos;
	private String target_id;
	private String status;
	private String type;
	private String content;
	private String add_time;
	private String item;
	private String from_uid;
	public String getFrom_name() {
		return from_name;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public String getItem_name() {
		return item_name;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public String getKudos() {
		return kudos;
	}
	public void setKudos(String kudos) {
		this.kudos = kudos;
	}
	public String getTarget_id() {
		return target_id;
	}
	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getFrom_uid() {
		return from_uid;
	}
	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setType(CommonUtil.getProString(json, "type"));
		setStatus(CommonUtil.getProString(json, "status"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setContent(CommonUtil.getProString(json, "content"));
		setFrom_name(CommonUtil.getProString(json, "from_name"));
		setItem(CommonUtil.getProString(json, "item"));
		setItem_name(CommonUtil.getProString(json, "item_name"));
		setKudos(CommonUtil.getProString(json, "kudos"));
		setTarget_id(CommonUtil.getProString(json, "target_id"));
		setFrom_uid(CommonUtil.getProString(json, "from_uid"));
		
	}

}
