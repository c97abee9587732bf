package com.fenlanix.hahaertong.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The review settings ("review_config") of a course.
 */
public class ReviewConfigBean implements Serializable, JsonParser {

	/**
	 * The bean has no fields, so parsing leaves it unchanged whatever the object holds.
	 */
	private static final long serialVersionUID = -704861331522962331L;

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// No screen reads the review settings of a course yet; nothing is taken from them.
	}
}
