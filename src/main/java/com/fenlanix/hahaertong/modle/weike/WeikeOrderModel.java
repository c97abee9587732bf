/*
 * Holds one order record that is filled from a JSON object by parseJson and then read through
 * getters. parseJson copies each key into the field of the same spelling through CommonUtil
 * helpers. Seven setters are private, so for those fields parseJson is the only writer.
 * getHeader_img is the one getter that changes the stored value before returning it.
 */
package com.fenlanix.hahaertong.modle.weike;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeikeOrderModel implements Serializable, JsonParser {
    private String id;
    private String title;
    private String dingdan_sn;
    private String status;
    private String experience_id;
    private String pintuan_type;
    private String price;
    private String lable;
    private String sharer;
    private String tuan_sn;
    private String tuan_id;
    private String tuan_end_time;
    /**
     * The only int field; it is read with getProInt, while the other keys go through getProString.
     */
    private int dingdan_status;
    private String header_img;
    private String is_pintuan;
    private String wk_type;

    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        setId(CommonUtil.getProString(jo, "id"));
        setDingdan_sn(CommonUtil.getProString(jo, "dingdan_sn"));
        setStatus(CommonUtil.getProString(jo, "status"));
        setExperience_id(CommonUtil.getProString(jo, "experience_id"));
        setPintuan_type(CommonUtil.getProString(jo, "pintuan_type"));
        setPrice(CommonUtil.getProString(jo, "price"));
        setTitle(CommonUtil.getProString(jo, "title"));
        setLable(CommonUtil.getProString(jo, "lable"));
        setSharer(CommonUtil.getProString(jo, "sharer"));
        setTuan_sn(CommonUtil.getProString(jo, "tuan_sn"));
        setTuan_id(CommonUtil.getProString(jo, "tuan_id"));
        setTuan_end_time(CommonUtil.getProString(jo, "tuan_end_time"));
        setDingdan_status(CommonUtil.getProInt(jo, "dingdan_status"));
        setHeader_img(CommonUtil.getProString(jo, "header_img"));
        setWk_type(CommonUtil.getProString(jo, "wk_type"));
        // is_pintuan is read as a number and stored as its decimal text, so a JSON value of 1 is
        // held as the string "1". Callers therefore compare it against text, not an int.
        setIs_pintuan(String.valueOf(CommonUtil.getProInt(jo, "is_pintuan")));
    }

    public String getWk_type() {
        return wk_type;
    }

    public void setWk_type(String wk_type) {
        this.wk_type = wk_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDingdan_sn() {
        return dingdan_sn;
    }

    public void setDingdan_sn(String dingdan_sn) {
        this.dingdan_sn = dingdan_sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExperience_id() {
        return experience_id;
    }

    public void setExperience_id(String experience_id) {
        this.experience_id = experience_id;
    }

    public String getPintuan_type() {
        return pintuan_type;
    }

    /**
     * Private, like the setters for lable, sharer, tuan_id, tuan_end_time, dingdan_status and
     * header_img. Outside code can read these fields, but only parseJson sets them.
     */
    private void setPintuan_type(String pintuan_type) {
        this.pintuan_type = pintuan_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLable() {
        return lable;
    }

    private void setLable(String lable) {
        this.lable = lable;
    }

    public String getSharer() {
        return sharer;
    }

    private void setSharer(String sharer) {
        this.sharer = sharer;
    }

    public String getTuan_sn() {
        return tuan_sn;
    }

    public void setTuan_sn(String tuan_sn) {
        this.tuan_sn = tuan_sn;
    }

    public String getTuan_id() {
        return tuan_id;
    }

    private void setTuan_id(String tuan_id) {
        this.tuan_id = tuan_id;
    }

    public String getTuan_end_time() {
        return tuan_end_time;
    }

    private void setTuan_end_time(String tuan_end_time) {
        this.tuan_end_time = tuan_end_time;
    }

    public int getDingdan_status() {
        return dingdan_status;
    }

    private void setDingdan_status(int dingdan_status) {
        this.dingdan_status = dingdan_status;
    }

    public String getHeader_img() {
        // Puts a fixed site prefix in front of the stored relative path, so a stored "/img/a.png"
        // comes back as the prefix followed by "/img/a.png". If the field is null, Java string
        // concatenation returns the prefix followed by the text "null".
        return "http://www.shop.example"+header_img;
    }

    private void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    /** 是否是拼团 */
    public String getIs_pintuan() {
        return is_pintuan;
    }

    /**
     * Public, unlike the seven private setters, so callers can replace the text that parseJson
     * derived from the number.
     */
    public void setIs_pintuan(String is_pintuan) {
        this.is_pintuan = is_pintuan;
    }
}
