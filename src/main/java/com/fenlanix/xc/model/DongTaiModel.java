package com.fenlanix.xc.model;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a user's 动态 (what they signed up for or reviewed) in the user centre.
 * type is "reservation" or "review"; add_time is a Unix time in seconds, as DongtaiAdapter
 * reads it; imgs are the pictures of a review.
 */
public class DongTaiModel implements Serializable, JsonParser {
    private String type;
    private String add_time;
    private String goods_id;
    private String goods_name;
    private String default_image;
    private String content;
    private List<ImgsBean> imgs;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        setType(CommonUtil.getProString(json, "type"));
        setAdd_time(CommonUtil.getProString(json, "add_time"));
        setGoods_id(CommonUtil.getProString(json, "goods_id"));
        setGoods_name(CommonUtil.getProString(json, "goods_name"));
        setDefault_image(CommonUtil.getProString(json, "default_image"));
        setContent(CommonUtil.getProString(json, "content"));
        // Only an array is read as pictures; a missing or empty value leaves imgs null.
        if (json.optJSONArray("imgs") != null) {
            // Gson fills file_path in each element and ignores any other keys.
            imgs = new Gson().fromJson(json.getJSONArray("imgs").toString(),
                    new TypeToken<List<ImgsBean>>() {
                    }.getType());
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImgsBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * One picture of a review.
     */
    public static class ImgsBean implements Serializable {
        private String file_path;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }
}
