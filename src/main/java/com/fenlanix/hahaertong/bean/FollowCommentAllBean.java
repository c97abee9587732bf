/*
 * Holds one follow-up comment as nine string fields that parseJson fills from a JSON object. It is
 * the JsonParser hook called on each entry. Every field is read by CommonUtil.getProString under
 * the snake_case key that matches its own name, so each getter returns whatever that helper
 * produced for the key. No value is converted, and Serializable lets a filled instance pass whole
 * through Java serialization.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A follow-up comment of the comment page, read by Gson; the same entry as
 * ContentPingLunBean.FollowCommentBean.
 */
public class FollowCommentAllBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version: changing it makes instances written under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 4915466237160712519L;

	private String id;
	private String topic_id;
	/**
	 * Kept as the server sends it under "fu_id"; like the other ids it stays a string, not a
	 * number.
	 */
	private String fu_id;
	private String commentator_id;
	private String commentator_name;
	private String reviewed_id;
	private String reviewed_name;
	/**
	 * A plain string: nothing here parses or checks it, so callers convert it before comparing
	 * times.
	 */
	private String comment_time;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getFu_id() {
		return fu_id;
	}

	public void setFu_id(String fu_id) {
		this.fu_id = fu_id;
	}

	public String getCommentator_id() {
		return commentator_id;
	}

	public void setCommentator_id(String commentator_id) {
		this.commentator_id = commentator_id;
	}

	public String getCommentator_name() {
		return commentator_name;
	}

	public void setCommentator_name(String commentator_name) {
		this.commentator_name = commentator_name;
	}

	public String getReviewed_id() {
		return reviewed_id;
	}

	public void setReviewed_id(String reviewed_id) {
		this.reviewed_id = reviewed_id;
	}

	public String getReviewed_name() {
		return reviewed_name;
	}

	public void setReviewed_name(String reviewed_name) {
		this.reviewed_name = reviewed_name;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Keys match the field names one to one. Every field stays null until this method or its
		// setter runs.
		setId(CommonUtil.getProString(json, "id"));
		setTopic_id(CommonUtil.getProString(json, "topic_id"));
		setFu_id(CommonUtil.getProString(json, "fu_id"));
		setCommentator_id(CommonUtil.getProString(json, "commentator_id"));
		setCommentator_name(CommonUtil.getProString(json, "commentator_name"));
		setReviewed_id(CommonUtil.getProString(json, "reviewed_id"));
		setReviewed_name(CommonUtil.getProString(json, "reviewed_name"));
		setComment_time(CommonUtil.getProString(json, "comment_time"));
		setContent(CommonUtil.getProString(json, "content"));
	}
}
