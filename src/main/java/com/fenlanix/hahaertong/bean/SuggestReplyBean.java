/*
 * Holds one feedback item (id, content, owner id and time) and its replies, each reply a ReplyBean
 * with content and a status flag. parseJson fills the scalar fields through
 * CommonUtil.getProString and, when a "reply" key exists, builds the reply list one element at a
 * time. parseSpec runs the same loop over any JSONArray and returns the list without storing it.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestReplyBean implements Serializable,JsonParser {


	private static final long serialVersionUID = -7396494722708957195L;  
 
	private String suggest_id;//：意见id
 
	private String content;//：意见内容
 
	private String user_id;// 意见所属人id
	
    private String add_time;
	
	private List<ReplyBean> reply;//：回复列表
	 
	/**
	 * ReplyBean is a non-static inner class, so each instance needs an enclosing SuggestReplyBean,
	 * and serializing a ReplyBean also writes out that outer object.
	 */
	public class ReplyBean implements Serializable,JsonParser{
		
		private String content;
		
		private String status;//: 回复人标志 0，user；1 admin

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		@Override
		public void parseJson(JSONObject json) throws JSONException { 
			setStatus(CommonUtil.getProString(json, "status"));
			setContent(CommonUtil.getProString(json, "content"));
		}
		
	}
	
	public  SuggestReplyBean(){ 
	}

	public String getSuggest_id() {
		return suggest_id;
	}

	public void setSuggest_id(String suggest_id) {
		this.suggest_id = suggest_id;
	}

 

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public List<ReplyBean> getReply() {
		return reply;
	}

	public void setReply(List<ReplyBean> reply) {
		this.reply = reply;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		 
		 setUser_id(CommonUtil.getProString(json, "user_id"));
		 setContent(CommonUtil.getProString(json, "content"));
		 setSuggest_id(CommonUtil.getProString(json, "suggest_id"));
		 setAdd_time(CommonUtil.getProString(json, "add_time"));
		  
		 // Without a "reply" key, reply keeps its previous value, which is null on a new object.
		 // If the key holds something other than an array, getJSONArray throws and the exception
		 // leaves parseJson.
		 if(json.has("reply")){
			 JSONArray json1=json.getJSONArray("reply");
			 int length = json1.length();
			 JSONObject json2 ;
			 ReplyBean model ;
			 List<ReplyBean> replyBeans = new ArrayList<ReplyBean>();
			 for (int i = 0; i < length ; i++) {
				 try {
					json2 = json1.getJSONObject(i);
					model = new ReplyBean();
					model.parseJson(json2);
					replyBeans.add(model);
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			 setReply(replyBeans);
		 }
		 
	}
	
	  
	/**
	 * Applies the same stop-at-first-bad-element rule as parseJson and always returns a new list,
	 * possibly empty; it never changes this.reply.
	 */
	public List<ReplyBean> parseSpec(JSONArray json) {
		
		int length = json.length();
		 
		JSONObject json1 ;
		ReplyBean model ;
		List<ReplyBean> replyBeans = new ArrayList<ReplyBean>();
		for (int i = 0; i < length ; i++) {
			try {
				json1 = json.getJSONObject(i);
				model = new ReplyBean();
				model.parseJson(json1);
				replyBeans.add(model);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		 
		return replyBeans;
	}
	
	
	
}
