/*
 * Shows the city list fetched from the server and lets the user pick one. onCreate binds chenshi
 * to a CityAdapter and starts initCity; the response callback refills chenshi in place and
 * notifies the adapter. Tapping a city stores its name under "cityName" and its alias under
 * "cityAlias", sets RESULT_OK with no data and finishes. The caller therefore reads the choice
 * from preferences.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.CityAdapter;
import com.fenlanix.hahaertong.modle.AdressModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市：HomePageFragment 以请求码 101 打开，extra "default" 是当前显示的城市。
 * 选中后存下城市名 cityName 和别名 cityAlias（首页按别名取数据），返回 RESULT_OK
 */
public class CityUI extends Activity {

    /**
     * The adapter holds this same list, so the view shows the new cities once the list is cleared,
     * refilled in place and notifyDataSetChanged runs.
     */
    private ArrayList<AdressModel> chenshi = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        // An overlay alpha of 0 leaves the colour as given.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        // A missing extra shows an empty name after the label.
        String defaultCity = getIntent().getStringExtra("default");
        ((TextView) findViewById(R.id.txt_default)).setText("当前城市：" + (defaultCity == null ? "" : defaultCity));

        ListView listView = (ListView) findViewById(R.id.city_list);
        adapter = new CityAdapter(this, chenshi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes chenshi directly, which matches the rows of the adapter built
                // on the same list.
                AdressModel model = chenshi.get(position);
                PreferencesUtil.saveString(CityUI.this, "cityName", model.getRegion_name());
                PreferencesUtil.saveString(CityUI.this, "cityAlias", model.getAlias());
                // No data Intent is returned; the choice travels only through the two saved
                // values.
                setResult(RESULT_OK);
                finish();
            }
        });
        initCity();
    }

    //城市列表
    private void initCity() {
        Http.get(this, SiteUrl.SITE_URL + "/index.php?app=city_act&act=city_list&client_type=APP", new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
            }

            @Override
            public void invoke(JSONObject jsonObject) throws JSONException {
                // getJSONArray throws JSONException when "data" is missing or is not an array.
                JSONArray array = jsonObject.getJSONArray("data");
                // The list is cleared before refilling, so a repeated load does not duplicate
                // cities.
                chenshi.clear();
                for (int i = 0; i < array.length(); i++) {
                    AdressModel bean = new AdressModel();
                    bean.parseJson(array.getJSONObject(i));
                    chenshi.add(bean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
