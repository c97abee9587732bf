/*
 * Carries what the sign-up form collects for one traveller, in both directions. parseJson fills it
 * from an ufield_data entry, and Gson writes it back out by field name, so each field name is also
 * a key of the posted data and renaming one changes what is sent. The long constructor sets only
 * the identity fields and field1 to field14. It leaves type, card_type, mobile, month, shengao,
 * tizhong, addresscar and touxiang null until a setter or parseJson fills them. parseJson reads
 * every field under the same key as its name.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one traveller fills in on a sign-up form (an entry of ufield_data). Gson writes a list of
 * these under the same names as the "child" value that the order posts; leixing is 大人 for an
 * adult.
 */
public class EditModel implements Serializable, JsonParser {

	private static final long serialVersionUID = -2587733005734546262L;

	private String childs_id;
	private String leixing;
	/**
	 * type and leixing are separate keys, and neither is derived from the other anywhere in this
	 * class.
	 */
	private String type;
	private String child_name;
	private String card_type;
	/**
	 * Read and written under the key idcard, not card_num as in ChuXingRenModel.
	 */
	private String idcard;
	private String passport;
	private String mobile;
	private String month;
	private String shengao;
	private String tizhong;
	private String addresscar;
	/**
	 * Only parseJson or its setter sets touxiang; neither constructor touches it.
	 */
	private String touxiang;
	/**
	 * field1 to field14 are generic slots of the form: which question each one answers is not
	 * fixed here, only that slot n maps to the key fieldn.
	 */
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
	private String field12;
	private String field13;
	private String field14;

	/**
	 * Needed because declaring the long constructor removes the implicit no-argument one; it gives
	 * an instance with every field null, ready for parseJson or the setters.
	 */
	public EditModel() {
	}

	/**
	 * All nineteen parameters are Strings, so passing them out of order still compiles and stores
	 * values in the wrong fields. The order is childs_id, leixing, child_name, idcard, passport,
	 * then field1 to field14.
	 */
	public EditModel(String childs_id, String leixing, String child_name, String idcard,
			String passport, String field1, String field2, String field3, String field4,
			String field5, String field6, String field7, String field8, String field9,
			String field10, String field11, String field12, String field13, String field14) {
		this.childs_id = childs_id;
		this.leixing = leixing;
		// This is the only name field, and it is used whatever leixing says.
		this.child_name = child_name;
		this.idcard = idcard;
		this.passport = passport;
		// The slots are copied one for one, each fieldN parameter going to fieldN with no
		// shifting.
		this.field1 = field1;
		this.field2 = field2;
		this.field3 = field3;
		this.field4 = field4;
		this.field5 = field5;
		this.field6 = field6;
		this.field7 = field7;
		this.field8 = field8;
		this.field9 = field9;
		this.field10 = field10;
		this.field11 = field11;
		this.field12 = field12;
		this.field13 = field13;
		this.field14 = field14;
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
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

	public String getTouxiang() {
		return touxiang;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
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

	public String getField12() {
		return field12;
	}

	public void setField12(String field12) {
		this.field12 = field12;
	}

	public String getField13() {
		return field13;
	}

	public void setField13(String field13) {
		this.field13 = field13;
	}

	public String getField14() {
		return field14;
	}

	public void setField14(String field14) {
		this.field14 = field14;
	}

	/**
	 * Sets all twenty-seven fields and overwrites anything a constructor or setter stored before,
	 * including with whatever getProString yields for keys the entry lacks.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setChilds_id(CommonUtil.getProString(json, "childs_id"));
		// leixing is taken as text without any check, so an unexpected value passes through
		// unchanged.
		setLeixing(CommonUtil.getProString(json, "leixing"));
		setType(CommonUtil.getProString(json, "type"));
		setChild_name(CommonUtil.getProString(json, "child_name"));
		setCard_type(CommonUtil.getProString(json, "card_type"));
		setIdcard(CommonUtil.getProString(json, "idcard"));
		setPassport(CommonUtil.getProString(json, "passport"));
		setMobile(CommonUtil.getProString(json, "mobile"));
		setMonth(CommonUtil.getProString(json, "month"));
		setShengao(CommonUtil.getProString(json, "shengao"));
		setTizhong(CommonUtil.getProString(json, "tizhong"));
		setAddresscar(CommonUtil.getProString(json, "addresscar"));
		setTouxiang(CommonUtil.getProString(json, "touxiang"));
		// The fourteen generic slots follow in order; an answer that lacks some slots still sets
		// the others.
		setField1(CommonUtil.getProString(json, "field1"));
		setField2(CommonUtil.getProString(json, "field2"));
		setField3(CommonUtil.getProString(json, "field3"));
		setField4(CommonUtil.getProString(json, "field4"));
		setField5(CommonUtil.getProString(json, "field5"));
		setField6(CommonUtil.getProString(json, "field6"));
		setField7(CommonUtil.getProString(json, "field7"));
		setField8(CommonUtil.getProString(json, "field8"));
		setField9(CommonUtil.getProString(json, "field9"));
		setField10(CommonUtil.getProString(json, "field10"));
		setField11(CommonUtil.getProString(json, "field11"));
		setField12(CommonUtil.getProString(json, "field12"));
		setField13(CommonUtil.getProString(json, "field13"));
		setField14(CommonUtil.getProString(json, "field14"));
	}
}
