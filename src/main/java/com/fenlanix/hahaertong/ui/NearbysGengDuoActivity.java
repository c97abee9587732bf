/*
 * Lists further entries for a nearby shop (reviews, activities or courses), chosen by the type
 * extra, all drawn from one serialized model passed in the Intent. Reviews go straight to
 * CousultAdapter. Activities and courses are copied into a new list and shown with
 * NearbysGengDuoAdapter, which also receives the isnearbysxiangqing flag.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.NearbysGengDuoAdapter;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多列表：评论、活动或课程
 */
    public class NearbysGengDuoActivity extends Activity{
    Activity context;
    ListView xiangqing_list;
    TextView textView1;
    NearbysXiangQingModel model;
    /**
     * Read with getInt, so it is 0 when the extra is absent.
     */
    int isnearbysxiangqing;
    List<NearbysXiangQingModel.Shop_act> list;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = this;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.nearbys_xiangqing_list);
            StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
            CommonUtil.back(this);

            textView1=(TextView)findViewById(R.id.textView1);
            xiangqing_list=(ListView)findViewById(R.id.xiangqing_list);
            Bundle bundle=getIntent().getExtras();
            String title=bundle.getString("title");
            String type=bundle.getString("type");
            isnearbysxiangqing=bundle.getInt("isnearbysxiangqing");
            textView1.setText(title);
            // The whole model arrives serialized under the key gengduo; type must be non-null
            // because equals is called on it.
            model = (NearbysXiangQingModel)bundle.getSerializable("gengduo");

            // Only pinglun selects reviews; act selects shop_act, and any other value, such as an
            // unexpected one, falls through to shop_edu.
            if(type.equals("pinglun")){
                CousultAdapter adapter=new CousultAdapter(context, model.getShopreview());
                xiangqing_list.setAdapter(adapter);
            }else{
                // shop_act and shop_edu both hold Shop_act entries, so one adapter serves both;
                // the adapter gets its own list object rather than the model's list.
                list=new ArrayList<NearbysXiangQingModel.Shop_act>();
                 if(type.equals("act")){
                     list.addAll(model.getShop_act());
                 }else{
                     list.addAll(model.getShop_edu());
                 }
                NearbysGengDuoAdapter adapter=new NearbysGengDuoAdapter(context, list, isnearbysxiangqing);
                xiangqing_list.setAdapter(adapter);
            }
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


}
