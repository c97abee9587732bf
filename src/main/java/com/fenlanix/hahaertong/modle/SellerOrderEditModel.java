/*
 * Fills thirteen string fields with one person's answers on the sign-up form: child_name, idcard,
 * passport, mobile, month and field1 to field8. parseJson reads each value by the key of the same
 * name through CommonUtil.getProString and takes it directly, whereas OrderModel digs a label out
 * of a nested "name" object for the same keys. Because the keys match, a label read by OrderModel
 * and a value read here can be paired key by key.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one traveller filled in on the sign-up form, as the seller's order details show it (an
 * entry of ufield_data).
 */
public class SellerOrderEditModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -4705460233924385517L;

	private String child_name;
	private String idcard;
	private String passport;
	private String mobile;
	private String month;
	/**
	 * Only field1 to field8 are kept, and there are no shengao, tizhong or addresscar fields, so
	 * answer values under those keys are not read.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;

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

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// Every setter runs on each parse, so nothing from an earlier parse survives, unless a
		// lookup throws; in that case the fields after it keep their old values.
		setChild_name(CommonUtil.getProString(json, "child_name"));
		setIdcard(CommonUtil.getProString(json, "idcard"));
		setPassport(CommonUtil.getProString(json, "passport"));
		setMobile(CommonUtil.getProString(json, "mobile"));
		setMonth(CommonUtil.getProString(json, "month"));
		setField1(CommonUtil.getProString(json, "field1"));
		setField2(CommonUtil.getProString(json, "field2"));
		setField3(CommonUtil.getProString(json, "field3"));
		setField4(CommonUtil.getProString(json, "field4"));
		setField5(CommonUtil.getProString(json, "field5"));
		setField6(CommonUtil.getProString(json, "field6"));
		setField7(CommonUtil.getProString(json, "field7"));
		setField8(CommonUtil.getProString(json, "field8"));
	}
}
