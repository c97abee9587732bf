/*
 * Holds one traveller of the user and, when filled from the traveller list answer, also the whole
 * list. parseJson copies each scalar key into its field through CommonUtil.getProString. It then
 * builds cxrs by creating a fresh instance for each array entry and calling parseJson on it, so
 * every entry of cxrs is a full traveller that could carry a cxrs of its own. xuanzhong is not
 * read from JSON; it starts false and only setXuanzhong changes it.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A traveller (child or adult) of the user. The app_list_child answer is parsed into one of these
 * whose cxrs list holds the travellers; xuanzhong marks the ones picked on the screen.
 */
public class ChuXingRenModel implements Serializable, JsonParser {

	/**
	 * Changing this value makes copies serialized under the old value fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1969517338414734385L;

	private String childs_id;
	private String user_id;
	private String child_name;
	private String sex;
	private String type;
	private String birth;
	private String birth_month;
	private String card_type;
	private String card_num;
	private String passport;
	private String shengao;
	private String tizhong;
	private String addresscar;
	/**
	 * Selection state only; parseJson leaves it untouched, so a newly parsed traveller is
	 * unselected.
	 */
	private boolean xuanzhong;
	/**
	 * Null until parseJson meets a "cxrs" array; a parse without that array keeps whatever list
	 * was set before.
	 */
	private ArrayList<ChuXingRenModel> cxrs;

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getBirth_month() {
		return birth_month;
	}

	public void setBirth_month(String birth_month) {
		this.birth_month = birth_month;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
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

	public boolean isXuanzhong() {
		return xuanzhong;
	}

	public void setXuanzhong(boolean xuanzhong) {
		this.xuanzhong = xuanzhong;
	}

	public ArrayList<ChuXingRenModel> getCxrs() {
		return cxrs;
	}

	public void setCxrs(ArrayList<ChuXingRenModel> cxrs) {
		this.cxrs = cxrs;
	}

	/**
	 * All values land in String fields, so sex, type, shengao and tizhong have to be compared or
	 * converted as text.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setChilds_id(CommonUtil.getProString(json, "childs_id"));
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setChild_name(CommonUtil.getProString(json, "child_name"));
		setSex(CommonUtil.getProString(json, "sex"));
		setType(CommonUtil.getProString(json, "type"));
		setBirth(CommonUtil.getProString(json, "birth"));
		setBirth_month(CommonUtil.getProString(json, "birth_month"));
		setCard_type(CommonUtil.getProString(json, "card_type"));
		setCard_num(CommonUtil.getProString(json, "card_num"));
		setPassport(CommonUtil.getProString(json, "passport"));
		setShengao(CommonUtil.getProString(json, "shengao"));
		setTizhong(CommonUtil.getProString(json, "tizhong"));
		setAddresscar(CommonUtil.getProString(json, "addresscar"));
		// The answer's list of travellers; each entry is a traveller of its own.
		if (json.has("cxrs") && json.get("cxrs") instanceof JSONArray) {
			JSONArray array = json.getJSONArray("cxrs");
			ArrayList<ChuXingRenModel> list = new ArrayList<ChuXingRenModel>();
			for (int i = 0; i < array.length(); i++) {
				ChuXingRenModel model = new ChuXingRenModel();
				// getJSONObject throws JSONException when an entry is not an object, and the
				// exception leaves this call; cxrs is not replaced in that case because setCxrs
				// runs only after the whole loop.
				model.parseJson(array.getJSONObject(i));
				list.add(model);
			}
			setCxrs(list);
		}
	}
}
