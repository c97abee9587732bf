/*
 * Holds one album record read from a JSON object, with @UI annotations tying its string fields to
 * view ids for the UIView base. parseJson sets all six fields from keys of matching snake_case
 * names through CommonUtil.getProString. The raw values are stored as given, and two getters add
 * display text when they are read.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = -6518158222738469372L;
	private String albumId;
	@UI(id = android.support.v4.R.id.title)
	private String title;
	@UI(id = R.id.defaultImage)
	private String defaultImage;
	@UI(id = R.id.addTime)
	private String addTime;
	@UI(id = R.id.description)
	private String description;
	@UI(id = R.id.views)
	private String views;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDefaultImage() {
		// An image that was never set gives an empty string; otherwise the host prefix is added on
		// each call, so the field keeps the raw relative path and setDefaultImage must be given
		// that path, not a full address.
		return defaultImage == null ? "" : "http://study.portal.example/" + defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getViews() {
		// The suffix is added on every read, so the field holds the raw count from JSON and
		// repeated calls never stack suffixes.
		return views + "次浏览";
	}

	public void setViews(String views) {
		this.views = views;
	}

	/**
	 * Each call overwrites every field, so reusing an instance replaces all earlier values; no
	 * setter reads another field, so the order does not matter.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setAlbumId(CommonUtil.getProString(json, "album_id"));
		setTitle(CommonUtil.getProString(json, "title"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setAddTime(CommonUtil.getProString(json, "add_time"));
		setDescription(CommonUtil.getProString(json, "description"));
		setViews(CommonUtil.getProString(json, "views"));
	}

}
