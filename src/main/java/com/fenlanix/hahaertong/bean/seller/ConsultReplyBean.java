/*
 * Holds one question and its reply as parsed from JSON: parseJson reads eight keys through
 * CommonUtil.getProString into string fields whose names match the keys, and the getters return
 * them unchanged. Question text and reply text sit side by side in one object; nothing here marks
 * whether a reply exists, so callers look at reply_content themselves.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询
 * A question asked about the seller's goods, and the reply once there is one.
 */
public class ConsultReplyBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -6051398512417789146L;

	/**
	 * Named ques_id here and in the JSON; unlike the review beans, the product fields use the
	 * item_ prefix, item_id and item_name.
	 */
	private String ques_id;
	private String user_id;
	private String user_name;
	private String item_id;
	private String item_name;
	/**
	 * Kept as the raw string from the JSON; any date comparison or formatting needs parsing by the
	 * caller.
	 */
	private String item_date;
	private String question_content;
	private String reply_content;

	public String getQues_id() {
		return ques_id;
	}

	public void setQues_id(String ques_id) {
		this.ques_id = ques_id;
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

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_date() {
		return item_date;
	}

	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}

	public String getQuestion_content() {
		return question_content;
	}

	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// The order of these setters does not matter: each reads one key and writes one field, and
		// no field depends on another.
		setQues_id(CommonUtil.getProString(json, "ques_id"));
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setItem_id(CommonUtil.getProString(json, "item_id"));
		setItem_name(CommonUtil.getProString(json, "item_name"));
		setItem_date(CommonUtil.getProString(json, "item_date"));
		setQuestion_content(CommonUtil.getProString(json, "question_content"));
		setReply_content(CommonUtil.getProString(json, "reply_content"));
	}
}
