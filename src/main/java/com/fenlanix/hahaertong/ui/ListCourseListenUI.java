/*
 * Lists listening courses filtered by grade and textbook version, and shows a mini-player for
 * audio resumed from saved playback state. onCreate fixes the base query (type and cate_id) and
 * calls initView. initView builds the grade grid when extras are present and fetches the version
 * names. Its callback then sets "keyword" and an optional "cr" in the inherited params before
 * calling init to load the list. Grade and version choices are saved through Setting and trigger
 * reload. On each resume where preferences say audio is playing, initPlayerListener reloads the
 * saved item, course and index, rebuilds the flat track list and registers OnNextMessageReceiver
 * so the title and time follow the player.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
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
import com.fenlanix.hahaertong.utils.NetworkConnetUtils;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带边框的课程筛选栏模式
 */
public class ListCourseListenUI extends PageLoaderActivity {

    /**
     * Same object as this; kept so anonymous listeners can pass the activity as a Context.
     */
    private Activity context;
    /**
     * Currently selected grade and version; each selection handler clears the old item's selected
     * flag before marking the new one, so only one item per grid is marked.
     */
    private ItemBean currentCate, currentVersion;
    private TextView gradeName, versionName;
    private TextView textTitle, textTime;
    private GridItemAdapter adapter, versionAdapter;
    private View view;
    /**
     * Sampled once in onCreate; a later change in connectivity does not change whether the filter
     * box can be opened.
     */
    private boolean isNetwork = true;
    /**
     * True while the slide-down filter box is hidden; every show or hide of that box flips it,
     * including the version click that closes the box.
     */
    private boolean xianshi = true;
    private LinearLayout lrl_window;
    private ImageView imageStop, imagePause, imageView;
    /**
     * The item shown in the mini-player; replaced from preferences on each initPlayerListener
     * call, and by doPlay.
     */
    private ListenItemBean currentBean;
    private ListenBean listPlay;
    /**
     * Position of the current item in listenPlayList; set from preferences and from the next-item
     * broadcast, then passed to the player screen.
     */
    private int index = 0;
    private List<ListenItemBean> playList = new ArrayList<ListenItemBean>();
    /**
     * All items of every chapter of listPlay, in chapter order, so index addresses one flat
     * sequence.
     */
    private List<ListenItemBean> listenPlayList = new ArrayList<ListenItemBean>();
    private List<ItemBean> cateList = new ArrayList<ItemBean>();
    /**
     * Hands the slide-down box view, assigned in initView, to the callback; if called before
     * initView it passes null.
     */
    public void StartDownLoad(ImageStateInterface imageState) {
        imageState.fanfa(view);
    }
    interface ImageStateInterface {
        void fanfa(View view);
    }

    /**
     * Tracks the pause button icon: false shows the bofang_bf image, true the bofang_tz image.
     */
    private boolean isPlay = false;
    private RelativeLayout txt_stop;
    private OnNextMessageReceiver onNextMessageReceiver;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isNetwork = NetworkConnetUtils.isNetworkAvailable(this);
        setContentView(R.layout.list_course_listen);
        context = this;
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.tongzhilan), 1);
        CommonUtil.back(context);
        txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
        txt_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index of -1 from preferences means no saved playback, so the player screen
                // opens only when a record exists.
                if (PreferencesUtil.getindex(context) != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("listenitenbean", PreferencesUtil.getListenItemBean(context));
                    intent.putExtra("listenbean", PreferencesUtil.getListenBean(context));
                    intent.putExtra("index", PreferencesUtil.getindex(context));
                    intent.putExtra("jixun", "2");
                    GOTO.execute(context, ListenPalyUI.class, intent);
                } else {
                    ToastUtil.show(context, "暂无播放记录!", 1);
                }
            }
        });
        gradeName = (TextView) findViewById(R.id.gradeName);
        versionName = (TextView) findViewById(R.id.versionName);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.slidedown);
        // Fixed filters sent with every page request; "cr" and "keyword" are added later by the
        // grade and version code.
        params.put("type", "audio");
        params.put("cate_id", "63");
        // Must run before the listeners below, because it assigns this.view, which the next blocks
        // dereference.
        initView();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click toggles the box and xianshi together, e.g. first click: xianshi true
                // to false and the box becomes VISIBLE; second click: back to true and GONE.
                if (isNetwork) {
                    if (xianshi) {
                        xianshi = !xianshi;
                        ListCourseListenUI.this.view.setVisibility(View.VISIBLE);
                    } else {
                        xianshi = !xianshi;
                        ListCourseListenUI.this.view.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(context, "请检查网络！", 1);
                }
            }
        });
        // Tapping the box area itself closes it only while it is open, keeping xianshi in step
        // with its visibility.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!xianshi) {
                    xianshi = !xianshi;
                    ListCourseListenUI.this.view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback state is reread every time the screen returns, so the mini-player shows or
        // hides to match what happened on other screens.
        if (PreferencesUtil.getPlay(ListCourseListenUI.this, "isplay")) {
            lrl_window.setVisibility(View.VISIBLE);
            imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
            MediaPlayerHelper.play(context);
            // Resetting isPlay matches the bofang_bf icon just set, so the next pause-button tap
            // switches to bofang_tz.
            isPlay = false;
            initPlayerListener();
        } else {
            lrl_window.setVisibility(View.GONE);
        }
    }

    private void initPlayerListener() {
        // Expects a saved item and course whenever "isplay" is true; both are dereferenced just
        // below.
        currentBean = PreferencesUtil.getListenItemBean(context);
        listPlay = PreferencesUtil.getListenBean(context);
        index = PreferencesUtil.getindex(context);
        textTime.setText(Constants.formatXueHahaTime(currentBean.getTime()));
        textTitle.setText(currentBean.getItemName());
        playList.clear();
        listenPlayList.clear();
        // Null chapter lists and null item lists are skipped, so a course without chapters leaves
        // listenPlayList empty.
        if (listPlay.getChapters() != null) {
            for (ListenChapterBean bean : listPlay.getChapters()) {
                if (bean.getItems() != null) {
                    // listenPlayList is cleared first, so every onResume rebuilds it from the
                    // saved course.
                    listenPlayList.addAll(bean.getItems());
                }
            }
        }
        // A new receiver is built on each call; it holds listenPlayList itself, so it reads
        // whatever the list contains when a broadcast arrives.
        onNextMessageReceiver = new OnNextMessageReceiver(listenPlayList);
        MediaPlayerHelper.onOtherNextReceiver(context, onNextMessageReceiver);
        ImageLoader.getInstance().displayImage(listPlay.getDefaultImage(), imageView);
        // The handler reads currentBean, listPlay and index when tapped, so it passes the values
        // current at that moment, including an index moved by the receiver.
        lrl_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent icon = new Intent(context, ListenPalyUI.class);
                icon.putExtra("listenitenbean", currentBean);
                icon.putExtra("listenbean", listPlay);
                icon.putExtra("index", index);
                icon.putExtra("jixun", "2");
                startActivity(icon);
            }
        });

        imagePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // The icon flips on every tap; e.g. right after onResume isPlay is false, so the
                // first tap shows bofang_tz and sets it to true.
                if (!isPlay) {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_tz));
                    isPlay = true;
                } else {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
                    isPlay = false;
                }
                // With no current item, doPlay picks one from listenPlayList at index; otherwise
                // the item's file path goes to playOrPause.
                if (currentBean == null) {
                    doPlay();
                } else {
                    url = currentBean.getFilePath();
                    MediaPlayerHelper.playOrPause(context, url);
                }
            }
        });
        imageStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the window for this visit only; the next onResume shows it again if
                // "isplay" is still true.
                MediaPlayerHelper.stop(context);
                lrl_window.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Listens for player broadcasts and, on the next-item action, moves the mini-player's title
     * and time to the new track.
     */
    class OnNextMessageReceiver extends BroadcastReceiver {
        private final List<ListenItemBean> listenItemBeanList;

        public OnNextMessageReceiver(List<ListenItemBean> listenItemBeanList) {
            this.listenItemBeanList = listenItemBeanList;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int actionMedia = intent.getIntExtra("ACTION", -1);
            // 281: the player moved on to the next item
            if (actionMedia == 281) {
                // The extra must be a valid position in listenItemBeanList; it also updates the
                // outer index, so a later window tap opens the player at the new track.
                index = intent.getIntExtra("index", -1);
                textTitle.setText("");
                textTime.setText("");
                textTitle.setText(listenItemBeanList.get(index).getItemName());
                textTime.setText(Constants.formatXueHahaTime(listenItemBeanList.get(index).getTime()));
            }
        }
    }

    /**
     * Makes the item at index the current one, moving the playing flag from the old item to it; an
     * index at or past the list size does nothing.
     */
    private void doPlay() {
        if (listenPlayList == null) {
            return;
        }
        if (index < this.listenPlayList.size()) {
            ListenItemBean temBean = this.listenPlayList.get(index);
            // Compares by identity: if the item at index is already current, playback simply
            // resumes.
            if (temBean == currentBean) {
                MediaPlayerHelper.play(context);
                return;
            }
            if (this.currentBean != null) {
                currentBean.setPlaying(false);
            }
            currentBean = temBean;
            currentBean.setPlaying(true);
            if (ListenStudyUI.chatpers != null) {
                ListenStudyUI.chatpers.findViewWithTag(this.currentBean.getCourseId());
            }
        }
    }

    /**
     * Builds the fixed grade grid of nine items with ids "10" to "90". It selects the saved grade,
     * or the first grade when none is saved.
     */
    private void setHeaherView() {
        cateList.add(new ItemBean("10", "一年级"));
        cateList.add(new ItemBean("20", "二年级"));
        cateList.add(new ItemBean("30", "三年级"));
        cateList.add(new ItemBean("40", "四年级"));
        cateList.add(new ItemBean("50", "五年级"));
        cateList.add(new ItemBean("60", "六年级"));
        cateList.add(new ItemBean("70", "七年级"));
        cateList.add(new ItemBean("80", "八年级"));
        cateList.add(new ItemBean("90", "九年级"));
        if (Setting.get("grade") == null) {
            cateList.get(0).setSelected(true);
            currentCate = cateList.get(0);
        } else {
            // A saved grade id must equal one of the nine ids, since currentCate is read right
            // after this loop.
            for (ItemBean itemBean : cateList) {
                if (itemBean.getId().equals(Setting.get("grade"))) {
                    itemBean.setSelected(true);
                    currentCate = itemBean;
                }
            }
        }
        gradeName.setText(currentCate.getName());
        this.adapter = new GridItemAdapter(this, cateList, new GridItemAdapter.OnGridItemClick() {
            @Override
            public void click(ItemBean point) {
                if (currentCate != null) {
                    currentCate.setSelected(false);
                }
                currentCate = point;
                currentCate.setSelected(true);
                // The grade id becomes "cr" and reload requests the list again with it; saving it
                // under "grade" makes the next visit start on it.
                params.put("cr", point.getId());

                reload();
                adapter.notifyDataSetChanged();
                gradeName.setText(currentCate.getName());
                Setting.set(context, "grade", point.getId());
            }
        }, R.layout.gridview_text_border_item, false, 0);

        GridView gv = (GridView) this.findViewById(R.id.cateGrid);
        gv.setAdapter(adapter);

    }


    /**
     * Picks the version saved under "versionName" by name, then builds the version grid whose
     * clicks change the "keyword" filter.
     */
    private void setVersionView(List<ItemBean> cateList) {
        if (Setting.get("versionName") == null) {
            // An empty server array makes get(0) throw. A saved name that is no longer offered
            // falls back to the first version.
            cateList.get(0).setSelected(true);
            currentVersion = cateList.get(0);
        } else {
            for (ItemBean itemBean : cateList) {
                if (itemBean.getName().equals(Setting.get("versionName"))) {
                    itemBean.setSelected(true);
                    currentVersion = itemBean;
                }
            }
            if (currentVersion == null) {
                cateList.get(0).setSelected(true);
                currentVersion = cateList.get(0);
            }
        }
        versionName.setText(currentVersion.getName());
        this.versionAdapter = new GridItemAdapter(this, cateList, new GridItemAdapter.OnGridItemClick() {
            @Override
            public void click(ItemBean point) {
                if (currentVersion != null) {
                    currentVersion.setSelected(false);
                }
                currentVersion = point;
                currentVersion.setSelected(true);
                params.put("keyword", point.getName());
                // The click also hides slidedownbox, the same view as this.view, so xianshi is
                // flipped back to its hidden value, e.g. box open (false) to true and GONE.
                xianshi = !xianshi;

                reload();
                versionAdapter.notifyDataSetChanged();
                findViewById(R.id.slidedownbox).setVisibility(View.GONE);
                versionName.setText(currentVersion.getName());
                // Versions carry only names, so they are matched and saved by name.
                Setting.set(context, "versionName", point.getName());
            }
        }, R.layout.gridview_text_border_item2, false, 1);

        GridView gv = (GridView) this.findViewById(R.id.versionGrid);
        gv.setAdapter(versionAdapter);
    }


    /**
     * Binds the mini-player and filter views, then starts the version request whose callback
     * finishes the filters and loads the first page.
     */
    private void initView() {
        lrl_window = (LinearLayout) findViewById(R.id.lrl_window);
        imageView = (ImageView) findViewById(R.id.image);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTime = (TextView) findViewById(R.id.text_time);
        imageStop = (ImageView) findViewById(R.id.image_stop);
        imagePause = (ImageView) findViewById(R.id.image_pause);
        // This same box is hidden by the frame click, by a tap on itself and by a version click.
        view = findViewById(R.id.slidedownbox);
        Bundle bundle = getIntent().getExtras();
        // The grade grid is built only when the activity was started with extras. Without extras,
        // currentCate stays null and the version callback sends no "cr" parameter.
        if (bundle != null && bundle.size() > 0) {
            if (bundle != null && bundle.containsKey("cateId")) {
            }
            setHeaherView();
        }

        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // With an empty list a tap does nothing.
                if (list.size() == 0) {

                } else {
                    Intent intent = new Intent();
                    // Positions are one ahead of list indexes, e.g. position 1 opens list.get(0).
                    intent.putExtra("id", ((ListenBean) list.get(arg2 - 1)).getCourseId());
                    GOTO.execute(context, ListenStudyUI.class, intent);
                }
            }
        });
//课程版本
        DataContext.getJson(this, "http://courses.example/index.php?app=data&act=get_course_versions", 3600 * 24, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                // Each element of "data" is a version name string; the items get a name but no id.
                JSONArray array = json.getJSONArray("data");
                List<ItemBean> cateList = new ArrayList<ItemBean>();
                for (int i = 0, len = array.length(); i < len; i++) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.setName(array.getString(i));
                    cateList.add(itemBean);
                }
                setVersionView(cateList);
                // keyword and cr are put before init, so the first page request already carries
                // the version and, when chosen, the grade.
                params.put("keyword", ListCourseListenUI.this.currentVersion.getName());
                if (ListCourseListenUI.this.currentCate != null) {
                    params.put("cr", ListCourseListenUI.this.currentCate.getId());
                }
                ListCourseListenUI.this.init();
            }
        });
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ListenBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new ListListenAdapter(this, list);
    }

    @Override
    public String getUrl() {
        return SiteUrl.LIST_LISTEN;
    }

    @Override
    public ListView getListView() {
        // Looked up on every call rather than cached in a field.
        return (ListView) findViewById(R.id.list);
    }

    /**
     * No refresh view, top view or extra view is supplied; all three hooks return null.
     */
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
}
