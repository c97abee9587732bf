/*
 * Shows one course's listening screen as a three-page pager: the chapter list, an embedded
 * recording-list activity and a recommendation view, kept in step with a top radio bar. loadData
 * fetches the course as JSON when WiFi or mobile data is up. When offline it rebuilds the course
 * from the SQLite tables listen_data and listen_item_data. Both paths end in initSelf, which fills
 * playList and wires the adapter, player view and buttons. parseLocalData marks items already on
 * external storage as local and collects the rest in downItems and downList, while index and
 * currentBean track the playing item that MediaPlayerHelper plays and a broadcast receiver
 * advances.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.ListenRecommondView;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         组合view<br>
 *         0.this view
 *         1.MedeaPlayerView<br>
 *         2.ListenRecordListUI<br>
 *         3.ListenRecommondView<br>
 */
public class ListenUI extends ActivityGroup implements Favor {
	// 展示课文列表
	ListView chatpers;
	// 目录view 推荐view
	View listenPageCourseitem, listenPageRecommend;
	// 当前bean
	ListenBean bean;
	/**
	 * Set to this activity in onCreate and passed to helpers, dialogs and toasts.
	 */
	Activity context;
	/**
	 * Created in initSelf from the window's decor view; its playButton is wired there and it is
	 * handed to MediaPlayerHelper.init.
	 */
	MedeaPlayerView ui;
	/**
	 * Built in initSelf with the course bean and mOnListenItemClickListener, so row taps reach the
	 * same handler that doPlay uses.
	 */
	ListenChapterAdapter adapter;

	/**
	 * 当前这一条
	 */
	ListenItemBean currentBean;
	/**
	 * Row view currently showing the selected marker; null until a row is chosen, and reset to
	 * null when the playing item's row is not found.
	 */
	View currentItem;
	/**
	 * 没有下载的项
	 */
	Map<String, ListenItemBean> downItems;
	/**
	 * downItems and downList hold the same non-video items that have no downloaded copy: the map
	 * keyed by item id, the list in chapter order. Both are recreated in loadData and filled by
	 * parseLocalData; a repeated item id appears once in the map but twice in the list.
	 */
	List<ListenItemBean> downList;
	/**
	 * Favourite state of the course, read through isFavor and changed together with its icon
	 * through setFavor.
	 */
	boolean isFavor;
	/**
	 * Forces fontScale back to 1.0, so a system font-size setting such as 1.15 does not enlarge
	 * this screen's text; updateConfiguration is only called when the scale differs from 1.0.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();

		if (res != null) {
			Configuration config = res.getConfiguration();
			if (config != null) {
				if (config.fontScale != 1.0f) // 非默认值
				{
					config.fontScale = 1.0f;
					res.updateConfiguration(config, res.getDisplayMetrics());
				}
			}
		}

		return res;
	}
	
	/**
	 * Requires the launching intent to carry extras, since getExtras is dereferenced without a
	 * null check. Pages are added in a fixed order (course list 0, record activity 1,
	 * recommendations 2), and the two listeners below map those positions to the menu, voice and
	 * recommend radio buttons in both directions.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.listen);
		CommonUtil.back(context);
		findViewById(R.id.playerBar).getBackground().setAlpha(150);
		findViewById(R.id.record).getBackground().setAlpha(70);
		final ViewPager pagerView = (ViewPager) findViewById(R.id.viewpager);
		List<View> pagerList = new ArrayList<View>();

		listenPageCourseitem = context.getLayoutInflater().inflate(
				R.layout.listen_page_courseitem, null);
		pagerList.add(listenPageCourseitem);

		Bundle bf = getIntent().getExtras();
		String id = null;
		// A ListenDataBean under "local" takes precedence over a plain "id" string; loadData
		// repeats the same choice.
		if (bf.containsKey("local")) {
			ListenDataBean bean = (ListenDataBean) bf.get("local");
			id = bean.getCourseId();
		} else {
			id = bf.getString("id");
		}
		Intent intent = new Intent();
		intent.setClass(context, ListenRecordListUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("id", id);

		// ListenRecordListUI runs as a child activity under the key "record", and its window's
		// decor view becomes page 1.
		pagerList.add(getLocalActivityManager().startActivity("record", intent)
				.getDecorView());
		pagerList.add(new ListenRecommondView(context, id).getView());
		pagerView.setAdapter(new MyPagerAdapter(pagerList));
		pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Swiping updates the radio bar; checking a button then fires onCheckedChanged,
				// which asks the pager for the page it already shows.
				switch (arg0) {
				case 0:
					((RadioButton) findViewById(R.id.menu)).setChecked(true);
					break;
				case 1:
					((RadioButton) findViewById(R.id.voice)).setChecked(true);
					break;
				case 2:
					((RadioButton) findViewById(R.id.recommend))
							.setChecked(true);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		RadioGroup topNav = ((RadioGroup) findViewById(R.id.radio));
		topNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.menu:
					pagerView.setCurrentItem(0);
					break;
				case R.id.voice:
					pagerView.setCurrentItem(1);
					break;
				case R.id.recommend:
					pagerView.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});

		findViewById(R.id.downloads).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

		// Runs after listenPageCourseitem is inflated, since initSelf looks up the chapter list
		// inside it; online, initSelf runs later from the JSON callback.
		loadData();

		listenPageCourseitem.findViewById(R.id.question).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						GOTO.execute(context, SuggestUI.class);
					}
				});

	}

	/**
	 * 
	 * @param data
	 *            点击本地item 数据 为ListenDataBean
	 */
	public void loadLocalData(ListenDataBean data) {
		 
		// Builds a course with one synthetic chapter (id and sort order "1") from downloaded rows
		// only. Items get sort orders in the order getLocalData returns them, newest add_time
		// first, so three files get "1", "2", "3". If the query returns null the chapter keeps no
		// item list. initSelf(true) then skips parseLocalData, as each item here is already marked
		// local.
		bean = new ListenBean();
		bean.setCourseId(data.getCourseId());
		bean.setCourseName(data.getCourseName());
		bean.setDefaultImage(data.getDefaultImage());
		List<ListenChapterBean> chapters = new ArrayList<ListenChapterBean>();
		ListenChapterBean chapterBean = new ListenChapterBean();
		chapterBean.setChapterId("1");
		chapterBean.setSortOrder("1");
		chapterBean.setChapterName("本地课文");
		List<ListenItemDataBean> ds = getLocalData(bean.getCourseId());
		if (ds != null) {
			// Stored file paths are relative to the external storage root, so a stored path like
			// audio/1.mp3 becomes the root followed by /audio/1.mp3.
			String prefix = Environment.getExternalStorageDirectory() + "/";
			List<ListenItemBean> items = new ArrayList<ListenItemBean>();
			int so = 1;
			for (ListenItemDataBean d : ds) {
				ListenItemBean i = new ListenItemBean();
				i.setLocal(true);
				i.setCourseId(d.getCourseId());
				i.setLocalPath(prefix + d.getFilePath());
				i.setItemId(d.getItemId());
				i.setItemName(d.getItemName());
				i.setSortOrder(String.valueOf(so));
				items.add(i);
				so += 1;
			}
			chapterBean.setItems(items);
		}
		chapters.add(chapterBean);
		bean.setChapters(chapters);
		initSelf(true);

	}

	/**
	 * 断网状态下加载本地数据
	 */
	public void disConnectDoExecute(String courseId) {
		// Only a listen_data row for the course lets the screen open offline; otherwise the
		// no-connection toast shows and initSelf is not reached. Single quotes are doubled, so an
		// id such as a'b becomes the literal 'a''b'; a null id becomes the text null through
		// String.valueOf.
		ListenDataBean dataBean = (ListenDataBean) SQLiteClientFactory
				.getClient(context).queryForObject(
						"select "
								+ new ListenDataBean().toSelect()
								+ " from listen_data where course_id='"
								+ String.valueOf(courseId).replace("'", "''")
								+ "'", ListenDataBean.class);
		if (dataBean != null) {
			loadLocalData(dataBean);

		} else {
			ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 加载数据 如果有网络 从服务器加载 否则本地加载
	 */
	public void loadData() {

		// Both download collections are reset on each load, before either path can refill them.
		downItems = new HashMap<String, ListenItemBean>();
		downList = new ArrayList<ListenItemBean>();
		int network = CommonUtil.getConnectedType(context);

		// Reads the course id from the "local" extra when present, otherwise from "id".
		Bundle bf = getIntent().getExtras();
		String id = bf.containsKey("local") ? ((ListenDataBean) bf.get("local")).getCourseId() : bf.getString("id");
		// -1 is the offline result of getConnectedType; a connected type other than WiFi or mobile
		// gets the toast without any request.
		if (network == -1) {
			disConnectDoExecute(id);
			return;
		} else if (network == ConnectivityManager.TYPE_WIFI
				|| network == ConnectivityManager.TYPE_MOBILE) {
			final CustomProgressDialog dialog = new CustomProgressDialog(
					context, "加载中", R.anim.hei_loading);
			dialog.show();
			SiteUrl.url();

			String url = "http://learn.example/index.php?app=course&act=listen&id=" + id;
			// The user id is appended only when a user is signed in.
			if (AuthenticationContext.isAuthenticated()) {
				url += "&userid="
						+ AuthenticationContext.getUserAuthentication()
								.getUserId();
			}

			// The dialog is dismissed in both the error and the success callback; on success the
			// parsed bean is shown and initSelf(false) compares its items with downloaded files.
			DataContext.getJson(context, url, 60 * 60, new JsonDataInvoker() {
				@Override
				public void onError(Context context) {
					ToastUtil.show(context, "网络中断，请稍后再试",
							Toast.LENGTH_LONG);
					dialog.dismiss();
				}

				@Override
				public void invoke(JSONObject json) throws JSONException {
					bean = new ListenBean();
					bean.parseJson(json);
					bean.toView(context);
					initSelf(false);
					dialog.dismiss();
				}
			});
		} else {
			ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
		}
	}

	/**
	 * 获取本地保存的 相关课程下 的课文
	 * 
	 * @param id
	 *            课程id
	 */
	List<ListenItemDataBean> getLocalData(String id) {
		// Returns the downloaded item rows for a course, newest add_time first, with the same
		// quote doubling and null handling as disConnectDoExecute. The result may be null or
		// empty, and both callers check for that.
		ListenItemDataBean idb = new ListenItemDataBean();
		String sql = "select " + idb.toSelect()
				+ " from listen_item_data where course_id='"
				+ String.valueOf(id).replace("'", "''")
				+ "' order by add_time desc";
		List<ListenItemDataBean> ds = (List<ListenItemDataBean>) SQLiteClientFactory
				.getClient(context).queryForList(sql,
						ListenItemDataBean.class);
		return ds;
	}

	/**
	 * 获取到下载项
	 */
	void parseLocalData(ListenBean b) {
		// For each non-video item in each chapter, looks for a downloaded row with the same item
		// id. A match marks the item local and points it at the file under external storage; no
		// match, or no rows at all, puts the item into downItems and downList. Chapters without an
		// item list are skipped. Each item is compared with each row, so 20 items and 5 rows take
		// up to 100 id comparisons.
		List<ListenItemDataBean> ds = getLocalData(b.getCourseId());
		String prefix = Environment.getExternalStorageDirectory() + "/";

		if (b.getChapters() != null) {
			for (ListenChapterBean chapter : b.getChapters()) {
				if (chapter.getItems() == null)
					continue;
				for (ListenItemBean item : chapter.getItems()) {
					if (item.getType().equals("video")) {
						continue;
					}
					if (ds == null || ds.size() == 0) {
						downItems.put(item.getItemId(), item);
						downList.add(item);
						continue;
					}

					boolean found = false;
					for (ListenItemDataBean d : ds) {
						if (d.getItemId().equals(item.getItemId())) {
							item.setLocal(true);
							item.setLocalPath(prefix + d.getFilePath());
							found = true;
							break;
						}
					}

					if (!found) {
						downItems.put(item.getItemId(), item);
						downList.add(item);
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param isLocal
	 *            是否为本地数据，false时先与本地已下载的课文比对
	 */
	public void initSelf(boolean isLocal) {
		// For remote data, parseLocalData first marks downloaded items so that play can use their
		// local files. playList then collects the items of all chapters in chapter order, which is
		// the sequence onNext walks.
		if (!isLocal)
			parseLocalData(bean);
		if (bean.getChapters() != null) {
			for (ListenChapterBean data : bean.getChapters()) {
				if (data.getItems() != null) {
					playList.addAll(data.getItems());
				}
			}
		}
		bean.toView(this);
		ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(),
				defaultImage);
		((View) findViewById(R.id.record))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stops playback before opening RecordUI. It passes the current item, or
						// the first in playList when nothing has played yet, and no bean extra
						// when the list is empty.
						MediaPlayerHelper.stop(context);
						Intent intent = new Intent();
						if (currentBean == null) {
							if (playList != null && playList.size() > 0) {
								intent.putExtra("bean", playList.get(0));
							}
						} else {
							intent.putExtra("bean", currentBean);
						}

						GOTO.execute(context, RecordUI.class, intent);
					}
				});

		chatpers = (ListView) listenPageCourseitem.findViewById(R.id.chapters);
		ui = new MedeaPlayerView(getWindow().getDecorView(), this);
		int size = playList == null ? 0 : playList.size();

		// MediaPlayerHelper gets the player view and an OnNextReceiver, through which onNext is
		// triggered.
		MediaPlayerHelper.init(context, ui);
		MediaPlayerHelper.onNextReceiver(context, new OnNextReceiver());
		ui.playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With nothing chosen yet, playback starts from playList at index (0 at first);
				// afterwards the button toggles the current item's local path.
				if (currentBean == null) {
					doPlay();
				} else {
					MediaPlayerHelper.playOrPause(context,
							currentBean.getLocalPath());
				}
			}
		});
		adapter = new ListenChapterAdapter("no", context, bean, mOnListenItemClickListener);
		chatpers.setAdapter(adapter);
		// setList gives the adapter the chapters to list, and notifyDataSetChanged refreshes the
		// ListView.
		adapter.setList(bean.getChapters());
		adapter.notifyDataSetChanged();

		// 分享
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareUtil.share(context, bean.getCourseName(),
						bean.getDescription(), "http://learn.example/course/"
								+ bean.getCourseId(), bean.getImage(), null);
			}
		});

		// Takes the favourite state from the loaded course and sets the icon once; setFavor
		// updates both later.
		isFavor = bean.isFavor();
		CommonUtil.favorIcon(context, isFavor);

		findViewById(R.id.favors).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.doFavor(context, "course", bean.getCourseId(),
						"http://learn.example/index.php?app=course&act=mobile_collect");
			}
		});
	}

	/**
	 * Only an ACTION extra equal to 296 advances playback; a missing extra reads as -1 and is
	 * ignored.
	 */
	class OnNextReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("ACTION", -1);
			if (action == 296) {
				onNext();
			}

		}
	}

	/**
	 * 播放顺序
	 */
	List<ListenItemBean> playList = new ArrayList<ListenItemBean>();

	/**
	 * 当前播放的课文 在 playlist中的位子
	 */
	int index = 0;

	/**
	 * 当当前播放完成下一首
	 */
	public void onNext() {
		// Advances index, wraps to 0 past the end, then plays: with three items, index 2 becomes 3
		// and wraps to 0. An empty playList does nothing, since 0 < 0 fails.
		if (playList != null) {
			if (index < playList.size()) {
				index++;
				if (index >= playList.size()) {
					index = 0;
				}
				doPlay();
			}
		}
	}

	/**
	 * Plays the item at index. If that item is already current, audio or untyped items are only
	 * resumed and nothing else changes. Otherwise the playing flag moves to the new item. Playback
	 * then starts through mOnListenItemClickListener when a row was found, so the selection marker
	 * follows, or straight through play when none was.
	 */
	public void doPlay() {
		if (playList != null) {
			if (index < playList.size()) {
				ListenItemBean bean = playList.get(index);
				if (bean == currentBean) {
					if (bean.getType() == null || bean.getType().equals("audio")) {
						MediaPlayerHelper.play(context);
					} else if (bean.getType().equals("video")) {
					}
					return;
				}

				if (currentBean != null) {
					currentBean.setPlaying(false);
				}
				currentBean = bean;
				currentBean.setPlaying(true);

				// The row is found by its tag, the item id; if that row is not on screen v is null
				// and the item is played without a selected row.
				View v = chatpers.findViewWithTag(currentBean.getItemId());
				if (v == null) {
					if (currentItem != null) {
						currentItem.findViewById(R.id.selected).setVisibility(View.GONE);
					}
					currentItem = null;
					play(currentBean);
					return;
				}
				mOnListenItemClickListener.onItemClick(currentBean, v);

			}
		}
	}

	ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener = new ListenItemAdapter.OnListenItemClickListener() {

		@Override
		public void onItemClick(ListenItemBean item, View selectedView) {
			// Tapping the row that is already selected does nothing. Otherwise the marker moves to
			// the new row, index becomes the item's first position in playList (-1 if absent), and
			// the item is played.
			if (currentItem != selectedView) {
				if (currentItem != null) {
					currentItem.findViewById(R.id.selected).setVisibility(
							View.GONE);
				}
				currentItem = selectedView;
				currentItem.findViewById(R.id.selected).setVisibility(
						View.VISIBLE);

				index = playList.indexOf(item);
				currentBean = item;
				play(currentBean);
			}
		}

		@Override
		public void onClose() {
			// Closing stops the player; currentBean and the selected row are left as they are.
			MediaPlayerHelper.stop(context);
		}

	};

	/**
	 * 播放课文并记入收听历史
	 */
	public void play(ListenItemBean listenItemBean) {
		// Items with no type are treated as audio. Downloaded items play from their local path,
		// others from their remote file path. After the branch, a history entry is saved with the
		// whole course bean for each item passed in, video included.
		if (listenItemBean.getType() == null
				|| listenItemBean.getType().equals("audio")) {
			if (listenItemBean.isLocal()) {
				MediaPlayerHelper.start(ListenUI.this,
						listenItemBean.getLocalPath());
			} else {
				MediaPlayerHelper.start(ListenUI.this,
						listenItemBean.getFilePath());
			}

		} else if (listenItemBean.getType().equals("video")) {

		}
		ListenHistoryUtil.save(context, bean, listenItemBean);
	}
	/**
	 * Part of the Favor interface; returns the state taken from the course or last given to
	 * setFavor.
	 */
	@Override
	public boolean isFavor() {
		return isFavor;
	}

	/**
	 * Keeps the field and the favourite icon in step.
	 */
	@Override
	public void setFavor(boolean isFavor) {
		this.isFavor=isFavor;
		CommonUtil.favorIcon(context, isFavor);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
