/*
 * Holds one recording entry parsed from JSON: parseJson maps seven snake_case keys to camelCase
 * fields through CommonUtil.getProString, e.g. record_id to recordId. All values stay strings,
 * counts included, so a screen that adds to plays or comments must parse them first.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A baby recording of the growth list; kudos and like stay text, as the screens count on them.
 */
public class BabyDataBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 6120879341250932741L;

	private String recordId;
	private String itemName;
	private String userId;
	private String plays;
	private String comments;
	private String kudos;
	/**
	 * Kept beside kudos as its own string; parseJson reads each from its own key, and neither is
	 * derived from the other.
	 */
	private String like;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlays() {
		return plays;
	}

	public void setPlays(String plays) {
		this.plays = plays;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getKudos() {
		return kudos;
	}

	public void setKudos(String kudos) {
		this.kudos = kudos;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Only these seven keys are read; anything else in the object is ignored, and the order of
		// the setters does not matter.
		setRecordId(CommonUtil.getProString(json, "record_id"));
		setItemName(CommonUtil.getProString(json, "item_name"));
		setUserId(CommonUtil.getProString(json, "user_id"));
		setPlays(CommonUtil.getProString(json, "plays"));
		setComments(CommonUtil.getProString(json, "comments"));
		setKudos(CommonUtil.getProString(json, "kudos"));
		setLike(CommonUtil.getProString(json, "like"));
	}
}
