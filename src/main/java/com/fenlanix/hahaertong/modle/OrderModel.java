/*
 * Turns a JSON object that maps form field keys to their settings into the label text of each
 * field. parseJson asks getName for nineteen fixed keys, eight named ones and field1 to field11,
 * and stores each result through its setter. getName gives null for a key that is absent or JSON
 * null, the "name" entry of a nested object, and the text form of any other value. The labels can
 * also be set by hand through the setters, and the whole object can be serialized.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The labels of the sign-up form of an order, from ufield.fields: each field the form has gives
 * its name; a field it lacks stays null.
 */
public class OrderModel implements Serializable, JsonParser {

	/**
	 * Fixed explicitly, so a serialized OrderModel stays readable by this class for as long as the
	 * number is left unchanged.
	 */
	private static final long serialVersionUID = 6939087260745137216L;

	/**
	 * Each field holds the display label of one form field, or null when the form has no such
	 * field; each field's name is also its JSON key.
	 */
	private String child_name;
	private String idcard;
	private String passport;
	private String mobile;
	private String month;
	private String shengao;
	private String tizhong;
	private String addresscar;
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private String field10;
	private String field11;

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getShengao() {
		return shengao;
	}

	public void setShengao(String shengao) {
		this.shengao = shengao;
	}

	public String getTizhong() {
		return tizhong;
	}

	public void setTizhong(String tizhong) {
		this.tizhong = tizhong;
	}

	public String getAddresscar() {
		return addresscar;
	}

	public void setAddresscar(String addresscar) {
		this.addresscar = addresscar;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public String getField6() {
		return field6;
	}

	public void setField6(String field6) {
		this.field6 = field6;
	}

	public String getField7() {
		return field7;
	}

	public void setField7(String field7) {
		this.field7 = field7;
	}

	public String getField8() {
		return field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	public String getField9() {
		return field9;
	}

	public void setField9(String field9) {
		this.field9 = field9;
	}

	public String getField10() {
		return field10;
	}

	public void setField10(String field10) {
		this.field10 = field10;
	}

	public String getField11() {
		return field11;
	}

	public void setField11(String field11) {
		this.field11 = field11;
	}

	/**
	 * The label of one form field: the "name" of its settings object, or null when the form has no
	 * such field.
	 */
	private static String getName(JSONObject fields, String key) throws JSONException {
		// isNull is checked so that a key sent as JSON null gives null rather than the text of
		// JSONObject.NULL, and testing has first keeps fields.get from throwing on a missing key.
		if (!fields.has(key) || fields.isNull(key)) {
			return null;
		}
		Object value = fields.get(key);
		// A settings object such as {"name":"Height"} yields "Height" through
		// CommonUtil.getProString.
		if (value instanceof JSONObject) {
			return CommonUtil.getProString((JSONObject) value, "name");
		}
		// A bare string is used as the label directly; a number 3 comes back as "3", and an array
		// comes back as its JSON text.
		return value.toString();
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Every setter runs, so parsing a second form replaces all nineteen labels and clears any
		// label the new form lacks; if a lookup throws, the labels after it keep their old values.
		setChild_name(getName(json, "child_name"));
		setIdcard(getName(json, "idcard"));
		setPassport(getName(json, "passport"));
		setMobile(getName(json, "mobile"));
		setMonth(getName(json, "month"));
		setShengao(getName(json, "shengao"));
		setTizhong(getName(json, "tizhong"));
		setAddresscar(getName(json, "addresscar"));
		setField1(getName(json, "field1"));
		setField2(getName(json, "field2"));
		setField3(getName(json, "field3"));
		setField4(getName(json, "field4"));
		setField5(getName(json, "field5"));
		setField6(getName(json, "field6"));
		setField7(getName(json, "field7"));
		setField8(getName(json, "field8"));
		setField9(getName(json, "field9"));
		setField10(getName(json, "field10"));
		setField11(getName(json, "field11"));
	}
}
