/*
 * Extends the no-reply review with a list of reply entries: parseJson first lets the parent fill
 * the shared fields, then turns the response array into ResponseEntity objects, one per element
 * and in array order.
 */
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
 * A review of the seller's goods (as in CommentNoReplyBean) with the replies under "response".
 */
public class CommentReplyBean extends CommentNoReplyBean {

	private static final long serialVersionUID = 2690174415536628402L;

	/**
	 * After a parseJson that returns normally this is never null: it holds either the parsed
	 * replies or a new empty list.
	 */
	private List<ResponseEntity> response;

	public List<ResponseEntity> getResponse() {
		return response;
	}

	public void setResponse(List<ResponseEntity> response) {
		this.response = response;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// Both checks are needed: a missing key, JSON null, a string or an object all fall to the
		// else branch, e.g. "response": false gives an empty list.
		if (json.has("response") && json.get("response") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("response");
			List<ResponseEntity> list = new ArrayList<ResponseEntity>();
			for (int i = 0; i < array.length(); i++) {
				ResponseEntity entity = new ResponseEntity();
				// getJSONObject throws if an element is not an object; the exception then leaves
				// response at its earlier value while the parent fields are already overwritten.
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
