/*
 * Holds three relative image paths read from JSON and hands them out as full URLs on a fixed site
 * base.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

class ImageBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -5516650150257055618L;

	private String thumbshow;
	
	private String thumbnail;
	
	private String imageUrl;

	public String getImageUrl() {
		// Given a stored "a/b.jpg", this returns the base followed by "a/b.jpg". A null field
		// gives "" instead of null. The setter stores the value raw, so passing a full URL would
		// be prefixed a second time.
		return imageUrl == null ? "" : "http://www.sample-site.example/" + imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getThumbnail() {
		return thumbnail == null ? "" : "http://www.sample-site.example/" + thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbshow() {
		return thumbshow == null ? "" : "http://www.sample-site.example/" + thumbshow;
	}

	public void setThumbshow(String thumbshow) {
		this.thumbshow = thumbshow;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setThumbshow(CommonUtil.getProString(json, "thumbshow"));
		setThumbnail(CommonUtil.getProString(json, "thumbnail"));
		// The JSON key is "image_url", while the field is named imageUrl.
		setImageUrl(CommonUtil.getProString(json, "image_url"));
	}

	

}
