package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论（已回复）
 * A review of the seller's goods with the replies under "response".
 */
public class CommentReplyBean implements Serializable, JsonParser {

	private static final long serialVersionUID = 2690174415536628402L;

	private String review_id;
	private String user_id;
	private String user_name;
	private String add_time;
	private String content;
	private String goods_id;
	private String goods_name;
	private String course_id;
	private List<ResponseEntity> response;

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

	public List<ResponseEntity> getResponse() {
		return response;
	}

	public void setResponse(List<ResponseEntity> response) {
		this.response = response;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setReview_id(CommonUtil.getProString(json, "review_id"));
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setContent(CommonUtil.getProString(json, "content"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setGoods_name(CommonUtil.getProString(json, "goods_name"));
		setCourse_id(CommonUtil.getProString(json, "course_id"));
		if (json.has("response") && json.get("response") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("response");
			List<ResponseEntity> list = new ArrayList<ResponseEntity>();
			for (int i = 0; i < array.length(); i++) {
				ResponseEntity entity = new ResponseEntity();
				entity.parseJson(array.getJSONObject(i));
				list.add(entity);
			}
			setResponse(list);
		} else {
			setResponse(new ArrayList<ResponseEntity>());
		}
	}

	/**
	 * One reply to the review.
	 */
	public static class ResponseEntity implements Serializable, JsonParser {

		private static final long serialVersionUID = 8315960227319722041L;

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

		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setUser_name(CommonUtil.getProString(json, "user_name"));
			setR_content(CommonUtil.getProString(json, "r_content"));
		}
	}
}
