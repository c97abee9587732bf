/*
 * Lists listening courses for one category whose name and id arrive in the starting intent, using
 * the paged loader from PageLoaderActivity against a fixed listen endpoint. Tapping a row opens
 * ListenStudyUI for that course. The top-bar button reopens the player screen from saved playback
 * state. On each resume the play icon spins while preferences say audio is playing.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;

public class ListListenDongTaiUI extends PageLoaderActivity {

    private Activity context;
    /**
     * Read from the starting intent's "name" and "id" extras; the intent must carry extras,
     * because onCreate reads them without a null check.
     */
    private String name, cateId;
    GridItemAdapter adapter;
    private ListView listview;
    private RelativeLayout txt_stop;

    GridView gridView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_listen);
        context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tongzhilan), 1);
        CommonUtil.back(context);
        // Cached before init runs, since getListView returns this field and init attaches the row
        // listener through it.
        listview = (ListView) findViewById(R.id.list);
        txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
        txt_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index of -1 means no saved playback. Otherwise the saved item, course and
                // index are sent to ListenPalyUI with "jixun" set to "2".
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
        TextView titleView = (TextView) findViewById(R.id.topTitlr);
        Bundle extras = getIntent().getExtras();
        name = extras.getString("name");
        cateId = extras.getString("id");
        titleView.setText(name);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so the icon matches playback changed on other screens.
        boolean ischeck = PreferencesUtil.getPlay(ListListenDongTaiUI.this, "isplay");
        ImageView imageView = (ImageView) findViewById(R.id.img_sudty_play);
        if (ischeck) {
            // A linear interpolator keeps the xuanzhuan rotation at constant speed instead of
            // easing in and out.
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.xuanzhuan);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            findViewById(R.id.img_sudty_bg).startAnimation(operatingAnim);
            imageView.setImageResource(R.drawable.play_bofang);
            imageView.setPadding(0, 0, 0, 0);
        } else {
            findViewById(R.id.img_sudty_bg).clearAnimation();
            imageView.setImageResource(R.drawable.play_zhanting);
            // The paused icon gets 6 pixels of left padding, reset to 0 in the playing branch.
            imageView.setPadding(6, 0, 0, 0);
        }
    }

    @Override
    public void init() {
        // The row listener is attached before super.init runs.
        this.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (list.size() == 0) {
                    return;
                } else {
                    Intent i = new Intent();
                    // Positions are one ahead of list indexes, e.g. position 1 opens list.get(0).
                    i.putExtra("id", ((ListenBean) list.get(arg2 - 1)).getCourseId());
                    GOTO.execute(context, ListenStudyUI.class, i);
                }
            }
        });
        super.init();
        // The category id is put into params only after super.init has returned.
        params.put("id", cateId);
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
    public ListView getListView() {
        return listview;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Fixed endpoint; the category filter travels separately in params as "id".
        return "http://courses.example/index.php?app=listen&act=get_json";
    }

    @Override
    protected View getView() {
        return null;
    }
}
