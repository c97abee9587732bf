/*
 * Bean holding the spec name and item date of an order to pay, read from a server JSON object with
 * an empty-string default for each.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此处为服务端返回信息bean
 *
 */
public class OrderToPayModel implements Serializable,JsonParser {
	
	private String spec_name;
	private String item_date;
	

	public String getItem_date() {
		return item_date;
	}
	public void setItem_date(String item_date) {
		this.item_date = item_date;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		
		
		// The else branch covers a missing key: with no spec_name, or in the block below no
		// item_date, the field becomes an empty string rather than null.
		if(jsonObject.has("spec_name") && jsonObject.get("spec_name") != null){
			setSpec_name(CommonUtil.getProString(jsonObject,"spec_name"));
		}else{
			setSpec_name("");
			
		}
		if(jsonObject.has("item_date") && jsonObject.get("item_date") != null){
			setItem_date(CommonUtil.getProString(jsonObject,"item_date"));
		}else{
			setItem_date("");
			
		}
		
		
	}

	
}
