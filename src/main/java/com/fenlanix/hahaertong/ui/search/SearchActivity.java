/*
 * Hosts a keyword search screen with three tabs (activity, organ and course), each an embedded
 * ListSearchHotUI page whose window is placed in a ViewPager kept in step with a RadioGroup. The
 * fields search_type and hot_type hold the current tab and are read by every loader.
 * initHistoryData reads saved keywords of that type from the local history_all_keywords table, and
 * initHotData filters the hot keywords that initData downloads once. doSearch saves the keyword
 * through search, opens SearchResultActivity with the tab type, then reloads history. initView
 * must run before initData and initViewPager, because both use the views, lists and fromType it
 * sets up.
 */
package com.fenlanix.hahaertong.ui.search;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.bean.HistoryAllKeywordBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.tag.FlowTagLayout;
import com.fenlanix.lgc.tag.OnInitSelectedPosition;
import com.fenlanix.lgc.tag.OnTagClickListener;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends Activity {
    /**
     * 热搜关键字列表
     */
    private List<HistoryAllKeywordBean> listdata;

    /**
     * Header of the hot keyword tags; initHotData hides it whenever the current type has no hot
     * keywords.
     */
    private TextView txt_hot;
    /**
     * Container of the history tags; initHistoryData hides it when the current type has no saved
     * keywords.
     */
    private RelativeLayout rel_history;
    private Activity mContext;
    /**
     * Read from the "fromType" extra in initView; initViewPager uses it to pick the starting tab.
     */
    private String fromType;

    private EditText keyword;

    private ViewPager viewPager;


    private RadioGroup group;
    private RadioButton search_act, search_jg, search_kc;

    /**
     * Owns the three embedded ListSearchHotUI pages; the lifecycle overrides at the end forward
     * create, pause, resume and destroy to it.
     */
    private LocalActivityManager mLocalActivityManager;
    /**
     * Current tab key: search_type filters history rows and goes into the result intent, and
     * hot_type is compared with each downloaded hot bean's type.
     */
    private String search_type = "activity", hot_type = "1";
    //热搜数据
    private List listhot;
    //搜索历史
    private List listHistory;
    //榜单adapter
    private TagAdapter mHotTagAdapter;
    //历史记录adapter
    private TagAdapter mHistoryTagAdapter;


    /**
     * Order matters: dispatchCreate must run before initViewPager starts the embedded activities,
     * and initView must come before initData because the network callback fills listdata, which
     * initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_act_activity);
        mContext = this;

        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(mContext);

        // The false argument turns off single mode, so all three tab activities can be running at
        // the same time.
        mLocalActivityManager = new LocalActivityManager(mContext, false);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        initView();
        initData();
        //设置点击软键盘搜索按键 开始
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only the search key, triggers a search; returning false
                // leaves the action's default handling in place.
                doSearch();
                return false;
            }
        });
        keyword.setFocusable(true);
        keyword.setFocusableInTouchMode(true);
        keyword.requestFocus();
        // The keyboard request is deferred by 100 ms instead of being made during onCreate; the
        // one-shot Timer runs the task on its own background thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(keyword, 0);
            }
        }, 100);
        // Runs last, after initView has read fromType and found the views it wires up.
        initViewPager();
    }

    //设置页面内容不随App字体大小变化 开始
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();//禁止app字体大小跟随系统字体大小调节
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }//设置页面内容不随App字体大小变化 结束


    /**
     * 实现滑动功能，并且跳转到指定页面
     */
    private void initViewPager() {

        // 初始化页面集合
        List<View> views = new ArrayList<View>();
        // Each page is a separate ListSearchHotUI started under its own id, with its type passed
        // as extras; the decor view of its window becomes one ViewPager page.
        Intent intent1 = new Intent();
        //传递参数
        intent1.putExtra("search_type", "activity");
        intent1.putExtra("hot_type", "1");
        //指定跳转页面
        intent1.setClass(mContext, ListSearchHotUI.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //跳转
        Window w1 = mLocalActivityManager.startActivity("search_act", intent1);
        View v1 = w1.getDecorView();
        views.add(v1);
        //设置结束
        Intent intent2 = new Intent();
        intent2.putExtra("search_type", "organ");
        intent2.putExtra("hot_type", "3");
        intent2.setClass(mContext, ListSearchHotUI.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w2 = mLocalActivityManager.startActivity("search_organ", intent2);
        View v2 = w2.getDecorView();
        views.add(v2);
        //设置结束
        Intent intent3 = new Intent();
        intent3.putExtra("search_type", "course");
        intent3.putExtra("hot_type", "4");
        intent3.setClass(mContext, ListSearchHotUI.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window w3 = mLocalActivityManager.startActivity("search_course", intent3);
        View v3 = w3.getDecorView();
        views.add(v3);
        //设置结束

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);

        // 绑定页面集合
        viewPager.setAdapter(mPagerAdapter);
        // Stays -1 for a fromType outside the three keys, which falls to the default branch and
        // leaves the first tab that initView checked.
        int item = -1;

        switch (fromType) {
            case "activity":
                item = 0;
                break;
            case "organ":
                item = 1;
                break;
            case "course":
                item = 2;
                break;
        }


        // Preselection runs before the page change and checked change listeners are attached, so
        // neither listener fires for it; the hot and history lists are reloaded for the chosen
        // type right after it.
        switch (item) {

            case 0:
                //设置第一个选项卡被选中
                search_act.setChecked(true);
                search_type = "activity";
                hot_type = "1";
                viewPager.setCurrentItem(0);
                break;

            case 1:
                //设置第二个选项卡被选中
                search_jg.setChecked(true);
                search_type = "organ";
                hot_type = "2";
                viewPager.setCurrentItem(1);
                break;

            case 2:
                //设置第三个选项卡被选中
                search_kc.setChecked(true);
                search_type = "course";
                hot_type = "3";
                viewPager.setCurrentItem(2);
                break;

            default:
                break;
        }
        // Loads both lists for the tab chosen above; the hot list may still be empty if the
        // download from initData has not returned, in which case its callback fills it later.
        initHistoryData();
        initHotData();

        // 设置页卡切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Keeps the radio buttons and type fields in step when the user swipes; for
                // example, swiping to page 1 checks search_jg and sets "organ" and "2".
                switch (position) {

                    case 0:
                        search_act.setChecked(true);
                        search_type = "activity";
                        hot_type = "1";
                        break;
                    case 1:
                        search_jg.setChecked(true);
                        search_type = "organ";
                        hot_type = "2";
                        break;
                    case 2:
                        search_kc.setChecked(true);
                        search_type = "course";
                        hot_type = "3";
                        break;
                    default:
                        break;
                }
                //每次滑动重新调取热搜和历史数据给定对应的值
                initHistoryData();
                initHotData();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        search_act.setTextColor(getResources().getColor(R.color.zhuse2));

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            /**
             * i=选中item id
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                //初始化热搜和搜索历史数据
                initHistoryData();
                initHotData();
                // Maps the checked id to the type fields and page; when the page actually changes,
                // setCurrentItem also fires onPageSelected, which sets the same fields and reloads
                // both lists again.
                switch (i) {
                    case R.id.search_act:
                        search_type = "activity";
                        hot_type = "1";
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.search_jg:
                        search_type = "organ";
                        hot_type = "2";
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.search_kc:
                        search_type = "course";
                        hot_type = "3";
                        viewPager.setCurrentItem(2);
                        break;
                }
                //设置选中和不选中的颜色
                ((RadioButton) findViewById(R.id.search_act)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(R.id.search_jg)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(R.id.search_kc)).setTextColor(getResources().getColor(R.color.slave_text));
                // The newly checked button is recoloured after all three are reset, so only one
                // stays highlighted.
                RadioButton button = (RadioButton) findViewById(i);
                button.setTextColor(getResources().getColor(R.color.zhuse2));
            }
        });
        // An optional "tab" extra holds a radio button id; checking that button fires the listener
        // above, which is why this runs after the listener is attached.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            RadioButton button = (RadioButton) findViewById(bundle.getInt("tab"));
            button.setChecked(true);
        }
    }

    /**
     * 初始化控件数据
     */
    private void initView() {
        // Read here so initViewPager can choose the first tab from it.
        fromType = getIntent().getStringExtra("fromType");
        FlowTagLayout history_flow = findViewById(R.id.history_flow_layout);
        FlowTagLayout hot_flow = findViewById(R.id.hot_flow_layout);
        keyword = findViewById(R.id.keyword);
        TextView doSearch = findViewById(R.id.doSearch);
        txt_hot = findViewById(R.id.txt_hot);
        viewPager = findViewById(R.id.viewPager);
        rel_history = findViewById(R.id.rel_history);
        group = findViewById(R.id.group);
        search_act = findViewById(R.id.search_act);
        search_jg = findViewById(R.id.search_jg);
        search_kc = findViewById(R.id.search_kc);
        // The first tab is checked by default; initViewPager may move the check.
        search_act.setChecked(true);
        search_act.setTextColor(getResources().getColor(R.color.zhuse2));
        doSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
        // Hot and history tags share one click listener, which reads the bean from whichever
        // adapter was clicked.
        mHotTagAdapter = new TagAdapter(this);
        hot_flow.setAdapter(mHotTagAdapter);
        //标签点击
        hot_flow.setOnTagClickListener(tagclick);
        // listhot starts empty and is refilled in place by initHotData; the adapter copies its
        // items into its own list.
        listhot = new ArrayList();
        mHotTagAdapter.onlyAddAll(listhot);

        mHistoryTagAdapter = new TagAdapter(this);
        history_flow.setAdapter(mHistoryTagAdapter);
        history_flow.setOnTagClickListener(tagclick);
        // At this point search_type still holds its initial value "activity", so the first history
        // load is for that type.
        initHistoryData();
        // Must exist before the callback from initData clears and fills it.
        listdata = new ArrayList<>();
    }

    /**
     * Clicking a tag copies its name into the field and searches with the current tab's type.
     */
    private OnTagClickListener tagclick = new OnTagClickListener() {
        @Override
        public void onItemClick(FlowTagLayout parent, View view, int position) {
            HistoryAllKeywordBean tt = (HistoryAllKeywordBean) parent.getAdapter().getItem(position);
            keyword.setText(tt.getName());
            doSearch();
        }
    };

    /**
     * 初始化历史记录
     */
    private void initHistoryData() {
        SQLiteClient client = SQLiteClientFactory.getClient(mContext);
        // Newest rows come first; add_time is aliased to addTime so the columns map onto the bean.
        listHistory = client.queryForList("select name,add_time as addTime from history_all_keywords where type='" + search_type + "' order by add_time desc", HistoryAllKeywordBean.class, 10);

        // The clear button's listener is replaced on every reload; it reads search_type only when
        // clicked, so it deletes history for the tab that is showing at that moment.
        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SQLiteClient client = SQLiteClientFactory.getClient(mContext);
                client.delete("history_all_keywords", "type='" + search_type + "'");
                listHistory.clear();
                mHistoryTagAdapter.clearAndAddAll(listHistory);
            }
        });
        if (listHistory.size() == 0) {
            rel_history.setVisibility(View.GONE);
        } else {
            rel_history.setVisibility(View.VISIBLE);
        }
        mHistoryTagAdapter.clearAndAddAll(listHistory);
    }

    /**
     * 热搜
     */
    private void initHotData() {
        // Rebuilds listhot from listdata by matching each bean's type with hot_type; before the
        // download arrives, listdata is empty and the header is hidden.
        listhot.clear();
        for (int i = 0; i < listdata.size(); i++) {
            if (listdata.get(i).getType().equals(hot_type)) {
                listhot.add(listdata.get(i));
            }
        }
        if (listhot.size() == 0) {
            txt_hot.setVisibility(View.GONE);
        } else {
            txt_hot.setVisibility(View.VISIBLE);
        }
        mHotTagAdapter.clearAndAddAll(listhot);
    }


    /**
     * 根据页卡的转变来筛选搜索的类型，并跳转到相应的结果界面
     */
    private void doSearch() {

        // Records a custom statistics event on every call, including calls rejected below for an
        // empty keyword.
        StatService.trackCustomEvent(mContext, "searchID", "点击搜索框");

        String kword = keyword.getText().toString();
        // Whitespace-only input is rejected, but any other keyword is saved and sent untrimmed;
        // for example, " pig " keeps its spaces.
        if (TextUtils.isEmpty(kword.trim())) {
            ToastUtil.show(mContext, "请输入关键字", 1);
            return;
        }
        //保存关键字
        search(kword);

        // The result screen receives the raw keyword plus the tab type; a search_type outside the
        // listed cases adds no type extra.
        Intent intent = new Intent();
        intent.putExtra("keyword", kword);

        //根据切换页面确定关键字所属种类，然后跳到相应的结果页面
        switch (search_type) {

            case "activity":
                intent.putExtra("type", "activity");
                break;

            case "tickets":
                intent.putExtra("type", "tickets");
                break;

            case "organ":
                intent.putExtra("type", "organ");
                break;

            case "course":
                intent.putExtra("type", "course");
                break;
        }
        // History is reloaded after navigating, so the saved keyword appears first when the user
        // comes back.
        GOTO.execute(mContext, SearchResultActivity.class, intent);
        //每次搜索完立刻调取新数据并刷新UI
        initHistoryData();

    }


    /**
     * Backs both flow layouts with its own list of items; getView casts each item to
     * HistoryAllKeywordBean, so only that bean type may be added.
     */
    class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

        private final List<T> mDataList;
        private final LayoutInflater inflater;
        private final Context mContext;

        TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<T>();
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view passed in is not reused; every call inflates a new tag.
            view = inflater.inflate(R.layout.tag_item, null);
            TextView text = view.findViewById(R.id.tv_tag);
            //赋值
            text.setText(((HistoryAllKeywordBean) mDataList.get(i)).getName());
            return view;
        }

        /**
         * Appends without clearing; in this screen it is used only for the initial empty hot list.
         */
        void onlyAddAll(List<T> data) {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Clearing first makes repeated reloads replace the tags instead of duplicating them.
         */
        void clearAndAddAll(List<T> data) {
            mDataList.clear();
            onlyAddAll(data);
        }

        /**
         * Tells FlowTagLayout that even positions (0, 2, 4 and so on) start out selected.
         */
        @Override
        public boolean isSelectedPosition(int pos) {
            if (pos % 2 == 0) {
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * 读取搜索热词数据
     */
    private void initData() {
        //注意，一定要在 UI 线程中触发回调方法，否则你无法操作任何 ui 相关代码
        OkHttpUtils.get("http://www.portal.example/index.php?app=nums&act=hot_search").execute(new BeanCallBack<String>() {
            // A failure only shows a toast; listdata stays empty, so the hot section stays hidden.
            @Override
            public void onError(Call call, Response response, Exception e) {
                //错误回调
                ToastUtil.show(mContext, "网络中断，请稍后再试", 1);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Cleared before parsing so a repeated response replaces the list; on a
                // JSONException the loop stops, keeps the beans parsed so far and skips
                // initHotData.
                listdata.clear();
                try {
                    JSONArray hot_search = new JSONObject(s).getJSONArray("hot_search");
                    for (int i = 0; i < hot_search.length(); i++) {
                        HistoryAllKeywordBean bean = new HistoryAllKeywordBean();
                        bean.parseJson(hot_search.getJSONObject(i));
                        listdata.add(bean);
                    }
                    // Refreshes the hot tags for whichever tab is current when the response
                    // arrives.
                    initHotData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存搜索关键字
     *
     * @param keyword 需要保存的关键字
     */
    private void search(String keyword) {

        SQLiteClient client = SQLiteClientFactory.getClient(mContext);
        HistoryAllKeywordBean bean = new HistoryAllKeywordBean();

        // The bean takes the current time and tab type; if the keyword is already in the loaded
        // history, rows with that name are deleted first, so the re-insert puts it at the top of
        // the newest-first order.
        bean.setAddTime(System.currentTimeMillis());
        bean.setName(keyword);
        bean.setType(search_type);
        boolean flag = true;
        // Checks only listHistory, the rows last loaded for the current tab, not the whole table.
        for (int i = 0; i < listHistory.size(); i++) {
            if (((HistoryAllKeywordBean) listHistory.get(i)).getName().equals(keyword)) {
                flag = false;
            }
        }
        if (flag) {
            client.insert("history_all_keywords", bean);
        } else {
            // 转义单引号，防止关键字破坏SQL语句
            client.delete("history_all_keywords", "name='" + bean.getName().replace("'", "''") + "'");
            client.insert("history_all_keywords", bean);
        }
    }

    /**
     * Forwards pause to the embedded pages; the two overrides below forward destroy and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.removeAllActivities();
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }
}
