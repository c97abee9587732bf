/*
 * Holds one goods review as plain fields with getters and setters: who wrote it, the text, its
 * time, its rating and its pin flag, all as strings, plus a list of pictures and a list of shop
 * replies in the nested ImgBean and ResponseBean classes. There is no parsing code here, so values
 * stay exactly as sent, and any number or time conversion is up to the caller. The field names are
 * also the keys the answer uses.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A review of the goods (get_review_list answer), read by Gson: sort1 is the star rating,
 * add_time in seconds, zhiding_status 1 pins it on top.
 */
public class ReviewModel implements Serializable {

	private static final long serialVersionUID = 1617287331541170101L;

	private String user_id;
	private String user_name;
	private String user_face;
	private String content;
	/**
	 * Kept as the raw seconds string; turning it into a date is left to callers.
	 */
	private String add_time;
	private String sort1;
	private String zhiding_status;
	/**
	 * Not initialized here, so it stays null until set; callers should check it before iterating.
	 */
	private ArrayList<ImgBean> img;
	private List<ResponseBean> response;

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

	public ArrayList<ImgBean> getImg() {
		return img;
	}

	public void setImg(ArrayList<ImgBean> img) {
		this.img = img;
	}

	public List<ResponseBean> getResponse() {
		return response;
	}

	public void setResponse(List<ResponseBean> response) {
		this.response = response;
	}

	/**
	 * A picture of the review.
	 */
	public static class ImgBean implements Serializable {

		private static final long serialVersionUID = -6638004990473322735L;

		private String file_path;

		public String getFile_path() {
			return file_path;
		}

		public void setFile_path(String file_path) {
			this.file_path = file_path;
		}
	}

	/**
	 * A reply of the shop to the review.
	 */
	public static class ResponseBean implements Serializable {

		private static final long serialVersionUID = -2379563106066417962L;

		private String user_name;
		/**
		 * r_content is the reply text, and user_name here names the replier, which is separate
		 * from the reviewer's user_name above.
		 */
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
	}
}
