/*
 * Parses a discovery-module response: an optional fenxiang object into a FenxiangEntity and an
 * optional data array into a list of DataEntity items. parseJson handles fenxiang first, and any
 * JSONException there ends the method before data is read, so a malformed share block leaves both
 * fields at their earlier values. Both nested classes are static and parse their own objects, so
 * they can be built without an outer instance.
 */
package com.fenlanix.hahaertong.bean;

import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现模块
 */
public class FoundBean02 implements Serializable, JsonParser {

	private static final long serialVersionUID = -7965677843322786709L;
	private List<DataEntity> data;
	/**
	 * Null unless the response holds a fenxiang object containing all four required keys.
	 */
	private FenxiangEntity fenxiang;

	public FenxiangEntity getFenxiang() {
		return fenxiang;
	}

	public void setFenxiang(FenxiangEntity fenxiang) {
		this.fenxiang = fenxiang;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		
		if (jo.has("fenxiang")) {
			// The value is re-parsed from its text into a new JSONObject, so a value whose text is
			// not an object throws here.
			String jsonFen = jo.get("fenxiang").toString();
			JSONObject objFen = new JSONObject(jsonFen);
			// the share block must contain sharetitle, desc, imgurl and link
			objFen.get("sharetitle").toString();
			// Each get throws JSONException when its key is missing, which enforces the rule
			// above; the returned strings are discarded.
			objFen.get("desc").toString();
			objFen.get("imgurl").toString();
			objFen.get("link").toString();
			FenxiangEntity fenEntity = new FenxiangEntity();
			// top_imgage and banner_title are not checked beforehand, so their absence does not
			// stop this step at the get calls.
			fenEntity.parseJson(objFen);
			this.fenxiang = fenEntity;
		}
		
		
		if (jo.has("data")) {
			JSONArray jsonArray = new JSONArray(jo.get("data").toString());
			// An empty array or a single-null array keeps the previous data, which is null on a
			// new bean. Each element must be an object, or getJSONObject throws before data is
			// assigned.
			if (!jsonArray.toString().equals("[null]")&&!jsonArray.toString().equals("[]")) {
				int len = jsonArray.length();
				List<DataEntity> datas = new ArrayList<DataEntity>();
				for (int i = 0; i < len; i++) {
					JSONObject jo1 = jsonArray.getJSONObject(i);
					DataEntity listenItemBean = new DataEntity();
					listenItemBean.parseJson(jo1);
					datas.add(listenItemBean);
				}
				this.data = datas;
			}
		}
		
	}

	/**
	 * One discovery item; unlike FoundBean, it stores scover_path exactly as received, with no
	 * host prefix added.
	 */
	public static class DataEntity implements Serializable, JsonParser {

		private String title;

		private String author;

		private String views;

		private String topic_id;

		private String rcover_path;

		private String scover_path;


		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getViews() {
			return views;
		}

		public void setViews(String views) {
			this.views = views;
		}

		public String getTopic_id() {
			return topic_id;
		}

		public void setTopic_id(String topic_id) {
			this.topic_id = topic_id;
		}

		public String getRcover_path() {
			return rcover_path;
		}

		public void setRcover_path(String rcover_path) {
			this.rcover_path = rcover_path;
		}

		public String getScover_path() {
			return scover_path;
		}

		public void setScover_path(String scover_path) {
			this.scover_path = scover_path;
		}

		@Override
		public void parseJson(JSONObject jo) throws JSONException {
			setAuthor(CommonUtil.getProString(jo, "author"));
			setRcover_path(CommonUtil.getProString(jo, "rcover_path"));
			setScover_path(CommonUtil.getProString(jo, "scover_path"));
			setTitle(CommonUtil.getProString(jo, "title"));
			setTopic_id(CommonUtil.getProString(jo, "topic_id"));
			setViews(CommonUtil.getProString(jo, "views"));
		}

	}

	/**
	 * Share and banner data for the module; the outer parser enforces only link, imgurl, desc and
	 * sharetitle.
	 */
	public static class FenxiangEntity implements Serializable, JsonParser {
		private String sharetitle;

		private String desc;

		private String imgurl;

		private String link;

		private String top_imgage;
		
		private String banner_title;
		
		public String getBanner_title() {
			return banner_title;
		}

		public void setBanner_title(String banner_title) {
			this.banner_title = banner_title;
		}

		public String getTop_imgage() {
			// Adds the host prefix on each call with no slash in between, so the stored value is
			// joined as is; for example, a stored "/top.png" comes straight after the prefix.
			return "http://www.kidsapp.example"+top_imgage;
		}

		public void setTop_imgage(String top_imgage) {
			this.top_imgage = top_imgage;
		}

		public String getSharetitle() {
			return sharetitle;
		}

		public void setSharetitle(String sharetitle) {
			this.sharetitle = sharetitle;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		/**
		 * Copies six keys; by the time this runs from FoundBean02.parseJson, four of them have
		 * already been confirmed present.
		 */
		@Override
		public void parseJson(JSONObject jo) throws JSONException {
			setLink(CommonUtil.getProString(jo, "link"));
			setImgurl(CommonUtil.getProString(jo, "imgurl"));
			setDesc(CommonUtil.getProString(jo, "desc"));
			setSharetitle(CommonUtil.getProString(jo, "sharetitle"));
			setTop_imgage(CommonUtil.getProString(jo, "top_imgage"));
			setBanner_title(CommonUtil.getProString(jo, "banner_title"));
		}

	}
}
