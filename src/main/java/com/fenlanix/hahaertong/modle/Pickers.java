package com.fenlanix.hahaertong.modle;

import java.io.Serializable;

/**
 * One choice of a picker list: the text shown, the id it stands for, and whether it is chosen.
 */
public class Pickers implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old one fail to deserialize.
	 */
	private static final long serialVersionUID = 5293761022415318211L;

	private String showConetnt;
	private String showId;
	/**
	 * Starts false. Only setXuanZhong changes it; the text and id are fixed at construction.
	 */
	private boolean xuanZhong;

	public Pickers(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showConetnt;
	}

	public String getShowId() {
		return showId;
	}

	public boolean isXuanZhong() {
		return xuanZhong;
	}

	public void setXuanZhong(boolean xuanZhong) {
		this.xuanZhong = xuanZhong;
	}
}
