/*
 * Shows the user's favourite audio in two parts, both filled from one POST to the learn site's
 * get_collect endpoint with the user's token form parameters. A header row summarises the
 * individually liked audio items, and the list below it holds the favourited courses. init must
 * run before the adapter is set, because it assigns listView and adds the header. Tapping the
 * header opens ListenStudyUI with a synthetic course that loadLocalData builds from the liked
 * items. Tapping a course row opens ListenStudyUI with that course's id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavorListenUI extends Activity {
    private Activity context;
    TextView viewnum, views, courseName;
    ListView listView;
    ImageView defaultImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.my_favor_listen);
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        init();
        // Created after init, so the header is already on listView when the adapter is attached.
        listbeans = new ArrayList<ListenBean>();
        adapter = new ListListenAdapter(context, listbeans);
        listView.setAdapter(adapter);

        Http.post(context, "http://learn.kidsapp.example/index.php?app=course&act=get_collect", builder, new JsonDataInvoker() {
            @Override
            public void invoke(final JSONObject result) throws JSONException {
                final ArrayList<ListenItemBean> items = new ArrayList<>();
                // Each course_item entry becomes a ListenItemBean. The header texts are set only
                // when at least one entry exists, so with none the header keeps its layout
                // defaults.
                if (result.has("course_item")) {
                    JSONArray list = result.getJSONArray("course_item");
                    int num = list.length();
                    if (num!= 0) {
                        for (int i = 0; i < num; i++) {
                            JSONObject json = list.getJSONObject(i);
                            ListenItemBean bean = new ListenItemBean();
                            bean.parseJson(json);
                            items.add(bean);
                        }
                        courseName.setText("我喜欢的音频");
                        viewnum.setText(items.size() + "集");
                        views.setText("未知");
                    }
                }
                // Bound inside the callback so the click captures the items parsed from this
                // response. Without course_item, the header opens a course with zero items.
                findViewById(R.id.lin_my_listen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.putExtra("id", "-1");
                        i.putExtra("bean", loadLocalData(items));
                        GOTO.execute(context, ListenStudyUI.class, i);
                    }
                });
                // Course entries are appended to listbeans, the list the adapter holds, and the
                // adapter is notified once afterwards.
                if (result.has("course")) {
                    JSONArray list = result.getJSONArray("course");
                    int num = list.length();
                    if (num != 0) {
                        for (int i = 0; i < num; i++) {
                            JSONObject json = list.getJSONObject(i);
                            ListenBean bean = new ListenBean();
                            bean.parseJson(json);
                            listbeans.add(bean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                        if (listbeans.size() == 0) {
                            return;
                        }
                        // Position 0 is the header view added in init, so it is skipped, and
                        // course rows are read at pos - 1. For example, pos 1 opens
                        // listbeans.get(0).
                        if (pos != 0) {
                            Intent i = new Intent();
                            i.putExtra("id", listbeans.get(pos - 1).getCourseId());
                            GOTO.execute(context, ListenStudyUI.class, i);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the liked items into a one-chapter ListenBean with course id "-1", marked as a
     * favourite. Its count label is the item count followed by the episode suffix, so 5 items give
     * "5集". ListenStudyUI receives this bean together with an id extra of "-1".
     */
    public ListenBean loadLocalData(List<ListenItemBean> beans) {

        ListenBean bean = new ListenBean();
        bean.setCourseId("-1");
        bean.setCourseName("收藏的音频");
        bean.setDefaultImage("");
        bean.setCount(beans.size() + "集");
        bean.setFavor(true);
        bean.setViews("未知");
        List<ListenChapterBean> bridge = new ArrayList<ListenChapterBean>();
        ListenChapterBean chapter = new ListenChapterBean();
        chapter.setChapterId("1");
        chapter.setSortOrder("1");
        chapter.setChapterName("我的音频");
        if (beans != null) {
            chapter.setItems(beans);
        }
        bridge.add(chapter);
        bean.setChapters(bridge);
        return bean;
    }

    ArrayList<ListenBean> listbeans;
    ListListenAdapter adapter;

    /**
     * Inflates the header, adds it to the list and keeps references to its text views, which the
     * response callback later writes to.
     */
    private void init() {
        View headview = LayoutInflater.from(context).inflate(
                R.layout.my_favor_listen_head, null);
        listView = (ListView) findViewById(R.id.list);
        listView.addHeaderView(headview);
        defaultImage = (ImageView) headview.findViewById(R.id.defaultImage);
        courseName = (TextView) headview.findViewById(R.id.courseName);
        views = (TextView) headview.findViewById(R.id.views);
        viewnum = (TextView) headview.findViewById(R.id.viewnum);
    }
}
