/*
 * Holds one goods entry parsed from a JSON object, with seven string fields. parseJson fills each
 * field through its setter and guards every key, so a missing key becomes an empty string rather
 * than an exception. The remaining methods are plain accessors. The explicit serialVersionUID pins
 * the serialized identity instead of letting the JVM compute one from the class shape.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理
 *
 */
public class SellerOrderBean implements Serializable,JsonParser {

    private String goods_id;

    /**
     * 添加时间
     */
    private String add_time;

    private String rnum;

    private String goods_name;

    private String tnum;

    private String gc_goods_id;

    /**
     * 签到
     */
    private String qiandao;

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -2538071781886685011L;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // The && short-circuits, so get() runs only when has() is true. org.json's get() throws
        // JSONException for an absent key, so this check lets a missing goods_id reach the
        // empty-string branch instead of aborting the whole parse.
        if(jsonObject.has("goods_id") && jsonObject.get("goods_id")!=null){
            this.setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
        }else{
        	// A missing key gets an empty string rather than null, so callers can display or
        	// compare the field without a null check. The same pattern repeats for all seven keys
        	// below.
        	this.setGoods_id("");
        }
        if(jsonObject.has("goods_name") && jsonObject.get("goods_name")!=null){
            this.setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
        }else{
        	this.setGoods_name("");
        }
        if(jsonObject.has("add_time") && jsonObject.get("add_time")!=null){
            this.setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
        }else{
        	this.setAdd_time("");
        }
        if(jsonObject.has("rnum") && jsonObject.get("rnum")!=null){
            this.setRnum(CommonUtil.getProString(jsonObject, "rnum"));
        }else{
        	this.setRnum("");
        }
        if(jsonObject.has("tnum") && jsonObject.get("tnum")!=null){
            this.setTnum(CommonUtil.getProString(jsonObject, "tnum"));
        }else{
        	this.setTnum("");
        }
        if(jsonObject.has("gc_goods_id") && jsonObject.get("gc_goods_id")!=null){
            this.setGc_goods_id(CommonUtil.getProString(jsonObject, "gc_goods_id"));
        }else{
        	this.setGc_goods_id("");
        }
        if(jsonObject.has("qiandao") && jsonObject.get("qiandao")!=null){
            this.setQiandao(CommonUtil.getProString(jsonObject, "qiandao"));
        }else{
        	this.setQiandao("");
        }
    }

    public String getGoods_id() {
        return this.goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getAdd_time() {
        return this.add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

   
    public String getRnum() {
		return this.rnum;
	}

	public void setRnum(String rnum) {
		this.rnum = rnum;
	}

	public String getTnum() {
		return this.tnum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public String getGc_goods_id() {
		return this.gc_goods_id;
	}

	public void setGc_goods_id(String gc_goods_id) {
		this.gc_goods_id = gc_goods_id;
	}

	public String getQiandao() {
		return this.qiandao;
	}

	public void setQiandao(String qiandao) {
		this.qiandao = qiandao;
	}
	
}
