/*
 * Holds one chapter of a listen course and builds its ListenItemBean list from the "items" array,
 * parsing each element with that bean's own parseJson. It extends UIView, and only sortOrder and
 * chapterName carry @UI view ids (R.id.sortOrder and R.id.chapterName). chapterId and items are
 * tied to no view. Every JSON key is snake_case while the fields are camelCase, so renaming a
 * field does not change the key it is read from.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chapter of a listen course and its items.
 */
public class ListenChapterBean extends UIView implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for stored or passed instances.
	 */
	private static final long serialVersionUID = 1079937880618233361L;

	private String chapterId;
	@UI(id = R.id.sortOrder)
	private String sortOrder;
	@UI(id = R.id.chapterName)
	private String chapterName;
	/**
	 * Null until parseJson finds an "items" array.
	 */
	private List<ListenItemBean> items;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public List<ListenItemBean> getItems() {
		return items;
	}

	public void setItems(List<ListenItemBean> items) {
		this.items = items;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setChapterId(CommonUtil.getProString(json, "chapter_id"));
		setSortOrder(CommonUtil.getProString(json, "sort_order"));
		setChapterName(CommonUtil.getProString(json, "chapter_name"));
		// A present key whose value is not an array, such as a JSON null, is skipped and items
		// keeps its earlier value.
		if (json.has("items") && json.get("items") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("items");
			List<ListenItemBean> list = new ArrayList<ListenItemBean>();
			for (int i = 0; i < array.length(); i++) {
				ListenItemBean bean = new ListenItemBean();
				// A non-object element throws here. Because setItems runs only after the loop,
				// items keeps its previous value and is not left half-filled.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setItems(list);
		}
	}
}
