/*
 * Holds a child's profile (id, name, sex, birth date, avatar, age, ID document type and number,
 * passport, relationship) read from a JSON object.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthRecordBean implements Serializable, JsonParser{

	private String sex;// 性别
	private String childs_id;
	private String child_name;
	private String birth;// 生日
	private String touxiang;// 头像
	private String nianling;// 年龄
	private String card_type;//证件类型
	private String relationship;//关系
	private String card_num;//证件号
	private String passport;
	
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public String getNianling() {
		return nianling;
	}

	public void setNianling(String nianling) {
		this.nianling = nianling;
	}
	

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json.has("childs_id") && json.get("childs_id") != null) {
			setChilds_id(CommonUtil.getProString(json, "childs_id"));
		}else {
			setChilds_id("");
		}
		if (json.has("child_name") && json.get("child_name") != null) {
			setChild_name(CommonUtil.getProString(json, "child_name"));
		}else {
			setChild_name("");
		}
		if (json.has("birth") && json.get("birth") != null) {
			setBirth(CommonUtil.getProString(json, "birth"));
		} else {
			setBirth("");
		}
		if (json.has("touxiang") && json.get("touxiang") != null) {
			setTouxiang(CommonUtil.getProString(json, "touxiang"));
		} else {
			setTouxiang("");//头像
		}
		if (json.has("nianling") && json.get("nianling") != null) {
			setNianling(CommonUtil.getProString(json, "nianling"));
		} else {
			setNianling("");//年龄
		}
		if (json.has("sex") && json.get("sex") != null) {
			setSex(CommonUtil.getProString(json, "sex"));
		} else {
			setSex("");
		}
		if(json.has("card_type")&&json.get("card_type")!=null){
			setCard_type(CommonUtil.getProString(json, "card_type"));
		}else{
			setCard_type("");
		}
		if(json.has("card_num")&&json.get("card_num")!=null){
			setCard_num(CommonUtil.getProString(json, "card_num"));
		}else{
			setCard_num("");
		}
		if(json.has("passport")&&json.get("passport")!=null){
			setPassport(CommonUtil.getProString(json, "passport"));
		}else{
			setPassport("");
		}
		if(json.has("relationship")&&json.get("relationship")!=null){
			setRelationship(CommonUtil.getProString(json, "relationship"));
		}else{
			setRelationship("");
		}

	}
	

}
