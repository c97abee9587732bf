/*
 * Lists the records stored in the local record table, newest first, with an upload button and a
 * share button on each row. loadData queries the table and rebuilds the adapter. It runs on
 * create, after each successful upload, and in onResume when the stored localRefresh flag reads
 * "yes". The share button uploads a record first if it has not been uploaded yet, then shares it.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.BabyLocalAdapterJava;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.List;

/**
 * 宝贝秀“本地”页（BabyActivity 的第三页）：本机录过的录音（本地录音表，新的在前），
 * 可上传、分享（未上传的先上传）。录音完成页上传后会标记 localRefresh，这一页回来时重新读取。
 */
public class Baby_LocalActivity extends RecordUploadUI {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_list_page);
		context = this;
		listView = (ListView) findViewById(R.id.baby_list);
		// Pull-to-refresh is switched off, so this page reloads only through loadData.
		findViewById(R.id.baby_refresh).setEnabled(false);
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if ("yes".equals(PreferencesUtil.getString(context, "localRefresh", "localRefresh"))) {
			// The flag is cleared before reloading, so one mark causes only one reload.
			PreferencesUtil.saveClear(context, "localRefresh");
			loadData();
		}
	}

	private void loadData() {
		RecordDataBean record = new RecordDataBean();
		String sql = "select " + record.toSelect() + " from record order by add_time desc";
		// At most 10000 rows are read.
		List<RecordDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql, RecordDataBean.class, 10000);
		// Shows the empty view when the table has no rows.
		findViewById(R.id.baby_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new BabyLocalAdapterJava(this, list, new BabyLocalAdapterJava.UploadClickListener() {
			@Override
			public void onUploadClick(RecordDataBean item) {
				// bean is set before either branch, so it names the tapped record.
				bean = item;
				// An isUpload value of 1 marks a record as already uploaded, so the upload button
				// only shows a message.
				if (item.getIsUpload() == 1) {
					ToastUtil.show(context, "已经上传过了", Toast.LENGTH_SHORT);
					return;
				}
				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						// The server result goes to update first, then the list is reloaded so the
						// row shows its new state.
						update(result);
						ToastUtil.show(context, "上传成功", Toast.LENGTH_LONG);
						loadData();
					}
				});
			}
		}, new BabyLocalAdapterJava.UploadClickListener() {
			@Override
			public void onUploadClick(RecordDataBean item) {
				bean = item;
				if (item.getIsUpload() == 1) {
					// Records that are already uploaded are shared directly.
					share();
					return;
				}
				doUpload(new HttpMultipartPost.OnPostExecuteListener() {
					@Override
					public void onPostExecute(String result) {
						update(result);
						// Reload and share happen only after the upload callback fires.
						loadData();
						share();
					}
				});
			}
		}));
	}
}
