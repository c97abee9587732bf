/*
 * Holds one comment on a recording as six strings that parseJson fills through
 * CommonUtil.getProString. The fields are camelCase while the keys are snake_case, so renaming a
 * field does not change the key it reads.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment on a recording; replyUserName is set when it answers another comment.
 */
public class RecordCommentBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = -1112372624350591779L;

	private String commentId;
	private String userId;
	/**
	 * Read from "user_name", not "username".
	 */
	private String username;
	private String content;
	/**
	 * Read as text from "add_time"; nothing here converts it to a number.
	 */
	private String addTime;
	/**
	 * Read for every comment, whether it is a reply or not. Callers test this field to tell the
	 * two apart.
	 */
	private String replyUserName;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setCommentId(CommonUtil.getProString(json, "comment_id"));
		setUserId(CommonUtil.getProString(json, "user_id"));
		setUsername(CommonUtil.getProString(json, "user_name"));
		setContent(CommonUtil.getProString(json, "content"));
		setAddTime(CommonUtil.getProString(json, "add_time"));
		// The key is "reply_user_name", not the camelCase field name.
		setReplyUserName(CommonUtil.getProString(json, "reply_user_name"));
	}
}
