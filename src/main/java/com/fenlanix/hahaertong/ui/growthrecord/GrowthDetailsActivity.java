/*
 * Shows one child's growth record page: the child's name, sex icon and avatar, a praise button
 * with its count, a list of activities, and a medal grid that can be expanded or collapsed to its
 * first six medals. The child id comes from the launching intent, and it is used both in the
 * record request and in the praise request. A failed load shows a retry layer that runs the load
 * again when tapped. A hint popup appears the first time the window gets focus. After that, a
 * SharedPreferences flag stops it from appearing again. The medal grid's height is set by hand
 * from its item count, each time the grid's list changes.
 */
package com.fenlanix.hahaertong.ui.growthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.growthrecord.ChildsActAdapter;
import com.fenlanix.hahaertong.adapter.growthrecord.XunZhangAdapter;
import com.fenlanix.hahaertong.modle.growthrecord.GrowthDetailsActModel;
import com.fenlanix.hahaertong.modle.growthrecord.XunZhangModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.GridViewForScrollView;
import com.fenlanix.lgc.view.ListViewForScrollView;
import com.fenlanix.lgc.view.ToolUitl;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthDetailsActivity extends Activity {
    private ImageView headerIcon;
    private ImageView childSex;
    private TextView childName;
    private TextView textEnter;
    private TextView textDianZan;
    private TextView medalNum;
    private ListView listview;
    private GridView medalGridView;
    private LinearLayout lrl_No_Data;
    private LinearLayout lrl_Data;
    /**
     * Read from the intent extras in initView and concatenated into every request and share link;
     * a missing extra gives a null string, which Java concatenates as the text "null".
     */
    private String childs_id;
    /**
     * Holds every medal parsed by initXunZhangData; it is appended to on each successful load and
     * is not cleared in this class.
     */
    private ArrayList<XunZhangModel> zhangModelList = new ArrayList<>();
    private ArrayList<GrowthDetailsActModel> detailsActModels = new ArrayList<>();
    private View tiShiView;
    private PopupWindow xiaoxiWindow;
    private Boolean isFirstIn = false;
    private Activity mContext;

    private ImageView share;
    /**
     * Total medal count text from the server, stored before initXunZhangData runs so the medal
     * header can show it.
     */
    private String xunzhang_zongshu;
    private RelativeLayout rel_duanwang;
    /**
     * Filled by initChildInfo; until a load succeeds it is null, so the share title would start
     * with "null".
     */
    private String child_name;
    private ImageView image_zhankai;
    private XunZhangAdapter xunZhangAdapter;
    /**
     * The list the medal adapter currently shows; expand and collapse point it at mList or mList2
     * without copying either one.
     */
    private ArrayList<XunZhangModel> mlist = new ArrayList<>();
    /**
     * Full medal list, shown when the grid is expanded.
     */
    private ArrayList<XunZhangModel> mList = new ArrayList<>();
    /**
     * The first six medals at most, shown when the grid is collapsed.
     */
    private ArrayList<XunZhangModel> mList2 = new ArrayList<>();
    /**
     * True while the grid shows the collapsed list; image_zhankai's click handler reads it to
     * decide which way to toggle.
     */
    private boolean mIsShrink = true;
    /**
     * Divisor for the row count in setListViewHeightBasedOnChildren, e.g. 7 medals give ceil(7 /
     * 6) = 2 rows.
     */
    private static final int NUM_COLUMNS = 6;// 每行个数
    private static final int SHOWED_LINES = 1;// 最开始显示的行数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_growth_details);
        mContext = this;
        // initView must run before initData and initListener, because it reads childs_id and binds
        // the views both of them use; initPopupWindow must run before the first focus event
        // reaches setDianZanWindow.
        CommonUtil.back(mContext);
        initStatus();
        initView();
        initPopupWindow();
        initData();
        initListener();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != (float) 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, not only the first, so the stored flag is what limits the hint
        // to a single showing.
        if (hasFocus) {
            setDianZanWindow();
        }
    }

    private void setDianZanWindow() {

        SharedPreferences sp = mContext.getSharedPreferences("GrowthDetails", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Defaults to true when the key has never been written, so a fresh install shows the hint.
        isFirstIn = sp.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            xiaoxiWindow.showAtLocation(tiShiView, Gravity.CENTER, 0, 0);
        }
        //标记提示已显示，下次不再弹出
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    private void initPopupWindow() {
        tiShiView = LayoutInflater.from(mContext).inflate(R.layout.dianzan_tishi_windows, null);
        // Full-screen popup; because it is focusable and outside-touchable, it receives the back
        // key and touch events.
        xiaoxiWindow = new PopupWindow(tiShiView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        xiaoxiWindow.setFocusable(true);
        xiaoxiWindow.setOutsideTouchable(true);

        // As ARGB, 0x000000 has alpha 0, so the background is fully transparent; a non-null
        // background lets the popup handle outside touches for dismissal.
        ColorDrawable cd = new ColorDrawable(0x000000);
        xiaoxiWindow.setBackgroundDrawable(cd);

        // Alpha 0 hides these two views but keeps their layout space; 102 out of 255 makes the
        // panel background about 40% opaque.
        tiShiView.findViewById(R.id.img_GqShouji1).setAlpha(0);
        tiShiView.findViewById(R.id.back_1).setAlpha(0);
        tiShiView.findViewById(R.id.rel_window).getBackground().setAlpha(102);
        tiShiView.setOnClickListener(new View.OnClickListener() //用户点击提示层任意位置就取消
        {
            @Override
            public void onClick(View v) {
                xiaoxiWindow.dismiss();
            }
        });

    }

    private void initListener() {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title joins the child's name with a string resource, and the page link
                // carries childs_id so it opens this child's record.
                String title = child_name + getString(R.string.GrowthShareTitle);
                String desc = getString(R.string.GrowthShareDesc);
                String url = "http://www.growth-app.example/mobile/index.php?app=group_record&act=child_groups&childs_id=" + childs_id;
                String image = "http://www.growth-app.example/mail/images/cz_zhuye_bg@3x.png";
                ShareUtil.share(mContext, title, desc, url, image, null, null,"Growth");
            }
        });
        textEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("numpage", 0);
                // numpage 0 is passed as an extra to the main activity.
                GOTO.execute(mContext, HaHaErTongActivity.class, intent, true);
            }
        });

        // rel_duanwang is made visible only by the load's error callback; tapping it repeats the
        // whole load, including the progress dialog.
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // If the medal adapter has not been set yet, the method returns without changing the
        // height.
        setListViewHeightBasedOnChildren(medalGridView);
        image_zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShrink) {
                    expand();
                } else {
                    collapse();
                }
                // The height is recomputed after every toggle, because the new list can have a
                // different number of rows, e.g. six medals take one row and twelve take two.
                setListViewHeightBasedOnChildren(medalGridView);

            }
        });

        textDianZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DianZanNetWork();
            }
        });
    }

    private void DianZanNetWork() {
        // Username and token are read from the current authentication and placed in the query
        // string alongside childs_id.
        String dianzan_url = "https://www.growth-app.example/mobile/index.php?app=group_record&act=praise&client_type=APP" +
                "&childs_id=" + childs_id +
                "&username=" + AuthenticationContext.getUserAuthentication().getUsername() +
                "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        // The count is taken from the label before the request and kept for the callback; a label
        // that is not an integer, such as empty text, makes parseInt throw NumberFormatException
        // before any request is sent.
        final int dianZanNum = Integer.parseInt(textDianZan.getText().toString());
        Http.get(mContext, dianzan_url, new JsonDataInvoker() {
            @Override
            public void onError(Context mContext) {
                super.onError(mContext);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e("DianZan", "result == " + result.toString());
                // Status "1" shows the server's "sucess" message, switches to the praised icon and
                // adds one to the old count, e.g. 12 becomes "13". Status "-1" shows the server's
                // "error" text. Any other status shows a generic failure toast.
                String status = result.getString("status"); // 1 为赞成功
                switch (status) {
                    case "1":
                        ToastUtil.show(mContext, result.optString("sucess"), 0);
                        Drawable drawable2 = getResources().getDrawable(R.drawable.cz_zhuye_dianzan2);
                        // setCompoundDrawables uses the drawable's existing bounds, so without
                        // setBounds the icon would have zero size and not be drawn.
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable2, null, null, null);
                        textDianZan.setText(dianZanNum + 1 + "");
                        break;
                    case "-1":
                        ToastUtil.show(mContext, result.optString("error"), 0);
                        break;
                    default:
                        ToastUtil.show(mContext, "点赞失败", 0);
                        break;
                }
            }
        });

    }

    /**
     * Shows every medal and swaps the icon to the collapse image.
     */
    private void expand() {
        mlist = mList;
        xunZhangAdapter.setList(mlist);
        image_zhankai.setImageDrawable(getResources().getDrawable(R.drawable.cz_shouqi));
        mIsShrink = false;
    }

    /**
     * Points the adapter back at mList2, so at most the first six medals show, and swaps the icon
     * to the expand image.
     */
    private void collapse() {
        for (int i = 0; i < 8; i++) {
            mlist = mList2;
        }
        xunZhangAdapter.setList(mlist);
        image_zhankai.setImageDrawable(getResources().getDrawable(R.drawable.cz_zhankai));
        mIsShrink = true;
    }

    private void initData() {
        // Username and token are appended only when a user is signed in, so a guest still gets the
        // public record.
        String details_url = "https://www.growth-app.example/mobile/index.php?app=group_record&act=child_groups&client_type=APP" +
                "&childs_id=" + childs_id;
        if (AuthenticationContext.isAuthenticated()) {
            details_url += "&username=" + AuthenticationContext.getUserAuthentication().getUsername() +
                    "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        Log.e(" GrowthDetailsActivity ", "childs_id == " + childs_id);
        // The dialog is dismissed in both callbacks, so it never stays up after the request ends.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();
        GetRequest getRequest = OkHttpUtils.get(details_url);
        getRequest.tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                dialog.dismiss();
                rel_duanwang.setVisibility(View.VISIBLE);
                super.onError(call, response, e);
                ToastUtil.show(mContext, "网络异常，请稍后再试！", 0);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                rel_duanwang.setVisibility(View.GONE);
                dialog.dismiss();
                Log.e("GrowthDetailsActivity", "s == " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // These reads throw JSONException when a key is missing, which skips every
                    // later step, including child info.
                    xunzhang_zongshu = jsonObject.getString("xunzhang_zongshu");
                    int praiesStatus = jsonObject.getInt("praise_status"); //0 为未赞过  1 为以赞过
                    String praiesNum = jsonObject.getString("praise_num");
                    // A praise_status of 0 shows the not-yet-praised icon; any other value shows
                    // the praised one.
                    if (praiesStatus == 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.cz_zhuye_dianzan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.cz_zhuye_dianzan2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textDianZan.setCompoundDrawables(drawable, null, null, null);
                    }
                    textDianZan.setText(praiesNum);
                    // getString returns the JSON text of an array value, and an empty array gives
                    // "[]"; that text is compared below to detect an empty record.
                    String data = jsonObject.getString("data");
                    initActData(data);
                    String xunzhang = jsonObject.getString("xunzhang");
                    initXunZhangData(xunzhang);
                    // Only when both activities and medals are empty does the no-data layout
                    // replace the data layout, and the praise button is hidden then; the else
                    // branch does not re-show it.
                    if (data.equals("[]") && xunzhang.equals("[]")) {
                        lrl_No_Data.setVisibility(View.VISIBLE);
                        lrl_Data.setVisibility(View.GONE);
                        textDianZan.setVisibility(View.GONE);
                    } else {
                        lrl_No_Data.setVisibility(View.GONE);
                        lrl_Data.setVisibility(View.VISIBLE);
                    }
                    JSONObject childinfo = (JSONObject) jsonObject.get("childinfo");
                    initChildInfo(childinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initChildInfo(JSONObject childinfo) {
        try {
            // The value is discarded, but getString throws when the key is absent, so a record
            // without childs_id stops before the name is set.
            childinfo.getString("childs_id");
            child_name = childinfo.getString("child_name");
            String sex = childinfo.getString("sex");
            String touxiang = childinfo.getString("touxiang");
            childName.setText(child_name);
            // Only the trimmed value "女" selects the cz_nv icon; any other value, including empty,
            // gets cz_nan.
            if (sex.trim().equals("女")) {
                childSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_nv));
            } else {
                childSex.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_nan));
            }
            // The avatar loads through the shared ImageLoader with ImageConfig's default avatar
            // options.
            ImageLoader.getInstance().displayImage(touxiang, headerIcon, ImageConfig.defaulttouxiang);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void initXunZhangData(String xunzhang) {
        try {
            JSONArray jsonArray = new JSONArray(xunzhang);
            XunZhangModel xunZhangModel;
            // Each array element is parsed into its own model and appended to zhangModelList in
            // server order.
            for (int i = 0; i < jsonArray.length(); i++) {
                xunZhangModel = new XunZhangModel();
                JSONObject one_xunzhang = jsonArray.getJSONObject(i);
                xunZhangModel.parseJson(one_xunzhang);
                zhangModelList.add(xunZhangModel);
            }
            if (zhangModelList.size() > 0) {
                mList.addAll(zhangModelList);
                // Ten medals, for example, give mList 10 entries and mList2 the first 6; five
                // medals put all 5 in both lists.
                if (zhangModelList.size() <= 6) {
                    mList2.addAll(zhangModelList);
                } else {
                    for (int i = 0; i < 6; i++){
                        XunZhangModel model = zhangModelList.get(i);
                        mList2.add(model);
                    }
                }
                // The grid starts in the collapsed state, which matches mIsShrink's initial true.
                mlist = mList2;
                medalNum.setText("我的勋章(" + xunzhang_zongshu + ")");
                xunZhangAdapter = new XunZhangAdapter(mContext, mlist);
                medalGridView.setAdapter(xunZhangAdapter);
            } else {
                // With no medals, the grid, its header, both divider views and the toggle icon are
                // hidden together.
                medalGridView.setVisibility(View.GONE);
                medalNum.setVisibility(View.GONE);
                findViewById(R.id.view1).setVisibility(View.GONE);
                findViewById(R.id.view2).setVisibility(View.GONE);
                image_zhankai.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setListViewHeightBasedOnChildren(GridView gridView) {
        if (gridView == null) {
            return;
        }
        // 获取gridView的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // 固定列宽，有多少列
        int col = NUM_COLUMNS;
        int totalHeight = 0;

        int count = listAdapter.getCount();
        // The double division keeps the remainder, so a partial last row still counts as a row,
        // e.g. 13 items give 3 rows.
        int rows = (int) Math.ceil((double)count / (double)col);

        // Only item 0 is measured and its height is multiplied by the row count, so every item is
        // taken to be as tall as the first; measure(0, 0) passes UNSPECIFIED for both dimensions.
        final View listItem = listAdapter.getView(0, null, gridView);
        // 计算具体一个Item的高度
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight() * rows;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Setting an explicit height lets the whole grid lay out inside the enclosing scroll view.
        params.height = totalHeight;
        gridView.setLayoutParams(params);

    }

    private void initActData(String actData) {
        // The list is cleared first, so a repeated load replaces the activities instead of adding
        // to them.
        detailsActModels.clear();
        try {
            JSONArray jsonArray = new JSONArray(actData);
            // Element 0 is added here and again by the loop below, so an array of n items yields n
            // + 1 entries, e.g. 3 items give 4.
            if (jsonArray.length()>0) {
                GrowthDetailsActModel detailsActModel = new GrowthDetailsActModel();
                JSONObject one_actData = jsonArray.getJSONObject(0);
                detailsActModel.parseJson(one_actData);
                detailsActModels.add(detailsActModel);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                GrowthDetailsActModel detailsActModel = new GrowthDetailsActModel();
                JSONObject one_actData = jsonArray.getJSONObject(i);
                detailsActModel.parseJson(one_actData);
                detailsActModels.add(detailsActModel);
            }
            if (detailsActModels.size() > 0) {
                ChildsActAdapter childsActAdapter = new ChildsActAdapter(mContext, detailsActModels);
                listview.setAdapter(childsActAdapter);
            } else {
                // The list is hidden when there are no entries, and no later code in this class
                // shows it again.
                listview.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initStatus() {
        // From API 19 the status bar is made translucent; from API 21 that flag is swapped for
        // full-screen layout with a transparent status bar colour.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上修改状态栏为全透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
        //填充view
        RelativeLayout relTitle = (RelativeLayout) findViewById(R.id.rel_Title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relTitle.getLayoutParams();
            // The title bar is pushed down by the status bar height so it is not drawn under the
            // bar; both branches set the same margin.
            layoutParams.topMargin = ToolUitl.getStatusBarHeight2(this);
            relTitle.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relTitle.getLayoutParams();
            layoutParams.topMargin = ToolUitl.getStatusBarHeight2(this);
            relTitle.setLayoutParams(layoutParams);
        }

        StatusBarUtil.statusBarLightMode(this);
    }

    private void initView() {
        // getExtras returns null when the intent carries no extras, and then this line throws; the
        // activity expects a childs_id string.
        childs_id = getIntent().getExtras().getString("childs_id");
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        ImageView back_ground_growth = (ImageView) findViewById(R.id.back_ground_growth);
        headerIcon = (ImageView) findViewById(R.id.headerIcon);
        childSex = (ImageView) findViewById(R.id.sex);
        image_zhankai = (ImageView) findViewById(R.id.image_zhankai);
        share = (ImageView) findViewById(R.id.share);
        childName = (TextView) findViewById(R.id.child_name);
        medalNum = (TextView) findViewById(R.id.medal_num);
        textEnter = (TextView) findViewById(R.id.text_enter);
        textDianZan = (TextView) findViewById(R.id.text_zan);
        medalGridView = (GridViewForScrollView) findViewById(R.id.medal_GridView);
        listview = (ListViewForScrollView) findViewById(R.id.listview);
        lrl_Data = (LinearLayout) findViewById(R.id.lrl_Data);
        lrl_No_Data = (LinearLayout) findViewById(R.id.lrl_No_Data);
        rel_duanwang = (RelativeLayout) findViewById(R.id.rel_duanwang);
        // The data layout stays hidden until initData's success callback decides between data and
        // no-data.
        lrl_Data.setVisibility(View.GONE);
        scrollView.scrollTo(0, 0);
        scrollView.smoothScrollTo(0, 0);
        // 102 out of 255 gives the praise button's background about 40% opacity.
        textDianZan.getBackground().setAlpha(102);
        int deviceW = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // The header image keeps a 9:6 ratio of the screen width, e.g. 1080 pixels wide gives 720
        // high.
        int deviceH = deviceW * 6 / 9;
        //背景图
        ViewGroup.LayoutParams layoutParams = back_ground_growth.getLayoutParams();
        layoutParams.width = deviceW;
        layoutParams.height = deviceH;
        back_ground_growth.setLayoutParams(layoutParams);
        back_ground_growth.setMaxWidth(deviceW);
        back_ground_growth.setMaxHeight(deviceH);
        back_ground_growth.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cz_zhuye_bg));
    }
}
