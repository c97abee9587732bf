/*
 * Shows the downloaded listening items of one course and opens the player when an item is tapped.
 * onCreate takes the course id from the intent, and loadData reads from the local database when
 * there is no network or a "bendi" extra is set. loadLocalData builds a single-chapter ListenBean
 * from the listen_data and listen_item_data rows, and initSelf flattens it into playList and binds
 * the chapter list. The click listener keeps the highlighted row in the static currentItem and
 * passes the item, the course and its playList index to ListenPalyUI.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenDownloadStudyUI extends Activity{

	private Activity context;
	@Override
	public Resources getResources() {  
	    // Forces fontScale to 1.0 on each lookup so the system font-size setting does not enlarge
	    // these layouts. updateConfiguration runs only when the scale differs: a scale of 1.15 is
	    // reset once, and later calls skip it.
	    Resources res = super.getResources();    
	    if(res != null){  
	        Configuration config = res.getConfiguration();  
	        if(config.fontScale != 1.0f){
	            config.fontScale = 1.0f;  
	            res.updateConfiguration(config, res.getDisplayMetrics());  
	        }
	    }
	    return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.listendownloadstudy);
		
		CommonUtil.back(context);
		delete = (TextView) findViewById(R.id.drop);
		// Extras are read without a null check, so this screen must be started with either a
		// "local" ListenDataBean or an "id" string. "local" wins when both are present.
		Bundle bundle = getIntent().getExtras();
		courseId = null;
		if(bundle.containsKey("local")){
			ListenDataBean lb = (ListenDataBean) bundle.get("local");
			courseId = lb.getCourseId();
		}else{
			courseId = bundle.getString("id");
		}
		// loadData uses the course id worked out above.
		loadData();
	}

	private String courseId;
	private int index = 0;
	private List<ListenItemBean> playList = new ArrayList<ListenItemBean>();
	private ListenBean bean;
	/**
	 * Rebuilds a course from database rows alone: one chapter with id and sort order "1" and an
	 * empty name, where each stored item is marked local and its path is resolved under external
	 * storage. A null item query leaves the chapter without an item list, which initSelf
	 * tolerates.
	 */
	private void loadLocalData(ListenDataBean localBean){
		bean = new ListenBean();
		bean.setCourseId(localBean.getCourseId());
		bean.setCourseName(localBean.getCourseName());
		bean.setDefaultImage(localBean.getDefaultImage());
		List<ListenChapterBean> chapters = new ArrayList<ListenChapterBean>();
		ListenChapterBean chapter = new ListenChapterBean();
		chapter.setChapterId("1");
		chapter.setSortOrder("1");
		chapter.setChapterName("");
		List<ListenItemDataBean> ll = getLocalData(bean.getCourseId());
		if(ll != null){
			String storage = Environment.getExternalStorageDirectory()+"/";
			List<ListenItemBean> items = new ArrayList<ListenItemBean>();
			int i = 1;
			for (ListenItemDataBean lidb : ll) {
				ListenItemBean itemBean= new ListenItemBean();
				itemBean.setLocal(true);
				itemBean.setCourseId(lidb.getCourseId());
				itemBean.setLocalPath(storage+lidb.getFilePath());
				itemBean.setItemId(lidb.getItemId());
				itemBean.setItemName(lidb.getItemName());
				// Sort order follows query order, newest download first, so rows added at t1<t2<t3
				// get 1 for t3, 2 for t2 and 3 for t1.
				itemBean.setSortOrder(i+"");
				items.add(itemBean);
				i++;
			}
			chapter.setItems(items);
		}
		chapters.add(chapter);
		bean.setChapters(chapters);
		// true makes initSelf skip parseLocalData, because every item built here is already local.
		initSelf(true);
	}
	
	/**
	 * 网络不可用的时候
	 * @param url
	 */
	private void disConnectDoExecute(String url) {
		ListenDataBean bean = new ListenDataBean();
		// Doubling single quotes escapes them inside the SQL literal, so ab'c becomes 'ab''c'.
		// String.valueOf turns a null id into the text "null" instead of throwing.
		String sql = "select " + bean.toSelect() + " from listen_data where course_id='"+String.valueOf(url).replace("'", "''")+"'";
		ListenDataBean lb = SQLiteClientFactory.getClient(context).queryForObject(sql, ListenDataBean.class);
		if(lb != null){
			loadLocalData(lb);
		}else{
			ToastUtil.show(context, "网络连接不可用，请检查网络。", 1);
		}
	}
	
	/**
	 * Items still to download, keyed by item id and filled together with downList by
	 * parseLocalData. Both are recreated on each loadData.
	 */
	private Map<String, ListenItemBean> downItems;
	/**
	 * Static, so this field and delete hold the views of the most recently created instance and
	 * can be read from outside it.
	 */
	public static ListView downchatpers;
	private ListenChapterAdapter adapter;
	public static TextView delete;

	private void loadData() {
		downItems = new HashMap<String, ListenItemBean>();
		downList = new ArrayList<ListenItemBean>();
		String url = null;
		boolean isConn = CommonUtil.getConnectedType(ListenDownloadStudyUI.this) != -1;
		Bundle bundle = getIntent().getExtras();
		url = courseId;
		String local = bundle.getString("bendi");//从本地跳过来的
		// A non-null "bendi" extra forces the database path even when a network is available.
		if (local != null) {
			isConn = false;
		}
		if (!isConn) {
			disConnectDoExecute(url);
			return;
		}
	}
	
	private List<ListenItemDataBean> getLocalData(String courseId){
		ListenItemDataBean lb= new ListenItemDataBean();
		String sql = "select " + lb.toSelect()
				+ " from listen_item_data where course_id='" + String.valueOf(courseId).replace("'", "''")
				+ "' order by add_time desc";
		return SQLiteClientFactory.getClient(this).queryForList(sql, ListenItemDataBean.class);
	}
	
	
	private List<ListenItemBean> downList;
	/**
	 * Matches each non-video item of a course against the downloaded rows by item id. A match is
	 * marked local with its storage path, and any other item goes into downItems and downList.
	 * With no downloaded rows, every non-video item goes to those lists.
	 */
	private void parseLocalData(ListenBean bean){
		List<ListenItemDataBean> ll = getLocalData(bean.getCourseId());
		String storage = Environment.getExternalStorageDirectory()+"/";
		if(bean.getChapters() != null){
			for (ListenChapterBean lcb : bean.getChapters()) {//循环章节
				if(lcb.getItems() != null){
					for (ListenItemBean lib : lcb.getItems()) {//循环课目
						if (lib.getType().equals("video")) {//视频文件
							continue;
						}
						if (ll == null || ll.size() == 0) {//本地暂无下载的
							downItems.put(lib.getItemId(), lib);
							downList.add(lib);
							continue;
						}
						boolean exist = false;
						for (ListenItemDataBean lidb : ll) {//检测本地是否存在
							if (lidb.getItemId().equals(lib.getItemId())) {//本地文件存在
								lib.setLocal(true);
								exist = true;
								lib.setLocalPath(storage+lidb.getFilePath());
								break;
							}
						}
						if (!exist) {
							downItems.put(lib.getItemId(), lib);
							downList.add(lib);
						}
					}
				}
			}
		}
	}
	
	/**
	 * playList receives the items of every chapter in chapter order, so its indices are the ones
	 * later sent to the player. It is appended to, not cleared.
	 */
	private void initSelf(boolean isLocal){
		if(!isLocal)
			parseLocalData(bean);
		if(bean.getChapters() != null){
			for (ListenChapterBean lcb : bean.getChapters()) {//循环章节
				if(lcb.getItems() != null){
					playList.addAll(lcb.getItems());
				}
			}
		}
		downchatpers = (ListView)findViewById(R.id.example_lv_list);
		adapter = new ListenChapterAdapter("yes",this, bean, mOnListenItemClickListener);
		downchatpers.setAdapter(adapter);
		adapter.setList(bean.getChapters());
		adapter.notifyDataSetChanged();
	}
	
	private ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener = new ListenItemAdapter.OnListenItemClickListener() {
		@Override
		public void onItemClick(ListenItemBean listenItemBean, View v) {
			// A second tap on the row that is already highlighted reopens the player with jixun
			// "1" and the index saved on the first tap, leaving the selection unchanged.
			if(currentItem == v){
				Intent intent = new Intent();
				intent.putExtra("listenitenbean", listenItemBean);
				intent.putExtra("listenbean", bean);
				intent.putExtra("index", index);
				intent.putExtra("jixun", "1");
				intent.putExtra("download", "是");
				GOTO.execute(context, ListenPalyUI.class, intent);
				return;
			}
			
			// Resets the previous row's colour and hides its playing marker before the new row is
			// highlighted.
			if (currentItem != null) {
				TextView tv = (TextView)currentItem.findViewById(R.id.itemName);
				tv.setTextColor(Color.parseColor("#222222"));
				View vi = currentItem.findViewById(R.id.bofangview);
				vi.setVisibility(View.GONE);
			}
			currentItem = v;
			View vi = currentItem.findViewById(R.id.bofangview);
			vi.setVisibility(View.VISIBLE);
			TextView tv = (TextView)currentItem.findViewById(R.id.itemName);
			tv.setTextColor(Color.parseColor("#ff6e40"));
			
			// indexOf returns -1 when the bean is not in playList, and that value is still passed
			// to the player.
			index = playList.indexOf(listenItemBean);
			currentBean = listenItemBean;
			Intent intent = new Intent();
			intent.putExtra("listenitenbean", listenItemBean);
			intent.putExtra("listenbean", bean);
			intent.putExtra("index", index);
			intent.putExtra("jixun", "");
			intent.putExtra("download", "是");
			GOTO.execute(context, ListenPalyUI.class, intent);
		}
		
		@Override
		public void onClose() {
			MediaPlayerHelper.stop(context);
		}
	};
	
	/**
	 * Compared by identity in onItemClick to spot a repeat tap on the same row.
	 */
	public static View currentItem; // 当前选中的课程
	private ListenItemBean currentBean;

	public void play(ListenItemBean listenItemBean) {
		// A null type is treated as audio. Local items play from their storage path and others
		// from their file path, and history is saved whatever the type.
		if (listenItemBean.getType() == null || listenItemBean.getType().equals("audio")) {// 音频
			if (listenItemBean.isLocal()) {
				MediaPlayerHelper.start(this, listenItemBean.getLocalPath());
			} else {
				MediaPlayerHelper.start(this, listenItemBean.getFilePath());
			}
		} else if (listenItemBean.getType().equals("video")) {// 视频
		}
		ListenHistoryUtil.save(context, bean, listenItemBean);
	}

	boolean isFavor;

}
