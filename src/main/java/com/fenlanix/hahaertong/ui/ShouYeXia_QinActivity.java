/*
 * Lists the activities for one category in a ListView. The title and cate_id come from the
 * launching intent's extras, and the screen fetches a JSON list over HTTP with a progress dialog.
 * Gson parses the reply into QinZiHuoDongModle, and its data is appended to the list shared with
 * the adapter. The activity also pins the font scale to 1.0.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.QinZiHuoDongBaseadapter;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页孕育亲界面的跳转
 */

public class ShouYeXia_QinActivity extends Activity {
	ListView mListView;
	RelativeLayout lrl_top;
	/**
	 * The adapter holds this same list, so it is filled in place and followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<QinZiHuoDongModle.Data> list=null;
	QinZiHuoDongBaseadapter huodongapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgment_shouye_all);
		CommonUtil.back(this);
		lrl_top=(RelativeLayout) findViewById(R.id.lrl_top);
		mListView=(ListView) findViewById(R.id.lv);
		lrl_top.setVisibility(View.VISIBLE);
		Bundle bundle=getIntent().getExtras();
		String name = bundle.getString("name");
		// name becomes the title text; cate_id decides which query is sent.
		String cate_id=bundle.getString("cate_id");
		TextView tv= (TextView) findViewById(R.id.title);
		tv.setText(name);
		list=new ArrayList<>();
		huodongapter=new QinZiHuoDongBaseadapter(list, this);
		mListView.setAdapter(huodongapter);
		String url;
		// With a cate_id the request filters by that category; without one it asks for entries
		// with use_coupon=1.
		if(cate_id!=null){
			url="http://www.portal.example/mobile/index.php?app=listactivity&act=get_json&cate_id="+cate_id;
		}else{
			url="http://www.portal.example"+"/mobile/index.php?app=listactivity&act=get_json&use_coupon=1";
		}
		// Dismissed in both the error and the success callback.
		final CustomProgressDialog dialog=new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();
		Http.get(this, url, new JsonDataInvoker() {

			@Override
			public void onError(Context context) {
				ToastUtil.show(context, "网络中断，请稍后再试",1);
				dialog.dismiss();
			}

			@Override
			public void invoke(JSONObject json) throws JSONException {
				dialog.dismiss();
				QinZiHuoDongModle fromJson = new Gson().fromJson(json.toString(), QinZiHuoDongModle.class);
				// Appends to the existing entries rather than replacing them.
				list.addAll(fromJson.getData());
				huodongapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A system fontScale of, say, 1.3 is rewritten to 1.0, so text keeps its layout size
		// whatever the user's font setting. When the scale is already 1.0, no update is done.
		if (res != null && res.getConfiguration().fontScale != 1.0f) {
			Configuration config = res.getConfiguration();
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}
}
