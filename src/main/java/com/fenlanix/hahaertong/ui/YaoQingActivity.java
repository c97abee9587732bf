/*
 * Builds an invite screen that shows the signed-in user's invite code and lets them share an
 * invite link to WeChat chat, WeChat moments, QQ or Qzone, or copy the code. onCreate first checks
 * authentication. Without it, the screen sends the user to LoginHomeActivity and sets up nothing
 * else. Otherwise it builds the shared title, description, link and image strings once into
 * fields, and each button's listener reads those fields when tapped. QQ and Qzone shares go
 * through one Tencent instance and report back through a single shared listener, while WeChat
 * shares are passed as extras to WXEntryActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.TextViewDialog;

import java.util.ArrayList;
import java.util.List;

public class YaoQingActivity extends Activity {
    /**
     * Created in onCreate only on the authenticated path, and used by the QQ and Qzone listeners.
     */
    private Tencent mTencent;
    /**
     * Set in onCreate before any listener exists, so the click handlers and qqShareListener can
     * show toasts with it.
     */
    private Activity context;
    ScrollView scrollview;
    private TextView txt_num;
    /**
     * Filled once in onCreate and read by the click listeners at tap time, so all four share
     * targets use the same values.
     */
    private String sharecode,text,description,img_url,url;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yaoqing_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e),0);
        context = this;
        // When not authenticated, the else branch is skipped, so no views are bound and no
        // listeners or share fields are set.
        if (!AuthenticationContext.isAuthenticated()) {//跳转到普通登录页面
            HistoryActivityStack.setLoginBack(IntegralActivity.class,getIntent());
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
        } else {
            // With no "sharecode" extra this is null, and the string concatenations below then
            // show and share the text "null".
            sharecode = getIntent().getStringExtra("sharecode");
            mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", context);
            CommonUtil.back(context);
            TextView wxshare= (TextView) findViewById(R.id.wechat);
            TextView wxpyquanshare= (TextView) findViewById(R.id.wxcircle);
            TextView qqqqshare= (TextView) findViewById(R.id.socialize_qq);
            TextView qzonshare= (TextView) findViewById(R.id.socialize_qzone);
            txt_num = (TextView) findViewById(R.id.txt_num);
            // Concatenating with an empty string turns a null code into "null" rather than passing
            // null to setText.
            txt_num.setText("" + sharecode);
            String nickname = UserBean.getBean().getNickname();
            // 获取当前显示的用户名
            if(nickname==null||nickname.equals("")) {
                // Falls back to the login username when the profile nickname is null or empty, so
                // the link carries a name whenever one is known.
                nickname=AuthenticationContext.getUserAuthentication().getUsername();
            }
            findViewById(R.id.guize).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextViewDialog dialog=new TextViewDialog(context,R.layout.textview_dialog_layout,"邀请规则","好友下载app注册成功后，输入邀请码，即可获得50积分和10元返现，同时发送邀请者也能获得50积分和返现10元（返现100元封顶，积分每日上限300），封顶后再分享不再奖励积分及返现","我知道了","");
                    dialog.show();
                }
            });

            text = "邀请你加入哈哈儿童，注册就送50积分及10元返现";
            description = "下载哈哈儿童APP并注册，在注册页面输入邀请码"+sharecode+"获得奖励";
            // The code and nickname are appended to the query string as they are, with no URL
            // encoding.
            url = "http://www.kidsapp.example/mobile/index.php?app=invite&act=invite&invite_id="+sharecode+"&username="+nickname;
            img_url = "http://www.kidsapp.example/mobile/images/marks/fenxiang_logo.png";

            wxshare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.show(context,"正在唤起微信,请稍后...",Toast.LENGTH_LONG);
                    Intent intent=new Intent();
                    intent.putExtra("wechat", true);
                    intent.putExtra("img_url",img_url);
                    intent.putExtra("url",url);
                    // dianji 0 here versus 1 in the moments listener marks chat versus moments;
                    // the chat share also sends title and description as separate extras.
                    intent.putExtra("dianji",0);
                    intent.putExtra("description",description);
                    intent.putExtra("title",text);
                    intent.putExtra("tuiguang","");
                    GOTO.execute(context, WXEntryActivity.class,intent);
                }
            });
            wxpyquanshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(context,"正在唤起微信,请稍后...",Toast.LENGTH_LONG);
                    Intent intent=new Intent();
                    intent.putExtra("wechat", true);
                    intent.putExtra("img_url",img_url);
                    intent.putExtra("dianji",1);
                    intent.putExtra("url",url);
                    // Moments gets no separate description extra, so text and description are
                    // joined into the title as "text - description"; only this listener adds the
                    // "app" extra.
                    intent.putExtra("title",text+" - "+description);
                    intent.putExtra("app","app");
                    intent.putExtra("tuiguang","");
                    GOTO.execute(context, WXEntryActivity.class,intent);
                }
            });
            //分享应用到QQ
            qqqqshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //分享到qq
                    if (!isQQClientAvailable(context)) {
                        ToastUtil.show(context, "对不起，你没有安装QQ或你的版本过低", Toast.LENGTH_LONG);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", text);
                    bundle.putString("summary", description);
                    bundle.putString("targetUrl", url);
                    bundle.putString("imageUrl", img_url);
                    bundle.putString("appName", "哈哈儿童");
                    mTencent.shareToQQ(context, bundle, qqShareListener);
                }
            });
            //分享应用到qq空间
            qzonshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isQQClientAvailable(context)) {
                        ToastUtil.show(context, "对不起，你没有安装QQ或你的版本过低", Toast.LENGTH_LONG);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", text);
                    bundle.putString("summary", description);
                    bundle.putString("targetUrl", url);
                    // Qzone receives the image as a list, so the single img_url is wrapped in a
                    // one-element ArrayList, unlike the plain string sent to QQ.
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(img_url);
                    bundle.putStringArrayList("imageUrl", arrayList);
                    bundle.putString("appName", "哈哈儿童");
                    // Uses the same qqShareListener as the QQ button, so the result toasts do not
                    // say which target finished.
                    mTencent.shareToQzone(context, bundle, qqShareListener);
                }
            });
            findViewById(R.id.img_fuzhi).setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever txt_num shows, which is the share code set in onCreate, or
                    // "null" if none was passed.
                    cmb.setText("" + txt_num.getText().toString());
                    ToastUtil.show(context, "复制成功，可以发给朋友们了", Toast.LENGTH_LONG);
                }
            });
        }

    }
    /***
     * 重写Resources的getConfiguration.fontScale属性后可防止APP字体被系统字体影响
     */
    @Override
    public Resources getResources() {
        // Runs on every getResources call, including the one in onCreate that reads the status bar
        // color.
        Resources res = super.getResources();
        if (res != null) {
            // For example, with the system font size at 1.3, fontScale is reset to 1 and the
            // configuration is pushed back, so sp text sizes render unscaled; when it is already
            // 1, nothing is updated.
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1f;  //设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }

        return res;
    }
    /**
     *
     * 描述：是否安装有QQ客户端
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Lists every installed package with no extra flags and compares names one by one,
        // returning on the first exact match; a null list or no match gives false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Created along with the activity instance; the SDK calls it after shareToQQ or shareToQzone,
     * and each callback only shows a toast.
     */
    private IUiListener qqShareListener=new IUiListener() {
        @Override
        public void onCancel() {
                ToastUtil.show(context,"取消分享",Toast.LENGTH_LONG);
        }

        @Override
        public void onComplete(Object response) {
            ToastUtil.show(context,"分享成功",Toast.LENGTH_LONG);
        }

        @Override
        public void onError(UiError e) {
            // Appends the SDK's error message to the failure prefix, so the user sees the reason
            // the share failed.
            ToastUtil.show(context,"分享失败："+e.errorMessage,Toast.LENGTH_LONG);

        }
    };

}
