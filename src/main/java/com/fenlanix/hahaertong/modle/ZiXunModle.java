/*
 * Holds one consultation record and fills its eight string fields from a JSON object, each from
 * the key of the same name through CommonUtil.getProString. The asker is described by user_id,
 * user_name, nick_name and user_face, and the store by store_name. time_post is kept as the raw
 * string, with no date handling here.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question asked to a shop and the shop's reply.
 */
public class ZiXunModle implements Serializable, JsonParser {

	private static final long serialVersionUID = 4464938113780052566L;

	private String user_id;
	private String user_name;
	/**
	 * Both user_name and nick_name are kept; which one to show is up to the caller.
	 */
	private String nick_name;
	private String user_face;
	private String question_content;
	/**
	 * Read like every other field, so a question with no reply simply holds whatever the answer
	 * sends under this key.
	 */
	private String reply_content;
	private String store_name;
	private String time_post;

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

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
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

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getTime_post() {
		return time_post;
	}

	public void setTime_post(String time_post) {
		this.time_post = time_post;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Each call overwrites all eight fields, so a reused object keeps nothing from its
		// previous record.
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setNick_name(CommonUtil.getProString(json, "nick_name"));
		setUser_face(CommonUtil.getProString(json, "user_face"));
		setQuestion_content(CommonUtil.getProString(json, "question_content"));
		setReply_content(CommonUtil.getProString(json, "reply_content"));
		setStore_name(CommonUtil.getProString(json, "store_name"));
		setTime_post(CommonUtil.getProString(json, "time_post"));
	}
}
