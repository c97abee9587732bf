/*
 * Lists listening courses through PageLoaderActivity paging, with a category grid added as a list
 * header and a mini player bar for the last saved playback. onCreate binds the views and calls
 * init, which reads the cateId extra into the shared params, loads the categories and installs the
 * row tap handler before calling super.init. Tapping a category rewrites cate_id in params and
 * reloads. onResume shows the player bar only when the saved isplay flag is set, and
 * initPlayerListener then rebuilds the flat play list from preferences and registers a receiver
 * that updates the bar's title and time when the track changes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.ToastUtil;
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

public class ListListenSongUI extends PageLoaderActivity
{
	/**
	 * Inflated once in onCreate and later added as the list header holding the category grid.
	 */
	View view;
	GridView gridView;
	ItemBean currentCate;
	GridItemAdapter adapter;
	RelativeLayout txt_stop;
	private String cateId;
	boolean xianshi_song = true;
	private Activity context;
	/**
	 * 播放的初始化
	 */
	private ListenItemBean currentBean;
	private LinearLayout lrl_window;
	private ListenBean listPlay;
	private int index;
	private ImageView imagePause, imageStop, imageView;
	private boolean isPlay = false;
	private TextView textTitle, textTime;
	private List<ListenItemBean> playList = new ArrayList<ListenItemBean>();
	private OnNextMessageReceiver onNextMessageReceiver;
	/**
	 * Holds the items of every chapter of the saved course in play order. It is shared with
	 * OnNextMessageReceiver, which indexes into it.
	 */
	private List<ListenItemBean> listenPlayList = new ArrayList<ListenItemBean>();

	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.list_listen );
		context=this;
		CommonUtil.back(this);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.tongzhilan), 1);
		
		listview = (ListView) findViewById( R.id.list );
		view = LayoutInflater.from( this ).inflate( R.layout.listensonggrid,
				null );

		initView();
		init();
		txt_stop = (RelativeLayout) findViewById( R.id.txt_stop );
		txt_stop.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A saved index of -1 means there is no playback record, so a toast is shown and
				// nothing opens.
				if (PreferencesUtil.getindex(context) == -1) {
					ToastUtil.show(context, "暂无播放记录!", 1);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("listenitenbean", PreferencesUtil.getListenItemBean( context));
				intent.putExtra("listenbean", PreferencesUtil.getListenBean(context));
				intent.putExtra("index", PreferencesUtil.getindex(context));

				intent.putExtra("jixun", "2");
				GOTO.execute(context, ListenPalyUI.class, intent);
			}
		} );
		
	}

	/**
	 * Marks the first category as selected and current, so the list must hold at least one item.
	 * The grid's click callback moves the selection to the tapped item, stores its id as cate_id
	 * and reloads the pages.
	 */
	public void setHeaherView( List<ItemBean> list )
	{

		list.get( 0 ).setSelected( true );
		currentCate = list.get( 0 );
		adapter = new GridItemAdapter( this,list,new GridItemAdapter.OnGridItemClick()
		{
			@Override
			public void click( ItemBean item )
			{
				if( currentCate != null )
				{
					currentCate.setSelected( false );
				}
				currentCate = item;
				currentCate.setSelected( true );
				params.put( "cate_id",item.getId() );
				xianshi_song = !xianshi_song;
				reload();
				// Redraws the grid so only the tapped cell shows as selected.
				adapter.notifyDataSetChanged();
			}
		},R.layout.gridview_text_border_item,false,0);

		gridView = (GridView) view.findViewById( R.id.cateGrid );
		gridView.setAdapter( adapter );

		// Once added, this header is counted by getHeaderViewsCount, which the row tap handler
		// subtracts.
		listview.addHeaderView( view );
	}

	ListView listview;

	@Override
	protected void onResume(){
		super.onResume();
		// Resumes playback and resets isPlay to false with the bofang_bf icon, so the next pause
		// tap swaps to bofang_tz and sets isPlay to true.
		if(PreferencesUtil.getPlay( this,"isplay" )){
			lrl_window.setVisibility( View.VISIBLE );
			imagePause.setImageDrawable( getResources().getDrawable( R.drawable.bofang_bf ) );
			MediaPlayerHelper.play(context);
			isPlay = false;
			initPlayerListener();
		}else{
			lrl_window.setVisibility( View.GONE );
		}
	}

	public void initView()
	{
		///这里进行绑定操作
		lrl_window = (LinearLayout) findViewById(R.id.lrl_window);
		imageView = (ImageView) findViewById(R.id.image);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTime = (TextView) findViewById(R.id.text_time);
		imageStop = (ImageView) findViewById(R.id.image_stop);
		imagePause = (ImageView) findViewById(R.id.image_pause);
	}

	private void initPlayerListener()
	{
		// Reads the saved item, course and index. The saved item and course must be present,
		// because the item's time and name and the course's chapters are used directly.
		currentBean = PreferencesUtil.getListenItemBean(context);
		listPlay = PreferencesUtil.getListenBean( context);
		index =PreferencesUtil.getindex(context);
		textTime.setText(Constants.formatXueHahaTime(currentBean.getTime()));
		textTitle.setText(currentBean.getItemName());

		listenPlayList.clear();
		if (listPlay.getChapters() != null)
		{
			for (ListenChapterBean _chpterBean : listPlay.getChapters()) {
				if (_chpterBean.getItems() != null)
				{
					// Items from all chapters are appended into one flat list, so the broadcast
					// index is a position across chapters. This list is cleared first, so each
					// onResume that calls initPlayerListener rebuilds it from the saved course.
					listenPlayList.addAll(_chpterBean.getItems());
				}
			}

		}

		// A new receiver is created and registered on each call, and it holds the list just
		// rebuilt.
		onNextMessageReceiver = new OnNextMessageReceiver(listenPlayList);
		MediaPlayerHelper.onOtherNextReceiver(context, onNextMessageReceiver);

		ImageLoader.getInstance().displayImage(listPlay.getDefaultImage(), imageView);

		lrl_window.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, ListenPalyUI.class);
				intent.putExtra("listenitenbean",currentBean);
				intent.putExtra("listenbean", listPlay);
				intent.putExtra("index", index);
				intent.putExtra("jixun", "2");
				startActivity(intent);
			}
		});
		imagePause.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The icon and flag are flipped before the player call, so they follow the count
				// of taps rather than any state read back from the player.
				if (!isPlay)
				{
					imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_tz));
					isPlay = true;
				}
				else
				{
					imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
					isPlay = false;
				}

				// With no saved item, doPlay picks one from listenPlayList by index; otherwise
				// play is toggled on the saved item's file path.
				if (currentBean == null)
				{
					doPlay();
				}
				else
				{
					String audioUrl = currentBean.getFilePath();
					MediaPlayerHelper.playOrPause(context, audioUrl);
				}
			}
		});

		imageStop.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MediaPlayerHelper.stop(context);
				lrl_window.setVisibility(View.GONE);
			}
		});

	}

	private void doPlay()
	{

		// Out-of-range indexes, including -1, do nothing. If the picked item is the same object as
		// currentBean, playback resumes; any other item becomes current and takes the playing flag
		// from the old one.
		if (listenPlayList != null && index < listenPlayList.size())
		{

			ListenItemBean bean = listenPlayList.get(index);
			if (bean == currentBean)
			{
				MediaPlayerHelper.play(context);
			}
			else
			{
				if (currentBean != null)
				{
					currentBean.setPlaying(false);
				}
				currentBean = bean;
				currentBean.setPlaying(true);
				if (ListenStudyUI.chatpers != null)
				{
					ListenStudyUI.chatpers.findViewWithTag(currentBean.getCourseId());
				}

			}
		}
	}

	@Override
	public void init()
	{

		Bundle b = getIntent().getExtras();
		// Category loading runs only when the intent carries extras, while the tap handler and
		// super.init run either way.
		if( b != null && b.size() > 0 )
		{
			if( b != null )
			{
				if( b.containsKey( "cateId" ) )
				{
					cateId = b.getString( "cateId" );
					params.put( "cate_id",cateId );
				}
			}

			DataContext.getJson( this,SiteUrl.STORY_CATE,86400L,new JsonDataInvoker()
			{
				@Override
				public void invoke( JSONObject data ) throws JSONException
				{
					// cateId must have been set from the extras above. Its value selects the song
					// or the story array from the same response, and any other id adds no header.
					if( cateId.equals( "52" ) )
					{

						JSONArray array = data.getJSONArray( "song" );
						List<ItemBean> list = ItemBean.parseListJson( array );
						setHeaherView( list );
					}
					else if( cateId.equals( "53" ) )
					{
						JSONArray array = data.getJSONArray( "story" );
						List<ItemBean> list = ItemBean.parseListJson( array );
						setHeaherView( list );
					}
				}
			} );
		}
		getListView().setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent,View view,int position,long id )
			{
				if( list.size() == 0 )
					return;
				// The header rows (the list's own leading row, plus the category grid once
				// setHeaherView has added it) are skipped; taps on them give a negative value and
				// are ignored.
				position=position-((ListView) parent).getHeaderViewsCount();
				if (position < 0) {
					return;
				}
				Intent intent = new Intent();
				// Rows are built from getInstanceBean, so each element of the base list is a
				// ListenBean.
				intent.putExtra( "id",((ListenBean) list.get( position )).getCourseId() );
				GOTO.execute( context,ListenStudyUI.class,intent );
			}
		} );
		super.init();

	}

	@Override
	public JsonParser getInstanceBean()
	{
		return new ListenBean();
	}

	@Override
	public BaseAdapter getAdapter()
	{
		// Built over the base class's list field, the same list the row tap handler reads.
		return new ListListenAdapter( this,list );
	}

	@Override
	public String getUrl()
	{
		return SiteUrl.LIST_LISTEN;
	}

	@Override
	public ListView getListView()
	{
		return listview;
	}

	/**
	 * No refresh view, extra view or top view is supplied to the base class.
	 */
	@Override
	public SwipeRefreshLayout getRefreshView()
	{
		return null;
	}

	@Override
	protected View getView()
	{
		return null;
	}

	@Override
	public View getTopview()
	{
		return null;
	}
	/**
	 * Updates the player bar when a broadcast reports a new track position. The index it carries
	 * is a position in the flat list passed in.
	 */
	class OnNextMessageReceiver extends BroadcastReceiver
	{

		private final List<ListenItemBean> listenItemBeanList;
		public OnNextMessageReceiver(List<ListenItemBean> listenItemBeanList) {
			this.listenItemBeanList = listenItemBeanList;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("ACTION",-1);
			// Only action code 281 is handled, and a missing ACTION reads as -1 and is ignored.
			// The new index is also stored in the activity's index field, which the bar click
			// passes to the player screen.
			if (action == 281) {
				index = intent.getIntExtra("index",-1);
				textTitle.setText("");
				textTime.setText("");
				textTitle.setText(listenItemBeanList.get(index).getItemName());
				textTime.setText(Constants.formatXueHahaTime(listenItemBeanList.get(index).getTime()));
			}
		}
	}
}
