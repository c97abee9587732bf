/*
 * Carries one recording activity parsed from JSON and extends UIView, with its title field
 * annotated for the view id R.id.title. parseJson copies seven keys into string fields through
 * CommonUtil.getProString; status and both times stay text, so any comparison has to parse them
 * first.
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
 * A recording activity for babies; status 1 is running.
 */
public class VoiceActivityBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = -4954917390880913626L;

	private String activityId;
	@UI(id = R.id.title)
	private String title;
	private String defaultImage;
	private String description;
	private String start_time;
	private String end_time;
	private String status;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Every key is snake_case and mapped one to one; start_time and end_time keep their
		// underscores in the Java names too, unlike activityId and defaultImage.
		setActivityId(CommonUtil.getProString(json, "activity_id"));
		setTitle(CommonUtil.getProString(json, "title"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setDescription(CommonUtil.getProString(json, "description"));
		setStart_time(CommonUtil.getProString(json, "start_time"));
		setEnd_time(CommonUtil.getProString(json, "end_time"));
		setStatus(CommonUtil.getProString(json, "status"));
	}
}
