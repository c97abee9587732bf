/*
 * Serves two paths. parseJson fills name and type from a server JSON object, and sqlMap tells the
 * AbstractSqlMapBean base which column each field maps to, so the same bean can be saved and read
 * back. parseJson never sets addTime, so a bean built from JSON keeps 0 there until a caller sets
 * it.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A search keyword: a hot one from the server, or one the user searched, stored in
 * history_all_keywords per search type.
 */
public class HistoryAllKeywordBean extends AbstractSqlMapBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -6994105003542906390L;

	private String name;
	private String type;
	private long addTime;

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

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	/**
	 * sql 语句 映射实体属性名称
	 */
	@Override
	public Map<String, String> sqlMap() {
		// sqlMap is a field of the base class, built on the first call and then reused, so later
		// calls return the same map instance.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("name", "name");
			sqlMap.put("type", "type");
			// Only addTime has a column name that differs from its property name.
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setName(CommonUtil.getProString(json, "name"));
		setType(CommonUtil.getProString(json, "type"));
	}
}
