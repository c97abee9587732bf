/*
 * Holds one published record's id, item name, add time and kudos count, all as Strings. The values
 * are filled from a JSON object through parseJson, and the class is Serializable. FabuAdapter
 * reads these values to show a row and to open playback by record id.
 */
package com.fenlanix.xc.model;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuModel implements Serializable,JsonParser {
    private String record_id;
    private String item_name;
    private String add_time;
    private String kudos;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        setRecord_id((CommonUtil.getProString(json,"record_id")));
        setItem_name( CommonUtil.getProString(json,"item_name"));
        setAdd_time(CommonUtil.getProString(json,"add_time"));
        setKudos(CommonUtil.getProString(json,"kudos"));
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getKudos() {
        return kudos;
    }

    public void setKudos(String kudos) {
        this.kudos = kudos;
    }

}
