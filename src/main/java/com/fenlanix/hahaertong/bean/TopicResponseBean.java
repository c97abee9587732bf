/*
 * Holds one reply row: parseJson copies three string values from the JSON object into the fields,
 * and the getters return them unchanged.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to a topic.
 */
public class TopicResponseBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -912286373829906437L;

	private String username;
	private String content;
	private String posttime;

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

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// The key user_name lands in the field username, so a rename on either side must keep this
		// mapping; posttime stays the raw string.
		setUsername(CommonUtil.getProString(json, "user_name"));
		setContent(CommonUtil.getProString(json, "content"));
		setPosttime(CommonUtil.getProString(json, "posttime"));
	}
}
