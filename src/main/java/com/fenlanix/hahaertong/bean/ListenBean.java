/*
 * Holds one listening course: id, image path, name, view count, description, favourite flag,
 * chapter count text and a list of chapters parsed from JSON. Fields marked with @UI carry view
 * ids from R.id for use by the UIView base class. parseJson fills the scalar fields first and then
 * the chapter list.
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

public class ListenBean extends UIView implements Serializable, JsonParser {

	private static final long serialVersionUID = 8824050740696393400L;

	private String courseId;

	private String defaultImage;
	
	@UI(id = R.id.courseName)
	private String courseName;
	
	@UI(id = R.id.views)
	private String views;
	
	/**
	 * Starts false and is replaced on every parseJson with the result of CommonUtil.getProBoolean.
	 */
	private boolean favor = false;

	@UI(id=R.id.description)
	private String description;

	@UI(id = R.id.viewnum)
	private String count;//章节数
	
	private List<ListenChapterBean> chapters;//章节列表

	

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<ListenChapterBean> getChapters() {
		return chapters;
	}

	public void setChapters(List<ListenChapterBean> chapters) {
		this.chapters = chapters;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getViews() {
		return views;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getDefaultImage() {
		// The getter prefixes the stored path with the study site base, or returns "" when no path
		// is stored, while getImage below returns the raw stored value.
		return defaultImage == null ? "" : "http://study.sample-site.example/"	+ defaultImage;
	}
	public String getImage() {
		return defaultImage;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setCourseId(CommonUtil.getProString(json, "course_id"));
		setDefaultImage(CommonUtil.getProString(json, "default_image"));
		setCourseName(CommonUtil.getProString(json, "course_name"));
		setDescription(CommonUtil.getProString(json, "description"));
		setViews(CommonUtil.getProString(json, "views"));
		setFavor(CommonUtil.getProBoolean(json, "favor"));
		// The stored count is display text with "集" appended, so a JSON count of 12 becomes "12集"
		// rather than a bare number.
		setCount(CommonUtil.getProString(json, "count")+"集");
		// Chapters are replaced only when the key exists and the array is non-empty, so an empty
		// array keeps the previous list (null on a fresh object). getJSONArray throws if the value
		// is not an array.
		if(json.has("chapters") && json.getJSONArray("chapters").length()>0){
			JSONArray array = json.getJSONArray("chapters");
			int length = array.length();
			List<ListenChapterBean> list = new ArrayList<ListenChapterBean>();
			for(int i = 0; i < length; i++){
				try {
					JSONObject obj = array.getJSONObject(i);
					ListenChapterBean chapter = new ListenChapterBean();
					chapter.parseJson(obj);
					list.add(chapter);
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			setChapters(list);
		}
	}

}
