/*
 * Implements JsonParser with an empty parseJson, so parsing into it reads nothing and keeps no
 * state.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class Test implements JsonParser {

	@Override
	public void parseJson(JSONObject jsonobject) throws JSONException {
	}
}
