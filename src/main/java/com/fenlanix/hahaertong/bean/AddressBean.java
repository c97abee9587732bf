/*
 * Holds one address as strings that parseJson fills from a JSON object; being Serializable, it can
 * be put into an Intent or Bundle.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One delivery address of the user, under the names the add_address form posts.
 */
public class AddressBean implements Serializable, JsonParser {

	/**
	 * Keep this value fixed; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 4187302553187209131L;

	private String addressId;
	private String consignee;
	private String regionName;
	private String address;
	private String mobile;
	/**
	 * Kept as the text the server sends, so compare it as a string.
	 */
	private String isDefault;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Every call overwrites all six fields with CommonUtil.getProString's result for each key;
	 * mobile is read from phone_mob and regionName from region_name.
	 */
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		setAddressId(CommonUtil.getProString(json, "address_id"));
		setConsignee(CommonUtil.getProString(json, "consignee"));
		setRegionName(CommonUtil.getProString(json, "region_name"));
		setAddress(CommonUtil.getProString(json, "address"));
		setMobile(CommonUtil.getProString(json, "phone_mob"));
		setIsDefault(CommonUtil.getProString(json, "is_default"));
	}
}
