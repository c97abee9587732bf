package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.ui.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A course the user played, as stored in history_listen; the list row shows it through its @UI
 * fields. addTime is in seconds. itemId and itemName (the item played) are not columns of
 * history_listen, so they are not stored.
 */
public class HistoryListenBean extends AbstractSqlMapBean implements Serializable {

	private static final long serialVersionUID = 2245017463866934650L;

	private String courseId;
	@UI(id = R.id.courseName)
	private String courseName;
	private String defaultImage;
	private String itemId;
	private String itemName;
	/**
	 * addTime is a String here, while ListenDataBean and ListenItemDataBean keep it as a long.
	 */
	private String addTime;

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

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * sql 语句 映射实体属性名称
	 */
	@Override
	public Map<String, String> sqlMap() {
		// The map is built on the first call and reused afterwards by the same bean.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			// Keys are bean properties and values are column names. A property left out of the map
			// has no column.
			sqlMap.put("courseId", "course_id");
			sqlMap.put("courseName", "course_name");
			sqlMap.put("defaultImage", "default_image");
			sqlMap.put("addTime", "add_time");
		}
		return sqlMap;
	}
}
