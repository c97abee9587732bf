/*
 * Holds one child read from JSON by parseJson, which copies seven string keys through
 * CommonUtil.getProString into fields of the same names. option_type is not among them, so it
 * keeps its previous value, 0 for a fresh object, until setOption_type is called.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child of the user, also what the profile page posts (through Gson) as "child". card_type 1
 * is an identity card (number in card_num), 2 another paper (number in passport); option_type 0
 * marks a child already there, 1 a new one.
 */
public class ChildModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -7707425417064046322L;

	private String childs_id;
	private String child_name;
	private String sex;
	private String birth;
	private String card_type;
	private String card_num;
	/**
	 * Both passport and card_num are stored as read; nothing here ties either one to card_type.
	 */
	private String passport;
	/**
	 * Being an int it is never null: an object never given a value holds 0.
	 */
	private int option_type;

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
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

	public int getOption_type() {
		return option_type;
	}

	public void setOption_type(int option_type) {
		this.option_type = option_type;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// childs_id keeps the plural key name; sex and birth stay raw strings, so formatting a
		// birth date is left to the caller.
		setChilds_id(CommonUtil.getProString(json, "childs_id"));
		setChild_name(CommonUtil.getProString(json, "child_name"));
		setSex(CommonUtil.getProString(json, "sex"));
		setBirth(CommonUtil.getProString(json, "birth"));
		setCard_type(CommonUtil.getProString(json, "card_type"));
		setCard_num(CommonUtil.getProString(json, "card_num"));
		setPassport(CommonUtil.getProString(json, "passport"));
	}
}
