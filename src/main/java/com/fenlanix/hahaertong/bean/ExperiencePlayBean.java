/*
 * Holds one playable entry in a course's play list, filled by parseJson, which copies eleven
 * string keys into fields. favor, playing and selected are never read from JSON; they start false
 * and change only through their setters, so they carry client-side state next to the server data.
 * file_path and header_img are stored relative and gain a host prefix in their getters.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情中的播放列表条目
 */
public class ExperiencePlayBean implements JsonParser, Serializable {

	private static final long serialVersionUID = 6591130631586054999L;
	private String id;
	private String experience_id;
	
	private String list_name;
	private String add_time;
	private String update_time;
	private String sort_order;
	private String group;
	private String shichang;
	private String group_id;
	private String header_img;
	private String file_path;
	/**
	 * Has no initializer, so it is false until setFavor is called; parseJson never changes it.
	 */
	private boolean favor;
	
	/** 播放状态 */
	private boolean playing = false;
	/**
	 * Independent of playing: setting one does not change the other, and both are serialized with
	 * the bean.
	 */
	private boolean selected = false;
	

	public boolean getFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Calling parseJson again overwrites all eleven string fields but leaves favor, playing and
	 * selected as they were.
	 */
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		setId(CommonUtil.getProString(jo, "id"));
		setExperience_id(CommonUtil.getProString(jo, "experience_id"));
		setList_name(CommonUtil.getProString(jo, "list_name"));
		setAdd_time(CommonUtil.getProString(jo, "add_time"));
		setUpdate_time(CommonUtil.getProString(jo, "update_time"));
		
		setSort_order(CommonUtil.getProString(jo, "sort_order"));
		setGroup(CommonUtil.getProString(jo, "group"));
		setShichang(CommonUtil.getProString(jo, "shichang"));
		setGroup_id(CommonUtil.getProString(jo, "group_id"));
		setHeader_img(CommonUtil.getProString(jo, "header_img"));
		setFile_path(CommonUtil.getProString(jo, "file_path"));
	}
	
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
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	/**
	 * Builds the media address on each call from the fixed host prefix plus the stored relative
	 * path, so setFile_path expects the relative form.
	 */
	public String getFile_path() {
		return "http://www.kidsapp.example/"+file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getShichang() {
		return shichang;
	}
	public void setShichang(String shichang) {
		this.shichang = shichang;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	/**
	 * Prefixes header_img the same way as getFile_path, so the stored value must be relative.
	 */
	public String getHeader_img() {
		return "http://www.kidsapp.example/"+header_img;
	}
	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}
	
}
