/*
 * Shows a paged story list with an optional category grid header, plus a mini-player bar that
 * mirrors playback saved in preferences. onCreate binds the bar views, inflates the header layout
 * and calls init. init reads the cateId extra into params, fetches category JSON to build the
 * header grid, and wires row taps before handing over to PageLoaderActivity. onResume shows the
 * bar only when the saved play flag is set, then calls initPlayerListener, which restores the
 * saved item, bean and index, flattens the chapters and registers a receiver that retitles the
 * bar; onPause unregisters it.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListListenStoryUI extends PageLoaderActivity {
	private Activity context;
	boolean xianshi_story = true;
	ListView listview;
	ItemBean currentCate;
	GridItemAdapter adapter;
    private String cateId;
	GridView gridView;
	View view;
    private LinearLayout lrl_window;
    private ImageView imageView;
    private TextView textTitle;
    private TextView textTime;
    private ImageView imageStop;
    private ImageView imagePause;
    /**
     * Tracks which icon the pause button shows: onResume resets it to false together with the
     * bofang_bf icon, and each tap flips both at once.
     */
    private boolean isPlay=false;// 是否正在播放
    /**
     * Position in listenPlayList. It is restored from preferences, overwritten by each
     * track-change broadcast, and passed to ListenPalyUI when the bar is tapped.
     */
    private int index = 0;// 存放播放指针
    private ListenItemBean currentBean;
    private List<ListenItemBean> playList=new ArrayList<ListenItemBean>();
    private ListenBean listPlay;
    private OnNextMessageReceiver onNextMessageReceiver;

    /**
     * Every chapter's items laid end to end. The receiver holds this same list object, so the
     * indexes it receives refer to this order.
     */
    private List<ListenItemBean> listenPlayList=new ArrayList<ListenItemBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_listen);
		context = this;
		StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
		((TextView) this.findViewById(R.id.textview_title)).setText("故事");
		CommonUtil.back(context);
		// initView has to run here, before onResume, which shows or hides lrl_window and sets the
		// imagePause icon.
		initView();
		listview = (ListView) this.findViewById(R.id.listview);
		// The header layout is inflated before init() so the category callback can find cateGrid
		// in it and attach it to listview.
		view = LayoutInflater.from(context).inflate(R.layout.listensonggrid,
				null);
		init();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The saved "isplay" flag decides the bar. When set, playback resumes, the icon and isPlay
        // start in the same state, and the listener is wired. Otherwise the bar is hidden and no
        // receiver is registered.
        if(PreferencesUtil.getPlay(this,"isplay"))
        {
            lrl_window.setVisibility(View.VISIBLE);
            imagePause.setImageDrawable(getResources().getDrawable(
                    R.drawable.bofang_bf));
            MediaPlayerHelper.play(context);
            isPlay=false;
            initPlayerListener();
        }else
        {
            lrl_window.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the field after unregistering lets a later onPause skip the unregister when
        // onResume registered nothing.
        if (onNextMessageReceiver != null) {
            unregisterReceiver(onNextMessageReceiver);
            onNextMessageReceiver = null;
        }
    }




    public void initView() {
        lrl_window= (LinearLayout) this.findViewById(R.id.lrl_window);
        imageView= (ImageView) this.findViewById(R.id.image);
        textTitle= (TextView) this.findViewById(R.id.text_title);
        textTime= (TextView) this.findViewById(R.id.text_time);
        imageStop= (ImageView) this.findViewById(R.id.image_stop);
        imagePause= (ImageView) this.findViewById(R.id.image_pause);
    }
    /**
     * Restores the bar from three saved preference values: the current item fills title and time,
     * the listen bean supplies chapters and image, and index positions into the flattened list.
     * Call it only when the play flag is set, since currentBean is read here without a null check.
     */
    private void initPlayerListener() {

        currentBean= PreferencesUtil.getListenItemBean(context);
        listPlay=PreferencesUtil.getListenBean(context);
        index=PreferencesUtil.getindex(context);
        textTime.setText(Constants.formatXueHahaTime(currentBean.getTime()));
        textTitle.setText(currentBean.getItemName());
        playList.clear();
        listenPlayList.clear();
        if (listPlay.getChapters() != null) {
            for (ListenChapterBean bean : listPlay.getChapters()) {
                if (bean.getItems() != null) {
                    // The list is cleared above, so every onResume that reaches this point rebuilds
                    // it from the saved chapters.
                    listenPlayList.addAll(bean.getItems());
                }
            }
        }

        // A new receiver is created on every call; onPause unregisters it.
        onNextMessageReceiver=new OnNextMessageReceiver(listenPlayList);
        MediaPlayerHelper.onOtherNextReceiver(context,onNextMessageReceiver);
        ImageLoader.getInstance().displayImage(listPlay.getDefaultImage(),imageView);
        // Tapping the bar opens ListenPalyUI with the current item, the whole listen bean, the
        // latest index and a "jixun" value of "2".
        lrl_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ListenPalyUI.class);
                intent.putExtra("listenitenbean", currentBean);
                intent.putExtra("listenbean", listPlay);
                intent.putExtra("index", index);
                intent.putExtra("jixun", "2");
                context.startActivity(intent);
            }
        });
        imagePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and isPlay flip before the player call, so they follow taps rather than
                // any state reported by the player.
                if (!isPlay) {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_tz));
                    isPlay = true;
                } else {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
                    isPlay = false;
                }
                // With no current item, doPlay picks the entry at index from listenPlayList.
                // Otherwise the saved file path is toggled between playing and paused.
                if (currentBean == null) {
                    doPlay();
                } else {
                    String filePath = currentBean.getFilePath();
                    MediaPlayerHelper.playOrPause(context, filePath);
                }

            }
        });
        imageStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping also hides the bar, which stays hidden until an onResume finds the play
                // flag set.
                MediaPlayerHelper.stop(context);
                lrl_window.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Handles player broadcasts and, for the track-change action, refreshes the bar's title and
     * time from the shared flattened list. Example: with chapters of 3 and 2 items, index 4 names
     * the second item of the second chapter.
     */
    class OnNextMessageReceiver extends BroadcastReceiver {
        private final List<ListenItemBean> listenItemBeanList;

        public OnNextMessageReceiver(List<ListenItemBean> listenItemBeanList) {
            this.listenItemBeanList= listenItemBeanList;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final int action = intent.getIntExtra("ACTION", -1);
            if (action == 281) {// 切换到另一首时，更新标题和时长
                // The new index is also stored in the outer field, so a later tap on the bar opens
                // ListenPalyUI at that track.
                index = intent.getIntExtra("index", -1);
                textTitle.setText("");
                textTime.setText("");
                textTitle.setText(listenItemBeanList.get(index).getItemName());
                textTime.setText(Constants.formatXueHahaTime(listenItemBeanList.get(index).getTime()));
            }
        }
    }
    /**
     * 播放列表中当前位置的曲目
     */
    private void doPlay() {
        // 在获取实体bean时需要判断位置，以及播放列表的大小
        if (listenPlayList == null || (index >= listenPlayList.size())) {
            return;
        }
        // Reaching here needs index below the list size. The same object as currentBean just
        // resumes playback, while a different one moves the playing mark from the old item to the
        // new one.
        final ListenItemBean bean = listenPlayList.get(index);
        // 当前记录跟下一个要播放的bean是否相同
        if (bean == currentBean) {
            MediaPlayerHelper.play(context);
        } else {
            if (currentBean != null) {
                currentBean.setPlaying(false);
            }
            currentBean = bean;
            currentBean.setPlaying(true);
            if (ListenStudyUI.chatpers != null) {
                final String courseId = currentBean.getCourseId();
                ListenStudyUI.chatpers.findViewWithTag(courseId);
            }
        }
     }

	/**
	 * Precondition: list holds at least one item, because the first one is selected and becomes
	 * currentCate. Each grid tap moves the selection to the tapped category, puts its id in params
	 * as cate_id, reloads the paged list and redraws the grid so the highlight follows. The grid
	 * lives in the header view inflated in onCreate, which is added to listview.
	 */
	public void setHeaherView(List<ItemBean> list) {
		list.get(0).setSelected(true);
		currentCate = list.get(0);
		adapter = new GridItemAdapter(this, list,
				new GridItemAdapter.OnGridItemClick() {

					@Override
					public void click(ItemBean currentCate) {
						if (ListListenStoryUI.this.currentCate != null) {
							ListListenStoryUI.this.currentCate.setSelected(false);
						}
						ListListenStoryUI.this.currentCate = currentCate;
						ListListenStoryUI.this.currentCate.setSelected(true);
						params.put("cate_id", currentCate.getId());
						xianshi_story = ! xianshi_story;
						ListListenStoryUI.this.reload();
						adapter.notifyDataSetChanged();
					}
				}, R.layout.gridview_text_border_item, false, 0);
		gridView = (GridView) view.findViewById(R.id.cateGrid);
		gridView.setAdapter(adapter);
		listview.addHeaderView(view);
	}
	
	@Override
	public void init() {
		Bundle b = this.getIntent().getExtras();
		// Without any extras, no category fetch happens and cate_id is left out of params.
		if(b != null && b.size() > 0){
			if(b!=null&&b.containsKey("cateId")){
				cateId=b.getString("cateId");
				params.put("cate_id", cateId);
			}
			DataContext.getJson(context, SiteUrl.STORY_CATE,
					86400L, new JsonDataInvoker() {

						@Override
						public void invoke(JSONObject data) throws JSONException {
							// Only "52" and "53" build a header; any other or missing id leaves
							// the list headerless.
							if("52".equals(cateId)){
								JSONArray song = data.getJSONArray("song");
								setHeaherView(ItemBean.parseListJson(song));
							}else if("53".equals(cateId)){
								JSONArray story = data.getJSONArray("story");
								setHeaherView(ItemBean.parseListJson(story));
							}
						}
						
					});
		}
		
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				
				// Worked example: with one header row, position 1 maps to item 0, while position 0
				// (the header itself) gives -1 and is rejected by the check below.
				int itemIndex = position - ((ListView) parent).getHeaderViewsCount();
				if (list.size() == 0 || itemIndex < 0 || itemIndex >= list.size()) {
					return;
				}
				Intent intent = new Intent();
				// Header rows are skipped so the index points into list.
				intent.putExtra("id", ((ListenBean) list.get(itemIndex)).getCourseId());
				GOTO.execute(context, ListenStudyUI.class,intent);

			}
		});
		// cate_id is already in params by the time the base class's init runs.
		super.init();
		
	}
	@Override
	public JsonParser getInstanceBean() {
		// Each row's JSON is parsed through a ListenBean, which is why row taps cast list items to
		// ListenBean.
		return new ListenBean();
	}
	@Override
	public BaseAdapter getAdapter() {
		return new ListListenAdapter(this, list);
	}
	@Override
	public SwipeRefreshLayout getRefreshView() {
		// These null returns mean this screen gives the base class no refresh layout, top view or
		// extra view.
		return null;
	}
	@Override
	public View getTopview() {
		return null;
	}
	@Override
	public String getUrl() {
		return SiteUrl.LIST_LISTEN;
	}
	@Override
	public ListView getListView() {
		// Looked up on every call; it returns the same R.id.listview view that onCreate stores in
		// listview.
		return (ListView)this.findViewById(R.id.listview);
	}
	@Override
	protected View getView() {
		return null;
	}
}
