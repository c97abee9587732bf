/*
 * Holds one msg string, which parseJson fills by passing the JSON object and the "msg" key to
 * CommonUtil.getProString and storing the result through setMsg.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Agreement implements JsonParser, Serializable {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        setMsg(CommonUtil.getProString(jsonObject, "msg"));
    }
}
