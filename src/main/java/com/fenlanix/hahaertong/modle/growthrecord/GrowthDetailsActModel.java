/*
 * Holds one commented record read from JSON: commenter and goods details, times, text, two
 * averages as doubles, a list of image URLs and a list of per-item score entries. parseJson fills
 * every scalar field from its key or a default. It builds the image list by prefixing each array
 * entry with a fixed site root, and builds the score list by handing each array element to
 * NengJiEntity.parseJson. After a completed parse nengji is never null, whereas tupian stays null
 * when its key is missing or JSON null. Both the outer class and the static nested NengJiEntity
 * implement Serializable.
 */
package com.fenlanix.hahaertong.modle.growthrecord;

import android.util.Log;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthDetailsActModel implements JsonParser, Serializable{

	private static final long serialVersionUID = 7752019376046117662L;
	private String id;
	private String rid;
	private String commentor;
	private String commentor_id;
	private String leader_type;
	private String comment_time;
	private String contents;
	private String childs_id;
	private String goods_id;
	private String default_image;
	private String goods_name;
	private String start_time;
	private String portrait;
	private String end_time;
	/**
	 * Defaults to 0.0 when the key is absent, so an absent average and a real zero look the same
	 * to callers; pingjun_average follows the same rule.
	 */
	private double defen_average;
	private double pingjun_average;
	
	/**
	 * Replaced on every parseJson call, with an empty list when "nengji" is missing or JSON null,
	 * so it can be iterated without a null check once parsing has finished.
	 */
	private List<NengJiEntity> nengji;
	/**
	 * parseJson leaves this untouched when "tupian" is missing or JSON null, so it stays null on a
	 * fresh instance; when set, each entry is a full URL rather than the raw path from the JSON.
	 */
	private List<String> tupian;

	/**
	 * Runs top to bottom, and a JSONException from any step stops it, leaving later fields as they
	 * were. In each guard has() must come first, because get() throws for a missing key and the
	 * short-circuit && keeps get() from running then. Strings fall back to "" and the two averages
	 * to 0.0.
	 */
	@Override
	public void parseJson(JSONObject jo) throws JSONException {
		/*----------------------------id-------------------------------*/
		if(jo.has("id") && jo.get("id") != null){
			setId(CommonUtil.getProString(jo, "id"));
		}else{
			setId("");
		}
		/*----------------------------rid-------------------------------*/
		if(jo.has("rid") && jo.get("rid") != null){
			setRid(CommonUtil.getProString(jo, "rid"));
		}else{
			setRid("");
		}
		/*----------------------------commentor-------------------------------*/
		if(jo.has("commentor") && jo.get("commentor") != null){
			setCommentor(CommonUtil.getProString(jo, "commentor"));
		}else{
			setCommentor("");
		}
		/*-------------------------commentor_id----------------------------------*/
		if(jo.has("commentor_id") && jo.get("commentor_id") != null){
			setCommentor_id(CommonUtil.getProString(jo, "commentor_id"));
		}else{
			setCommentor_id("");
		}
		/*-------------------------leader_type----------------------------------*/
		if(jo.has("leader_type") && jo.get("leader_type") != null){
			setLeader_type(CommonUtil.getProString(jo, "leader_type"));
		}else{
			setLeader_type("");
		}
		/*-------------------------comment_time----------------------------------*/
		if(jo.has("comment_time") && jo.get("comment_time") != null){
			setComment_time(CommonUtil.getProString(jo, "comment_time"));
		}else{
			setComment_time("");
		}
		/*-------------------------contents----------------------------------*/
		if(jo.has("contents") && jo.get("contents") != null){
			setContents(CommonUtil.getProString(jo, "contents"));
		}else{
			setContents("");
		}		
		/*-------------------------childs_id----------------------------------*/
		if(jo.has("childs_id") && jo.get("childs_id") != null){
			setChilds_id(CommonUtil.getProString(jo, "childs_id"));
		}else{
			setChilds_id("");
		}
		/*-------------------------goods_id----------------------------------*/
		if(jo.has("goods_id") && jo.get("goods_id") != null){
			setGoods_id(CommonUtil.getProString(jo, "goods_id"));
		}else{
			setGoods_id("");
		}
		/*-------------------------default_image----------------------------------*/
		if(jo.has("default_image") && jo.get("default_image") != null){
			setDefault_image(CommonUtil.getProString(jo, "default_image"));
		}else{
			setDefault_image("");
		}	
		/*-------------------------goods_name----------------------------------*/
		if(jo.has("goods_name") && jo.get("goods_name") != null){
			setGoods_name(CommonUtil.getProString(jo, "goods_name"));
		}else{
			setGoods_name("");
		}	
		/*-------------------------start_time----------------------------------*/
		if(jo.has("start_time") && jo.get("start_time") != null){
			setStart_time(CommonUtil.getProString(jo, "start_time"));
		}else{
			setStart_time("");
		}	
		/*-------------------------portrait----------------------------------*/
		if(jo.has("portrait") && jo.get("portrait") != null){
			setPortrait(CommonUtil.getProString(jo, "portrait"));
		}else{
			setPortrait("");
		}	
		/*-------------------------end_time----------------------------------*/
		if(jo.has("end_time") && jo.get("end_time") != null){
			setEnd_time(CommonUtil.getProString(jo, "end_time"));
		}else{
			setEnd_time("");
		}	
		/*-------------------------defen_average----------------------------------*/
		if(jo.has("defen_average") && jo.get("defen_average") != null){
			// Numeric fields are read through getProDouble instead of getProString. A JSON null
			// under this key still passes the guard, so what it yields depends on getProDouble.
			setDefen_average(CommonUtil.getProDouble(jo, "defen_average"));
		}else{
			setDefen_average(0.0);
		}	
		/*-------------------------pingjun_average----------------------------------*/
		if(jo.has("pingjun_average") && jo.get("pingjun_average") != null){
			setPingjun_average(CommonUtil.getProDouble(jo, "pingjun_average"));
		}else{
			setPingjun_average(0.0);
		}
		/*---------------------------tupian--------------------------------*/
		if(jo.has("tupian") && !jo.isNull("tupian")){
			// Serialized and parsed again as an array, so a value that is not array text, such as
			// a plain string, makes the JSONArray constructor throw.
			String tupian_string = jo.get("tupian").toString();
			List<String> tupian = new ArrayList<String>();
			JSONArray json_tupian = new JSONArray(tupian_string);
			for(int i = 0; i < json_tupian.length(); i++){
				// Each entry is appended unchanged to the fixed site root, so entries are taken as
				// paths relative to it; an array of two paths gives a list of two URLs in the same
				// order.
				String t = "http://www.hahaertong.com/" + json_tupian.getString(i);
				tupian.add(t);
			}
			setTupian(tupian);
		}
		/*---------------------------nengji--------------------------------*/
		if(jo.has("nengji") && !jo.isNull("nengji")){
			String nengji_string = jo.get("nengji").toString();
			List<NengJiEntity> nengji = new ArrayList<GrowthDetailsActModel.NengJiEntity>();
			JSONArray json_nengji = new JSONArray(nengji_string);
			// Logs the element count at error level under this class name; it has no effect on the
			// parsed result.
			Log.e("GrowthDetailsActModel","array == " + json_nengji.length());
			for(int i = 0; i < json_nengji.length(); i++){
				// Each element must be a JSON object, or getJSONObject throws; since setNengJi
				// runs only after the loop, the field then keeps its earlier value.
				JSONObject jo_tuan = json_nengji.getJSONObject(i);
				NengJiEntity entity = new NengJiEntity();
				entity.parseJson(jo_tuan);
				nengji.add(entity);
			}
			setNengJi(nengji);
		}else{
			// Guarantees nengji is non-null after a completed parse, unlike tupian.
			setNengJi(new ArrayList<NengJiEntity>());
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getCommentor() {
		return commentor;
	}

	public void setCommentor(String commentor) {
		this.commentor = commentor;
	}

	public String getCommentor_id() {
		return commentor_id;
	}

	public void setCommentor_id(String commentor_id) {
		this.commentor_id = commentor_id;
	}

	public String getLeader_type() {
		return leader_type;
	}

	public void setLeader_type(String leader_type) {
		this.leader_type = leader_type;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public List<NengJiEntity> getNengJi() {
		return nengji;
	}

	public void setNengJi(List<NengJiEntity> nengji) {
		this.nengji = nengji;
	}

	public String getChilds_id() {
		return childs_id;
	}

	public void setChilds_id(String childs_id) {
		this.childs_id = childs_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getDefault_image() {
		return default_image;
	}

	public void setDefault_image(String default_image) {
		this.default_image = default_image;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public double getDefen_average() {
		return defen_average;
	}

	public void setDefen_average(double defen_average) {
		this.defen_average = defen_average;
	}

	public double getPingjun_average() {
		return pingjun_average;
	}

	public void setPingjun_average(double pingjun_average) {
		this.pingjun_average = pingjun_average;
	}

	public List<String> getTupian() {
		return tupian;
	}

	public void setTupian(List<String> tupian) {
		this.tupian = tupian;
	}
	
	/***************************************************************
	 *            能   力    评   价    实   体   类
	 *           字段：唯一标识，能力项的标题，分数，平均分，得分
	 ***************************************************************/
	public static class NengJiEntity implements Serializable, JsonParser{

		private static final long serialVersionUID = 6915198248984217175L;
		private String id;
		private String title;
		private String score;
		private double pingunfen;
		private String defen;
		/**
		 * Unlike the outer class, reads all five keys with no has() check, so what a missing or
		 * null key yields is left to CommonUtil.getProString and getProDouble. The average is held
		 * as a double while score and defen stay strings.
		 */
		@Override
		public void parseJson(JSONObject jo) throws JSONException {
			
			setId(CommonUtil.getProString(jo, "id"));
			setTitle(CommonUtil.getProString(jo, "title"));
			setScore(CommonUtil.getProString(jo, "score"));
			setDefen(CommonUtil.getProString(jo, "defen"));
			setPingunfen(CommonUtil.getProDouble(jo, "pingunfen"));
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
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public double getPingunfen() {
			return pingunfen;
		}
		public void setPingunfen(double pingunfen) {
			this.pingunfen = pingunfen;
		}
		public String getDefen() {
			return defen;
		}
		public void setDefen(String defen) {
			this.defen = defen;
		}
		
	}
}
