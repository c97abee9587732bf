/*
 * Holds one message as eight strings, each filled by parseJson from the key of the same name via
 * CommonUtil.getProString. Display fields (title, content, default_img, foot_color, foot_content)
 * sit beside the routing pair target_type and target_id. Callers use that pair to decide what
 * opening the message shows.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to the user: target_type says what it opens and target_id with which id; add_time
 * is in seconds.
 */
public class MessageBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = -5406734271036604385L;

	private String title;
	private String content;
	/**
	 * Seconds held as text. Parse it and multiply by 1000 for Java millisecond times, e.g.
	 * "1500000000" becomes 1500000000000L.
	 */
	private String add_time;
	private String default_img;
	/**
	 * Kept as the server's string; nothing here checks its format before a caller uses it as a
	 * color.
	 */
	private String foot_color;
	private String foot_content;
	private String target_type;
	/**
	 * Meaningful only together with target_type. Both are unvalidated strings, so an unknown type
	 * must be handled by the caller.
	 */
	private String target_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getDefault_img() {
		return default_img;
	}

	public void setDefault_img(String default_img) {
		this.default_img = default_img;
	}

	public String getFoot_color() {
		return foot_color;
	}

	public void setFoot_color(String foot_color) {
		this.foot_color = foot_color;
	}

	public String getFoot_content() {
		return foot_content;
	}

	public void setFoot_content(String foot_content) {
		this.foot_content = foot_content;
	}

	public String getTarget_type() {
		return target_type;
	}

	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}

	public String getTarget_id() {
		return target_id;
	}

	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Every key is copied as text with no conversion, including add_time.
		setTitle(CommonUtil.getProString(json, "title"));
		setContent(CommonUtil.getProString(json, "content"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setDefault_img(CommonUtil.getProString(json, "default_img"));
		setFoot_color(CommonUtil.getProString(json, "foot_color"));
		setFoot_content(CommonUtil.getProString(json, "foot_content"));
		setTarget_type(CommonUtil.getProString(json, "target_type"));
		setTarget_id(CommonUtil.getProString(json, "target_id"));
	}
}
