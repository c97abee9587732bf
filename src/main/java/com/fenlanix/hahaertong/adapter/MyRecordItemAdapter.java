/*
 * Binds one day's recordings to rows that show the name, a formatted duration and an upload status
 * mark, plus either a play or a drop control depending on the drop flag. Tapping a row opens the
 * local player for records with isUpload 0, and otherwise opens the remote player with the record
 * id. Dropping an uploaded record first asks the server to delete it, and removes it locally only
 * when the reply's status is 1. A record that was never uploaded is removed locally at once. Local
 * removal deletes the database row keyed by add time, the audio file and the list entry, then
 * refreshes the list.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

class MyRecordItemAdapter extends BaseAdapter {
	private Activity context;
	private List<RecordDataBean> list;
	private boolean drop = false;
	
	public MyRecordItemAdapter(Activity context, List<RecordDataBean> list, boolean drop) {
		this.list = list;
		this.context = context;
		this.drop = drop;
	}

	public boolean isDrop() {
		return drop;
	}

	public void setDrop(boolean drop) {
		this.drop = drop;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.my_record_item_listview, null);
		}
		
		final RecordDataBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.itemName)).setText(bean.getItemName());
		((TextView) convertView.findViewById(R.id.duration)).setText(CommonUtil.toTimeFormat(bean.getDuration()));
		
		convertView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				
				// Any isUpload value other than 0 opens RecordPlayUI, while the status mark below
				// shows "uploaded" only for exactly 1. A value of 2 therefore plays remotely but
				// is marked as not uploaded.
				if(bean.getIsUpload() == 0) {
					GOTO.execute(context, RecordPlayLocalUI.class, intent);
				} else {
					intent.putExtra("id", bean.getRecordId());
					GOTO.execute(context, RecordPlayUI.class, intent);
				}
			}
		});
		
		// In drop mode the drop control replaces the play control. The flag is fixed for each
		// adapter instance, because the parent adapter creates a new one on every bind.
		if(drop) {
			convertView.findViewById(R.id.drop).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.play).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.drop).setVisibility(View.GONE);
			convertView.findViewById(R.id.play).setVisibility(View.VISIBLE);
		}
		
		convertView.findViewById(R.id.drop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropRecord(bean);
			}
		});
		
		View unupload = convertView.findViewById(R.id.status_unupload);
		View uploaded = convertView.findViewById(R.id.status_uploaded);
		if(bean.getIsUpload() == 1) {
			uploaded.setVisibility(View.VISIBLE);
			unupload.setVisibility(View.GONE);
		} else {
			unupload.setVisibility(View.VISIBLE);
			uploaded.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private void dropRecord(final RecordDataBean bean) {
		if(bean.getIsUpload() == 1) {
			String url = "http://xue.kids.example/index.php?app=record&act=drop_record&id=" + bean.getRecordId();
			FormBody.Builder builder = new FormBody.Builder();
			// Signed-in users send their token parameters as the form body; otherwise the body is
			// empty.
			if (AuthenticationContext.isAuthenticated()) {
				builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			}
			Http.post(context, url, builder, new JsonDataInvoker() {
				
				@Override
				public void invoke(JSONObject obj) throws JSONException {
					// A reply with no status, or with any status other than 1, leaves the record
					// in place locally. A status that is not an integer makes getInt throw
					// JSONException out of invoke.
					if(obj.has("status") && obj.getInt("status") == 1) {
						drop(bean);
					}
				}
			});
		} else {
			drop(bean);
		}
		
	}

	private void drop(RecordDataBean bean) {
		SQLiteClient client = SQLiteClientFactory.getClient(context);
		// The add time, quoted as a string, serves as the key of the record row, so every row with
		// that same add time is deleted.
		client.delete("record", "add_time='" + bean.getAddTime() + "'");
		File file = new File(bean.getFilePath());
		// Deleting only when the file exists lets a record be removed even if its file is already
		// gone.
		if(file.exists()) {
			file.delete();
		}
		list.remove(bean);
		notifyDataSetChanged();
	}
}
