/*
 * Holds one review with its pictures and the shop's replies. parseJson copies the scalar keys
 * through CommonUtil.getProString. Then, for each of "img" and "response" that holds a JSON array,
 * it builds a list by parsing every entry into a fresh Img or ResponseModel. The nested classes
 * are Serializable because the outer object is, and Java serialization needs every object held in
 * these lists to be serializable too. NearbysXiangQingModel reuses this type for a shop's reviews.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A review of a course (course_review answer): sort1 is the star rating, add_time in seconds,
 * zhiding_status 1 pins it on top.
 */
public class CousultModle implements Serializable, JsonParser {

	private static final long serialVersionUID = 5000931283372413450L;

	private String user_id;
	private String user_name;
	private String user_face;
	private String content;
	/**
	 * Kept as text; formatting it as a date is left to the caller.
	 */
	private String add_time;
	private String sort1;
	private String zhiding_status;
	private ArrayList<Img> img;
	/**
	 * Like img, this is null unless the answer carries a "response" array; a parsed empty array
	 * gives an empty list instead.
	 */
	private List<ResponseModel> response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_face() {
		return user_face;
	}

	public void setUser_face(String user_face) {
		this.user_face = user_face;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
	}

	public String getZhiding_status() {
		return zhiding_status;
	}

	public void setZhiding_status(String zhiding_status) {
		this.zhiding_status = zhiding_status;
	}

	public ArrayList<Img> getImg() {
		return img;
	}

	public void setImg(ArrayList<Img> img) {
		this.img = img;
	}

	public List<ResponseModel> getResponse() {
		return response;
	}

	public void setResponse(List<ResponseModel> response) {
		this.response = response;
	}

	/**
	 * A JSONException from any entry leaves this method and keeps the scalar fields set, along
	 * with img if that list was already built.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setUser_face(CommonUtil.getProString(json, "user_face"));
		setContent(CommonUtil.getProString(json, "content"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setSort1(CommonUtil.getProString(json, "sort1"));
		setZhiding_status(CommonUtil.getProString(json, "zhiding_status"));
		// img stays null when the review has no pictures.
		if (json.has("img") && json.get("img") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("img");
			ArrayList<Img> list = new ArrayList<Img>();
			for (int i = 0; i < array.length(); i++) {
				Img bean = new Img();
				// An entry that is not a JSON object makes getJSONObject throw, which aborts the
				// whole review parse.
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setImg(list);
		}
		// This follows the same pattern as img: a missing, null or non-array value leaves response
		// untouched.
		if (json.has("response") && json.get("response") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("response");
			List<ResponseModel> list = new ArrayList<ResponseModel>();
			for (int i = 0; i < array.length(); i++) {
				ResponseModel bean = new ResponseModel();
				bean.parseJson(array.getJSONObject(i));
				list.add(bean);
			}
			setResponse(list);
		}
	}

	/**
	 * A picture of the review.
	 */
	public static class Img implements Serializable, JsonParser {

		private static final long serialVersionUID = -1260716542215530290L;

		/**
		 * The picture's path exactly as the answer gives it; nothing here turns it into a full
		 * address.
		 */
		private String file_path;

		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setFile_path(CommonUtil.getProString(json, "file_path"));
		}
	}

	/**
	 * A reply of the shop to the review.
	 */
	public static class ResponseModel implements Serializable, JsonParser {

		private static final long serialVersionUID = 4403906391702355711L;

		/**
		 * Name of whoever wrote the reply, kept apart from the review's own user_name.
		 */
		private String user_name;
		private String r_content;

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getR_content() {
			return r_content;
		}

		public void setR_content(String r_content) {
			this.r_content = r_content;
		}

		/**
		 * Reads only these two keys; any other key of the reply entry is ignored.
		 */
		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setUser_name(CommonUtil.getProString(json, "user_name"));
			setR_content(CommonUtil.getProString(json, "r_content"));
		}
	}
}
