/*
 * Carries one audio or video record as strings from parseJson, plus a local playing flag;
 * ExperienceListenItemBean reuses it unchanged.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One audio or video of an experience share: its name, its length (shichang) and its file;
 * playing marks the one the player is on.
 */
public class AudioVideoItemEntity extends UIView implements Serializable, JsonParser {

	/**
	 * Fixed for serialization; ExperienceListenItemBean declares its own value.
	 */
	private static final long serialVersionUID = -5313625180785466034L;

	private String id;
	private String experience_id;
	@UI(id = R.id.item_content)
	private String list_name;
	@UI(id = R.id.item_time)
	private String shichang;
	private String file_path;
	/**
	 * Never read from JSON: it defaults to false and only setPlaying changes it, so a list can
	 * mark the current item and reset the others.
	 */
	private boolean playing;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getList_name() {
		return list_name;
	}

	public void setList_name(String list_name) {
		this.list_name = list_name;
	}

	public String getShichang() {
		return shichang;
	}

	public void setShichang(String shichang) {
		this.shichang = shichang;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * Overwrites the five JSON-backed fields and leaves playing untouched, so parsing an item
	 * again keeps its playing mark; shichang is stored as the text received.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setId(CommonUtil.getProString(json, "id"));
		setExperience_id(CommonUtil.getProString(json, "experience_id"));
		setList_name(CommonUtil.getProString(json, "list_name"));
		setShichang(CommonUtil.getProString(json, "shichang"));
		setFile_path(CommonUtil.getProString(json, "file_path"));
	}
}
