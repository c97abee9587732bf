/*
 * Holds one course entry on the experience page and fills itself from a server JSON object through
 * parseJson. parseJson copies each scalar key into a String field via CommonUtil.getProString,
 * sets tuan_price to "0" when that key is absent, and turns the lables array into a list. The
 * image getters add a fixed host prefix when they are read, so the fields keep the relative paths
 * taken from the JSON. Callers create the bean, call parseJson, then read the getters.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经验页面-课程条目bean
 */
public class EperienceBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -3333366805956636988L;
	private String id;
	private String thumb_img;
	private String title;
	private String lable;
	private String lable1;
	private String lable2;
	private String views;
	private String charge;
	private String sharer;
	private String child_type;
	private String grade;
	private String content_time;
	private String header_img;
	private String briefs;
	private String add_time;
	private String school_id;
	private String zhiding;
	private String zhiding_time;
	/**
	 * Stays null unless the JSON carries a lables array other than [] or a single null, or
	 * setLables is called, so callers must handle null.
	 */
	private List<String> lables;
	private String nickname;
	private String subtitle;
	private String update_time;
	private String description;
	private String shangjia;
	private String wk_fenlei;
	private String wk_type;
	private String tuan_price;
	
	
	/**
	 * Each setter reads its own key, so their order does not matter. If the lables step throws,
	 * the scalar fields already set stay set and the bean is left partly filled.
	 */
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		setId(CommonUtil.getProString(jo, "id"));
		setTitle(CommonUtil.getProString(jo, "title"));
		setLable(CommonUtil.getProString(jo, "lable"));
		setLable1(CommonUtil.getProString(jo, "lable1"));
		setLable2(CommonUtil.getProString(jo, "lable2"));
		
		setViews(CommonUtil.getProString(jo, "views"));
		setCharge(CommonUtil.getProString(jo, "charge"));
		setSharer(CommonUtil.getProString(jo, "sharer"));
		setChild_type(CommonUtil.getProString(jo, "child_type"));
		setGrade(CommonUtil.getProString(jo, "grade"));
		
		setContent_time(CommonUtil.getProString(jo, "content_time"));
		setHeader_img(CommonUtil.getProString(jo, "header_img"));
		setBriefs(CommonUtil.getProString(jo, "briefs"));
		setAdd_time(CommonUtil.getProString(jo, "add_time"));
		setSchool_id(CommonUtil.getProString(jo, "school_id"));
		
		setZhiding(CommonUtil.getProString(jo, "zhiding"));
		setZhiding_time(CommonUtil.getProString(jo, "zhiding_time"));
		setThumb_img(CommonUtil.getProString(jo, "thumb_img"));
		setNickname(CommonUtil.getProString(jo, "nickname"));
		setSubtitle(CommonUtil.getProString(jo, "subtitle"));
		
		setUpdate_time(CommonUtil.getProString(jo, "update_time"));
		setShangjia(CommonUtil.getProString(jo, "shangjia"));
		setDescription(CommonUtil.getProString(jo, "description"));
		setWk_type(CommonUtil.getProString(jo, "wk_type"));
		setWk_fenlei(CommonUtil.getProString(jo, "wk_fenlei"));
		
		// A missing tuan_price key becomes "0" rather than null; a key that is present, whatever
		// its value, goes through getProString instead.
		if (jo.has("tuan_price")) {
			setTuan_price(CommonUtil.getProString(jo, "tuan_price"));
		}else{
			setTuan_price("0");
		}
		
		if (jo.has("lables")) {
			// Re-parses the value's text into a fresh JSONArray, so a value whose text is not an
			// array makes the constructor throw JSONException.
			JSONArray jsonArray = new JSONArray(jo.get("lables").toString());
			// An empty array or one holding a single null leaves lables untouched. For example,
			// ["art","music"] yields a two-item list, while [] keeps the previous value, which is
			// null on a new bean.
			if (!jsonArray.toString().equals("[null]")&&!jsonArray.toString().equals("[]")) {
				int len = jsonArray.length();
				List<String> lables = new ArrayList<String>();
				for (int i = 0; i < len; i++) {
					lables.add(jsonArray.getString(i));
				}
				// Assigned only after the loop finishes, so a failure mid-loop never leaves a
				// half-built list in the field.
				this.lables = lables;
			}
		}
	}

	/**
	 * Joins the stored relative path to a fixed host prefix on every call; a null path gives the
	 * prefix followed by the text null.
	 */
	public String getThumb_img() {
		return "http://www.kidsapp.example/"+thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getLable1() {
		return lable1;
	}

	public void setLable1(String lable1) {
		this.lable1 = lable1;
	}

	public String getLable2() {
		return lable2;
	}

	public void setLable2(String lable2) {
		this.lable2 = lable2;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	public String getChild_type() {
		return child_type;
	}

	public void setChild_type(String child_type) {
		this.child_type = child_type;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getContent_time() {
		return content_time;
	}

	public void setContent_time(String content_time) {
		this.content_time = content_time;
	}

	/**
	 * Uses the same prefixing as getThumb_img: the field keeps the relative value, so
	 * setHeader_img should be given a path without the host.
	 */
	public String getHeader_img() {
		return "http://www.kidsapp.example/"+header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getBriefs() {
		return briefs;
	}

	public void setBriefs(String briefs) {
		this.briefs = briefs;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getZhiding() {
		return zhiding;
	}

	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}

	public String getZhiding_time() {
		return zhiding_time;
	}

	public void setZhiding_time(String zhiding_time) {
		this.zhiding_time = zhiding_time;
	}

	public List<String> getLables() {
		return lables;
	}

	/**
	 * Replaces the list reference directly; parseJson overwrites it again only when the JSON has a
	 * lables array with content.
	 */
	public void setLables(List<String> lables) {
		this.lables = lables;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShangjia() {
		return shangjia;
	}

	public void setShangjia(String shangjia) {
		this.shangjia = shangjia;
	}

	public String getWk_fenlei() {
		return wk_fenlei;
	}

	public void setWk_fenlei(String wk_fenlei) {
		this.wk_fenlei = wk_fenlei;
	}

	public String getWk_type() {
		return wk_type;
	}

	public void setWk_type(String wk_type) {
		this.wk_type = wk_type;
	}

	public String getTuan_price() {
		return tuan_price;
	}

	public void setTuan_price(String tuan_price) {
		this.tuan_price = tuan_price;
	}

	
}
