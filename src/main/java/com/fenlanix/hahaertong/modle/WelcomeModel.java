/*
 * Holds one advert record and fills its fourteen string fields from a JSON object, each from the
 * key of the same name through CommonUtil.getProString. Nothing is checked or converted here:
 * flags such as is_show and wk_type stay strings. Deciding what a tap opens from item, goods_ID,
 * url or target is left to the code that reads the getters.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An advert (start page, pop-up or banner): item says what it opens (goods_ID, url), des, link
 * and pic are what sharing it sends.
 */
public class WelcomeModel implements Serializable, JsonParser {

	private static final long serialVersionUID = 7236431808655913212L;

	private String id;
	private String title;
	private String picture;
	private String url;
	private String description;
	private String goods_ID;
	private String item;
	private String target;
	private String show_area;
	/**
	 * Kept as the string sent, so any show or hide test must either compare strings or parse the
	 * value first.
	 */
	private String is_show;
	private String wk_type;
	/**
	 * des, link and pic are separate from description, url and picture; each is read from its own
	 * key, and neither one of a pair falls back to the other.
	 */
	private String des;
	private String link;
	private String pic;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGoods_ID() {
		return goods_ID;
	}

	public void setGoods_ID(String goods_ID) {
		this.goods_ID = goods_ID;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getShow_area() {
		return show_area;
	}

	public void setShow_area(String show_area) {
		this.show_area = show_area;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getWk_type() {
		return wk_type;
	}

	public void setWk_type(String wk_type) {
		this.wk_type = wk_type;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Every field is overwritten on each call, so reparsing into the same object leaves no
		// value from the previous advert.
		setId(CommonUtil.getProString(json, "id"));
		setTitle(CommonUtil.getProString(json, "title"));
		setPicture(CommonUtil.getProString(json, "picture"));
		setUrl(CommonUtil.getProString(json, "url"));
		setDescription(CommonUtil.getProString(json, "description"));
		// JSON keys are case-sensitive, so only a key spelled goods_ID, with capitals, fills this
		// field; goods_id would be ignored.
		setGoods_ID(CommonUtil.getProString(json, "goods_ID"));
		setItem(CommonUtil.getProString(json, "item"));
		setTarget(CommonUtil.getProString(json, "target"));
		setShow_area(CommonUtil.getProString(json, "show_area"));
		setIs_show(CommonUtil.getProString(json, "is_show"));
		setWk_type(CommonUtil.getProString(json, "wk_type"));
		setDes(CommonUtil.getProString(json, "des"));
		setLink(CommonUtil.getProString(json, "link"));
		setPic(CommonUtil.getProString(json, "pic"));
	}
}
