/*
 * Parses one group of listen items: the groups string plus a lists array, where each object
 * becomes an ExperienceListenItemBean through that bean's own parseJson. groups can only be filled
 * by parsing, because its setter is private.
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

public class ExperienceDetailsListBean extends UIView implements Serializable,JsonParser{

	private static final long serialVersionUID = 5164377778558528051L;
	private String groups;
	private List<ExperienceListenItemBean> lists;
	public String getGroups() {
		return groups;
	}
	private void setGroups(String groups) {
		this.groups = groups;
	}
	public List<ExperienceListenItemBean> getLists() {
		return lists;
	}
	public void setLists(List<ExperienceListenItemBean> lists) {
		this.lists = lists;
	}
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		setGroups(CommonUtil.getProString(jo, "groups"));
		// getJSONArray throws if the value is not an array, and the length and text checks skip []
		// and a single null. The field is replaced only after every element parses, and a
		// non-object element throws before the assignment.
		if (jo.has("lists")) {
			JSONArray jsonArray2 = jo.getJSONArray("lists");
			if (jsonArray2.length()>0) {
				JSONArray jsonArray = new JSONArray(jo.get("lists").toString());
				if (!jsonArray.toString().equals("[null]")&&!jsonArray.toString().equals("[]")) {
					int len = jsonArray.length();
					List<ExperienceListenItemBean> lists = new ArrayList<ExperienceListenItemBean>();
					for (int i = 0; i < len; i++) {
						JSONObject jo1 = jsonArray.getJSONObject(i);
						ExperienceListenItemBean listenItemBean = new ExperienceListenItemBean();
						listenItemBean.parseJson(jo1);
						lists.add(listenItemBean);
					}
					this.lists = lists;
				}
			}
		}
		
	}
	
}
