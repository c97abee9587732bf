/*
 * Shows one audio course: it loads the course from the server as JSON, or from the local SQLite
 * tables of downloaded items when there is no network or the "bendi" extra is present, then fills
 * the chapter list, a flat play list, the favourite button and the list of items not yet
 * downloaded. Both load paths end in initSelf, which for online data first marks downloaded items
 * through parseLocalData. On resume, a stored "isplay" preference shows a mini player bar whose
 * item, course and index are read back from preferences, and a receiver keeps its title and time
 * in step with next-track broadcasts. Tapping an item opens ListenPalyUI with the item, the
 * course, the index and a "jixun" mode string.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListenChapterAdapter;
import com.fenlanix.hahaertong.adapter.ListenItemAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.Favor;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.ListenDownListDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Favor so that other code can read and set the favourite flag; setFavor also redraws
 * the favourite icon.
 */
public class ListenStudyUI extends Activity implements Favor
{
    private ListenBean bean;
    /**
     * Static, so the last chapter list bound by any instance stays reachable; it is set in
     * initSelf and read by doPlay.
     */
    public static ListView chatpers;
    /**
     * The row view tapped last; the item click listener compares it by reference to tell a second
     * tap on the same row from a new selection.
     */
    public static View currentItem;
    private Activity context;
    private ImageView imageView;
    private ImageView imagePause, imageStop;
    private boolean isFavor;
    private OnNextMessageReceiver onNextMessageReceiver;
    RelativeLayout txt_stop;
    
    /**
     * Position of the current item in a flat play list; set from preferences in
     * initPlayerListener, from playList.indexOf on item clicks, and from the "index" extra of
     * next-track broadcasts.
     */
    private int index = 0;
    private ListenChapterAdapter adapter;
    
    /** 播放列表 */
    private List<ListenItemBean> playList = new ArrayList<>();
    /**
     * Flat list of the items of the course stored in preferences (the one the mini player shows),
     * rebuilt on each initPlayerListener; the receiver keeps a reference to this same list.
     */
    private List<ListenItemBean> listenPlayList = new ArrayList<>();
    
    private LinearLayout lrl_window;
    
    private ListenItemBean currentBean;
    
    private ListenBean listPlay;
    
    /**
     * Tracks which drawable the pause button shows: false means bofang_bf, true means bofang_tz.
     */
    private boolean isPlay = false;
    private TextView textTitle, textTime;
    
    /**
     * Audio items of this course that have no downloaded file, keyed by item id; downList keeps
     * the same items in visit order and is what the download dialog receives.
     */
    private Map<String, ListenItemBean> downItems;
    private List<ListenItemBean> downList;
    
    @Override
    public Resources getResources()
    {
        // Forces fontScale back to 1.0 on every call where it differs, so the system font size
        // setting does not resize this screen's text.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f)
        {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Assigned first because the listeners and callbacks set up below all use context.
        context = this;
        setContentView(R.layout.listenstudy);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);// 设置状态栏颜色
        CommonUtil.back(context);
        initView();
        // 下载列表事件
        findViewById(R.id.lrl_downloads).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // bean is read when the button is tapped, so it is whatever loadData has set by
                // then, or null while the server request is still pending.
                new ListenDownListDialog(ListenStudyUI.this, downList, bean).show();
            }
        });
        // Runs after initView because both load paths write into views found there.
        loadData();
    }
    
    private void initView()
    {
        
        lrl_window = (LinearLayout) findViewById(R.id.lrl_window);
        imageView = (ImageView) findViewById(R.id.image);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTime = (TextView) findViewById(R.id.text_time);
        imageStop = (ImageView) findViewById(R.id.image_stop);
        imagePause = (ImageView) findViewById(R.id.image_pause);
        
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The "isplay" preference decides whether the mini player bar is shown at all.
        if (PreferencesUtil.getPlay(this, "isplay"))
        {
            lrl_window.setVisibility(View.VISIBLE);
            
            imagePause.setImageDrawable(ListenStudyUI.this.getResources().getDrawable(R.drawable.bofang_bf));
            // Playback is resumed on each return to this screen while the flag is set, and isPlay
            // is reset to false to match the bofang_bf icon set just above.
            MediaPlayerHelper.play(context);
            
            isPlay = false;
            initPlayerListener();
        }
        else
        {
            
            lrl_window.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * 初始化播放监听
     */
    private void initPlayerListener()
    {
        // The item, course and index come from preferences, not from this screen's own state, so
        // they overwrite values set by earlier item clicks; currentBean is read straight away, so
        // preferences must hold an item whenever "isplay" is set.
        currentBean = PreferencesUtil.getListenItemBean(context);
        listPlay = PreferencesUtil.getListenBean(context);
        index = PreferencesUtil.getindex(context);
        textTime.setText(Constants.formatXueHahaTime(currentBean.getTime()));
        textTitle.setText(currentBean.getItemName());
        listenPlayList.clear();
        if (listPlay.getChapters() != null)
        {
            for (ListenChapterBean lcBean : listPlay.getChapters())
            {
                if (lcBean.getItems() != null)
                {
                    listenPlayList.addAll(lcBean.getItems());
                }
            }
        }
        // 监听下一首
        onNextMessageReceiver = new OnNextMessageReceiver(listenPlayList);
        MediaPlayerHelper.onOtherNextReceiver(context, onNextMessageReceiver);
        
        ImageLoader.getInstance().displayImage(listPlay.getDefaultImage(), imageView);
        
        // The bar opens the player with "jixun" set to "2"; a second tap on a row passes "1" and a
        // new selection passes an empty string.
        lrl_window.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ListenPalyUI.class);
                intent.putExtra("listenitenbean", currentBean);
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
                
                // The icon flips before the player call, so the first tap after a resume shows
                // bofang_tz.
                if (isPlay == false)
                {
                    imagePause.setImageDrawable(ListenStudyUI.this.getResources().getDrawable(R.drawable.bofang_tz));
                    isPlay = true;
                }
                else
                {
                    imagePause.setImageDrawable(ListenStudyUI.this.getResources().getDrawable(R.drawable.bofang_bf));
                    isPlay = false;
                }
                
                // With no current item, doPlay picks one from listenPlayList; otherwise the remote
                // file path (getFilePath, not the local path) goes to playOrPause.
                if (currentBean == null)
                {
                    doPlay();
                }
                else
                {
                    String filePath = currentBean.getFilePath();
                    MediaPlayerHelper.playOrPause(context, filePath);
                }
            }
            
        });
        imageStop.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Stops playback and hides the bar; the "isplay" preference is not changed here.
                MediaPlayerHelper.stop(context);
                lrl_window.setVisibility(View.GONE);
            }
            
        });
    }
    
    /**
     * 播放
     */
    private void doPlay()
    {
        // An index past the end of the list, or no list, means there is nothing left to play, so
        // nothing happens.
        if (listenPlayList == null || index >= listenPlayList.size())
        {
            return; // 播放完成
        }
        
        final ListenItemBean currentPlayBean = listenPlayList.get(index);
        
        // Compared by reference: if the item at index is already the current object, playback just
        // resumes; otherwise the playing flag moves from the old item to the new one.
        if (currentPlayBean == currentBean)
        {
            MediaPlayerHelper.play(context);
            return;
        }
        
        if (currentBean != null)
        {
            currentBean.setPlaying(false);
        }
        
        currentBean = currentPlayBean;
        currentBean.setPlaying(true);
        
        if (chatpers != null)
        {
            chatpers.findViewWithTag(currentBean.getCourseId());
        }
    }
    
    /**
     * 断网时加载本地数据
     *
     * @param ldBean 数据库中的专辑
     */
    private void loadLocalData(ListenDataBean ldBean)
    {
        // Builds a course from the stored row with a single synthetic chapter, id "1" and sort
        // order "1", holding every downloaded item of that course.
        bean = new ListenBean();
        bean.setCourseId(ldBean.getCourseId());
        bean.setCourseName(ldBean.getCourseName());
        bean.setDefaultImage(ldBean.getDefaultImage());
        
        List<ListenChapterBean> chapters = new ArrayList<ListenChapterBean>();
        ListenChapterBean lcb = new ListenChapterBean();
        lcb.setChapterId("1");
        lcb.setSortOrder("1");
        lcb.setChapterName("本地课文");
        
        List<ListenItemDataBean> lids = getLocalData(bean.getCourseId());
        if (lids != null)
        {
            // Stored file paths are relative to the external storage root; this prefix plus the
            // stored path gives the local file.
            String path = Environment.getExternalStorageDirectory() + "/";
            List<ListenItemBean> listItem = new ArrayList<ListenItemBean>();
            // lid 每篇播放文章
            int i = 1;
            // Items are numbered in query order, which is newest download first: with three
            // downloads, the newest gets sort order "1" and the oldest "3".
            for (ListenItemDataBean lid : lids)
            {
                ListenItemBean item = new ListenItemBean();
                item.setLocal(true);
                item.setCourseId(lid.getCourseId());
                item.setLocalPath(path + lid.getFilePath());
                item.setItemId(lid.getItemId());
                item.setItemName(lid.getItemName());
                item.setSortOrder(String.valueOf(i));
                listItem.add(item);
                i++;
            }
            lcb.setItems(listItem);
        }
        chapters.add(lcb);
        bean.setChapters(chapters);
        // true skips parseLocalData, since every item built here is already marked local.
        initSelf(true);
    }
    
    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value)
    {
        // Doubles each single quote so the value stays inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 断开连接执行的数据
     *
     * @param album_id 专辑ID
     */
    private void disConnectDoExecute(String album_id)
    {
        // 查库获取已经下载的专辑数据
        String sql = "select " + new ListenDataBean().toSelect() + " from listen_data where course_id='" + escapeSql(album_id) + "'";
        // queryForObject yields null when no downloaded course matches, which leads to the
        // no-network toast instead of a local view.
        ListenDataBean ldbBean = (ListenDataBean) SQLiteClientFactory.getClient(context).queryForObject(sql, ListenDataBean.class);
        if (ldbBean != null)
        {
            // 加载数据方法
            loadLocalData(ldbBean);
        }
        else
        {
            ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
        }
    }
    
    public void loadData()
    {
        downItems = new HashMap<String, ListenItemBean>();
        downList = new ArrayList<ListenItemBean>();
        // -1 is treated as no network, 0 and 1 as connected; any other value only shows the
        // no-network toast.
        int currentNetType = CommonUtil.getConnectedType(context);
        Bundle bundle = getIntent().getExtras();
        final String album_id = bundle.getString("id");
        // The "bendi" extra forces the offline path even when a network is present.
        if (bundle.getString("bendi") != null)
        {
            currentNetType = -1;
        }
        if (currentNetType == -1)
        {// 网络未连接
            disConnectDoExecute(album_id);
            return;
        }
        if (currentNetType == 1 || currentNetType == 0)
        {// 已连接网络
            final CustomProgressDialog dialog;
            dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
            dialog.show();
            SiteUrl.url();
            String url = "http://learn.example/index.php?app=course&act=listen&id=" + album_id;
            // The user id is appended only for a logged-in user, so the server can return per-user
            // data such as the favourite state.
            if (AuthenticationContext.isAuthenticated())
            {
                url += "&userid=" + AuthenticationContext.getUserAuthentication().getUserId();
            }
            Log.e("ListenStudyUI", "ListenStudyUI url == " + url);
            Log.e("ListenStudyUI", "ListenStudyUI id == " + album_id);
            // An id of "-1" means the course arrives whole in the "bean" extra and no request is
            // made; the view filling that follows matches the JSON callback step for step.
            if (album_id.equals("-1"))
            {
                bean = (ListenBean) bundle.getSerializable("bean");
                bean.toView(context);
                TextView playnun = (TextView) findViewById(R.id.playernum);
                playnun.setText("播放：" + bean.getViews() + "次");
                TextView countnum = (TextView) findViewById(R.id.countnum);
                countnum.setText("共" + bean.getCount());
                ScrollView svView = (ScrollView) findViewById(R.id.custScrollView);
                // Both calls move the scroll view to the top after the header text changes.
                svView.scrollTo(0, 0);
                svView.smoothScrollTo(0, 0);
                initSelf(false);
                dialog.dismiss();
            }
            else
            {
                // On error only the loading dialog is closed; bean stays as it was, so the chapter
                // list is not built.
                DataContext.getJson(context, url, 0L, new JsonDataInvoker()
                {
                    @Override
                    public void onError(Context context)
                    {
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void invoke(JSONObject jsonObject) throws JSONException
                    {
                        
                        bean = new ListenBean();
                        bean.parseJson(jsonObject);
                        bean.toView(context);
                        TextView playnun = (TextView) findViewById(R.id.playernum);
                        playnun.setText("播放：" + bean.getViews() + "次");
                        TextView countnum = (TextView) findViewById(R.id.countnum);
                        countnum.setText("共" + bean.getCount());
                        ScrollView svView = (ScrollView) findViewById(R.id.custScrollView);
                        svView.scrollTo(0, 0);
                        svView.smoothScrollTo(0, 0);
                        // false makes initSelf run parseLocalData, which marks items that already
                        // have a downloaded file.
                        initSelf(false);
                        dialog.dismiss();
                    }
                });
            }
        }
        else
        {
            ToastUtil.show(context, "网络连接不可用，请检查网络。", Toast.LENGTH_LONG);
        }
    }
    
    private List<ListenItemDataBean> getLocalData(String courseId)
    {
        ListenItemDataBean ldBean = new ListenItemDataBean();
        // Newest first by add_time; loadLocalData numbers items in this order.
        String sql = "select " + ldBean.toSelect() + " from listen_item_data where course_id='" + escapeSql(courseId) + "' order by add_time desc";
        List<ListenItemDataBean> ldbList = (List<ListenItemDataBean>) SQLiteClientFactory.getClient(context).queryForList(sql, ListenItemDataBean.class);
        return ldbList;
    }
    
    /**
     * 解析本地数据
     * 
     * @param bean
     */
    private void parseLocalData(ListenBean bean)
    {
        // 获取专辑课文数据
        List<ListenItemDataBean> lids = getLocalData(bean.getCourseId());
        String path = Environment.getExternalStorageDirectory() + "/";
        if (bean.getChapters() != null)
        {
            // 遍历章节
            for (ListenChapterBean lcBean : bean.getChapters())
            {
                if (lcBean.getItems() == null)
                {
                    continue;
                }
                // 遍历课文
                for (ListenItemBean itemBean : lcBean.getItems())
                {
                    // 视频忽略
                    if (itemBean.getType().equals("video"))
                    {
                        continue;
                    }
                    // With no downloads for this course, every non-video item goes on the
                    // to-download list.
                    if (lids == null || lids.size() == 0)
                    {
                        // 没有下载
                        downItems.put(itemBean.getItemId(), itemBean);
                        downList.add(itemBean);
                    }
                    else
                    {
                        boolean flag = false;
                        for (ListenItemDataBean ldBean : lids)
                        {
                            if (ldBean.getItemId().equals(itemBean.getItemId()))
                            {
                                // 已经下载
                                itemBean.setLocal(true);
                                itemBean.setLocalPath(path + ldBean.getFilePath());
                                flag = true;
                                break;
                            }
                        }
                        if (!flag)
                        {
                            downItems.put(itemBean.getItemId(), itemBean);
                            downList.add(itemBean);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 初始化数据
     * 
     */
    private void initSelf(boolean flag)
    {
        // true means bean was built from the local tables in loadLocalData.
        if (!flag)
        {
            // 解析本地数据
            parseLocalData(bean);
        }
        // 把所有item放入播放列表中，便于上下首播放
        if (bean.getChapters() != null)
        {
            for (ListenChapterBean lcBean : bean.getChapters())
            {
                if (lcBean.getItems() != null)
                {
                    // Items are only appended here; indexes into playList follow chapter order,
                    // then item order within each chapter.
                    playList.addAll(lcBean.getItems());
                }
            }
        }
        bean.toView(this);
        ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), defaultImage, ImageConfig.radio10Options);
        
        // Stored in the static field so that doPlay can reach the list later.
        chatpers = (ListView) findViewById(R.id.chapters);
        // 课文、子课文布局
        adapter = new ListenChapterAdapter("no", this, bean, mOnListenItemClickListener);
        chatpers.setAdapter(adapter);
        adapter.setList(bean.getChapters());
        adapter.notifyDataSetChanged();
        // The favourite flag starts from the course data and drives the icon through
        // CommonUtil.favorIcons.
        isFavor = bean.isFavor();        
        CommonUtil.favorIcons(context, isFavor, 2131231151, R.id.txt_favor);
        // 收藏
        findViewById(R.id.lrl_favor).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The "-1" course, which comes from the intent rather than the server, can't be
                // favourited; a toast is shown instead.
                if(!bean.getCourseId().equals("-1")){
                    if (AuthenticationContext.isAuthenticated()){
                        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
                        // The same request is sent to add or remove; on success the local flag is
                        // flipped and the icon and toast follow it, with no check of the response
                        // body.
                        OkHttpUtils.get("http://learn.example/index.php?app=course&act=add_course&course_id="+bean.getCourseId()+"&user_id="+user_id)
                                .tag(this)
                                .execute(new BeanCallBack<String>() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        if (isFavor)
                                        {
                                            isFavor = false;
                                            CommonUtil.favorIcons(context, isFavor, 2131231151, R.id.txt_favor);
                                            ToastUtil.show(context, "取消收藏成功！", Toast.LENGTH_SHORT);
                                        }
                                        else
                                        {
                                            isFavor = true;
                                            CommonUtil.favorIcons(context, isFavor, 2131231151, R.id.txt_favor);
                                            ToastUtil.show(context, "收藏成功！", Toast.LENGTH_SHORT);
                                        }     
                                    }
                                });
                    }else{
                        // When not logged in, the login screen is opened with a null return target
                        // instead of sending the request.
                        HistoryActivityStack.setLoginBack(null);
                        GOTO.execute(context, LoginHomeActivity.class);
                    }
                }else {
                    ToastUtil.show(context, "我的音频专辑不支持取消", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private ListenItemAdapter.OnListenItemClickListener mOnListenItemClickListener = new ListenItemAdapter.OnListenItemClickListener() {
        @Override
        public void onItemClick(ListenItemBean itemBean, View view) {
            // A second tap on the already selected row opens the player at once with "jixun" set
            // to "1".
            if (currentItem == view)
            {
                Intent intent = new Intent();
                intent.putExtra("listenitenbean", itemBean);
                intent.putExtra("listenbean", bean);
                intent.putExtra("index", index);
                intent.putExtra("jixun", "1");
                GOTO.execute(context, ListenPalyUI.class, intent);
                return;
            }
            
            if (currentItem != null)
            {
                // The previously selected row goes back to the normal colour #222222 and hides its
                // playing mark before the new row is highlighted in #ff6e40.
                TextView itemName = (TextView) currentItem.findViewById(R.id.itemName);
                itemName.setTextColor(Color.parseColor("#222222"));
                currentItem.findViewById(R.id.bofangview).setVisibility(View.GONE);
            }
            currentItem = view;
            currentItem.findViewById(R.id.bofangview).setVisibility(View.VISIBLE);
            TextView itemName = (TextView) currentItem.findViewById(R.id.itemName);
            itemName.setTextColor(Color.parseColor("#ff6e40"));
            // indexOf matches by equals and gives -1 if the item is not in playList.
            index = playList.indexOf(itemBean);
            currentBean = itemBean;
            
            Intent intent = new Intent();
            intent.putExtra("listenitenbean", itemBean);
            intent.putExtra("listenbean", bean);
            intent.putExtra("index", index);
            intent.putExtra("jixun", "");
            GOTO.execute(context, ListenPalyUI.class, intent);
        }
        @Override
        public void onClose() {
            // Closing from the list stops playback through the shared helper.
            MediaPlayerHelper.stop(context);
        }
    };
    /**
     * 播放课文
     *
     */
    public void play(ListenItemBean itemBean)
    {
        // A null type counts as audio; a downloaded item plays from its local path, any other from
        // its remote path.
        if (itemBean.getType() == null || itemBean.getType().equals("audio"))
        {
            if (itemBean.isLocal())
            {
                MediaPlayerHelper.start(this, itemBean.getLocalPath());
            }
            else
            {
                MediaPlayerHelper.start(this, itemBean.getFilePath());
            }
            
        }
        else
        {
            itemBean.getType().equals("video");
        }
        // 保存播放历史
        ListenHistoryUtil.save(context, bean, itemBean);
    }
    
    /**
     * 接收下一首按钮广播
     * 
     */
    class OnNextMessageReceiver extends BroadcastReceiver
    {
        private final List<ListenItemBean> listenItemBeanList;
        
        public OnNextMessageReceiver(List<ListenItemBean> listenItemBeanList)
        {
            this.listenItemBeanList = listenItemBeanList;
        }
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only broadcasts whose ACTION extra is 281 are handled; others are ignored.
            if (intent.getIntExtra("ACTION", -1) == 281)
            {
                // Writes the activity's index, so a later tap on the bar opens the player at the
                // new item.
                index = intent.getIntExtra("index", -1);
                // Title and time are cleared, then filled from the item at the new index in the
                // shared list.
                textTitle.setText("");
                textTime.setText("");
                textTitle.setText( listenItemBeanList.get(index).getItemName());
                textTime.setText(Constants.formatXueHahaTime(listenItemBeanList.get(index).getTime()));
            }
            
        }
    }
    
    @Override
    public boolean isFavor()
    {
        return isFavor;
    }
    
    @Override
    public void setFavor(boolean isFavor)
    {
        // Keeps the flag and the favourite icon in step.
        this.isFavor = isFavor;
        CommonUtil.favorIcons(context, isFavor, 2131231151, R.id.txt_favor);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the "fovar" preference when this screen is destroyed.
        PreferencesUtil.saveClear(context, "fovar");
    }
}
