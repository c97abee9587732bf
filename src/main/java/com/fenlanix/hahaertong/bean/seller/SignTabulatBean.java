/*
 * Holds one list entry parsed from a JSON object, with nine string fields that include contact and
 * note text. parseJson reads each key only after has() confirms it and falls back to an empty
 * string otherwise, so a partial JSON object still fills every field. Every other method is a
 * plain getter or setter with no validation, and the explicit serialVersionUID fixes the class's
 * serialized identity.
 */
package com.fenlanix.hahaertong.bean.seller;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名单
 *
 */
public class SignTabulatBean implements Serializable,JsonParser {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 131960321935816880L;

    private String rid;

    /**
     * 用户Id
     */
    private String user_id;

    /**
     * 用户名
     */
    private String user_name;

    /**
     * 联系电话
     */
    private String tel;

    /**
     * 家长姓名
     */
    private String parent_name;

    /**
     * 报名时间
     */
    private String add_time;

    /**
     * Has no comment of its own. It is filled from the item_date key and, like every field here,
     * kept as unparsed text, so any date handling happens in callers.
     */
    private String item_date;

    /**
     * 备注
     */
    private String message;

    /**
     * 类型
     */
    private String type;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // has() is checked first, so get() is never called on an absent key, where org.json would
        // throw JSONException. On absence the field is set to an empty string, so an object
        // holding only user_id and tel yields two filled fields and seven empty ones.
        if(jsonObject.has("rid") && jsonObject.get("rid")!=null){
            this.setRid(CommonUtil.getProString(jsonObject, "rid"));
        }else{
        	this.setRid("");
        }
        if(jsonObject.has("user_id") && jsonObject.get("user_id")!=null){
            this.setUser_id(CommonUtil.getProString(jsonObject, "user_id"));
        }else{
        	this.setUser_id("");
        }
        if(jsonObject.has("user_name") && jsonObject.get("user_name")!=null){
            this.setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
        }else{
        	this.setUser_name("");
        }
        if(jsonObject.has("item_date") && jsonObject.get("item_date")!=null){
            this.setItem_date(CommonUtil.getProString(jsonObject, "item_date"));
        }else{
        	this.setItem_date("");
        }
        if(jsonObject.has("tel") && jsonObject.get("tel")!=null){
            this.setTel(CommonUtil.getProString(jsonObject, "tel"));
        }else{
        	this.setTel("");
        }
        if(jsonObject.has("parent_name") && jsonObject.get("parent_name")!=null){
            this.setParent_name(CommonUtil.getProString(jsonObject, "parent_name"));
        }else{
        	this.setParent_name("");
        }
        if(jsonObject.has("message") && jsonObject.get("message")!=null){
            this.setMessage(CommonUtil.getProString(jsonObject, "message"));
        }else{
        	this.setMessage("");
        }
        if(jsonObject.has("type") && jsonObject.get("type")!=null){
            this.setType(CommonUtil.getProString(jsonObject, "type"));
        }else{
        	this.setType("");
        }
        // add_time is parsed last although it is declared earlier. Each branch writes only its own
        // field, so the order of these blocks can change freely.
        if(jsonObject.has("add_time") && jsonObject.get("add_time")!=null){
            this.setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
        }else{
        	this.setAdd_time("");
        }
    }

    public String getRid() {
        return this.rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return this.user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getItem_date() {
        return this.item_date;
    }

    public void setItem_date(String item_date) {
        this.item_date = item_date;
    }

    public String getTel() {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getParent_name() {
        return this.parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

	public String getAdd_time() {
		return this.add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
    
}
