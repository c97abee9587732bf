package com.fenlanix.hahaertong.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a bean or model from one JSON object of the server's answers.
 */
public interface JsonParser {

	/**
	 * Implementations may throw on a malformed object. Each caller chooses whether that skips the
	 * entry or stops.
	 */
	void parseJson(JSONObject json) throws JSONException;

}
