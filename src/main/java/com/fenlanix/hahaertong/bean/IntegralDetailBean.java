/*
 * Holds one marks-history entry as four strings that parseJson fills through
 * CommonUtil.getProString from keys named as the fields.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of the marks history: status 1 earns the marks, otherwise they are spent.
 */
public class IntegralDetailBean implements Serializable, JsonParser {

	/**
	 * Serialization version, fixed so stored instances stay readable.
	 */
	private static final long serialVersionUID = -1547744063001620093L;

	private String types;
	private String add_time;
	/**
	 * A string, so test it as text: "1".equals(status) is true for an earning line, and any other
	 * value counts as spent.
	 */
	private String status;
	/**
	 * A string, so callers parse it before adding or subtracting amounts.
	 */
	private String marks;

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMarks() {
		return marks;
	}

	public void setMarks(String marks) {
		this.marks = marks;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setTypes(CommonUtil.getProString(json, "types"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setStatus(CommonUtil.getProString(json, "status"));
		setMarks(CommonUtil.getProString(json, "marks"));
	}
}
