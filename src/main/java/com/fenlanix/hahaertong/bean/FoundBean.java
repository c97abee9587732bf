/*
 * Holds one discovery-list entry parsed from JSON. Unlike the course beans, the host prefix for
 * scover_path is added once in parseJson rather than in the getter. As a result, getScover_path
 * returns the full address, while rcover_path stays exactly as received.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundBean implements Serializable, JsonParser{

	private static final long serialVersionUID = 7806103141568189292L;
	
	private String title;
	private String author;
	private String topic_id;
	private String rcover_path;
	private String scover_path;
	private String views;
	private String comment_num;
	private String summary;
	private String zhiding;
	
	
	public String getZhiding() {
		return zhiding;
	}
	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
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
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getRcover_path() {
		return rcover_path;
	}
	public void setRcover_path(String rcover_path) {
		this.rcover_path = rcover_path;
	}
	/**
	 * Returns the stored value unchanged; after parseJson it already includes the host prefix.
	 */
	public String getScover_path() {
		return scover_path;
	}
	public void setScover_path(String scover_path) {
		this.scover_path = scover_path;
	}
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		setTitle(CommonUtil.getProString(jo, "title"));
		setAuthor(CommonUtil.getProString(jo, "author"));
		setTopic_id(CommonUtil.getProString(jo, "topic_id"));
		setRcover_path(CommonUtil.getProString(jo, "rcover_path"));
		// The prefix is stored with the value, so parsing again still yields a single prefix
		// because jo is read afresh, but a value given to setScover_path directly gets none.
		setScover_path("http://www.kidsapp.example/"+CommonUtil.getProString(jo, "scover_path"));
		setViews(CommonUtil.getProString(jo, "views"));
		setComment_num(CommonUtil.getProString(jo, "comment_num"));
		setSummary(CommonUtil.getProString(jo, "summary"));
		setZhiding(CommonUtil.getProString(jo, "zhiding"));
	}
	
}
