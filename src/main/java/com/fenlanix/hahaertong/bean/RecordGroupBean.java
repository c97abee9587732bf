package com.fenlanix.hahaertong.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of one day in the list of the user's recordings; date is that day in ms.
 */
public class RecordGroupBean {

	private long date;
	/**
	 * The list starts empty and is never null.
	 */
	private List<RecordDataBean> list = new ArrayList<RecordDataBean>();

	public RecordGroupBean(long date) {
		this.date = date;
	}

	public long getDate() {
		return date;
	}

	/**
	 * This returns the live list, so changes made through it show in the group.
	 */
	public List<RecordDataBean> getList() {
		return list;
	}

	/**
	 * Items are kept in the order they are added.
	 */
	public void addItem(RecordDataBean item) {
		list.add(item);
	}
}
