/*
 * Shows the listening history stored in the local history_listen table, newest first by add_time,
 * and opens a course's ListenUI page when a row is tapped. Text size ignores the system font scale
 * because getResources resets it to 1.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.adapter.ListHistoryListenAdapter;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class ListHistoryListenUI extends Activity {
    Activity context;
    ListHistoryListenAdapter adapter;

    /**
     * Every resource lookup forces fontScale back to 1.0 and applies the changed configuration, so
     * layout text sizes are used unscaled, e.g. a system scale of 1.3 becomes 1.0.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {
                Configuration new_config = res.getConfiguration();
                new_config.fontScale = 1.0f;
                res.updateConfiguration(new_config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.list_historylisten);
        new ListenDataBean();
        // Columns come from HistoryListenBean.toSelect, so the query matches the fields the bean
        // maps.
        final List<HistoryListenBean> list = SQLiteClientFactory.getClient(this).queryForList("select " + new HistoryListenBean().toSelect() + " from history_listen order by add_time desc", HistoryListenBean.class, 100);
        ListView listview = (ListView) findViewById(R.id.list);
        this.adapter = new ListHistoryListenAdapter(this, list);
        listview.setAdapter(this.adapter);
        // A null or empty result shows the empty view and its message instead of rows.
        if (list == null || list.size() == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.message)).setText("你还没有播放任何音频和视频哦");
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                // Unlike the paged screens, the position indexes list directly, with no offset of
                // one.
                intent.putExtra("id", list.get(arg2).getCourseId());
                GOTO.execute(context, ListenUI.class, intent);

            }
        });
        CommonUtil.back(this);
    }

}
