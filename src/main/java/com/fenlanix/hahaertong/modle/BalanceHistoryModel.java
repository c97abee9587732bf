/*
 * Plain data holder with no parse method: its field names match the JSON keys one to one, so a
 * library that maps by field name can fill it, and the getters and setters pass the raw strings
 * through.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * One line of the balance history, read by Gson: type 0 spends, 1 tops up, 2 refunds; result is
 * the state of a top-up; create_time is in seconds.
 */
public class BalanceHistoryModel implements Serializable {

	private static final long serialVersionUID = -4468196411536020381L;

	private String recharge_consume_id;
	private String order_id;
	private String type;
	/**
	 * amount, type, result and create_time are all strings, so sums and comparisons need parsing
	 * by the caller, e.g. type is matched as the text "1", not the number 1.
	 */
	private String amount;
	private String describe;
	private String result;
	private String create_time;

	public String getRecharge_consume_id() {
		return recharge_consume_id;
	}

	public void setRecharge_consume_id(String recharge_consume_id) {
		this.recharge_consume_id = recharge_consume_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
