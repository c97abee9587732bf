/*
 * Loads one record for a child, chosen by the childs_id and rid extras, with a single GET request,
 * and fills a scrolling page from the JSON reply. onCreate sets up the window and status bar,
 * binds views and reads the extras in initView, starts the request in initData, then wires the
 * click handlers. On success the praise fields are applied first. Then the data, xunzhang,
 * childinfo and fenshu sections go to initActData, initXunZhangData, initChildInfo and initFenshu,
 * in that order. The fields childs_id, rid and child_name are shared across these steps: the first
 * two go into every request URL, and child_name is set from the reply before the share button uses
 * it.
 */
package com.fenlanix.hahaertong.ui.growthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.growthrecord.RecortCapacityAdapter;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.modle.growthrecord.GrowthDetailsActModel;
import com.fenlanix.hahaertong.modle.growthrecord.ScoreModel;
import com.fenlanix.hahaertong.modle.growthrecord.XunZhangModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.widget.radarchart.RadarChartView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;
import com.fenlanix.lgc.view.ToolUitl;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the plain framework Activity rather than a compat class, so the window title is removed
 * by hand in onCreate and the status bar is styled in initStatus.
 */
public class ReportChildGriowthActivity extends Activity {

    /**
     * childs_id and rid are read from the launching Intent in initView; child_name stays null
     * until initChildInfo runs on a successful reply.
     */
    private String childs_id, rid, child_name;
    private Activity mContext;
    private ImageView ActImage, leaderHeaderIcon, child_sex, childHeaderIcon,share;
    private TextView ActName, leaderName, leader_name1, leaderLevel, leaderTimeComment, leaderContent;
    private TextView reportScore, reportAverage, ActTime, childName;
    private TextView color1, color2;
    private TextView textDianZan;
    private GridView ReportGridView, gridView;
    private ListView capacityListView;
    private LinearLayout lrlMore, lrl_info;
    private RelativeLayout rel_duanwang;
    private RadarChartView radarChartView;
    private TextView text;
    /**
     * false means the next tap on text expands capacityListView; true means the next tap collapses
     * it.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report_child_growth);
        mContext = this;
        CommonUtil.back(mContext);
        // initStatus needs the content view set, because it looks up ll_title_up; initView must
        // run before initData, because the request URL uses childs_id and rid and the callbacks
        // touch the bound views.
        initStatus();
        initView();
        initData();
        initListener();
    }   @Override
    public Resources getResources() {
        // Pins fontScale to 1 on every lookup, so the system font-size setting does not enlarge
        // this screen's text. For example, a user scale of 1.3 is reset to 1.0 on the first call,
        // and later calls skip the update because the scale already equals 1.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f){
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1;
            DisplayMetrics metrics = resources.getDisplayMetrics();
            resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }
    /**
     * 一些监听事件
     */
    private void initListener() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tapped before a reply has set child_name, string concatenation renders the
                // null as the text "null" in the title.
                String title = "";
                title = child_name + getString(R.string.GrowthShareTitle);
                String desc = getString(R.string.GrowthShareDesc);
                // The shared page is keyed only by childs_id; the picture is a fixed image.
                String url = "http://www.kidsapp.example/mobile/index.php?app=group_record&act=child_groups&childs_id=" + childs_id;
                String picUrl = "http://www.kidsapp.example/mail/images/cz_zhuye_bg@3x.png";
                ShareUtil.share(mContext, title, desc, url, picUrl, null, null,"Growth");
            }
        });
        // rel_duanwang is made visible by initData's onError, so tapping it simply repeats the
        // whole load.
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon tracks the state: cz_shouqi while the list is shown and
                // cz_zhankai while it is gone. setBounds is required because setCompoundDrawables
                // draws nothing for a drawable without bounds.
                if(!flag) {
                    flag = true;
                    Drawable drawable= getResources().getDrawable(R.drawable.cz_shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null,null,drawable,null);
                    capacityListView.setVisibility(View.VISIBLE);
                }else{
                    flag = false;
                    Drawable drawable= getResources().getDrawable(R.drawable.cz_zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    text.setCompoundDrawables(null,null,drawable,null);
                    capacityListView.setVisibility(View.GONE);
                }
            }
        });
        textDianZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a new request; the counter is only changed when the reply has
                // status "1".
                DianZanNetWork();
            }
        });
    }

    /**
     * 点赞
     */
    private void DianZanNetWork() {
        // The URL carries the current user's username and token from AuthenticationContext
        // alongside childs_id.
        String url = "http://www.kidsapp.example/mobile/index.php?app=group_record&act=praise&client_type=APP" + "&childs_id=" + childs_id + "&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        // The count is captured before the request, so the update on success is relative to what
        // was shown at tap time. parseInt throws NumberFormatException if the text is not a plain
        // integer, for example empty.
        final int dianZanNum = Integer.parseInt(textDianZan.getText().toString());
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("DianZan", "result == " + result.toString());
                // status is compared as a string. getString throws JSONException when the key is
                // absent, which propagates out of invoke.
                String status = result.getString("status");
                switch (status) {
                    // On success the message comes from the key "sucess", the icon switches to the
                    // filled cz_zhuye_dianzan2, and the shown count rises by one, e.g. 7 becomes
                    // 8.
                    case "1":
                        ToastUtil.show(mContext, result.optString("sucess"), Toast.LENGTH_SHORT);
                        Drawable drawable = getResources().getDrawable(R.drawable.cz_zhuye_dianzan2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable, null, null, null);
                        textDianZan.setText((dianZanNum + 1) + "");
                        break;
                    // "-1" shows the server's own error text; any other status shows a fixed
                    // failure toast.
                    case "-1":
                        ToastUtil.show(mContext, result.optString("error"), Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.show(mContext, "点赞失败", Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    private void initData() {
        // Without a signed-in user, only the base URL is requested, with no childs_id, rid or
        // credentials.
        String url = "http://www.kidsapp.example/mobile/index.php?app=group_record&act=groupsdetail&client_type=APP";
        if (AuthenticationContext.isAuthenticated()) {
            url = "http://www.kidsapp.example/mobile/index.php?app=group_record&act=groupsdetail&client_type=APP" + "&childs_id=" + childs_id + "&rid=" + rid + "&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        // The dialog is shown before the request and dismissed in both onError and onSuccess.
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, "提交中", R.anim.hei_loading);
        dialog.show();
        // The regex replaces everything after token= up to the next & with asterisks, so the
        // logged URL keeps its other parameters but not the token value.
        Log.e(" ReportChildGriowth ", "url == " + url.replaceAll("token=[^&]*", "token=***"));
        // The request is tagged with this activity, so OkHttpUtils can address it by that tag.
        OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed load reveals the retry strip and leaves lrl_info as it was, which is
                // hidden after initView.
                rel_duanwang.setVisibility(View.VISIBLE);
                dialog.dismiss();
                super.onError(call, response, e);
                ToastUtil.show(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Success hides the retry strip and reveals lrl_info, which initView hid.
                rel_duanwang.setVisibility(View.GONE);
                lrl_info.setVisibility(View.VISIBLE);
                dialog.dismiss();
                try {
                    // Sections are parsed in a fixed order inside one try block. A missing key
                    // throws JSONException and skips every later section. For example, with no
                    // "xunzhang" key the praise and data parts are filled, but child info and
                    // scores are not. A non-object value under "data" or "childinfo" fails the
                    // cast with ClassCastException, which this catch does not handle.
                    JSONObject jsonObject = new JSONObject(s);
                    int praiseStatus = jsonObject.getInt("praise_status");
                    String praiseNum = jsonObject.getString("praise_num");
                    // praise_status 0 shows the outline icon; any other value shows
                    // cz_zhuye_dianzan2, the same icon DianZanNetWork sets after a successful tap.
                    if (praiseStatus == 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.cz_zhuye_dianzan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.cz_zhuye_dianzan2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable, null, null, null);
                    }
                    textDianZan.setText(praiseNum);
                    JSONObject data = (JSONObject) jsonObject.get("data");
                    initActData(data);
                    // xunzhang and fenshu are read as text and re-parsed as arrays by their
                    // handlers; org.json's getString returns the JSON text of a nested array.
                    String xunzhang = jsonObject.getString("xunzhang");
                    initXunZhangData(xunzhang);
                    JSONObject childinfo = (JSONObject) jsonObject.get("childinfo");
                    initChildInfo(childinfo);
                    String fenshu = jsonObject.getString("fenshu");
                    initFenshu(fenshu);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each entry gives a title, the obtained score (getDefen), the average (getPingunfen) and the
     * full mark (getScore, a string). Both values are scaled to a 0..1000 axis. For example, defen
     * 8, average 6 and score "10" give 800 and 600 out of 1000. A score of "0" divides by zero:
     * the int cast turns Infinity into Integer.MAX_VALUE and NaN into 0. A non-numeric score
     * throws NumberFormatException, which is not caught here.
     */
    private void initFenshu(String Fenshu) {
        List<ScoreModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(Fenshu);
            for (int i = 0; i < jsonArray.length(); i++) {
                ScoreModel model = new ScoreModel();
                model.parseJson(jsonArray.getJSONObject(i));
                list.add(model);
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String leibie = list.get(i).getTitle();
                    double anshu = list.get(i).getDefen();
                    double pingjun = list.get(i).getPingunfen();
                    double zongfen = Double.parseDouble(list.get(i).getScore());
                    // One axis is added per entry, before the Config is applied below.
                    radarChartView.compareType(leibie, (int) (anshu / zongfen * 1000), (int) (pingjun / zongfen * 1000), 1000);
                }
                // The first fill colour draws the obtained scores and the second draws the
                // averages. The legend swatches color1 and color2 below use the same two colours,
                // so they must be changed together.
                RadarChartView.Config config = new RadarChartView.Config()
                        .setMaxLevel(5)
                        .setCenterPointRadius(5)
                        .setChartWidget(.8f)
                        .setFillColor(Color.parseColor("#FF5722"))
                        .setSecondFillColor(Color.parseColor("#55B0FF"))
                        .setValueLineSize(1)
                        .setValuePointRadius(5)
                        .setBackgroundColor(Color.parseColor("#268f93"))
                        .setTextColor(Color.parseColor("#4c6061"))
                        .setTextSize(Constants.sp2px(mContext, 12))
                        .setValueBackgroundAlpha(0.2f)
                        .setTextPosition(1.1f)
                        .setPointRadius(2);
                radarChartView.setConfig(config);
                //设置样式
                color1.setText(" ▬▬ ");
                color1.setTextColor(Color.parseColor("#FF5722"));
                color2.setText(" ▬▬ ");
                color2.setTextColor(Color.parseColor("#55B0FF"));
                //ListView 数据
                RecortCapacityAdapter adapter = new RecortCapacityAdapter(mContext, list);
                capacityListView.setAdapter(adapter);
            } else {
                // With an empty array, the chart, the list and its toggle text are all hidden.
                capacityListView.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                radarChartView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only childs_id is read without being shown; the name is also kept in the field that the
     * share title uses.
     */
    private void initChildInfo(JSONObject childinfo) {
        try {
            String child_id = childinfo.getString("childs_id");
            child_name = childinfo.getString("child_name");
            String sex = childinfo.getString("sex");
            String iconUrl = childinfo.getString("touxiang");
            childName.setText(child_name);
            // Only the exact string "女", after trimming, selects cz_nv; any other value, including
            // empty, selects cz_nan.
            if (sex.trim().equals("女")) {
                child_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_nv));
            } else {
                child_sex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_nan));
            }
            ImageLoader.getInstance().displayImage(iconUrl, childHeaderIcon, ImageConfig.defaulttouxiang);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The column count is the entry count capped at 3, and the adapter also caps its items at 3.
     * For example, 5 entries give 3 columns showing the first 3, while 2 entries give 2 columns.
     */
    private void initXunZhangData(String xunzhang) {
        final ArrayList<XunZhangModel> list = new ArrayList<XunZhangModel>();
        try {
            JSONArray jsonArray = new JSONArray(xunzhang);
            for (int i = 0; i < jsonArray.length(); i++) {
                XunZhangModel model = new XunZhangModel();
                model.parseJson(jsonArray.getJSONObject(i));
                list.add(model);
            }
            if (list.size() > 0) {
                if (list.size() >= 3) {
                    ReportGridView.setNumColumns(3);
                } else {
                    ReportGridView.setNumColumns(list.size());
                    // Narrows the grid by editing its own LayoutParams in place: 100dp for two
                    // items and 50dp for one.
                    getLayoutParams(ReportGridView, list.size());
                }
                XunZhangImageAdapter xunZhangAdapter = new XunZhangImageAdapter(mContext, list);
                ReportGridView.setAdapter(xunZhangAdapter);
            } else {
                // With no entries, the grid, the view11 view and rel_xunzhang are all hidden.
                ReportGridView.setVisibility(View.GONE);
                findViewById(R.id.view11).setVisibility(View.GONE);
                findViewById(R.id.rel_xunzhang).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initActData(JSONObject data) {
        final GrowthDetailsActModel growthDetailsActModel = new GrowthDetailsActModel();
        try {
            // parseJson fills the model used for the image grid. Every other key is read before
            // any view is touched, so a missing key leaves this whole section unchanged.
            growthDetailsActModel.parseJson(data);
            final String commentor = data.getString("commentor");
            final String commentorid = data.getString("commentor_id");
            String leader_type = data.getString("leader_type");
            String Comment_time = data.getString("comment_time");
            String contents = data.getString("contents");
            // goods_id, despite the local name child_id, is what lrlMore passes as the "id" extra
            // to ActivityActivity.
            final String child_id = data.getString("goods_id");
            String default_image = data.getString("default_image");
            String goods_name = data.getString("goods_name");
            String start_time = data.getString("start_time");
            String end_time = data.getString("end_time");
            String defen_average = data.getString("defen_average");
            String pingjun_average = data.getString("pingjun_average");
            leaderTimeComment.setText(Comment_time);//时间
            leaderContent.setText(contents);
            // A non-blank leader_type shows the level and puts the name in leaderName. A blank one
            // hides both and puts the name in leader_name1 instead.
            if (!leader_type.trim().equals("") && leader_type.trim().length() > 0) {
                leaderLevel.setText(leader_type);
                leaderName.setText(commentor);
            } else {
                leaderLevel.setVisibility(View.GONE);
                leaderName.setVisibility(View.GONE);
                leader_name1.setText(commentor);
            }
            // Tapping the avatar opens UserActivity, passing commentor_id as "user_id".
            leaderHeaderIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", commentorid);
                    GOTO.execute(mContext, UserActivity.class, intent);
                }
            });
            // The avatar URL is built by CommonUtil.get_face from the commentor id with the "big"
            // variant; default_image is a relative path that gets the server root prepended.
            String iconUrl = CommonUtil.get_face(commentorid, "big");
            ImageLoader.getInstance().displayImage("http://www.kidsapp.example/" + default_image, ActImage);
            ImageLoader.getInstance().displayImage(iconUrl, leaderHeaderIcon, ImageConfig.defaulttouxiang);
            ActName.setText(goods_name);
            // Start and end are joined with a fullwidth tilde, and the average gets a "分" suffix;
            // these concatenations are why SetTextI18n is suppressed.
            ActTime.setText(start_time + "～" + end_time);
            reportScore.setText(defen_average);
            reportAverage.setText(pingjun_average + "分");
            lrlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("id", child_id);
                    intent.putExtra("isyouhuiquan", "0");
                    GOTO.execute(mContext, ActivityActivity.class, intent);
                }
            });
            // Tapping a thumbnail opens the pager at that position. The cast requires getTupian to
            // return an ArrayList at runtime, or ClassCastException is thrown.
            gridView.setAdapter(new ReportActImageAdapter(mContext, growthDetailsActModel.getTupian()));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, (ArrayList<String>) growthDetailsActModel.getTupian());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ImagePagerUI receives the whole list as "image_urls" and the tapped index as "image_index".
     */
    private void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(mContext, ImagePagerUI.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    private void initView() {
        // Missing extras leave these fields null, and concatenation then puts the text "null" into
        // the request URLs.
        childs_id = getIntent().getStringExtra("childs_id");
        rid = getIntent().getStringExtra("rid");
        ScrollView sc = (ScrollView) findViewById(R.id.scrollView);
        ImageView bg = (ImageView) findViewById(R.id.bg_report_growth);
        childHeaderIcon = (ImageView) findViewById(R.id.child_headerIcon);
        child_sex = (ImageView) findViewById(R.id.child_sex);
        share= (ImageView) findViewById(R.id.fenxiang);
        childName = (TextView) findViewById(R.id.child_name);
        textDianZan = (TextView) findViewById(R.id.text_zan);
        ActImage = (ImageView) findViewById(R.id.Act_Image);
        ActName = (TextView) findViewById(R.id.Act_name);
        ActTime = (TextView) findViewById(R.id.Act_time);
        leaderHeaderIcon = (ImageView) findViewById(R.id.leader_headerIcon);
        leaderName = (TextView) findViewById(R.id.leader_name);
        leader_name1 = (TextView) findViewById(R.id.leader_name1);
        leaderLevel = (TextView) findViewById(R.id.leader_level);
        leaderTimeComment = (TextView) findViewById(R.id.leader_time_comment);
        leaderContent = (TextView) findViewById(R.id.leader_content);
        ReportGridView = (GridView) findViewById(R.id.reportGridView);
        gridView = (GridView) findViewById(R.id.gridView);
        // The cast requires the layout view to be a ListViewForScrollView, though it is stored as
        // a plain ListView.
        capacityListView = (ListViewForScrollView) findViewById(R.id.capacity_listview);
        lrlMore = (LinearLayout) findViewById(R.id.lrl_more);
        lrl_info = (LinearLayout) findViewById(R.id.lrl_info);
        reportScore = (TextView) findViewById(R.id.report_score);
        reportAverage = (TextView) findViewById(R.id.report_Average);
        rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
        radarChartView = (RadarChartView) findViewById(R.id.radarChartView);
        text = (TextView) findViewById(R.id.text);
        // The toggle text and lrl_info start hidden; lrl_info is revealed only by a successful
        // load.
        text.setVisibility(View.GONE);
        color1 = (TextView) findViewById(R.id.color1);
        color2 = (TextView) findViewById(R.id.color2);
        // Forces the page to start at the top, first immediately and then with a smooth scroll.
        sc.scrollTo(0,0);
        sc.smoothScrollTo(0,0);
        lrl_info.setVisibility(View.GONE);
//        设置点赞透明
        textDianZan.getBackground().setAlpha(102);
        // The header image height is two thirds of the screen width in pixels. For example, a
        // width of 1080 gives a height of 720, and both values also become the image's maximum
        // size.
        int Screen_width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        int bgHeight = Screen_width * 6 / 9;
        ViewGroup.LayoutParams cp = bg.getLayoutParams();
        cp.width = Screen_width;
        cp.height = bgHeight;
        bg.setLayoutParams(cp);
        bg.setMaxWidth(Screen_width);
        bg.setMaxHeight(bgHeight);
        bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_zhuye_bg));
    }

    /**
     * 沉浸式
     */
    private void initStatus() {
        // On API 19 and 20 only the translucent status bar flag takes effect. From API 21 that
        // flag is cleared again, and the layout is drawn under a fully transparent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 完全透明状态栏
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        //动态改变 状态栏高度
        RelativeLayout top_linear = (RelativeLayout) findViewById(R.id.ll_title_up);
        // In both branches, ll_title_up gets a height from StatusBarUtil's value passed through
        // dip2px, and a top padding of ToolUitl's status bar height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) top_linear.getLayoutParams();
            linearParams.height = Constants.dip2px(this, StatusBarUtil.getStatusBarHeight(mContext));
            top_linear.setPadding(0,ToolUitl.getStatusBarHeight(mContext),0,0);
            top_linear.setLayoutParams(linearParams);
        }else{
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) top_linear.getLayoutParams();
            linearParams.height = Constants.dip2px(this, StatusBarUtil.getStatusBarHeight(mContext));
            top_linear.setPadding(0,ToolUitl.getStatusBarHeight(mContext),0,0);
            top_linear.setLayoutParams(linearParams);
        }
        //黑色字体
        StatusBarUtil.statusBarLightMode(mContext);
    }

    /**
     * Shows at most three images, using each entry's medal_picture URL. getItem and getItemId
     * return fixed placeholders, so only position-based access through getView is meaningful.
     */
    private class XunZhangImageAdapter extends BaseAdapter {
        private Activity mContext;
        private ArrayList<XunZhangModel> list;

        XunZhangImageAdapter(Activity mContext, ArrayList<XunZhangModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        public int getCount() {
            if (list.size() > 3) {
                return 3;
            }
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, ignoring convertView, which is why the
            // ViewHolder lint is suppressed. Inflating with a null parent means the item root's
            // layout attributes are not applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.report_xzimage_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgView);
            ImageLoader.getInstance().displayImage(list.get(position).getMedal_picture(), imageView);

            return view;
        }

    }

    /**
     * @param Target GridView
     * @param data   GridView使用Adapter中的数据
     * @return GridView 的布局参数
     */
    private ViewGroup.LayoutParams getLayoutParams(GridView Target, int data) {
        ViewGroup.LayoutParams linearParams = Target.getLayoutParams();
        if (data > 1) {
            linearParams.width = Constants.dip2px(mContext, 100);
        } else {
            linearParams.width = Constants.dip2px(mContext, 50);
        }
        return linearParams;
    }

    /**
     * Backs the activity-photo grid; a null list is treated as empty by getCount.
     */
    class ReportActImageAdapter extends BaseAdapter {
        private Activity mContext;
        private List<String> imageList;

        ReportActImageAdapter(Activity mContext, List<String> imageList) {
            this.mContext = mContext;
            this.imageList = imageList;
        }

        public int getCount() {
            return imageList != null ? imageList.size() : 0;
        }

        public Object getItem(int position) {
            return imageList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.child_act_image_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            String path = imageList.get(position);
            // Since each call inflates a fresh view, img carries a tag here only if the layout
            // gives it one; otherwise the image is always loaded and then tagged with its path.
            if (img.getTag() == null || img.getTag() == path) {
                ImageLoader.getInstance().displayImage(imageList.get(position), img, ImageConfig.options);
                img.setTag(path);
            }
            return view;
        }

    }
}
