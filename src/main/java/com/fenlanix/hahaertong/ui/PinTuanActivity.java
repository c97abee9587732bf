/*
 * Shows one group-buy offer passed in the intent and the other open groups for the same goods.
 * initView fills the header from the ActivityBean extra and picks the cashback or price-cut
 * layouts by its group type. It then starts initLoadDate, which fetches the other groups over HTTP
 * into tuanList, the list the adapter displays. A WeakHandler re-notifies the adapter every second
 * until onDestroy clears it. Taps on the start-group button, list rows and the "more groups" link
 * each open a dialog anchored to the bottom of the window.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.OtherTuanAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.OtherTuanBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.PinTuanDialog;
import com.fenlanix.hahaertong.widget.TuanDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团区
 */

public class PinTuanActivity extends Activity{
    private ArrayList<OtherTuanBean> tuanList;
    private OtherTuanAdapter adapter;
    private Activity context;
    private ActivityBean bean;
    private PinTuanDialog pin_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pintuan_activity);
        context = this;
        CommonUtil.back(context);
        StatusBarUtil.setColor(context, this.getResources().getColor(R.color.daohanglan_e), 0);

        // initView dereferences bean without a check, so the starting intent must carry a
        // serializable ActivityBean under "bean".
        bean = (ActivityBean)getIntent().getSerializableExtra("bean");
        initView();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res != null){
            if(res.getConfiguration().fontScale != 1.0f){//非默认值
                Configuration newConfig=res.getConfiguration();
                newConfig.fontScale = 1.0f;  //设置正常字体大小的倍数
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * 页面初始化
     */
    private void initView(){
        final TextView othertuanView = (TextView) findViewById(R.id.othertuan);//查看更多团
        ((TextView) findViewById(R.id.name_goods)).setText(bean.getGoodsName());//商品名字
        ((TextView) findViewById(R.id.price)).setText(bean.getPrice());//商品的价格


        final TextView rulesTipsView = (TextView) findViewById(R.id.rulesTips);//规则  "立减团"or"返现团"
        LinearLayout cutPriceLayout = (LinearLayout) findViewById(R.id.lrl_cut_price);//底部立减价格
        LinearLayout ruleCutPriceLayout = (LinearLayout) findViewById(R.id.lrl_rules_cut_price);//底部规则立减
        LinearLayout backPriceLayout = (LinearLayout) findViewById(R.id.lrl_back_price);//底部返现价格
        LinearLayout rulePriceLayout = (LinearLayout) findViewById(R.id.lrl_rules_price);//底部规则返现
        //拼团的团类型 0:返现团 其它:立减团
        if (bean.getTuan_type().equals("0")) {//返现团
            backPriceLayout.setVisibility(View.VISIBLE);
            rulePriceLayout.setVisibility(View.VISIBLE);
            cutPriceLayout.setVisibility(View.GONE);
            ruleCutPriceLayout.setVisibility(View.GONE);
            rulesTipsView.setText("返现团规则");
        } else { //立减团
            cutPriceLayout.setVisibility(View.VISIBLE);
            ruleCutPriceLayout.setVisibility(View.VISIBLE);
            backPriceLayout.setVisibility(View.GONE);
            rulePriceLayout.setVisibility(View.GONE);
            rulesTipsView.setText("立减团规则");
        }

        // 头部图片
        ImageView defaultImageView = (ImageView) findViewById(R.id.defaultImage);
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), defaultImageView);

        //初始化滚动条一开始的位置
        ScrollView scrollView = (ScrollView) findViewById(R.id.pintuanScrollView);
        // Both calls move the scroll view to the top, so the page opens at the header image.
        scrollView.scrollTo(0,0);
        scrollView.smoothScrollTo(0, 0);

        // 其它团的列表
        ListView pintuanList = (ListView) findViewById(R.id.pintuan_list);
        // The start-group dialog gets only the goods bean, with no existing group, unlike the row
        // click below.
        findViewById(R.id.text_kaituan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin_dialog = new PinTuanDialog(context,bean);
                Window mWindow = pin_dialog.getWindow();
                if (mWindow != null) {
                    mWindow.setGravity(Gravity.BOTTOM);
                }
                pin_dialog.show();
            }
        });

        findViewById(R.id.text_guize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, TuanRulesWebUI.class, new Intent());
            }
        });

        tuanList = new ArrayList<>();
        // The adapter holds the same tuanList that initLoadDate appends to, so new rows appear
        // after notifyDataSetChanged.
        adapter = new OtherTuanAdapter(context,tuanList,bean.getIs_chwka(),bean);
        pintuanList.setAdapter(adapter);
        // 加载数据
        initLoadDate();

        // Starts the once-per-second refresh loop; each tick re-posts itself from the handler
        // callback.
        handler_timeCurrent.sendEmptyMessageDelayed(0,1000);//每秒更新一次界面
        pintuanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position indexes tuanList directly, and that group is passed
                // to the dialog.
                PinTuanDialog pingdialog = new PinTuanDialog(context,bean,tuanList.get(position));
                Window mWindow = pingdialog.getWindow();
                if (mWindow != null) {
                    mWindow.setGravity(Gravity.BOTTOM);
                }
                pingdialog.show();
            }
        });

        othertuanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full group list is handed to this dialog.
                TuanDialog dialog = new TuanDialog(context,bean,tuanList);
                Window mWindow = dialog.getWindow();
                if (mWindow != null) {
                    mWindow.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
        });
    }

    /**
     * 加载数据
     */
    private void initLoadDate(){
        final CustomProgressDialog dialog;
        // The blocking dialog is dismissed on both the success path and the error path below.
        dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
        dialog.show();

        // The goods id from the intent bean is appended as the id query parameter.
        String url = "http://www.shop-host.example/mobile/index.php?app=activity_tuan&act=get_json&id=" + bean.getGoodsId();
        Http.get(context, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                dialog.dismiss();
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void invoke(JSONObject jsonObject) throws JSONException {
                dialog.dismiss();
                if (jsonObject.has("othertuaninfo")) {
                    // The value is re-parsed from its text, so either a JSON array or a string
                    // holding array text is accepted.
                    JSONArray jsonArray = new JSONArray(jsonObject.get("othertuaninfo").toString());
                    // A response of "[null]" is treated like an empty array and adds nothing.
                    if (jsonArray.toString().equals("[null]") || jsonArray.toString().equals("[]")) {
                    } else {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            OtherTuanBean tuanBean = new OtherTuanBean();
                            tuanBean.parseJson(jsonArray.getJSONObject(i));
                            tuanList.add(tuanBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // The more-groups link is turned visible only above three groups. For example, 4
                // groups show it, while 3 leave it as it is.
                if(tuanList.size()>3){
                    findViewById(R.id.othertuan).setVisibility(View.VISIBLE);
                }

                // This also runs when "othertuaninfo" is absent. With no groups, both the
                // in-progress marker and the other-groups section are hidden.
                if(tuanList.size()==0){
                    findViewById(R.id.view_pintuaning).setVisibility(View.GONE);
                    findViewById(R.id.lrl_other_tuan).setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * 格式化时间成String type
     * @param inTime Long type
     * @return String type
     */
    private String formatTime(Long inTime) {
        // The unit constants are ints; ONE_DAY is 86,400,000, which still fits in an int. The
        // products with Long values below are computed as long.
        Integer ONE_SECOND = 1000;
        Integer ONE_MINUTE = 60 * ONE_SECOND;
        Integer ONE_HOUR = 60 * ONE_MINUTE;
        Integer ONE_DAY = 24 * ONE_HOUR;

        // Each unit takes what remains after removing the larger units, and any sub-second
        // remainder is dropped. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
        // second.
        Long days = inTime / ONE_DAY;
        Long hours = (inTime - (days * ONE_DAY)) / ONE_HOUR;
        Long minutes = (inTime - (days * ONE_DAY) - (hours * ONE_HOUR))/ ONE_MINUTE;
        Long seconds = (inTime - (days * ONE_DAY) - (hours * ONE_HOUR) - (minutes * ONE_MINUTE))/ ONE_SECOND;
        StringBuilder sb = new StringBuilder();
        // Days are shown only when positive, while hours, minutes and seconds are shown even when
        // zero. So 5,000 ms formats as 0小时0分5秒 and 90,061,000 ms as 1天1小时1分1秒.
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours >= 0) {
            sb.append(hours).append("小时");
        }
        if (minutes >= 0) {
            sb.append(minutes).append("分");
        }
        if (seconds >= 0) {
            sb.append(seconds).append("秒");
        }
        return sb.toString();
    }

    // 每个时间段刷新时间
    private WeakHandler handler_timeCurrent = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Clearing every queued message before posting the next one keeps only one tick
            // pending at a time.
            handler_timeCurrent.removeMessages(0);
            handler_timeCurrent.removeCallbacksAndMessages(null);
            // Re-binding the visible rows once a second is what keeps the shown times current.
            adapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue here stops the self-posting loop once the activity is destroyed.
        handler_timeCurrent.removeMessages(0);
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    /**
     * Row binder for group members. It uses the outer activity's context, bean, formatTime and
     * initLoadDate.
     */
    class TuanTimeAdapter extends MyLBaseAdapter<PinTuanUserBean> {
        private TextView txt_name;
        private TextView txt_num;
        private TextView txt_pingtuantime;
        private ImageView headerIcon;

        TuanTimeAdapter(Context context, List<PinTuanUserBean> list, int res){
            super(context,list,res);
        }

        @Override
        public void convert(ViewHolder helper, final PinTuanUserBean item, int position) {
            // The timestamp is in seconds, and appending "000" converts it to milliseconds. For
            // example, "100" becomes 100,000 ms, and subtracting the current time gives the
            // milliseconds left.
            final long time = Long.parseLong(item.getBtw_timestamp() + "000") - System.currentTimeMillis();
            txt_pingtuantime = (TextView) helper.findViewById(R.id.txt_pingtuantime);

            // An expired row triggers a fresh load and leaves the row's other views unbound.
            if (time < 0) {
                initLoadDate();
            } else {
                String etime = formatTime(time);
                txt_pingtuantime.setText("剩余 " + etime + " 结束");

                headerIcon = (ImageView) helper.findViewById(R.id.headerIcon);
                String url = CommonUtil.get_face(item.getUser_id(), "big");
                // One placeholder image covers the loading, empty-URL and failed cases, and
                // results are cached in memory and on disk.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.mrtx300_300)
                        .showImageOnFail(R.drawable.mrtx300_300)
                        .showImageOnLoading(R.drawable.mrtx300_300)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage(url, headerIcon, options);

                txt_name = (TextView) helper.findViewById(R.id.user_name);
                txt_name.setText(item.getUser_name());//用户名

                txt_num = (TextView) helper.findViewById(R.id.reward_num);
                txt_num.setText(item.getMoretuan_desc());//还差多少个人组团

                helper.findViewById(R.id.text_cantuan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joining passes this member's group to the dialog, unlike the start-group
                        // button, which passes none.
                        pin_dialog = new PinTuanDialog(context, bean,item);//传入团信息
                        Window mWindow = pin_dialog.getWindow();
                        if (mWindow != null) {
                            mWindow.setGravity(Gravity.BOTTOM);
                        }
                        pin_dialog.show();
                    }
                });
            }
        }

    }
}
