/*
 * Reads a group label and an optional nested "list" array from JSON, turning each array element
 * into an AudioVideoItemEntity. parseJson sets the group first, then hands the whole object to
 * parseVideoJson only when the key exists. Without the key, list keeps its prior value, which is
 * null on a fresh instance.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioVideoEntity extends UIView implements Serializable, JsonParser {

	private String groups;
	private List<AudioVideoItemEntity> list;


	public String getGroups() {
		return groups;
	}

	void setGroups(String groups) {
		this.groups = groups;
	}

	public List<AudioVideoItemEntity> getList() {
		return list;
	}

	public void setList(List<AudioVideoItemEntity> list) {
		this.list = list;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setGroups(CommonUtil.getProString(json, "groups"));
		if (json.has("list")) {
			list = parseVideoJson(json);
		}
	}

	private List<AudioVideoItemEntity> parseVideoJson(JSONObject json) {
		List<AudioVideoItemEntity> list = new ArrayList<AudioVideoItemEntity>();
		try {
			// The value is re-parsed from its string form, so a string that holds array text
			// parses as well as a real array; any other value throws and is caught below.
			JSONArray array = new JSONArray(json.get("list").toString());
			// Both the empty array and an array holding one JSON null leave the returned list
			// empty.
			if (array.toString().equals("[null]")
					|| array.toString().equals("[]")) {
			} else {
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject json1 = array.getJSONObject(i);
					AudioVideoItemEntity entity = new AudioVideoItemEntity();
					entity.parseJson(json1);
					list.add(entity);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
