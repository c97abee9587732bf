/*
 * Adds the course id from the caller to the inherited list request so that only that course's
 * recordings are loaded, and parses each row as a BabyDataBean. Tapping a row opens RecordPlayUI
 * with that row's record id.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BabyDataBean;

/**
 * 课程页里的“录音”页：这门课程（调用方给的 id）的录音列表，按点赞或最新排序，与 ListRecordUI 相同。
 * 列表的行由 RecordListAdapter 显示，它读的是 BabyDataBean，所以这里的行也做成 BabyDataBean。
 */
public class ListenRecordListUI extends ListRecordUI {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 在列表第一次加载前带上课程 id
		params.put("course_id", getIntent().getStringExtra("id"));
		super.onCreate(savedInstanceState);
		this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With an empty list there is no data row to open, so a tap on the header alone
				// does nothing.
				if (list.size() == 0) {
					return;
				}
				// 第一行是列表的下拉头
				BabyDataBean bean = (BabyDataBean) list.get(position - 1);
				Intent intent = new Intent();
				// The player screen looks up the recording by the server record id, passed under
				// the extra "id".
				intent.putExtra("id", bean.getRecordId());
				GOTO.execute(ListenRecordListUI.this, RecordPlayUI.class, intent);
			}
		});
	}

	@Override
	public JsonParser getInstanceBean() {
		return new BabyDataBean();
	}
}
