/*
 * Shows the signed-in user's card wallet. If no one is authenticated, it records this screen as
 * the page to return to after login and opens the login flow; otherwise it binds the views,
 * fetches the card list, builds a two-tab pager and attaches click handlers. In this class the
 * fetched list is used only to decide whether the tabbed layout (lrl) or the empty-state panel
 * (rel_kong) is shown. The fragments in the pager are created separately in initPage. The pager
 * and the radio group mirror each other: swiping checks the matching button, and checking a button
 * moves the pager.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.kabao.WeiKaiKaFragment;
import com.fenlanix.hahaertong.fragment.kabao.YiKaiKaFragment;
import com.fenlanix.hahaertong.modle.KaBaoModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的卡包列表
 */
public class MyKaBaoUI extends AppCompatActivity {

    private ViewPager pagerView;//View滑动界面
    private RadioButton yikaika, weikaika;// 单选按钮
    /**
     * Refilled by each initData call; this class reads it only for its size.
     */
    private List<KaBaoModel> mkaList;//卡包对象的集合
    private LinearLayout lrl;
    private RelativeLayout rel_kong;
    private Activity context;

    /**
     * Request code used when opening the exchange-card screen for a result.
     */
    private final int REQUEST_CODE = 1006;//跳转到兑换卡那页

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_kabao);
        context = this;
        StatusBarUtil.setColor(context, getResources().getColor(R.color.daohanglan_e), 0);
        // Resets the shared static date_type and date_id on BootUI to empty strings every time
        // this screen is created, whether or not the user is signed in.
        BootUI.date_type ="";
        BootUI.date_id="";

        // 如果未认证，先着去认证
        if (!AuthenticationContext.isAuthenticated()) {
            // 记录登录成功以后的返回页面
            HistoryActivityStack.setLoginBack(MyKaBaoUI.class, getIntent());
            // 登录/注册
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
        } else {
            // Order matters: initView must fill the view fields before initPage and initData's
            // callback use them.
            initView();
            initData();
            initPage();
            initListener();
        }

    }

    /**
     * 添加各种控件的监听事件
     */
    private void initListener() {
        // The empty-state panel is itself clickable and does the same as the find-card button: it
        // opens HaHaErTongActivity with numpage 1 through GOTO.
        findViewById(R.id.rel_kong).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("numpage", 1);
                GOTO.execute(context, HaHaErTongActivity.class, intent, true);
            }
        });
        //找卡按钮
        findViewById(R.id.button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("numpage", 1);
                GOTO.execute(context, HaHaErTongActivity.class, intent, true);
            }
        });
        //兑换按钮
        findViewById(R.id.exchange).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result so that onActivityResult can rebuild the list and pager
                // after a successful exchange.
                Intent intent = new Intent(context, ExchangeCardUI.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        findViewById(R.id.store).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two handlers, this one uses startActivity directly rather than
                // GOTO, and it selects numpage 3.
                Intent intent = new Intent(context, HaHaErTongActivity.class);
                intent.putExtra("numpage", 3);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        lrl = (LinearLayout) findViewById(R.id.lrl);
        rel_kong = (RelativeLayout) findViewById(R.id.rel_kong);
        pagerView = (ViewPager) findViewById(R.id.page);
        yikaika = (RadioButton) findViewById(R.id.yikaika);
        weikaika = (RadioButton) findViewById(R.id.weikaika);
    }

    /**
     * 获取我的卡包列表
     */
    private void initData() {
        // A fresh list is made on every call, so a reload after an exchange starts empty and does
        // not append to the old cards; the clear right after has nothing to remove.
        mkaList = new ArrayList<>();
        mkaList.clear();

        // The request body carries only the default token parameters of the current
        // authentication.
        FormBody.Builder bodyBuilder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();//获取默认的token参数
        PostRequest request = (PostRequest) OkHttpUtils.post("https://www.kidsapp.example/mobile/index.php?app=mmy_card&act=get_json&client_type=APP").requestBody(bodyBuilder.build());
        // The callback runs after initData has returned, so until it fires, this method has not
        // set the visibility of lrl or rel_kong.
        request.execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure only a toast appears; neither panel's visibility is
                // changed.
                ToastUtil.show(context,"网络中断，请稍后再试",1);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The body must be a bare JSON array. A malformed element ends the loop early
                    // through the JSONException catch: models added before it stay in the list,
                    // but the visibility step below is skipped.
                    JSONArray array = new JSONArray(s);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        KaBaoModel model = new KaBaoModel();
                        model.parseJson(obj);
                        mkaList.add(model);
                    }
                    //要是返回的集合有值，才显示布局文件。
                    if (mkaList.size() > 0) {
                        lrl.setVisibility(ViewGroup.VISIBLE);
                        rel_kong.setVisibility(ViewGroup.GONE);
                    } else {
                        rel_kong.setVisibility(ViewGroup.VISIBLE);
                        lrl.setVisibility(ViewGroup.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示ViewPage及其滑动事件
     */
    private void initPage() {
        // A new adapter and two new fragments are created on every call, including each reload
        // from onActivityResult. Position 0 is YiKaiKaFragment and position 1 is WeiKaiKaFragment,
        // matching the yikaika and weikaika buttons.
        InfoAdapter pagerViewAdapter = new InfoAdapter(getSupportFragmentManager());
        pagerViewAdapter.addFragment(new YiKaiKaFragment());
        pagerViewAdapter.addFragment(new WeiKaiKaFragment());
        pagerView.setAdapter(pagerViewAdapter);
        pagerView.setCurrentItem(0);
        // The first tab is highlighted directly here because the radio group listener is attached
        // further down, after this call.
        yikaika.setChecked(true);
        yikaika.setTextColor(getResources().getColor(R.color.zhuse2));

        //滑动事件
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires the group listener, which calls setCurrentItem with
                // the page already shown and recolours the labels.
                if (position == 0) {
                    yikaika.setChecked(true);
                } else if (position == 1) {
                    weikaika.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //RadioButton点击事件
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // Every check turns both labels grey and then colours the checked one, so only one label
        // carries zhuse2 at a time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.yikaika) {
                    pagerView.setCurrentItem(0);

                } else if (checkedId == R.id.weikaika) {
                    pagerView.setCurrentItem(1);
                }

                yikaika.setTextColor(Color.parseColor("#666666"));
                weikaika.setTextColor(Color.parseColor("#666666"));

                RadioButton rb = (RadioButton) MyKaBaoUI.this.findViewById(checkedId);
                rb.setTextColor(getResources().getColor(R.color.zhuse2));
            }
        });

        // The optional tab extra holds a view id, not a page index. For example, passing
        // R.id.weikaika checks that button, and the group listener then moves the pager to page 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            ((RadioButton) findViewById(bundle.getInt("tab"))).setChecked(true);
        }
    }

    //获取兑换卡回传的数据。了解状态是否正确，并更新我的卡包列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads both the list and the pager; any other result code leaves
        // the screen as it was.
        if (resultCode == RESULT_OK) {
            initData();
            initPage();
        }

    }


}
