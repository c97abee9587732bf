/*
 * Holds the detail of one group-buy order and fills itself from a single JSON object in parseJson.
 * Plain string fields are copied through CommonUtil.getProString, and the joined-member count is
 * read through getProInt. The header image gets a fixed site root prepended. The other members'
 * avatars are copied from a JSON array into a list only when that array has real entries. Getters
 * and setters simply expose the stored values.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuanDetailsModel implements Serializable, JsonParser {
	
	private String	dingdan_sn;			//订单号
	private String	experience_id;	 	//活动id
	private String	experience_name;	//活动名称
	private String	price;				//原价
	private String	title;				//活动名称
	private String	header_img;			//活动图片
	private String	type;				//活动图片下面的        1拼团 还是2 邀请好友 还是 3 砍价类型
	private String	tips;				//值为1或者0状态值1拼团进行中 0拼团失败， 开始拼团 ，超过十二点
	private String	surplus_time;		//距离活动结束剩余时间。
	private String	tunajiage;			//团购价
	private String  tuan_price;		//团购价(砍价活动中在此之前最低价)
	private String  tuan_price2;	//2人拼团价
	private String  tuan_price3;	//3人拼团价
	/**
	 * Stays null after parseJson when the key is absent or holds [] or [null], so callers reading
	 * it through getOther_pepole must allow for that.
	 */
	private List<String>	other_people;		//进行拼团的其他用户头像
	/**
	 * Read as an int via getProInt, while the other count-like and price fields stay strings.
	 */
	private int pintuan_success;//当前参团人数
	private String pintuan_type;//2人团0还是3人团1
	private String user_id;
	
	public int getPintuan_success() {
		return pintuan_success;
	}

	public void setPintuan_success(int pintuan_success) {
		this.pintuan_success = pintuan_success;
	}

	public String getPintuan_type() {
		return pintuan_type;
	}

	public void setPintuan_type(String pintuan_type) {
		this.pintuan_type = pintuan_type;
	}

	public String getDingdan_sn() {
		return dingdan_sn;
	}

	public void setDingdan_sn(String dingdan_sn) {
		this.dingdan_sn = dingdan_sn;
	}
	
	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getExperience_name() {
		return experience_name;
	}

	public void setExperience_name(String experience_name) {
		this.experience_name = experience_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeader_img() {
		return header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getTuan_price() {
		return tuan_price;
	}

	public void setTuan_price(String tuan_price) {
		this.tuan_price = tuan_price;
	}

	public String getTuan_price2() {
		return tuan_price2;
	}

	public void setTuan_price2(String tuan_price2) {
		this.tuan_price2 = tuan_price2;
	}

	public String getTuan_price3() {
		return tuan_price3;
	}

	public void setTuan_price3(String tuan_price3) {
		this.tuan_price3 = tuan_price3;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getSurplus_time() {
		return surplus_time;
	}

	public void setSurplus_time(String surplus_time) {
		this.surplus_time = surplus_time;
	}

	public String getTunajiage() {
		return tunajiage;
	}

	public void setTunajiage(String tunajiage) {
		this.tunajiage = tunajiage;
	}

	public List<String> getOther_pepole() {
		return other_people;
	}

	public void setOther_pepole(List<String> other_people) {
		this.other_people = other_people;
	}
	@Override
	public void parseJson(JSONObject jsonobject) throws JSONException {
		// No field read here depends on another, so the order of these reads does not change the
		// result.
		setPintuan_type(CommonUtil.getProString(jsonobject,"pintuan_type"));
		setDingdan_sn(CommonUtil.getProString(jsonobject,"dingdan_sn"));
		setExperience_id(CommonUtil.getProString(jsonobject,"experience_id"));
		setPrice(CommonUtil.getProString(jsonobject,"price"));
		setTitle(CommonUtil.getProString(jsonobject,"title"));
		setExperience_name(CommonUtil.getProString(jsonobject,"experience_name"));
		setType(CommonUtil.getProString(jsonobject,"type"));
		setTuan_price(CommonUtil.getProString(jsonobject,"tuan_price"));
		setTuan_price2(CommonUtil.getProString(jsonobject,"tuan_price2"));
		setTuan_price3(CommonUtil.getProString(jsonobject,"tuan_price3"));
		// The site root is joined with no separator, so the server path supplies its own leading
		// slash: a value of /upload/a.jpg becomes the root followed by /upload/a.jpg.
		setHeader_img("http://www.demo-mall.example" + CommonUtil.getProString(jsonobject,"header_img"));
		setTips(CommonUtil.getProString(jsonobject,"tips"));
		setSurplus_time(CommonUtil.getProString(jsonobject,"surplus_time"));
		setTunajiage(CommonUtil.getProString(jsonobject,"tunajiage"));
		setPintuan_success(CommonUtil.getProInt(jsonobject,"pintuan_success"));
		if (jsonobject.has("other_people")){
			if (jsonobject.get("other_people") != null){
				// The value is re-read from its text form, so it must be the text of a JSON array;
				// anything else makes the JSONArray constructor throw JSONException, which leaves
				// parseJson partway through with the fields above already set.
				JSONArray other_people2 = new JSONArray(jsonobject.get("other_people").toString());
				// Skips both an empty array and one holding a single null, so other_people is set
				// only for real entries; for example ["a.png","b.png"] yields a two-element list
				// in the same order.
				if (!other_people2.toString().equals("[null]")
						&& !other_people2.toString().equals("[]")){
					int pepole_number = other_people2.length();
					ArrayList<String> other_people = new ArrayList<String>();
					for (int i = 0; i < pepole_number; i ++){
						other_people.add(other_people2.getString(i));
					}
					setOther_pepole(other_people);
				}
			}
		}
	}

}
