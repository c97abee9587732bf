/*
 * Shows a paged list of recordings ordered by kudos or by add_time, and opens RecordPlayUI for a
 * tapped row. The starting order comes from the "order" extra, defaulting to "kudos", and is put
 * into params before super.init(). After that, the radio group switches the order and reloads.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

public class ListRecordUI extends PageLoaderActivity {
	private Activity context;
	String order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_record);
		context = this;
		Bundle b = getIntent().getExtras();
		order = "kudos";
		if (b != null) {
			order = b.getString("order", order);
		}
		params.put("order", order);
		// Any order value other than "kudos" checks the newlist button, while params keeps that
		// raw value. The button is checked before the change listener is attached, so this does
		// not trigger a reload.
		if (order.equals("kudos")) {
			((RadioButton) findViewById(R.id.ranking)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.newlist)).setChecked(true);
		}
		((RadioGroup) this.findViewById(R.id.top5list))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						checkedChanged(checkedId);
					}
				});
		CommonUtil.back(context);

		this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on an empty list do nothing.
				if (list.size() == 0) {
					return;
				}
				// The tapped position is shifted down by one before indexing list, so position 1
				// reads item 0.
				RecordDataBean bean = (RecordDataBean) list.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("id", bean.getRecordId());
				GOTO.execute(context, RecordPlayUI.class, intent);

			}
		});

		super.init();
	}

	/**
	 * Maps the checked button to the order param and reloads; any other id changes nothing.
	 */
	public void checkedChanged(int checkedId) {
		if (checkedId == R.id.newlist) {
			params.put("order", "add_time");
			this.reload();
		} else if (checkedId == R.id.ranking) {
			params.put("order", "kudos");
			this.reload();
		}
	}

	@Override
	public JsonParser getInstanceBean() {
		return new RecordDataBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new RecordListAdapter(context, list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

	@Override
	protected View getView() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://learn.kidsportal.example/index.php?app=record&act=query";
	}

	@Override
	public ListView getListView() {
		return (ListView) this.findViewById(R.id.listview);
	}
}
