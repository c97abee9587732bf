/*
 * Builds a category tree. parseJson reads cate_id and cate_name, then turns the child2 and child3
 * arrays into NearbyBean lists by calling parseJson on a fresh NearbyBean for each element. Each
 * child may therefore carry its own child2 and child3 in turn, and the recursion goes as deep as
 * the JSON nests.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A course category with the categories under it (child2, and child3 one level further down).
 * Both lists start empty, never null.
 */
public class NearbyBean implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = -267930716342577337L;

	private String cate_id;
	private String cate_name;
	/**
	 * Starts empty so getChild2 returns a list even when the JSON has no child2 array. Calling
	 * setChild2(null) would undo that.
	 */
	private ArrayList<NearbyBean> child2 = new ArrayList<NearbyBean>();
	private ArrayList<NearbyBean> child3 = new ArrayList<NearbyBean>();

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public ArrayList<NearbyBean> getChild2() {
		return child2;
	}

	public void setChild2(ArrayList<NearbyBean> child2) {
		this.child2 = child2;
	}

	public ArrayList<NearbyBean> getChild3() {
		return child3;
	}

	public void setChild3(ArrayList<NearbyBean> child3) {
		this.child3 = child3;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setCate_id(CommonUtil.getProString(json, "cate_id"));
		setCate_name(CommonUtil.getProString(json, "cate_name"));
		// A present key whose value is not an array, such as a JSON null, is skipped and the
		// current list stays.
		if (json.has("child2") && json.get("child2") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("child2");
			ArrayList<NearbyBean> list = new ArrayList<NearbyBean>();
			for (int i = 0; i < array.length(); i++) {
				NearbyBean bean = new NearbyBean();
				// A non-object element throws out of parseJson before setChild2. The old list
				// stays, and child3 is not parsed at all.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			// The new list replaces the old one rather than being appended, so parsing the same
			// JSON twice does not double the entries.
			setChild2(list);
		}
		// Handled like child2 and independently of it, so either array may be present without the
		// other.
		if (json.has("child3") && json.get("child3") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("child3");
			ArrayList<NearbyBean> list = new ArrayList<NearbyBean>();
			for (int i = 0; i < array.length(); i++) {
				NearbyBean bean = new NearbyBean();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setChild3(list);
		}
	}
}
