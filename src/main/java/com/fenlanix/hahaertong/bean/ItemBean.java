package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An option of a filter or picker (a region, a category, a sort order, a card or a coupon): id is
 * the value sent, name the text shown, childs the options under it. Cards and coupons also carry a
 * type (count or amount), a context line and difday, the days they stay valid.
 */
public class ItemBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -4286655093153720163L;

	private String id;
	private String name;
	private String type;
	private String context;
	/**
	 * difday is never read from the JSON. It is 0 unless the four-argument constructor or
	 * setDifday sets it.
	 */
	private int difday;
	/**
	 * selected is screen state only and is never parsed.
	 */
	private boolean selected;
	private List<ItemBean> childs;

	public ItemBean() {
	}

	public ItemBean(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public ItemBean(String id, String name, int difday, String type) {
		this.id = id;
		this.name = name;
		this.difday = difday;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getDifday() {
		return difday;
	}

	public void setDifday(int difday) {
		this.difday = difday;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<ItemBean> getChilds() {
		return childs;
	}

	public void setChilds(List<ItemBean> childs) {
		this.childs = childs;
	}

	/**
	 * Parses every object of the array; a bad entry ends the list there.
	 */
	public static List<ItemBean> parseListJson(JSONArray array) {
		List<ItemBean> list = new ArrayList<ItemBean>();
		// The length is read once, before the loop.
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				ItemBean bean = new ItemBean();
				// getJSONObject throws when an element is not an object. That lands in the catch
				// and stops the list there.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		return list;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// context and difday are not read here, so their values survive a parse.
		setId(CommonUtil.getProString(json, "id"));
		setName(CommonUtil.getProString(json, "name"));
		setType(CommonUtil.getProString(json, "type"));
		// childs is set only when the key holds an array. Otherwise it stays as before, which is
		// null on a new bean. A bad nested entry only cuts the nested list short.
		if (json.has("childs") && json.get("childs") instanceof JSONArray) {
			setChilds(parseListJson(json.getJSONArray("childs")));
		}
	}
}
