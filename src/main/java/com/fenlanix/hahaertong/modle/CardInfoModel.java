/*
 * Serializable card record read from a JSON object. parseJson copies each key into the field of
 * the same name through CommonUtil.getProString and the setters, and the getters return those
 * strings unchanged. Every value, including amount and surplus_num, is kept as a String. ka_name
 * is not read by parseJson, so it keeps whatever setKa_name last stored, or null.
 */
package com.fenlanix.hahaertong.modle;

import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CardInfoModel implements Serializable, JsonParser {

    /**
     * Fixed version id keeps serialized instances compatible while the field layout is unchanged.
     */
    private static final long serialVersionUID = 855667228947248845L;
    private String amount;
    private String status;
    private String detail;
    private String valid_time;
    private String goods_id;
    private String ka_name;
    private String card_image;
    private String card_name;
    private String expect;
    private String surplus_num;
    private String is_buy;

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Keys are read one after another with no rollback. If any read throws JSONException, the
        // fields set before it keep their new values and the rest keep their old ones.
        setAmount(CommonUtil.getProString(jsonObject, "amount"));
        setStatus(CommonUtil.getProString(jsonObject, "status"));
        setDetail(CommonUtil.getProString(jsonObject, "detail"));
        setValid_time(CommonUtil.getProString(jsonObject, "valid_time"));
        setGoods_id(CommonUtil.getProString(jsonObject, "goods_id"));
        setCard_image(CommonUtil.getProString(jsonObject, "card_image"));
        setCard_name(CommonUtil.getProString(jsonObject, "card_name"));
        setExpect(CommonUtil.getProString(jsonObject, "expect"));
        // surplus_num gets a fallback: a response without the key stores "0", so getSurplus_num
        // returns "0" rather than null. For example, parsing an object that holds only an amount
        // key leaves surplus_num as "0".
        if (jsonObject.has("surplus_num")) {
            if (!jsonObject.getString("surplus_num").equals(null)) {
                setSurplus_num(CommonUtil.getProString(jsonObject, "surplus_num"));
            } else {
                setSurplus_num("0");
            }
        } else {
            setSurplus_num("0");
        }
        // Read after surplus_num, so an exception thrown earlier in parseJson leaves is_buy
        // unchanged.
        setIs_buy(CommonUtil.getProString(jsonObject, "is_buy"));
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getKa_name() {
        return ka_name;
    }

    public void setKa_name(String ka_name) {
        this.ka_name = ka_name;
    }

    public String getCard_image() {
        return card_image;
    }

    public void setCard_image(String card_image) {
        this.card_image = card_image;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getExpect() {
        return expect;
    }

    public void setExpect(String expect) {
        this.expect = expect;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    /**
     * Stores any string, including null; the "0" fallback applies only inside parseJson.
     */
    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }
}
