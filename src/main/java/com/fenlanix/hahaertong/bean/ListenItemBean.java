/*
 * Holds one item of a listen course. parseJson fills nine fields from snake_case keys through
 * CommonUtil.getProString. localPath and the flags local, playing and selected are never read from
 * JSON, so only callers set them. The class extends UIView, and itemName is the one field tagged
 * with a @UI view id. It stores both filePath and localPath but does not choose between them, so
 * callers check isLocal to pick which one to play.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.android.anotation.UI;
import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item (text, song or story) of a listen course: type is "audio" or "video"; local items
 * play from localPath, the others from filePath.
 */
public class ListenItemBean extends UIView implements Serializable, JsonParser {

	/**
	 * Fixed serialization version for serialized instances.
	 */
	private static final long serialVersionUID = -3795011839931664453L;

	private String itemId;
	private String courseId;
	@UI(id = R.id.itemName)
	private String itemName;
	private String filePath;
	/**
	 * Never set by parseJson; stays null until a caller sets it.
	 */
	private String localPath;
	/**
	 * time, filesize and views stay as the server's strings with no unit conversion, so callers
	 * parse them before doing arithmetic.
	 */
	private String time;
	private String filesize;
	private String views;
	/**
	 * Compared by callers as text. Only the strings "audio" and "video" are meant, and nothing
	 * here checks the value.
	 */
	private String type;
	private String sortOrder;
	/**
	 * Screen state that defaults to false and is not in the JSON. Because the class is
	 * Serializable and the fields are not transient, these flags travel with the object.
	 */
	private boolean local;
	private boolean playing;
	private boolean selected;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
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

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Only server fields are written. Reparsing an existing bean leaves localPath, local,
		// playing and selected as they were.
		setItemId(CommonUtil.getProString(json, "item_id"));
		setCourseId(CommonUtil.getProString(json, "course_id"));
		setItemName(CommonUtil.getProString(json, "item_name"));
		setFilePath(CommonUtil.getProString(json, "file_path"));
		setTime(CommonUtil.getProString(json, "time"));
		setFilesize(CommonUtil.getProString(json, "filesize"));
		setViews(CommonUtil.getProString(json, "views"));
		setType(CommonUtil.getProString(json, "type"));
		// sort_order is copied as text, so "10" sorts before "2" unless a caller converts it.
		setSortOrder(CommonUtil.getProString(json, "sort_order"));
	}
}
