/*
 * Builds a two-level course list from JSON. parseJson turns each element of the top object's
 * "dates" array into a Date. Each Date reads its title and turns its own "dates" array into Course
 * objects, which read course_id, course_name and default_image. At both levels the list is built
 * in full before it is set, and only when "dates" exists and is an array.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The study page: groups of courses. dates stays null when the answer has none.
 */
public class StudyModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -2548432932393120441L;

	private ArrayList<Date> dates;

	public ArrayList<Date> getDates() {
		return dates;
	}

	public void setDates(ArrayList<Date> dates) {
		this.dates = dates;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// A "dates" that is missing, JSON null or not an array (a string, for example) leaves the
		// current list unchanged: null on a new object, the old list on a reused one.
		if (json.has("dates") && json.get("dates") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("dates");
			ArrayList<Date> list = new ArrayList<Date>();
			for (int i = 0; i < array.length(); i++) {
				Date bean = new Date();
				// getJSONObject throws when an element is not an object, which ends the parse
				// before setDates, so a partly read list is never stored.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setDates(list);
		}
	}

	/**
	 * A group of courses under a title.
	 */
	public static class Date implements Serializable, JsonParser {

		private static final long serialVersionUID = -3457282659512390287L;

		private String title;
		/**
		 * Holds the Course entries; it is named after its JSON key, so it shares the outer list's
		 * name but sits one level down.
		 */
		private ArrayList<Course> dates;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ArrayList<Course> getDates() {
			return dates;
		}

		public void setDates(ArrayList<Course> dates) {
			this.dates = dates;
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setTitle(CommonUtil.getProString(json, "title"));
			// Same rule as the outer level: the title is set first, and a missing or non-array
			// "dates" keeps the earlier courses.
			if (json.has("dates") && json.get("dates") instanceof JSONArray) {
				JSONArray array = json.getJSONArray("dates");
				ArrayList<Course> list = new ArrayList<Course>();
				for (int i = 0; i < array.length(); i++) {
					Course bean = new Course();
					bean.parseJson(array.getJSONObject(i));
					list.add(bean);
				}
				setDates(list);
			}
		}

		/**
		 * A course of the group; default_image is a path on the media host.
		 */
		public static class Course implements Serializable, JsonParser {

			private static final long serialVersionUID = 5069394587733593018L;

			private String course_id;
			private String course_name;
			private String default_image;

			public String getCourse_id() {
				return course_id;
			}

			public void setCourse_id(String course_id) {
				this.course_id = course_id;
			}

			public String getCourse_name() {
				return course_name;
			}

			public void setCourse_name(String course_name) {
				this.course_name = course_name;
			}

			public String getDefault_image() {
				return default_image;
			}

			public void setDefault_image(String default_image) {
				this.default_image = default_image;
			}

			@Override
			public void parseJson(JSONObject json) throws JSONException {
				setCourse_id(CommonUtil.getProString(json, "course_id"));
				setCourse_name(CommonUtil.getProString(json, "course_name"));
				setDefault_image(CommonUtil.getProString(json, "default_image"));
			}
		}
	}
}
