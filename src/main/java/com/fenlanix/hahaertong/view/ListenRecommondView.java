/*
 * Builds the recommended-listening page. It binds an initially empty list of ListenBean items to a
 * ListListenAdapter, then requests JSON for the given id through DataContext. The callback turns
 * each element of the "data" array into a bean, appends it to that list and refreshes the adapter.
 * Tapping a row opens ListenUI with that row's course id.
 */
package com.fenlanix.hahaertong.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听说页视图
 */
public class ListenRecommondView extends BaseView {

	public ListenRecommondView(final Activity context,String id) {
		super(context);
		setContentView(R.layout.listen_page_recommend);
		
		// The adapter, the data callback and the click handler all share this one list, so rows
		// appear only after the callback fills it and notifies the adapter.
		final List<ListenBean> listens = new ArrayList<ListenBean>();
		final ListListenAdapter lAdapter = new ListListenAdapter(context, listens);
		
		ListView list = (ListView) findViewById(R.id.listen_list);
		list.setAdapter(lAdapter);
		
		DataContext.getJson(context, "http://xue.hahaertong.com/index.php?app=course&act=recommend&id="+id, 0, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject jo)throws JSONException {
				JSONArray jsonArray = jo.getJSONArray("data");
				for(int i = 0, l = jsonArray.length(); i < l; i++){
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ListenBean c = new ListenBean();
						c.parseJson(jsonObject);
						listens.add(c);
					} catch (JSONException e) {
						e.printStackTrace();
						// At the first element that fails to parse, the loop stops. Beans added
						// before it stay in the list, later elements are skipped, and the adapter
						// is still notified below.
						break;
					}
				}
				lAdapter.notifyDataSetChanged();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				Intent intent = new Intent();
				// pos indexes listens directly, which holds because the adapter was built over
				// this same list.
				intent.putExtra("id", listens.get(pos).getCourseId());
				GOTO.execute(context, ListenUI.class, intent, true);
			}
		});
		
	}
}
