/*
 * Keeps the current user's profile in a static instance, which either init overload replaces. The
 * Context overload adopts the given bean and writes eight of its fields to Setting under fixed
 * keys. The Map overload builds a fresh bean from the same eight keys. Two completeness checks
 * test different field sets in different ways.
 */
package com.fenlanix.hahaertong.bean;

import android.content.Context;

import com.fenlanix.android.core.tools.Setting;

import java.util.Map;

public class UserBean {
	public static UserBean instance;
	private String birthday, region, nickname, gender, provinceId, cityId,
			zoneId, phone_mod;
	/**
	 * Not written to Setting and not read from the map, so a bean built by init(Map) starts with
	 * false.
	 */
	private boolean usernameUpdated;

	public static void init(Context context, UserBean bean) {
		instance = bean;
		Setting.set(context, "birthday", bean.getBirthday());
		Setting.set(context, "region", bean.getRegion());
		Setting.set(context, "nickname", bean.getNickname());
		Setting.set(context, "gender", bean.getGender());
		Setting.set(context, "provinceId", bean.getProvinceId());
		Setting.set(context, "cityId", bean.getCityId());
		Setting.set(context, "zoneId", bean.getZoneId());
		Setting.set(context, "phone_mod", bean.getPhone_mod());
	}
	
	/**
	 * Requires birthday, gender and the province, city and zone ids to be non-blank after
	 * trimming, so " " fails; region and nickname are not checked.
	 */
	public boolean checkFinishInfo(){
		return !isEmpty(birthday)&&!isEmpty(provinceId)&&!isEmpty(cityId)&&!isEmpty(zoneId)&&!isEmpty(gender);
		
	}
	
	private boolean isEmpty(String str){
		return str==null||str.trim().equals("");
	}

	/**
	 * Keys missing from the map leave the matching fields null, since Map.get returns null for
	 * them.
	 */
	public static void init(Map<String, String> map) {
		instance = new UserBean();
		instance.setBirthday(map.get("birthday"));
		instance.setRegion(map.get("region"));
		instance.setNickname(map.get("nickname"));
		instance.setGender(map.get("gender"));
		instance.setProvinceId(map.get("provinceId"));
		instance.setCityId(map.get("cityId"));
		instance.setZoneId(map.get("zoneId"));
		instance.setPhone_mod(map.get("phone_mod"));
	}

	/**
	 * Returns null until one of the init overloads has run.
	 */
	public static UserBean getBean() {
		return instance;
	}

	public String getPhone_mod() {
		return phone_mod;
	}

	public void setPhone_mod(String phone_mod) {
		this.phone_mod = phone_mod;
	}

	/**
	 * Tests only for null, so empty strings pass. It also checks region and nickname instead of
	 * the three ids that checkFinishInfo uses.
	 */
	public boolean finished() {
		return birthday != null && region != null && nickname != null
				&& gender != null;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean isUsernameUpdated() {
		return usernameUpdated;
	}

	public void setUsernameUpdated(boolean usernameUpdated) {
		this.usernameUpdated = usernameUpdated;
	}

}
