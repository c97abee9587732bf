/*
 * Parses the "successlist" extra as a JSON array of course objects. Each object goes into courses,
 * and its goods_name goes into names at the same index, so a tapped row maps back to its course.
 * Tapping a row opens the course detail with its store and goods ids; the order button opens the
 * order list.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约成功：预约接口返回的 course（extra "successlist"）列出相关课程，点开看课程详情；也可以去看订单
 */
public class JoinSuccessActivity extends Activity {

    /**
     * Parallel lists: row position n in the ListView is names[n], and it reads its ids from
     * courses[n].
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<JSONObject> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_success);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        String successlist = getIntent().getStringExtra("successlist");
        // Only text that starts with "[" after trimming is parsed. A missing extra, or a value
        // that is not an array, leaves both lists empty and the course heading hidden.
        if (successlist != null && successlist.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(successlist);
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects are skipped in both lists.
                    JSONObject course = array.optJSONObject(i);
                    if (course != null) {
                        courses.add(course);
                        names.add(CommonUtil.getProString(course, "goods_name"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (courses.size() > 0) {
            findViewById(R.id.txt_course_title).setVisibility(View.VISIBLE);
        }

        ListView listView = (ListView) findViewById(R.id.success_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getProString can throw JSONException, which is caught here, so a course missing
                // a field makes the tap do nothing instead of crashing.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("shop_id", CommonUtil.getProString(courses.get(position), "store_id"));
                    intent.putExtra("goods_id", CommonUtil.getProString(courses.get(position), "goods_id"));
                    intent.putExtra("isnearbysxiangqing", 0);
                    GOTO.execute(JoinSuccessActivity.this, NearbysCourseXiangQingActivity.class, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btn_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("num", 0);
                intent.putExtra("zhifu", "");
                GOTO.execute(JoinSuccessActivity.this, PaymentAllActivity.class, intent, true);
            }
        });
    }
}
