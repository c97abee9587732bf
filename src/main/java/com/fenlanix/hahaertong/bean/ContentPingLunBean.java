/*
 * Parses one comment from JSON together with its list of follow-up replies. parseJson copies ten
 * scalar keys through CommonUtil.getProString, then, only when "follow_comment" is present, turns
 * that array into FollowCommentBean objects through parseImage. FollowCommentBean repeats the nine
 * identity, author, target, time and content fields but has no count and no reply list of its own.
 * Replies therefore nest exactly one level deep.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentPingLunBean implements Serializable, JsonParser {

	private static final long serialVersionUID = -5144623186619447742L;

	private String id;
	private String topic_id;
	private String fu_id;
	private String commentator_id;
	private String commentator_name;
	private String reviewed_id;
	private String reviewed_name;
	private String comment_time;
	private String content;
	private String follow_comment_num;
	/**
	 * Stays null until a parse finds the key, so callers must tell an absent reply list apart from
	 * an empty one.
	 */
	private List<FollowCommentBean> follow_comment;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setId(CommonUtil.getProString(json, "id"));
		setTopic_id(CommonUtil.getProString(json, "topic_id"));
		setFu_id(CommonUtil.getProString(json, "fu_id"));
		setCommentator_id(CommonUtil.getProString(json, "commentator_id"));
		setCommentator_name(CommonUtil.getProString(json, "commentator_name"));
		setReviewed_id(CommonUtil.getProString(json, "reviewed_id"));
		setReviewed_name(CommonUtil.getProString(json, "reviewed_name"));
		setComment_time(CommonUtil.getProString(json, "comment_time"));
		setContent(CommonUtil.getProString(json, "content"));
		// This field is filled from the key of its own name.
		setFollow_comment_num(CommonUtil.getProString(json, "follow_comment_num"));
		if (json.has("follow_comment")) {
			// getJSONArray throws when the value is not an array; the exception leaves parseJson
			// with the scalar fields already set.
			follow_comment = parseImage(json.getJSONArray("follow_comment"));
		}

	}

	/**
	 * Builds one FollowCommentBean per array element in order. A bad element stops the loop, the
	 * error is printed, and the replies parsed before it are returned.
	 */
	private List<FollowCommentBean> parseImage(JSONArray array) {
		int length = array.length();
		List<FollowCommentBean> list = new ArrayList<ContentPingLunBean.FollowCommentBean>();

		try {
			for (int i = 0; i < length; i++) {
				JSONObject json = array.getJSONObject(i);
				// FollowCommentBean is an inner class, so each reply holds a hidden reference to
				// this comment. Serializing a reply on its own also serializes the enclosing
				// comment.
				FollowCommentBean shopBean = new FollowCommentBean();
				shopBean.parseJson(json);
				list.add(shopBean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getFu_id() {
		return fu_id;
	}

	public void setFu_id(String fu_id) {
		this.fu_id = fu_id;
	}

	public String getCommentator_id() {
		return commentator_id;
	}

	public void setCommentator_id(String commentator_id) {
		this.commentator_id = commentator_id;
	}

	public String getCommentator_name() {
		return commentator_name;
	}

	public void setCommentator_name(String commentator_name) {
		this.commentator_name = commentator_name;
	}

	public String getReviewed_id() {
		return reviewed_id;
	}

	public void setReviewed_id(String reviewed_id) {
		this.reviewed_id = reviewed_id;
	}

	public String getReviewed_name() {
		return reviewed_name;
	}

	public void setReviewed_name(String reviewed_name) {
		this.reviewed_name = reviewed_name;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFollow_comment_num() {
		return follow_comment_num;
	}

	public void setFollow_comment_num(String follow_comment_num) {
		this.follow_comment_num = follow_comment_num;
	}

	public List<FollowCommentBean> getFollow_comment() {
		return follow_comment;
	}

	public void setFollow_comment(List<FollowCommentBean> follow_comment) {
		this.follow_comment = follow_comment;
	}

	/**
	 * Being non-static, instances can only be made through an outer ContentPingLunBean. With no
	 * serialVersionUID declared, Java computes one from the class shape, so changing its members
	 * alters the serialized form.
	 */
	public class FollowCommentBean implements Serializable, JsonParser {
		private String id;
		private String topic_id;
		private String fu_id;
		private String commentator_id;
		private String commentator_name;
		private String reviewed_id;
		private String reviewed_name;
		private String comment_time;
		private String content;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getFu_id() {
			return fu_id;
		}

		public void setFu_id(String fu_id) {
			this.fu_id = fu_id;
		}

		public String getCommentator_id() {
			return commentator_id;
		}

		public void setCommentator_id(String commentator_id) {
			this.commentator_id = commentator_id;
		}

		public String getCommentator_name() {
			return commentator_name;
		}

		public void setCommentator_name(String commentator_name) {
			this.commentator_name = commentator_name;
		}

		public String getReviewed_id() {
			return reviewed_id;
		}

		public void setReviewed_id(String reviewed_id) {
			this.reviewed_id = reviewed_id;
		}

		public String getReviewed_name() {
			return reviewed_name;
		}

		public void setReviewed_name(String reviewed_name) {
			this.reviewed_name = reviewed_name;
		}

		public String getComment_time() {
			return comment_time;
		}

		public void setComment_time(String comment_time) {
			this.comment_time = comment_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Overwrites all nine fields from keys of the same names; unlike the outer parse, it reads
		 * no nested array.
		 */
		@Override
		public void parseJson(JSONObject json) throws JSONException {
			setId(CommonUtil.getProString(json, "id"));
			setTopic_id(CommonUtil.getProString(json, "topic_id"));
			setFu_id(CommonUtil.getProString(json, "fu_id"));
			setCommentator_id(CommonUtil.getProString(json, "commentator_id"));
			setCommentator_name(CommonUtil.getProString(json,
					"commentator_name"));
			setReviewed_id(CommonUtil.getProString(json, "reviewed_id"));
			setReviewed_name(CommonUtil.getProString(json, "reviewed_name"));
			setComment_time(CommonUtil.getProString(json, "comment_time"));
			setContent(CommonUtil.getProString(json, "content"));

		}

	}

}
