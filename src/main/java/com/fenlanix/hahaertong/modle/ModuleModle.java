/*
 * Holds one module entry parsed from a server JSON object as seven string fields; parseJson reads
 * each key through CommonUtil.getProString and stores it through the matching setter, adding no
 * defaults or validation of its own.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleModle implements Serializable,JsonParser {
	
	
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -9108828581272091424L;
	private String status;
	private String cate_id;
	private String module_name;
	private String module_target;
	private String url;
	private String target_title;
	private String target_url;
	
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getModule_target() {
		return module_target;
	}
	public void setModule_target(String module_target) {
		this.module_target = module_target;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	public String getTarget_title() {
		return target_title;
	}
	public void setTarget_title(String target_title) {
		this.target_title = target_title;
	}
	public String getTarget_url() {
		return target_url;
	}
	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}


	/**
	 * Overwrites every field on each call, so calling it again on the same instance replaces all
	 * earlier values rather than merging with them; target_title and target_url are read the same
	 * way as the rest.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setStatus(CommonUtil.getProString(jsonObject,"status"));
		setModule_name(CommonUtil.getProString(jsonObject,"module_name"));
		setModule_target(CommonUtil.getProString(jsonObject,"module_target"));
		setUrl(CommonUtil.getProString(jsonObject,"url"));
		setCate_id(CommonUtil.getProString(jsonObject,"cate_id"));
		setTarget_title(CommonUtil.getProString(jsonObject,"target_title"));
		setTarget_url(CommonUtil.getProString(jsonObject,"target_url"));
		
	}

	
}
