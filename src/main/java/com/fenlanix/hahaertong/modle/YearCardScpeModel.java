/*
 * Holds one year card as six strings with getters and setters, with no parsing or arithmetic of
 * its own. amount, yufu and diyong are kept as sent, so any price shown after the prepaid part
 * must be worked out by the caller from these strings.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * A year card on offer, read by Gson: yufu is paid ahead and counts as diyong off the price.
 */
public class YearCardScpeModel implements Serializable {

	private static final long serialVersionUID = -1906153391734290245L;

	private String card_id;
	private String card_name;
	private String amount;
	private String detail;
	/**
	 * Nothing in the code ties yufu to diyong; each is set and read on its own.
	 */
	private String yufu;
	private String diyong;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getYufu() {
		return yufu;
	}

	public void setYufu(String yufu) {
		this.yufu = yufu;
	}

	public String getDiyong() {
		return diyong;
	}

	public void setDiyong(String diyong) {
		this.diyong = diyong;
	}
}
