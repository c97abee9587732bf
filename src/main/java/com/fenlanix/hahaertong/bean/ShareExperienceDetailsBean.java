/*
 * Holds one shared-lesson detail record and its list of ExperienceDetailsListBean entries, all
 * filled by parseJson from a JSONObject. The scalar keys are read with CommonUtil.getProString and
 * stored exactly as returned. hasbuy and list are touched only when their keys are present, so on
 * a fresh object they otherwise stay 0 and null. Each element of the "list" array is parsed by its
 * own ExperienceDetailsListBean.parseJson. getHeader_img does not return the stored value as is
 * but prefixes it with a fixed site address.
 */
package com.fenlanix.hahaertong.bean;

import android.util.Log;

import com.fenlanix.android.anotation.UIView;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareExperienceDetailsBean extends UIView implements JsonParser,Serializable {


	private static final long serialVersionUID = 6440182303939210816L;

	private String id;
	private String title;
	//观看次数
	private String views;
	//收费费用
	private String charge;
	//分享老师的姓名
	private String sharer;
	/**
	 * 分享讲座的时间
	 * 
	 */
	private String content_time;
	//分享人的头像
	private String header_img;
	private String briefs;
	private String add_time;
	//训练营编号
	private String school_id;
	//置顶标记
	private String zhiding;
	//置顶结束时间
	private String zhiding_time;
	//分享的教程名字
	private String school_name;
	
	private String nickname;
	
	private String subtitle;
	
	
	/**
	 * 是否购买了该商品
	 */
	private int hasbuy;
	
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getShangjia() {
		return shangjia;
	}

	public void setShangjia(String shangjia) {
		this.shangjia = shangjia;
	}

	private String description;
	
	private String update_time;
	
	private String shangjia;
	
	/**
	 * This list is replaced only when parseJson finishes a non-empty "list" array; otherwise it
	 * keeps whatever it held before.
	 */
	private List<ExperienceDetailsListBean> list;
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		
		setId(CommonUtil.getProString(json, "id"));
		setTitle(CommonUtil.getProString(json, "title"));
		setViews(CommonUtil.getProString(json, "views"));
		setCharge(CommonUtil.getProString(json, "charge"));
		setSharer(CommonUtil.getProString(json, "sharer"));
		setContent_time(CommonUtil.getProString(json, "content_time"));
		setHeader_img(CommonUtil.getProString(json, "header_img"));
		
		setBriefs(CommonUtil.getProString(json, "briefs"));
		setAdd_time(CommonUtil.getProString(json, "add_time"));
		setSchool_id(CommonUtil.getProString(json, "school_id"));
		setZhiding(CommonUtil.getProString(json, "zhiding"));
		setZhiding_time(CommonUtil.getProString(json, "zhiding_time"));
		setSchool_name(CommonUtil.getProString(json, "school_name"));
		
		setNickname(CommonUtil.getProString(json, "nickname"));
		setSubtitle(CommonUtil.getProString(json, "subtitle"));
		setDescription(CommonUtil.getProString(json, "description"));
		setUpdate_time(CommonUtil.getProString(json, "update_time"));
		setShangjia(CommonUtil.getProString(json, "shangjia"));
		
		// hasbuy is read with getProInt only when the key exists; otherwise it keeps its previous
		// value, which is 0 on a new object.
		if(json.has("hasbuy")){
			setHasbuy(CommonUtil.getProInt(json, "hasbuy"));
		}
		
		
		if(json.has("list")) {
			// Logs the array length at error level whenever the key exists. getJSONArray throws
			// JSONException if "list" is not an array, and that exception leaves parseJson.
			Log.e("ShareExperience", "json.getJSONArray == " + json.getJSONArray("list").length());
		}
		if(json.has("list")&&json.getJSONArray("list").length()>0) {
			// The array is copied by re-parsing its text. The check below then skips an array
			// whose text is "[null]", meaning a single JSON null element; the "[]" case is already
			// excluded by the length test above.
			JSONArray array = new JSONArray(json.get("list").toString());
			if(!array.toString().equals("[null]")&&!array.toString().equals("[]")) {
				
				int len = array.length();
		  
				ExperienceDetailsListBean model ;
				
				JSONObject json1 ;
				
				ArrayList<ExperienceDetailsListBean> arrayList = new ArrayList<ExperienceDetailsListBean>();
				
				for (int i = 0; i < len; i++) {
					// getJSONObject throws for an element that is not an object. The exception
					// leaves the loop, and this.list is unchanged because it is assigned only
					// after every element has parsed.
					json1 =  array.getJSONObject(i);
					model = new ExperienceDetailsListBean();
					model.parseJson(json1);
		            
		            arrayList.add(model);
		            Log.e("ShareExperience", "arrayList == " + arrayList.size());
				}
				
				this.list = arrayList;
			}
			
		}
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getSharer() {
		return sharer;
	}

	public void setSharer(String sharer) {
		this.sharer = sharer;
	}

	public String getContent_time() {
		return content_time;
	}

	public void setContent_time(String content_time) {
		this.content_time = content_time;
	}

	public String getHeader_img() {
		// Prefixes the fixed site address to the stored relative path on each call, so a stored
		// "a/b.jpg" comes back as that address followed by "a/b.jpg"; setHeader_img stores the raw
		// path.
		return "http://www.kidsportal.example/"+header_img;
	}

	public void setHeader_img(String header_img) {
		this.header_img = header_img;
	}

	public String getBriefs() {
		return briefs;
	}

	public void setBriefs(String briefs) {
		this.briefs = briefs;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getZhiding() {
		return zhiding;
	}

	public void setZhiding(String zhiding) {
		this.zhiding = zhiding;
	}

	public String getZhiding_time() {
		return zhiding_time;
	}

	public void setZhiding_time(String zhiding_time) {
		this.zhiding_time = zhiding_time;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public List<ExperienceDetailsListBean> getList() {
		return list;
	}

	public void setList(List<ExperienceDetailsListBean> list) {
		this.list = list;
	}

	public int getHasbuy() {
		return hasbuy;
	}

	public void setHasbuy(int hasbuy) {
		this.hasbuy = hasbuy;
	}

	
	
}
