/*
 * Merges three server lists (reservations, orders and system messages) into one flat list of
 * Message items that share one shape. parseJson pulls the three arrays out of the data object and
 * appends the result of one parse helper per array, in the order reservation, order, systempm, so
 * the combined list keeps that grouping. Each helper maps its own key names onto the same id,
 * content, time and type slots and sets the type. That type is how a reader of the list tells the
 * sources apart.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel implements JsonParser {
	
	private ArrayList<Message> messages;
	/**
	 * Not assigned by parseJson; only setData writes it.
	 */
	private Message data;
	
	public ArrayList<Message> getMessages() {
		return messages;
	}
	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}
	
	public Message getData() {
		return data;
	}
	public void setData(Message data) {
		this.data = data;
	}

	/**
	 * The data object and all three arrays are required: a missing key makes getJSONObject or
	 * getJSONArray throw JSONException before messages is replaced, so the old list survives a
	 * malformed response.
	 */
	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {

		JSONObject jsonObject1 = jsonObject.getJSONObject("data");

		JSONArray reservation = jsonObject1.getJSONArray("reservation");//预约
		JSONArray order = jsonObject1.getJSONArray("order");//订单
		JSONArray systempm = jsonObject1.getJSONArray("systempm");//系统（消息）
			
		messages = new ArrayList<NewsModel.Message>();
		messages.clear();
			
		messages.addAll(parseReservation(reservation));
		messages.addAll(parseOrder(order));
		messages.addAll(parseSystempm(systempm));
		
	}
	
	/**
	 * System messages get the fixed type 4, take their time from last_update rather than add_time,
	 * and are the only source that sets suggest_id.
	 */
	public List<Message> parseSystempm(JSONArray jsonArray){
		int len = jsonArray.length();
		List<Message> dataList = new ArrayList<Message>();
		try {
			for(int i=0;i<len;i++){
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Message message = new Message();
				message.setId(CommonUtil.getProString(jsonObject,"msg_id")); //id
				message.setContent(CommonUtil.getProString(jsonObject,"content")); //content
				message.setTime(CommonUtil.getProString(jsonObject,"last_update")); //time
				message.setType("4");
				message.setIs_message(CommonUtil.getProString(jsonObject,"new"));
				message.setSuggest_id(CommonUtil.getProString(jsonObject,"suggest_id"));
				dataList.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	

	public List<Message> parseOrder(JSONArray jsonArray){
		int len = jsonArray.length();
		List<Message> dataList = new ArrayList<Message>();
		try {
			for(int i=0;i<len;i++){
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Message message = new Message();
				// Orders reuse the content slot for the seller name and are tagged with the fixed
				// type 3.
				message.setId(CommonUtil.getProString(jsonObject,"order_id")); //id
				message.setContent(CommonUtil.getProString(jsonObject,"seller_name")); //content
				message.setTime(CommonUtil.getProString(jsonObject,"add_time")); //time
				message.setType("3");
				message.setIs_message(CommonUtil.getProString(jsonObject,"is_message"));
				dataList.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	public List<Message> parseReservation(JSONArray jsonArray){
		int len = jsonArray.length();
		List<Message> dataList = new ArrayList<Message>();
		try {
			for(int i=0;i<len;i++){
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Message message = new Message();
				message.setId(CommonUtil.getProString(jsonObject,"rid")); //id
				message.setContent(CommonUtil.getProString(jsonObject,"goods_name")); //content
				message.setTime(CommonUtil.getProString(jsonObject,"add_time")); //time
				// Unlike the other two sources, reservations take their type from the message_type
				// key, so its value is whatever the server sends.
				message.setType(CommonUtil.getProString(jsonObject,"message_type"));
				message.setIs_message(CommonUtil.getProString(jsonObject,"is_message"));
				dataList.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataList;
	}
	
	/**
	 * Non-static inner class, so each Message is tied to a NewsModel instance, and the helpers
	 * create them through the enclosing this. The parsers fill only id, content, time, type,
	 * is_message and suggest_id; the remaining fields are set only through their setters.
	 */
	public class Message{
		
		private String from_id;
		private String to_id;
		private String title;
		private String add_time;
		private String last_update;
		private String parent_id;
		private String newX;
		private String status;
		private String id;
		private String content;
		private String time;
		private String type;
		private String is_message;
		private String msg_id;
		private String suggest_id;
		
		
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getIs_message() {
			return is_message;
		}
		public void setIs_message(String is_message) {
			this.is_message = is_message;
		}
		public String getMsg_id() {
			return msg_id;
		}
		public void setMsg_id(String msg_id) {
			this.msg_id = msg_id;
		}
		public String getFrom_id() {
			return from_id;
		}
		public void setFrom_id(String from_id) {
			this.from_id = from_id;
		}
		public String getTo_id() {
			return to_id;
		}
		public void setTo_id(String to_id) {
			this.to_id = to_id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getLast_update() {
			return last_update;
		}
		public void setLast_update(String last_update) {
			this.last_update = last_update;
		}
		public String getNewX() {
			return newX;
		}
		public void setNewX(String newX) {
			this.newX = newX;
		}
		public String getParent_id() {
			return parent_id;
		}
		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getSuggest_id() {
			return suggest_id;
		}
		public void setSuggest_id(String suggest_id) {
			this.suggest_id = suggest_id;
		}
	}

}
