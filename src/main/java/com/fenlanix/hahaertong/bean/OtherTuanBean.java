/*
 * Holds one group-buy participant record as plain strings, filled from a server JSONObject through
 * parseJson, which implements JsonParser. parseJson passes thirteen keys, each through
 * CommonUtil.getProString, to their setters. The dozen remaining fields, such as the times, status
 * and tui_price, are never read from JSON and change only when a caller uses their setters. No
 * value is parsed or checked here, so numbers, times and status codes reach callers as the raw
 * text the server sent.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherTuanBean implements Serializable,JsonParser{
	
	/**
	 * 精采拼团用户信息实体bean
	 */
	private String spec_id; // 规格id
	private String goods_id; // 商品id
	private String user_id; // 用户id
	private String user_name; // 用户名
	private String nick_name; // 用户昵称
	private String tuan_sn; // 开团编号
	private String rid;//非0表示子团长ID为"0"表示主团长rid
	private String max_buy_num; // 最大购买人数
	/**
	 * Not set by parseJson, so it stays null unless setParent_tuan_id is called.
	 */
	private String parent_tuan_id;
	
	
	/**
	 * This field and the others down to link_begin_time are not filled by parseJson, so they stay
	 * null after parsing unless set directly.
	 */
	private String allcount; // 拼团总部数
	private String max_display_time; // 最大显示时间
	private String begin_time; // 开始时间
	private String end_time; // 结束时间
	private String status; // 状态 1-待开团、2开团、3成团、4失败
	private String people_num; // 开团人数，当拼团失败返回价格时使用
	private String people_num2; // 差多少人及剩余时间
	private String people_num3; // 超过10000人的开团人数
	private String link_begin_time; // 倒计时
	
	private String btw_time; // 开始内购开团倒计时
	private String btw_timestamp; // 结束时间
	/**
	 * Unlike btw_time, btw_timestamp and cha around it, this value is not read by parseJson,
	 * though PinTuanUserBean does read the same key.
	 */
	private String tui_price; // 降到的价格
	private String cha; // 差多少人，是 0 时判断已成团
	
	private String adult_num;//拼团人数：成人
	private String child_num;//拼团人数：儿童
	
	private String moretuan_desc;//参团公告
	
	/**
	 * Copies the thirteen keys into their fields one by one, each through CommonUtil.getProString;
	 * calling it again overwrites those thirteen but leaves the setter-only fields, such as status
	 * or tui_price, with their earlier values.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setSpec_id(CommonUtil.getProString(json, "spec_id"));
		setUser_id(CommonUtil.getProString(json, "user_id"));
		setGoods_id(CommonUtil.getProString(json, "goods_id"));
		setNick_name(CommonUtil.getProString(json, "nick_name"));
		setUser_name(CommonUtil.getProString(json, "user_name"));
		setTuan_sn(CommonUtil.getProString(json, "tuan_sn"));
		setRid(CommonUtil.getProString(json, "rid"));
		setBtw_time(CommonUtil.getProString(json, "btw_time"));
		setBtw_timestamp(CommonUtil.getProString(json, "btw_timestamp"));
		setCha(CommonUtil.getProString(json, "cha"));
		
		setAdult_num(CommonUtil.getProString(json, "adult_num"));
		setChild_num(CommonUtil.getProString(json, "child_num"));
		// Read the same way as every other key, without the has() check that PinTuanUserBean
		// applies to this key.
		setMoretuan_desc(CommonUtil.getProString(json,"moretuan_desc"));
		
		
	}
	
	
	public String getMoretuan_desc() {
		return moretuan_desc;
	}


	public void setMoretuan_desc(String moretuan_desc) {
		this.moretuan_desc = moretuan_desc;
	}


	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTuan_sn() {
		return tuan_sn;
	}

	public void setTuan_sn(String tuan_sn) {
		this.tuan_sn = tuan_sn;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * Returns null until setMax_buy_num is called, because parseJson never sets it.
	 */
	public String getMax_buy_num() {
		return max_buy_num;
	}

	public void setMax_buy_num(String max_buy_num) {
		this.max_buy_num = max_buy_num;
	}

	public String getParent_tuan_id() {
		return parent_tuan_id;
	}

	public void setParent_tuan_id(String parent_tuan_id) {
		this.parent_tuan_id = parent_tuan_id;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getMax_display_time() {
		return max_display_time;
	}

	public void setMax_display_time(String max_display_time) {
		this.max_display_time = max_display_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * Returns the status code as unparsed text; parseJson never sets it, so it is null until
	 * setStatus runs.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPeople_num() {
		return people_num;
	}

	public void setPeople_num(String people_num) {
		this.people_num = people_num;
	}

	public String getPeople_num2() {
		return people_num2;
	}

	public void setPeople_num2(String people_num2) {
		this.people_num2 = people_num2;
	}

	public String getPeople_num3() {
		return people_num3;
	}

	public void setPeople_num3(String people_num3) {
		this.people_num3 = people_num3;
	}

	public String getLink_begin_time() {
		return link_begin_time;
	}

	public void setLink_begin_time(String link_begin_time) {
		this.link_begin_time = link_begin_time;
	}

	public String getBtw_time() {
		return btw_time;
	}

	public void setBtw_time(String btw_time) {
		this.btw_time = btw_time;
	}

	public String getBtw_timestamp() {
		return btw_timestamp;
	}

	public void setBtw_timestamp(String btw_timestamp) {
		this.btw_timestamp = btw_timestamp;
	}

	public String getTui_price() {
		return tui_price;
	}

	public void setTui_price(String tui_price) {
		this.tui_price = tui_price;
	}

	/**
	 * Returns cha exactly as parsed; nothing here converts it, so a zero test by a caller compares
	 * text unless the caller parses it first.
	 */
	public String getCha() {
		return cha;
	}

	public void setCha(String cha) {
		this.cha = cha;
	}


	/**
	 * Adult and child counts stay separate strings; any total must be computed by the caller after
	 * parsing both.
	 */
	public String getAdult_num() {
		return adult_num;
	}


	public void setAdult_num(String adult_num) {
		this.adult_num = adult_num;
	}


	public String getChild_num() {
		return child_num;
	}


	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}
}
