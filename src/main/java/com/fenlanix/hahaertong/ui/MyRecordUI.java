/*
 * Shows saved recordings from the local record table, newest first, and reloads them each time the
 * activity resumes. loadData builds a new adapter over a fresh query on every call. drop() toggles
 * the adapter's delete mode and swaps the button icon between drop and done.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyRecordAdapter;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class MyRecordUI extends Activity {
    MyRecordAdapter adapter;
    ImageView dropButton;
    /**
     * True while the adapter is in delete mode; only drop() changes it.
     */
    boolean drop = false;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {// 非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;  // 设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_record);
        CommonUtil.back(this);
        // onResume always follows onCreate, so on first display loadData runs twice, once here and
        // once in onResume.
        loadData();
        dropButton = (ImageView) findViewById(R.id.drop);
        dropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                drop();
            }
        });

    }

    /**
     * Public and re-run on every resume, so recordings added on other screens show up when the
     * user comes back.
     */
    public void loadData() {
        RecordDataBean bean = new RecordDataBean();
        String sql = "select " + bean.toSelect() + " from record order by add_time desc";
        final List<RecordDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql, RecordDataBean.class, 10000);
        ListView v = (ListView) findViewById(R.id.list);

        adapter = new MyRecordAdapter(this, list);
        v.setAdapter(adapter);
    }

    /**
     * Toggles delete mode: the done icon shows while deleting and the drop icon otherwise, and the
     * list is redrawn so rows pick up the new mode.
     */
    private void drop() {
        if (drop) {
            drop = false;
            adapter.setDrop(drop);
            dropButton.setImageResource(R.drawable.drop);
        } else {
            drop = true;
            adapter.setDrop(drop);
            dropButton.setImageResource(R.drawable.done);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
