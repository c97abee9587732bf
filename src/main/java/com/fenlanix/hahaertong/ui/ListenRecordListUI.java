package com.fenlanix.hahaertong.ui;

import android.os.Bundle;

/**
 * 课程页里的“录音”页：这门课程（调用方给的 id）的录音列表，按点赞或最新排序，与 ListRecordUI 相同。
 */
public class ListenRecordListUI extends ListRecordUI {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 在列表第一次加载前带上课程 id
		params.put("course_id", getIntent().getStringExtra("id"));
		super.onCreate(savedInstanceState);
	}
}
