/*
 * Describes one recording, which can both be stored through AbstractSqlMapBean and be filled from
 * a server JSONObject through parseJson. sqlMap tells the storage layer which column each of
 * eleven properties maps to, while parseJson reads fifteen keys, and the two sets overlap only in
 * part. addTime and isUpload are mapped to columns but never read from JSON. plays, kudos, the
 * user fields and comments come from JSON but have no column mapping.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.core.db.beans.AbstractSqlMapBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDataBean extends AbstractSqlMapBean implements Serializable,
		JsonParser {

	/**
	 * 录音实体类
	 */
	private String courseId;

	private String itemId;

	private String itemName;

	private String filePath;

	/**
	 * Mapped to add_time but not set by parseJson, so a newly parsed record keeps 0 here until
	 * setAddTime is called.
	 */
	private long addTime;

	/**
	 * Set from the JSON key plays; it has no sqlMap entry.
	 */
	private int plays;

	private int duration;

	private int status;// 0未同步1已同步2可以和本地同步

	private String recordId;

	private int isUpload;// 有没有上传 0表示没上传 1表示已上传

	private String bgsounds;

	private String activityId;

	/**
	 * userId, username and nickname come only from JSON and have no sqlMap entries.
	 */
	private String userId;

	private String username;
	
	private String nickname;

	// 点赞数
	private int kudos;
	// 评论信息
	private String comments;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public int getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(int isUpload) {
		this.isUpload = isUpload;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getStatus() {
		return status;
	}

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

	public int getPlays() {
		return plays;
	}

	public void setPlays(int plays) {
		this.plays = plays;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
	
	/**
	 * sql 语句 映射实体属性名称
	 */
	@Override
	public Map<String, String> sqlMap() {
		// Built on the first call and reused afterwards, because later calls find sqlMap non-null;
		// keys are property names and values column names, so addTime maps to add_time.
		if (sqlMap == null) {
			sqlMap = new HashMap<String, String>();
			sqlMap.put("itemName", "item_name");
			sqlMap.put("courseId", "course_id");
			sqlMap.put("itemId", "item_id");
			sqlMap.put("addTime", "add_time");
			sqlMap.put("filePath", "file_path");
			sqlMap.put("isUpload", "is_upload");
			sqlMap.put("status", "status");
			sqlMap.put("duration", "duration");
			sqlMap.put("recordId", "record_id");
			sqlMap.put("bgsounds", "bgsounds");
			sqlMap.put("activityId", "activity_id");
		}
		return sqlMap;
	}

	/**
	 * Reads fifteen keys, using CommonUtil.getProInt for duration, status, kudos and plays and
	 * getProString for the rest; addTime and isUpload are left as they were.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setCourseId(CommonUtil.getProString(json, "course_id"));
		setActivityId(CommonUtil.getProString(json, "activity_id"));
		setBgsounds(CommonUtil.getProString(json, "bgsounds"));
		setDuration(CommonUtil.getProInt(json, "duration"));
		// The stored filePath is always the fixed media URL prefix followed by the JSON file_path,
		// so a file_path of a/b.mp3 yields the prefix plus a/b.mp3; if getProString returned null,
		// Java concatenation would append the text null.
		setFilePath("http://media.example/" + CommonUtil.getProString(json,
				"file_path"));
		setItemId(CommonUtil.getProString(json, "item_id"));
		setItemName(CommonUtil.getProString(json, "item_name"));
		setRecordId(CommonUtil.getProString(json, "record_id"));
		setStatus(CommonUtil.getProInt(json, "status"));
		setKudos(CommonUtil.getProInt(json, "kudos"));
		setPlays(CommonUtil.getProInt(json, "plays"));
		
		setNickname(CommonUtil.getProString(json, "nickname"));
		setUsername(CommonUtil.getProString(json, "user_name"));
		setUserId(CommonUtil.getProString(json, "user_id"));
		setComments(CommonUtil.getProString(json, "comments"));
		
		
	}

	public String getBgsounds() {
		return bgsounds;
	}

	public void setBgsounds(String bgsounds) {
		this.bgsounds = bgsounds;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Filled only by parseJson or setKudos; kudos has no sqlMap entry.
	 */
	public int getKudos() {
		return kudos;
	}

	public void setKudos(int kudos) {
		this.kudos = kudos;
	}

}
