/*
 * Plain serializable holder of one coupon, with no parsing code of its own. Gson fills the fields
 * by matching their names to the answer's keys, so renaming a field leaves it unfilled without any
 * error. Every value is kept as text except is_liebiao.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * A coupon of the user, read by Gson under the answer's names. The integral screen fills its
 * exchangeable coupons by hand, remark then holding the marks they cost.
 */
public class CouponsModel implements Serializable {

	/**
	 * Changing this value makes coupons serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -590214950211391857L;

	private String id;
	private String coupon_id;
	private String name;
	/**
	 * The amount stays a string, like the times below, so any arithmetic on it needs an explicit
	 * parse.
	 */
	private String amount;
	/**
	 * The three times are kept exactly as the answer sends them; no conversion happens here.
	 */
	private String add_time;
	private String end_time;
	private String use_time;
	private String describe;
	private String remark;
	private String is_use;
	private String goods_id;
	private String huodong_type;
	/**
	 * This is the only numeric field: a missing key leaves it at 0, and Gson must find a number
	 * here rather than free text.
	 */
	private int is_liebiao;
	private String wk_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getHuodong_type() {
		return huodong_type;
	}

	public void setHuodong_type(String huodong_type) {
		this.huodong_type = huodong_type;
	}

	public int getIs_liebiao() {
		return is_liebiao;
	}

	public void setIs_liebiao(int is_liebiao) {
		this.is_liebiao = is_liebiao;
	}

	public String getWk_type() {
		return wk_type;
	}

	public void setWk_type(String wk_type) {
		this.wk_type = wk_type;
	}
}
