/*
 * Models a review parsed from JSON that, through CommentReplyBean, also serves as the base of a
 * review with replies. parseJson fills eight string fields from keys with the same snake_case
 * names, so fields, accessors and JSON keys line up one to one. The subclass calls this parseJson
 * first and then adds the replies, so a key added here is picked up by both types.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论（未回复）
 * A review of the seller's goods that has no reply yet.
 */
public class CommentNoReplyBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -3320458710218236915L;

	private String review_id;
	private String user_id;
	private String user_name;
	private String add_time;
	private String content;
	private String goods_id;
	private String goods_name;
	/**
	 * Read independently of goods_id; the code sets both from whatever the JSON holds and checks
	 * neither.
	 */
	private String course_id;

	public String getReview_id() {
		return review_id;
	}

	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}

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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Each value goes through CommonUtil.getProString, so what a missing key gives is that
		// helper's choice, not this class's.
		setReview_id(CommonUtil.getProString(json, "review_id"));
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setContent(CommonUtil.getProString(json, "content"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setCourse_id(CommonUtil.getProString(json, "course_id"));
	}
}
