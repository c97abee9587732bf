/*
 * Loads one store's details from the server, using the "id" extra, and fills a store page: the
 * name, logo, intro text, badge, view and reservation counts, a grouped list of activities and
 * courses, and a list of other stores. onCreate binds the views and attaches an empty ShopBean
 * list to ListCourseAdapter. It then shows a progress dialog and sends a GET request. The callback
 * parses the reply into NearbysXiangQingModel, dismisses the dialog, fills the views, builds the
 * grouped list, appends model.getAll() to the shared list and scrolls the page back to the top.
 * getResources keeps the font scale at 1.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.adapter.NearbysXiangQingAdapter;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysIntroduceActivity extends Activity {

    private Activity context;
    private TextView title;
    private ImageView img_logo;
    private ImageView img_renzheng;
    private TextView shopName;
    private TextView img_guanzhu;
    private TextView txt_liulan;
    private TextView txt_yuyue;
    private ListView xiangqing_list;
    /**
     * Outer scroll container for the whole page; it is reset to the top once both lists have been
     * filled.
     */
    private ScrollView scroll;//总页
    /**
     * Backing list for jiGouAdapter, shared by reference: it starts empty and is filled once in
     * the request callback, after which notifyDataSetChanged makes the new rows show.
     */
    private List<ShopBean> list;
    private ListCourseAdapter jiGouAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_introduce_activity);
        StatusBarUtil.setColor(NearbysIntroduceActivity.this, getResources().getColor(R.color.daohanglan_e), 0);//所需要的颜色
        CommonUtil.back(this);
        // The caller must supply a Bundle with "id"; that value is appended to the query string as
        // store_id.
        Bundle extras = getIntent().getExtras();
        String id = extras.getString("id");
        title = (TextView) findViewById(R.id.title);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_renzheng = (ImageView) findViewById(R.id.img_renzheng);
        shopName = (TextView) findViewById(R.id.shopName);
        img_guanzhu = (TextView) findViewById(R.id.img_guanzhu);//简介
        txt_liulan = (TextView) findViewById(R.id.txt_liulan);
        txt_yuyue = (TextView) findViewById(R.id.txt_yuyue);
        xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
        ListView jigou = (ListView) findViewById(R.id.jigou);//下面机构
        scroll = (ScrollView) findViewById(R.id.scroll);
        list = new ArrayList<ShopBean>();
        jiGouAdapter = new ListCourseAdapter(context, list);
        jigou.setAdapter(jiGouAdapter);
        // Shown before the request starts and dismissed in both the error and the success
        // callback.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        Http.get(context, "http://www.kids-store.example/index.php?app=store_api&act=get_store&store_id=" + id, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("NearbysIntroduce", "invoke result == " + result.toString());
                final NearbysXiangQingModel model=new NearbysXiangQingModel();
                model.parseJson(result);
                dialog.dismiss();
                title.setText(model.getStore_name());
                shopName.setText(model.getStore_name());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.brand_img_default)//url爲空會显示该图片，自己放在drawable里面的
                        .showImageOnFail(R.drawable.brand_img_default)//加载图片出现问题，会显示该图片
                        .build();
                ImageLoader.getInstance().displayImage(model.getStore_logo(), img_logo, options);
                img_guanzhu.setVisibility(View.VISIBLE);
                Log.e("NearbysIntroduce"," jianjie===="+model.getJianjie());
                img_guanzhu.setText(model.getJianjie());
                // The badge is hidden only when age is exactly "0"; a null age or any other value
                // leaves it as the layout set it.
                if (model.getAge()!=null){
                    if (model.getAge().equals("0")){
                        img_renzheng.setVisibility(View.GONE);
                    }
                }
                // View count display: "2345" shows 2345, "150000" shows "100000+", and a null or
                // non-numeric value makes parseInt throw NumberFormatException, so it shows "0".
                try {
                    int i = Integer.parseInt(model.getViews());
                    if (i < 100000) {
                        txt_liulan.setText(i + "");
                    } else {
                        txt_liulan.setText("100000+");
                    }
                } catch (NumberFormatException e) {
                    txt_liulan.setText("0");
                }
                txt_yuyue.setText(model.getAllreservation());
                // The intro row gets its listener only after a successful load; a tap opens
                // NearbysFenXiaoQuActivity with the store description under "web" and the store
                // name under "title".
                findViewById(R.id.lin_jieshao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.putExtra("web",model.getDescription());
                        intent.putExtra("title", model.getStore_name());
                        GOTO.execute(context, NearbysFenXiaoQuActivity.class, intent);
                    }
                });
                // Builds one flat list for the details adapter. Each group starts with a made-up
                // Shop_act header whose goods_name is the group label and whose type is a fixed
                // marker string. Example: 5 activities give a header with isnum "1" plus items 0
                // and 1; 2 activities give a header with isnum "0" plus both items; a non-null
                // empty list gives the header alone with isnum "0".
                ArrayList<NearbysXiangQingModel.Shop_act> coureslist = new ArrayList<>();
                NearbysXiangQingModel.Shop_act shop_act;
                if (model.getShop_act() != null) {
                    shop_act = new NearbysXiangQingModel.Shop_act();
                    shop_act.setGoods_name("活动");
                    shop_act.setType("真他妈是sb");
                    if (model.getShop_act().size() > 2) {
                        shop_act.setIsnum("1");
                        coureslist.add(shop_act);
                        coureslist.add(model.getShop_act().get(0));
                        coureslist.add(model.getShop_act().get(1));
                    } else {
                        shop_act.setIsnum("0");
                        coureslist.add(shop_act);
                        coureslist.addAll(model.getShop_act());
                    }
                }
                // Courses/services follow the same header-and-cap rule and are appended after the
                // activity group, so activities always come first.
                if (model.getShop_edu() != null) {
                    shop_act = new NearbysXiangQingModel.Shop_act();
                    shop_act.setGoods_name("课程/服务");
                    shop_act.setType("真他妈是sb");
                    if (model.getShop_edu().size() > 2) {
                        shop_act.setIsnum("1");
                        coureslist.add(shop_act);
                        coureslist.add(model.getShop_edu().get(0));
                        coureslist.add(model.getShop_edu().get(1));
                    } else {
                        shop_act.setIsnum("0");
                        coureslist.add(shop_act);
                        coureslist.addAll(model.getShop_edu());
                    }
                }
                // The adapter receives the flat list together with the whole model and the store
                // name.
                NearbysXiangQingAdapter adapter = new NearbysXiangQingAdapter(context, coureslist, model, model.getStore_name(), 1);
                xiangqing_list.setAdapter(adapter);
                // Appends into the same list instance the adapter already holds, so the notify
                // call below is enough to refresh it.
                list.addAll(model.getAll());
                jiGouAdapter.notifyDataSetChanged();
                // Both calls return the page to the top after the two lists have been filled in.
                scroll.scrollTo(0, 0);
                scroll.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Forces fontScale to 1 on every call where it differs, by changing the returned configuration
     * and re-applying it, so text sizes ignore the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
