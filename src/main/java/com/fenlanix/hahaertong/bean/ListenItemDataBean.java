/*
 * Describes one downloaded-item row. sqlMap pairs all five fields with listen_item_data columns
 * for the AbstractSqlMapBean base. courseId is stored under course_id, the same column name
 * ListenDataBean uses, which links an item row to its course row. There is no JSON parsing.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A downloaded item of a course, as stored in listen_item_data; filePath is relative to the
 * external storage root.
 */
public class ListenItemDataBean extends AbstractSqlMapBean implements Serializable {

	/**
	 * Serialization version, kept fixed so serialized instances still load.
	 */
	private static final long serialVersionUID = 6026313994451848216L;

	private String courseId;
	private String itemId;
	private String itemName;
	/**
	 * Relative to the storage root, so it must be joined to that root before a file is opened.
	 */
	private String filePath;
	private long addTime;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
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
		// Built lazily on the first call; later calls return the same map.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("courseId", "course_id");
			sqlMap.put("itemId", "item_id");
			sqlMap.put("itemName", "item_name");
			sqlMap.put("filePath", "file_path");
			// Every field has an entry, so all five are stored and loaded.
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}
}
