/*
 * Groups topics under one date string. parseJson reads the date and, when a "topics" array is
 * present, builds one TopicBean per element with that bean's own parseJson.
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
 * The topics of one day.
 */
public class ListTopicGroupBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 1437286829108331617L;

	private String date;
	/**
	 * Stays null when the JSON has no "topics" array, so callers must null-check it rather than
	 * expect an empty list.
	 */
	private List<TopicBean> topics;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<TopicBean> getTopics() {
		return topics;
	}

	public void setTopics(List<TopicBean> topics) {
		this.topics = topics;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setDate(CommonUtil.getProString(json, "date"));
		// The instanceof check skips a key that is present but not an array, such as a JSON null,
		// and leaves topics as it was.
		if (json.has("topics") && json.get("topics") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("topics");
			List<TopicBean> list = new ArrayList<TopicBean>();
			for (int i = 0; i < array.length(); i++) {
				TopicBean bean = new TopicBean();
				// Nothing is caught here, unlike ItemBean.parseListJson. A non-object element
				// throws out of parseJson and setTopics is never reached.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setTopics(list);
		}
	}
}
