/*
 * Holds one medal entry read from JSON: id, name, description, picture path and count, all as
 * strings. parseJson stores "" for each missing key except count, which falls back to "0", and
 * getMedal_picture builds a full URL from the stored path on every read.
 */
package com.fenlanix.hahaertong.modle.growthrecord;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class XunZhangModel implements Serializable, JsonParser{

	private String id; //唯一标识
	private String medal_name;//勋章名称
	private String medal_descript;//勋章描述
	private String medal_picture;//勋章图片
	private String count;//勋章数
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		/*----------------------------id-------------------------------*/
		if(jo.has("id") && jo.get("id") != null){
			setId(CommonUtil.getProString(jo, "id"));
		}else{
			setId("");
		}
		/*----------------------------medal_name-------------------------------*/
		if(jo.has("medal_name") && jo.get("medal_name") != null){
			setMedal_name(CommonUtil.getProString(jo, "medal_name"));
		}else{
			setMedal_name("");
		}
		/*-------------------------medal_descript----------------------------------*/
		if(jo.has("medal_descript") && jo.get("medal_descript") != null){
			setMedal_descript(CommonUtil.getProString(jo, "medal_descript"));
		}else{
			setMedal_descript("");
		}
		/*-------------------------medal_picture----------------------------------*/
		if(jo.has("medal_picture") && jo.get("medal_picture") != null){
			setMedal_picture(CommonUtil.getProString(jo, "medal_picture"));
		}else{
			setMedal_picture("");
		}
		/*-------------------------count----------------------------------*/
		if(jo.has("count") && jo.get("count") != null){
			setCount(CommonUtil.getProString(jo, "count"));
		}else{
			// A missing count becomes "0" rather than "", so the stored text stays numeric.
			setCount("0");
		}
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMedal_name() {
		return medal_name;
	}
	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}
	public String getMedal_descript() {
		return medal_descript;
	}
	public void setMedal_descript(String medal_descript) {
		this.medal_descript = medal_descript;
	}
	public String getMedal_picture() {
		// The site root is added at read time, not stored. For a stored path "img/m.png" this
		// returns the root followed by "img/m.png", and when the key was missing the stored ""
		// makes it return the bare root.
		return "http://www.hahaertong.com/" + medal_picture;
	}
	public void setMedal_picture(String medal_picture) {
		// Stores the value as given; the getter will prefix it, so it should be a path relative to
		// the site root.
		this.medal_picture = medal_picture;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

}
