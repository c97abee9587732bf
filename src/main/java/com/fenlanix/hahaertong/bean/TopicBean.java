/*
 * Holds one topic row and fills itself from a JSON object: parseJson reads seven keys through
 * CommonUtil.getProString and passes each value to its setter, and the getters hand the stored
 * strings back. Every field is kept as text, counts and times included, so callers parse numbers
 * or dates themselves.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic: the small and the large cover are paths under the site root.
 */
public class TopicBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 5576434300218094126L;

	private String topicId;
	private String title;
	private String author;
	private String addTime;
	private String comments;
	private String scoverpath;
	/**
	 * Read from the lowercase key rcoverpath, although the field and its accessors spell it
	 * rcoverPath; scoverpath matches its key exactly.
	 */
	private String rcoverPath;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getScoverpath() {
		return scoverpath;
	}

	public void setScoverpath(String scoverpath) {
		this.scoverpath = scoverpath;
	}

	public String getRcoverPath() {
		return rcoverPath;
	}

	public void setRcoverPath(String rcoverPath) {
		this.rcoverPath = rcoverPath;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Keys are snake_case as the JSON carries them, e.g. topic_id goes to topicId; what an
		// absent key yields is decided by CommonUtil.getProString, not here.
		setTopicId(CommonUtil.getProString(json, "topic_id"));
		setTitle(CommonUtil.getProString(json, "title"));
		setAuthor(CommonUtil.getProString(json, "author"));
		setAddTime(CommonUtil.getProString(json, "add_time"));
		setComments(CommonUtil.getProString(json, "comments"));
		setScoverpath(CommonUtil.getProString(json, "scoverpath"));
		setRcoverPath(CommonUtil.getProString(json, "rcoverpath"));
	}
}
