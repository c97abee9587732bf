/*
 * Lets the user pick the travellers for an order and hands the choice back to the caller. onCreate
 * reads the required adult, child and total counts from the launching intent, then notifyData
 * loads the user's travellers for the goods from the server and shows them through
 * SelectChuXingRenAdapter. As rows are drawn or toggled, the adapter recomputes the static SHOWss
 * flag. The confirm button checks that flag, collects the stored EditModel of each selected
 * traveller from PreferencesUtil and returns them as JSON with result code 1006. Travellers
 * already chosen, passed in as the "child" JSON, are marked selected when the list loads, and the
 * list reloads after returning from the add screen.
 */
package com.fenlanix.hahaertong.ui.orderpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.ChuXingRenModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectChuXingRenActivity extends Activity {

    private TextView txt_add, btn_post;

    /**
     * 出行人list
     */
    private ListView list_ren;

    /**
     * 出行人
     */
    private TextView txt_taocan;

    private ScrollView scroll;

    /**
     * 出行人列表
     */
    private ArrayList<ChuXingRenModel> chuxinglist;

    private SelectChuXingRenAdapter adapter;

    private Activity mContent;

    /**
     * Adults required in total: the per-package count times number, so an "adult_num" of "2" with
     * number 3 gives 6.
     */
    private int adult_num;

    /**
     * Children required in total, scaled by number the same way as adult_num.
     */
    private int child_num;

    /**
     * Total travellers required, used only when adult_num and child_num are both zero.
     */
    private int num;

    private int number;

    private String child = "";

    /**
     * Travellers chosen earlier, parsed from the "child" extra; their childs_id values preselect
     * rows when the list loads.
     */
    private ArrayList<EditModel> listmode;

    /**
     * EditModels gathered when the user confirms, serialized into the result.
     */
    private ArrayList<EditModel> list;

    /**
     * 商品的ID
     */
    private String mGoodsId;

    /**
     * The three option lists are filled by notifyData and shared by reference with the adapter and
     * its UfieldFieldDialog, so they are cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> bodyHeightList = new ArrayList<>();

    private ArrayList<String> bodyWeightList = new ArrayList<>();

    private ArrayList<String> adressList = new ArrayList<>();


    /**
     * Written by the adapter's isVisib: true only when the selected counts match the requirement.
     * Being static, it outlives this screen, so it is reset after confirming.
     */
    public static boolean SHOWss = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_chuxingren_activity);//设置布局
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        mContent = this;

        //接受已经选择的数据
        Bundle bundle = this.getIntent().getExtras();
        // Null or empty when nothing was chosen yet; listmode then stays empty and no row is
        // preselected.
        child = bundle.getString("child");
        number = bundle.getInt("number", 1);
        mGoodsId = bundle.getString("goods_id");
        ArrayList<String> date_ufield_fields = bundle.getStringArrayList("ufield");
        // parseInt throws if the extra is missing or not numeric, so callers must always supply
        // these counts as strings.
        adult_num = Integer.parseInt(bundle.getString("adult_num")) * number;
        child_num = Integer.parseInt(bundle.getString("child_num")) * number;
        num = Integer.parseInt(bundle.getString("num"));
        list = new ArrayList<>();
        btn_post = (TextView) findViewById(R.id.btn_post);
        txt_add = (TextView) findViewById(R.id.txt_add);
        list_ren = (ListView) findViewById(R.id.list_ren);
        txt_taocan = (TextView) findViewById(R.id.txt_taocan);
        ListView listView = (ListView) findViewById(R.id.chuxingren_list);
        scroll = (ScrollView) findViewById(R.id.scroll);
        // Starts the scroll view at the top.
        scroll.scrollTo(0, 0);
        scroll.smoothScrollTo(0, 0);

        listView.setVisibility(View.VISIBLE);

        //点击添加，跳转添加出行人页面
        txt_add.setVisibility(View.VISIBLE);
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContent, AddChuXingRenActivity.class);
                intent.putExtra("UserUi", "Add");
                // Request code 1001. onActivityResult reloads the list whatever the codes are, so
                // a newly added traveller appears on return.
                startActivityForResult(intent, 1001);
            }
        });

        chuxinglist = new ArrayList<>();
        listmode = new ArrayList<>();
        if (child != null && !child.equals("")) {
            Gson gson = new Gson();
            listmode = gson.fromJson(child, new TypeToken<List<EditModel>>() {
            }.getType());
        }

        //设置出行人信息
        if (adult_num + child_num != 0)
            txt_taocan.setText("请选择" + adult_num + "个大人" + child_num + "个小孩");
        else
            txt_taocan.setText("请选择" + num + "个出行人");

        //适配器
        adapter = new SelectChuXingRenAdapter(this, chuxinglist, btn_post, adult_num, child_num, num, date_ufield_fields, bodyHeightList, bodyWeightList, adressList);
        // The adapter holds the same chuxinglist object that notifyData fills asynchronously, so
        // rows appear once it calls notifyDataSetChanged.
        listView.setAdapter(adapter);
        notifyData();

        //出行人的确认按钮
        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is only accepted when the adapter last found the counts satisfied.
                if (SHOWss) {
                    for (int i = 0; i < chuxinglist.size(); i++) {
                        if (chuxinglist.get(i).isXuanzhong()) {
                            // Reads the EditModel the adapter saved under this traveller's
                            // childs_id while drawing the row.
                            EditModel model = PreferencesUtil.getmodel(mContent, chuxinglist.get(i).getChilds_id());
                            list.add(model);
                        }
                    }
                    SHOWss = false;
                    Gson gson = new Gson();

                    Log.e("SelectChuXing", "list == " + list.size());
                    String s = gson.toJson(list, new TypeToken<List<EditModel>>() {
                    }.getType());
                    Intent i = new Intent();
                    i.putExtra("child", s);
                    i.putExtra("adult_num", adult_num);
                    i.putExtra("child_num", child_num);
                    i.putExtra("num", num);
                    // Echoes the counts back with result code 1006 so the caller can keep them
                    // with the chosen travellers.
                    setResult(1006, i);
                    finish();
                } else {
                    // When the counts are not met, the prompt from txt_taocan is repeated as a
                    // toast.
                    ToastUtil.show(mContent, txt_taocan.getText().toString(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Pins fontScale to 1.0 so the system font-size setting does not change this screen's text.
     * Calling updateConfiguration changes the configuration the Resources object already holds.
     */
    @Override
    public Resources getResources() {//重写不让字体大小受影响
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0F) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0F;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on resume, which also reruns isVisib and rereads the saved models.
        adapter.notifyDataSetChanged();
    }

    private void notifyData() {
        // The loading dialog is dismissed in both the error and the result callback.
        final CustomProgressLoading dialog = new CustomProgressLoading(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        // The request is scoped to the signed-in user's id and the current goods id.
        String url = ("http://www.shop.example/index.php?app=shop_api&act=app_list_child&client_type=APP&user_id=" + AuthenticationContext.getUserAuthentication().getUserId() + "&goods_id=" + mGoodsId);
        Http.get(this, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("SelectChuXing", "notifyData__result === " + result.toString());
                dialog.dismiss();
                // An "error" value of "1" is treated as success here; any other value shows the
                // server's errorinfo.
                if (result.get("error").toString().equals("1")) {
                    bodyHeightList.clear();
                    bodyWeightList.clear();
                    adressList.clear();

                    //获取出行人实体类
                    ChuXingRenModel chuxingrenModel = new ChuXingRenModel();
                    chuxingrenModel.parseJson(result);
                    // Clears and refills the existing list object so the adapter's reference stays
                    // valid.
                    chuxinglist.clear();
                    chuxinglist.addAll(chuxingrenModel.getCxrs());
                    // Marks every loaded traveller whose childs_id matches any earlier choice. The
                    // same objects sit in chuxinglist, so the flags show in the list.
                    for (int i = 0; i < chuxingrenModel.getCxrs().size(); i++) {
                        for (int j = 0; j < listmode.size(); j++) {
                            if (chuxingrenModel.getCxrs().get(i).getChilds_id().equals(listmode.get(j).getChilds_id())) {
                                chuxingrenModel.getCxrs().get(i).setXuanzhong(true);
                            }
                        }
                    }

                    //身高
                    if (result.has("shengao") && !result.get("shengao").equals(null)) {
                        JSONArray jsonArray = new JSONArray(result.get("shengao").toString());
                        if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
                            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                                String shengao = jsonArray.getString(i);
                                bodyHeightList.add(shengao);
                            }
                        }
                    }

                    //体重
                    if (result.has("tizhong") && !result.get("tizhong").equals(null)) {
                        JSONArray jsonArray = new JSONArray(result.get("tizhong").toString());
                        if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
                            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                                String tizhong = jsonArray.getString(i);
                                bodyWeightList.add(tizhong);
                            }
                        }
                    }

                    //安全座椅地址
                    if (result.has("addresscar") && !result.get("addresscar").equals(null)) {
                        JSONArray jsonArray = new JSONArray(result.get("addresscar").toString());
                        if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {
                            for (int i = 0, length = jsonArray.length(); i < length; i++) {
                                String addresscar = jsonArray.getString(i);
                                adressList.add(addresscar);
                            }
                        }
                    }
                    // Redraws only after all three option lists are rebuilt, so the rows and any
                    // dialog see complete data.
                    adapter.notifyDataSetChanged();
                } else {
                    String errorinfo = result.get("errorinfo").toString();
                    ToastUtil.show(mContent, errorinfo, Toast.LENGTH_LONG);
                }
                Log.e("SelectChuXing", "chuxinglist === " + chuxinglist.size());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any child activity returns, including a cancelled one.
        notifyData();
    }
}
