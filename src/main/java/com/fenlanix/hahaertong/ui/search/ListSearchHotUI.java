/*
 * Shows search keyword tags in two groups: recent searches read from the local SQLite table
 * history_all_keywords for the current search_type, and hot keywords fetched from the server and
 * filtered by hot_type. Tapping a tag in either group records the keyword in history and opens
 * SearchResultActivity with "keyword" and "type" extras, then reloads the history tags. listdata
 * holds every fetched hot keyword, listhot the filtered subset and listHistory the queried rows,
 * while each adapter keeps its own copy of what it shows. initView must run before iniTData so the
 * adapters and lists exist before the network callback fills them.
 */
package com.fenlanix.hahaertong.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.HistoryAllKeywordBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.tag.FlowTagLayout;
import com.fenlanix.lgc.tag.OnInitSelectedPosition;
import com.fenlanix.lgc.tag.OnTagClickListener;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSearchHotUI extends Activity {
    private FlowTagLayout mHistoryFlowTagLayout, mHotFlowTagLayout;
    private TagAdapter mHotTagAdapter, mHistoryTagAdapter;
    private List<HistoryAllKeywordBean> listdata;
    private List listHistory, listhot;
    private Activity mContext;
    private RelativeLayout rel_history;
    private TextView txt_hot;
    private String search_type, hot_type;

    /*
     * @Function  标签跳转
     */
    private OnTagClickListener tagclick = new OnTagClickListener() {

        // One listener serves both layouts; position indexes the tapped layout's own adapter, and
        // the cast holds because both adapters are filled from HistoryAllKeywordBean lists.
        @Override
        public void onItemClick(FlowTagLayout parent, View view, int position) {
            HistoryAllKeywordBean bean = (HistoryAllKeywordBean) parent.getAdapter().getItem(position);
            doSearch(bean.getName());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_search_hot_activity);
        mContext = this;
        initView();
        iniTData();
    }

    private void iniTData() {
        OkHttpUtils.get("http://www.kidsapp.example/index.php?app=nums&act=hot_search")
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(mContext, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(String msg, Call call, Response response) {
                        // listdata is cleared first so a repeated response replaces the old
                        // keywords instead of adding to them.
                        listdata.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            JSONArray array = jsonObject.getJSONArray("hot_search");
                            for (int i = 0; i < array.length(); i++) {
                                HistoryAllKeywordBean bean = new HistoryAllKeywordBean();
                                bean.parseJson(array.getJSONObject(i));
                                listdata.add(bean);
                            }
                            initHotData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /*
     * @Function 初始化控件
     */
    private void initView() {
        // search_type picks the history rows and the result "type"; hot_type picks which fetched
        // hot keywords are shown.
        search_type = getIntent().getStringExtra("search_type");
        hot_type = getIntent().getStringExtra("hot_type");
        mHistoryFlowTagLayout = findViewById(R.id.history_flow_layout);
        mHotFlowTagLayout = findViewById(R.id.hot_flow_layout);
        txt_hot = findViewById(R.id.txt_hot);
        rel_history = findViewById(R.id.rel_history);
        mHotTagAdapter = new TagAdapter(this);
        mHotFlowTagLayout.setAdapter(mHotTagAdapter);
        mHotFlowTagLayout.setOnTagClickListener(tagclick);
        listhot = new ArrayList();
        // listhot is still empty here, so the hot group shows nothing until the response arrives.
        mHotTagAdapter.onlyAddAll(listhot);

        mHistoryTagAdapter = new TagAdapter(this);
        mHistoryFlowTagLayout.setAdapter(mHistoryTagAdapter);
        mHistoryFlowTagLayout.setOnTagClickListener(tagclick);
        initHistoryData();
        // listdata is created here, before any network callback can call clear on it.
        listdata = new ArrayList<>();


    }

    /*
     * @Function 标签点击跳转
     */
    private void doSearch(String item) {
        // Null, empty or whitespace-only keywords only show a toast and open nothing.
        if (item == null || item.trim().equals("")) {
            ToastUtil.show(mContext, "请输入关键字", Toast.LENGTH_LONG);
        } else {
            // History is written before navigating so the reload at the end already contains this
            // keyword.
            search(item);
            Intent intent = new Intent();
            intent.putExtra("keyword", item);
            // For the four listed types the same string is passed as "type"; any other value
            // leaves "type" unset.
            switch (search_type) {
                case "tickets":
                    intent.putExtra("type", "tickets");  //门票
                    break;
                case "activity":
                    intent.putExtra("type", "activity");//活动
                    break;
                case "organ":
                    intent.putExtra("type", "organ");//机构
                    break;
                case "course":
                    intent.putExtra("type", "course");//课程
                    break;

            }

            GOTO.execute(mContext, SearchResultActivity.class, intent);
            // Rows are ordered by add_time descending, so the keyword just searched appears first.
            initHistoryData();

        }
    }

    /*
     * @Function  标签控件复用
     */
    class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

        /**
         * onlyAddAll copies elements into this list, so later changes to the caller's list are not
         * seen until the adapter is filled again.
         */
        private final List<T> mDataList;
        private final Context mContext;

        TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Even positions report as selected, e.g. tags 0, 2 and 4 out of five.
            return position % 2 == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tag);
            // The cast assumes every item is a HistoryAllKeywordBean, whatever T is.
            HistoryAllKeywordBean bea = (HistoryAllKeywordBean) mDataList.get(position);
            tv.setText(bea.getName());

            return view;
        }

        void onlyAddAll(List<T> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        void clearAndAddAll(List<T> datas) {
            // Clearing first makes each reload replace the tags instead of appending to them.
            mDataList.clear();
            onlyAddAll(datas);
        }
    }

    /*
     * @Function 查询历史搜索记录  移除历史记录
     */
    private void initHistoryData() {
        SQLiteClient sqlite = SQLiteClientFactory.getClient(mContext);
        // search_type goes through escapeLiteral so it stays a single SQL string literal; results
        // come newest first.
        listHistory = sqlite.queryForList("select name,add_time as addTime from history_all_keywords where type='" + escapeLiteral(search_type) + "' order by add_time desc", HistoryAllKeywordBean.class, 10);
        // Each reload sets the listener again, replacing the previous one on the same view.
        findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows of the current search type are deleted; then the now-empty listHistory
                // is copied in to empty the adapter.
                SQLiteClientFactory.getClient(mContext).delete("history_all_keywords", "type='" + escapeLiteral(search_type) + "'");
                listHistory.clear();
                mHistoryTagAdapter.clearAndAddAll(listHistory);
            }
        });
        // The whole history section is hidden when no rows match.
        if (listHistory.size() == 0) {
            rel_history.setVisibility(View.GONE);
        } else {
            rel_history.setVisibility(View.VISIBLE);
        }
        mHistoryTagAdapter.clearAndAddAll(listHistory);
    }

    private static String escapeLiteral(String value) {
        // Doubling single quotes keeps the value inside the literal, e.g. a'b becomes a''b;
        // String.valueOf turns null into the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /*
     * @Function 查询数据
     */
    private void initHotData() {
        // Cleared first so a repeated response does not duplicate hot tags.
        listhot.clear();
        for (int i = 0; i < listdata.size(); i++) {

            // Only entries whose type equals hot_type are kept, e.g. with hot_type "course" every
            // other type is dropped.
            if (listdata.get(i).getType().equals(hot_type)) {
                listhot.add(listdata.get(i));
            }

        }
        if (listhot.size() == 0) {
            // The hot heading is hidden when no fetched keyword matches hot_type.
            txt_hot.setVisibility(View.GONE);
        } else {
            txt_hot.setVisibility(View.VISIBLE);
        }
        mHotTagAdapter.clearAndAddAll(listhot);
    }

    /*
     * @Function 判断是否存在记录 ，存在就删除
     */
    private void search(String keyword) {
        SQLiteClient sqlite = SQLiteClientFactory.getClient(mContext);
        HistoryAllKeywordBean bean = new HistoryAllKeywordBean();
        bean.setAddTime(System.currentTimeMillis());
        bean.setName(keyword);
        bean.setType(search_type);
        boolean state = true;
        // The duplicate check uses listHistory as last loaded, not a fresh query of the table.
        for (int i = 0; i < listHistory.size(); i++) {
            HistoryAllKeywordBean bean1 = (HistoryAllKeywordBean) listHistory.get(i);
            if (bean1.getName().equals(keyword)) {
                state = false;
            }
        }
        if (state) {
            sqlite.insert("history_all_keywords", bean);
        } else {
            // 转义单引号，避免关键字破坏 SQL 语句
            sqlite.delete("history_all_keywords", "name='" + bean.getName().replace("'", "''") + "'");
            sqlite.insert("history_all_keywords", bean);
        }
    }
}
