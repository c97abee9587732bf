/*
 * Describes one downloaded-course row. sqlMap gives the AbstractSqlMapBean base the listen_data
 * column for five fields, and items has no entry. There is no JSON parsing, so every value comes
 * from setters or from the database.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A downloaded course, as stored in listen_data. items is not a column: the list of downloads
 * selects the count of its listen_item_data rows under that name.
 */
public class ListenDataBean extends AbstractSqlMapBean implements Serializable {

	/**
	 * Serialization version; fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -8224066357046395620L;

	private String courseId;
	private String courseName;
	private String defaultImage;
	/**
	 * Stored as-is in column data; nothing in this class reads or checks what it contains.
	 */
	private String data;
	private long addTime;
	/**
	 * Although it holds a count of rows, it is a String, so callers parse it before comparing or
	 * adding.
	 */
	private String items;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	/**
	 * sql 语句 映射实体属性名称
	 */
	@Override
	public Map<String, String> sqlMap() {
		// Built once on the first call and reused afterwards.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("courseId", "course_id");
			sqlMap.put("courseName", "course_name");
			sqlMap.put("defaultImage", "default_image");
			// Fields whose names already match their column still need an entry here. items has
			// none, matching its not being a column.
			sqlMap.put("data", "data");
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}
}
