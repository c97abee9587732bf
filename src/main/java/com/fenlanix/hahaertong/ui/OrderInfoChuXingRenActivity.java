/*
 * Shows the signed-in user's saved entries fetched from the server, with entries chosen earlier
 * already marked, and returns the chosen entries as JSON. Entries passed in through the "child"
 * extra are matched to server rows by childs_id. The "url" extra holds JSON text: its ufield
 * object supplies the field names given to the adapter and to the edit screen. The counts
 * adult_num, child_num and num set the prompt. A row tap either toggles the row's selection or
 * opens UpdateChuXingRenActivity, depending on whether the row's txt_zhiding view is hidden.
 * Results from the add or edit screens trigger a fresh fetch, and submit works only while the
 * static SHOWss flag is true.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ChuXingRenAdapter;
import com.fenlanix.hahaertong.modle.ActivityFalseModel;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoChuXingRenActivity extends Activity {
    private static final String TAG = "OrderInfoChuXingRen";
    ActivityModel model;
    ArrayList<ActivityModel.Ufield.Child_name> list_childname;
    /**
     * Filled with the stored EditModel of each selected entry when submit succeeds, then
     * serialized as the "child" result.
     */
    ArrayList<EditModel> list;
    /**
     * Static, so its value outlives this activity instance; this class only reads it and clears it
     * after returning a result.
     */
    public static boolean SHOWss;
    Button btn_post;
    ListView list_ren;
    TextView txt_add;
    TextView txt_taocan;
    ActivityFalseModel falsemodel;
    ScrollView sc;
    /**
     * JSON array of EditModel for entries the caller had already chosen; an empty or null value
     * means nothing is pre-marked.
     */
    String child = "";
    ListView chuxingrenlist;
    Activity content;
    /**
     * The same list object is handed to the adapter, so refreshes change it with clear and addAll
     * instead of replacing it.
     */
    ArrayList<ChuXingRenModel> chuxinglist;
    ChuXingRenAdapter adapter;
    ArrayList<EditModel> listmode;
    int adult_num;
    int child_num;
    int num;
    /**
     * Despite its name, holds JSON text that is parsed as a JSONObject; it is also passed on to
     * the adapter and the edit screen.
     */
    String url;
    ArrayList<ActivityModel.Childs> mDatasjoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chuxingren_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        content = this;
        list = new ArrayList<>();
        btn_post = findViewById(R.id.btn_post);
        txt_add = findViewById(R.id.txt_add);
        list_ren = findViewById(R.id.list_ren);
        txt_taocan = findViewById(R.id.txt_taocan);
        chuxingrenlist = findViewById(R.id.chuxingren_list);
        sc = findViewById(R.id.sc);

        // Extras url, child, adult_num, child_num and num are all expected to be present.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        child = bundle.getString("child");

        sc.setVisibility(View.GONE);
        chuxingrenlist.setVisibility(View.VISIBLE);
        txt_add.setVisibility(View.VISIBLE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(content, AddChuXingRenActivity.class);
                intent.putExtra("UserUi", "Add");
                // Any result from this screen reaches onActivityResult, which fetches the list
                // again.
                startActivityForResult(intent, 1001);
            }
        });
        chuxinglist = new ArrayList<>();
        listmode = new ArrayList<>();
        if (child != null && !child.equals("")) {
            // Uses the same List<EditModel> type as the submit handler, so a result sent back as
            // "child" parses here.
            Type type = new TypeToken<List<EditModel>>() {
            }.getType();
            Gson gson = new Gson();
            listmode = gson.fromJson(child, type);
        }

        // Each count must be an integer string, or parseInt throws and onCreate fails.
        adult_num = Integer.parseInt(bundle.getString("adult_num"));
        child_num = Integer.parseInt(bundle.getString("child_num"));
        num = Integer.parseInt(bundle.getString("num"));
        // With adult_num 2 and child_num 1 the prompt reads "请选择2大1小"; with both zero it uses num,
        // so 3 gives "请选择3人".
        if ((adult_num + child_num) != 0) {
            txt_taocan.setText("请选择" + adult_num + "大" + child_num + "小");

        } else {
            txt_taocan.setText("请选择" + num + "人");

        }
        // Final so the row-tap listener can capture it; the same list goes to the adapter and to
        // the edit screen.
        final ArrayList<String> date_ufield_fields = new ArrayList<>();

        try {
            JSONObject js = new JSONObject(url);
            Gson gson = new Gson();
            // A literal false ufield gives two default labels; otherwise the keys of ufield.fields
            // are taken in JSONObject iteration order. A JSONException is only logged, leaving
            // whatever labels were added before it.
            if (js.get("ufield").toString().equals("false")) {
                date_ufield_fields.add("出生日期");
                date_ufield_fields.add("备注");
            } else {
                JSONObject child = (JSONObject) js.get("ufield");
                JSONObject s = (JSONObject) child.get("fields");
                if (s != null && !s.equals("")) {
                    Iterator keys = s.keys();
                    while (keys.hasNext()) {
                        Object next = keys.next();
                        date_ufield_fields.add(next + "");

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter gets the submit button, the counts and the field names alongside the shared
        // entry list.
        adapter = new ChuXingRenAdapter(this, chuxinglist, "order", btn_post, adult_num, child_num, url, num, date_ufield_fields);
        chuxingrenlist.setAdapter(adapter);
        // Called after setAdapter, because the response callback calls
        // adapter.notifyDataSetChanged.
        notifyData();

        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SHOWss) {
                    // Each selected row's childs_id is used to load its EditModel from
                    // PreferencesUtil, and that model is appended to list.
                    for (int i = 0; i < chuxinglist.size(); i++) {
                        if (chuxinglist.get(i).isXuanzhong()) {
                            EditModel model = PreferencesUtil.getmodel(content, chuxinglist.get(i).getChilds_id());
                            list.add(model);
                            Gson gson = new Gson();
                            String modelsss = gson.toJson(model);
                        }
                    }
                    SHOWss = false;
                    Gson gson = new Gson();
                    Log.e(TAG, "list == " + list.size());
                    Type type = new TypeToken<List<EditModel>>() {
                    }.getType();
                    String s = gson.toJson(list, type);
                    Intent intent = new Intent();
                    intent.putExtra("child", s);
                    Log.e(TAG, "child == " + s);
                    // Result code 1006 carries the JSON under "child"; finish then returns to the
                    // caller.
                    setResult(1006, intent);
                    finish();
                } else {
                    // The toast repeats the prompt text, for example "请选择指定的请选择2大1小".
                    ToastUtil.show(OrderInfoChuXingRenActivity.this, "请选择指定的" + txt_taocan.getText().toString(), 1);

                }

            }
        });


        chuxingrenlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_zhiding = view.findViewById(R.id.txt_zhiding);
                // A hidden txt_zhiding means the tap toggles the row's selection; otherwise the
                // tap opens the edit screen for that row.
                if (txt_zhiding.getVisibility() == View.GONE) {
                    chuxinglist.get(position).setXuanzhong(!chuxinglist.get(position).isXuanzhong());
                    adapter.notifyDataSetChanged();
                    Log.e(TAG, "setOnItemClickListener ");
                } else {
                    // Every field of the row is copied into extras, and "order" tells the edit
                    // screen where it was opened from.
                    Intent intent = new Intent(content, UpdateChuXingRenActivity.class);
                    intent.putExtra("child_name", chuxinglist.get(position).getChild_name());
                    intent.putExtra("sex", chuxinglist.get(position).getSex());
                    intent.putExtra("type", chuxinglist.get(position).getType());
                    intent.putExtra("birth", chuxinglist.get(position).getBirth());
                    intent.putExtra("card_num", chuxinglist.get(position).getCard_num());
                    intent.putExtra("user_id", chuxinglist.get(position).getUser_id());
                    intent.putExtra("childs_id", chuxinglist.get(position).getChilds_id());
                    intent.putExtra("card_type", chuxinglist.get(position).getCard_type());
                    intent.putExtra("passport", chuxinglist.get(position).getPassport());
                    intent.putExtra("chuxingren_type", "order");
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("date_ufield_fields", date_ufield_fields);
                    intent.putExtras(bundle);
                    intent.putExtra("url", url);
                    // Request code 10011; like 1001, its result only triggers a fresh fetch.
                    startActivityForResult(intent, 10011);
                }
            }
        });

    }

    @Override
    public Resources getResources() {//还原字体大小，不随系统字体大小改变
        // Pins fontScale to 1.0 in the shared configuration so text size ignores the system
        // setting; a scale of 0.85 becomes 1.0.
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {

            android.content.res.Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return to the screen, in case the shared list or its flags changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * Fetches this user's entries, replaces the shared list's contents and re-marks chosen rows;
     * the dialog closes on both success and failure.
     */
    private void notifyData() {
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        customProgressDialog.show();
        Http.get(this, "http://www.kids-booking.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id=" + AuthenticationContext.getUserAuthentication().getUserId(), new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                customProgressDialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e(TAG, "notifyData__result === " + result.toString());
                customProgressDialog.dismiss();
                String error = result.get("error").toString();
                // Only error "1" is treated as data here; any other value shows errorinfo.
                if (error.equals("1")) {
                    ChuXingRenModel model = new ChuXingRenModel();
                    model.parseJson(result);
                    chuxinglist.clear();
                    // addAll copies references, so the objects marked in the loop below are the
                    // same ones the adapter shows.
                    chuxinglist.addAll(model.getCxrs());

                    // Marks each server entry whose childs_id matches a passed-in entry; server
                    // ids 5 and 7 with passed id 7 mark only 7.
                    for (int i = 0; i < model.getCxrs().size(); i++) {
                        for (int j = 0; j < listmode.size(); j++) {
                            if (model.getCxrs().get(i).getChilds_id().equals(listmode.get(j).getChilds_id())) {
                                model.getCxrs().get(i).setXuanzhong(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    String errorinfo = result.get("errorinfo").toString();
                    ToastUtil.show(OrderInfoChuXingRenActivity.this, errorinfo, 1);

                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, including a cancelled one, so the list always
        // reloads from the server.
        notifyData();

    }


}
