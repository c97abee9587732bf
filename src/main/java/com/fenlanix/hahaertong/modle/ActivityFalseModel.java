/*
 * Plain data holder with no parse method of its own: each field name equals its JSON key, and the
 * child and reservation entries reuse ActivityModel's nested types, so both models hand out the
 * same entry classes.
 */
package com.fenlanix.hahaertong.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sign-up answer of an activity whose ufield is false (no form of its own); otherwise the
 * same as ActivityModel, which Gson cannot fill from a false ufield.
 */
public class ActivityFalseModel implements Serializable {

	private static final long serialVersionUID = -8433577367530419214L;

	private String goods_name;
	private String goods_id;
	private ArrayList<ActivityModel.Childs> childs;
	private ArrayList<ActivityModel.Reservationists> reservationists;
	/**
	 * Regions arrive as plain strings, not as region objects.
	 */
	private ArrayList<String> regions;
	/**
	 * A boolean, so a JSON false maps straight in; the getter is isUfield, following the JavaBean
	 * rule for booleans.
	 */
	private boolean ufield;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public ArrayList<ActivityModel.Childs> getChilds() {
		return childs;
	}

	public void setChilds(ArrayList<ActivityModel.Childs> childs) {
		this.childs = childs;
	}

	public ArrayList<ActivityModel.Reservationists> getReservationists() {
		return reservationists;
	}

	public void setReservationists(ArrayList<ActivityModel.Reservationists> reservationists) {
		this.reservationists = reservationists;
	}

	public ArrayList<String> getRegions() {
		return regions;
	}

	public void setRegions(ArrayList<String> regions) {
		this.regions = regions;
	}

	public boolean isUfield() {
		return ufield;
	}

	public void setUfield(boolean ufield) {
		this.ufield = ufield;
	}
}
