/*
 * Shows a nearby shop's course detail page. It reads shop_id and goods_id from the Intent extras,
 * fetches the detail JSON while a loading dialog is shown, parses it into a model, and then adds
 * two fragments: one filled from the model and one showing its description. The share button is
 * wired only after the data arrives, because its handler reads the parsed model's name and image.
 * Opening the screen also sends a custom analytics event.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.modle.NearbyYuYueModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.verticalslide.NearbysVerticalFragment1;
import com.fenlanix.hahaertong.verticalslide.NearbysVerticalFragment3;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysCourseXiangQingActivity extends FragmentActivity{
    Activity context;
    FragmentTransaction transaction;
    /**
     * Set only in the success callback, so it stays null until the fetch completes.
     */
    NearbyYuYueModel model;
    String shop_id,goods_id;
    /**
     * Created in jiazai, which onCreate calls, so onStop can always read it.
     */
    private CustomProgressDialog dialog;	//加载框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved fragments are restored after
        // recreation, so only the fragments that initData adds ever exist.
        super.onCreate(null);
        context = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_course_xiangqing_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        StatService.trackCustomEvent(context, "detailedID", "进入详情页");//腾讯统计
        CommonUtil.back(this);
        // The Intent must carry extras. Both ids are read as strings and inserted into the URL
        // without encoding.
        Bundle bundle = getIntent().getExtras();
        shop_id = bundle.getString("shop_id");
        goods_id = bundle.getString("goods_id");
        Log.e("NearbysCourse", "shop_id==="+shop_id);
        Log.e("NearbysCourse", "goods_id=="+goods_id);
       jiazai();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;  //设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    private void jiazai() {
        dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();
        // For example, shop_id 12 and goods_id 34 give a query ending in &shop_id=12&goods_id=34.
        String url = "http://www.kidsapp.example/index.php?app=store_api&act=get_sty&shop_id=" +shop_id+ "&goods_id=" + goods_id;
        Log.e("NearbysCourse","url== "+url);
        Http.get(context, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                // On error the dialog closes and no fragments are added, and the share button
                // keeps no listener.
                ToastUtil.show(context, "网络中断，请稍后再试",1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("NearbysCourse","result== "+result);
                model = new NearbyYuYueModel();
                model.parseJson(result);
                dialog.dismiss();
                // The dialog closes before the fragments are built from the parsed model.
                initData(model);

            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog if the user leaves while the request is still loading.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void initData(NearbyYuYueModel result) {
        initShare(result);

        NearbysVerticalFragment1 fragment1 = new NearbysVerticalFragment1();
        // fragment1 receives the whole model through a method call before it is attached, while
        // fragment3 gets only the description through its factory.
        fragment1.xiangQingValue(result);

        NearbysVerticalFragment3 fragment3 = NearbysVerticalFragment3.newInstance(result.getDescription());
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the add go through even when the response arrives after the
        // activity has saved its state, where commit would throw.
        fm.beginTransaction()
                .add(R.id.first, fragment1, "fragment1")
                .add(R.id.second, fragment3, "fragment3")
                .commitAllowingStateLoss();

    }

    private void initShare(NearbyYuYueModel model) {
        findViewById(R.id.fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is built from goods_id, while the title and image come from the
                // model captured when the listener was set.
                ShareUtil.share(context,model.getGoods_name(),null,"http://www.kidsapp.example/goods/" + goods_id,model.getDefault_image(),null);
            }
        });
    }


}
