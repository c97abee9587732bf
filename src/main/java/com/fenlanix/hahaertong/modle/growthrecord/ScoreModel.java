/*
 * Holds one scored item read from a JSON object: id, title, score, description and a remark text
 * as strings, plus two numeric values as boxed Doubles. parseJson checks each key with has() and
 * stores "" for a missing string key or 0.0 for a missing numeric one, so a key that is absent
 * never leaves its field null.
 */
package com.fenlanix.hahaertong.modle.growthrecord;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreModel implements Serializable, JsonParser{

	private String id; //唯一标识
	private String title;//标题
	private String score;//分数
	private String pingyu;
	public String getPingyu() {
		return pingyu;
	}
	public void setPingyu(String pingyu) {
		this.pingyu = pingyu;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	private String description;
	/**
	 * Boxed Double rather than double, so it is null before parseJson runs and 0.0 afterwards when
	 * the key is absent; pingunfen behaves the same.
	 */
	private Double defen;//得分
	private Double pingunfen;//平均分
	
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
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public Double getDefen() {
		return defen;
	}
	public void setDefen(Double defen) {
		this.defen = defen;
	}
	public Double getPingunfen() {
		return pingunfen;
	}
	public void setPingunfen(Double pingunfen) {
		this.pingunfen = pingunfen;
	}
	/**
	 * has() must run before getString because getString throws JSONException for a missing key;
	 * the numeric keys defen and pingunfen pass the same getString guard and are then read by
	 * getProDouble.
	 */
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		/*----------------------------id-------------------------------*/
		if(jo.has("id") && jo.getString("id") != null){
			setId(CommonUtil.getProString(jo, "id"));
		}else{
			setId("");
		}
		/*----------------------------title-------------------------------*/
		if(jo.has("title") && jo.getString("title") != null){
			setTitle(CommonUtil.getProString(jo, "title"));
		}else{
			setTitle("");
		}
		/*-----------------------------score-------------------------------*/
		if(jo.has("score") && jo.getString("score") != null){
			setScore(CommonUtil.getProString(jo, "score"));
		}else{
			setScore("");
		}
		/*-----------------------------defen-------------------------------*/
		if(jo.has("defen") && jo.getString("defen") != null){
			setDefen(CommonUtil.getProDouble(jo, "defen"));
		}else{
			setDefen(0.0);
		}
		/*-----------------------------pingunfen-------------------------------*/
		if(jo.has("pingunfen") && jo.getString("pingunfen") != null){
			setPingunfen(CommonUtil.getProDouble(jo, "pingunfen"));
		}else{
			setPingunfen(0.0);
		}
		/*-----------------------------description-------------------------------*/
		if(jo.has("description") && jo.getString("description") != null){
			setDescription(CommonUtil.getProString(jo, "description"));
		}else{
			setDescription("");
		}
		/*-----------------------------pingyu-------------------------------*/
		if(jo.has("pingyu") && jo.getString("pingyu") != null){
			setPingyu(CommonUtil.getProString(jo, "pingyu"));
		}else{
			setPingyu("");
		}
	}
	
}
