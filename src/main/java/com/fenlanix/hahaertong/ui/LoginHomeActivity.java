/*
 * Login entry screen. The phone button opens ShouJiUI and the WeChat button opens WXEntryActivity,
 * both with the "login" extra and request code 102; the agreement link opens WebActivity. When a
 * started activity returns and the user is authenticated, onActivityResult loads the member info
 * and opens LoginBind if no phone comes back. Unless LoginBind stored a number under "Register",
 * it then triggers an HzSDK campaign for the banner or login event. Either way it finishes with
 * RESULT_OK. The resume, pause and destroy hooks keep HzSDK in step with this activity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.view.ToolUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHomeActivity extends Activity {
    /**
     * Rebuilt from scratch by each init…Hdhz method just before it is passed to HzSDK.trigger.
     */
    private HzSDKBean sdkBean;

    private String username;
    private String mobile;
    /**
     * Number LoginBind saved under "Register", read in onRestart. Null or empty means no fresh
     * bind, which is the only case in which onActivityResult shows a campaign.
     */
    private String mobileNum;

    /**
     * Value of the "Login" extra. When non-empty it selects the banner campaign over the login
     * campaign.
     */
    private String banner;
    /**
     * Launch extras kept so onRestart can re-read the "Login" value. Null when the activity was
     * started without extras.
     */
    private Bundle data;
    Activity context;

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = (float) 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home);

        context = this;
        data = getIntent().getExtras();
        if (data != null) {
            banner = data.getString("Login");
        }
        // KitKat gets a translucent status bar. On Lollipop and above that flag is cleared again,
        // and the bar is drawn fully transparent with the layout extended underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // 5.0以上,改变状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lrl_top);

        // Since content sits under the status bar from KitKat on, the header height is fixed at
        // 68dp. Its top padding equals the status bar height, so its children start below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams head_Params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            head_Params.height = Constants.dip2px(context, 68);
            layout.setPadding(0, ToolUitl.getStatusBarHeight(context), 0, 0);
            layout.setLayoutParams(head_Params);
        }

        CommonUtil.back(context);
        findViewById(R.id.logins).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login routes use request code 102. onActivityResult never checks the code
                // and reacts only to whether the user is now authenticated.
                Intent intent = new Intent(context, ShouJiUI.class);
                intent.putExtra("login", true);
                context.startActivityForResult(intent, 102);
            }
        });

        findViewById(R.id.txt_xieyi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //服务协议
                Intent intent = new Intent();
                intent.putExtra("url", "http://www.app-server.example/index.php?app=article&act=wap_system&code=eula");
                intent.putExtra("title", "星河用户协议");
                intent.putExtra("activity", "notShare");
                GOTO.execute(context, WebActivity.class, intent);

            }
        });
        findViewById(R.id.wechatLogin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the phone route, this route clears the login return target and sets
                // HaHaErTongActivity.NUM to 1 before handing off to WXEntryActivity.
                HistoryActivityStack.setLoginBack(null);
                HaHaErTongActivity.NUM = 1;
                ToastUtil.show(LoginHomeActivity.this, "正在唤起微信,请稍后...", Toast.LENGTH_SHORT);
                Intent intent = new Intent(context, WXEntryActivity.class);
                intent.putExtra("login", true);
                context.startActivityForResult(intent, 102);

            }
        });
    }


    /**
     * When the activity was stopped, onRestart runs before onActivityResult. A number just saved
     * by LoginBind is therefore already in mobileNum when the campaign check reads it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences shared;
        shared = context.getSharedPreferences("Register",
                MODE_PRIVATE);

        // Empty string when no number was ever stored, which counts the same as null in
        // onActivityResult.
        mobileNum = shared.getString("Register", "");

        if (data != null) {
            banner = data.getString("Login");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("LoginHomeActivity", "requestCode====" + requestCode);
        // Nothing happens while the user is unauthenticated, so a cancelled or failed login leaves
        // this screen open for another try.
        if (AuthenticationContext.isAuthenticated()) {

            Http.post(LoginHomeActivity.this, "http://www.app-server.example/index.php?app=mmember&act=load_member_info", AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {

                @Override
                public void invoke(JSONObject result) throws JSONException {
                    Log.e("LoginHomeActivity", "result====" + result);
                    username = CommonUtil.getProString(result, "real_name");
                    mobile = CommonUtil.getProString(result, "phone_mob");
                    // When phone_mob comes back null the account has no number, so LoginBind is
                    // opened to bind one.
                    if (mobile == null) {
                        Intent intent = new Intent(LoginHomeActivity.this.context, LoginBind.class);
                        LoginHomeActivity.this.context.startActivityForResult(intent, 102);
                    }

                }

                @Override
                public void onError(Context context) {

                    ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                }
            });

            // A campaign is shown only when no number was stored by a bind. A non-empty banner
            // picks the banner event, otherwise the login event.
            if (mobileNum == null || mobileNum.equals("")) {

                if (banner != null && !banner.equals("")) {
                    initBannerHdhz();
                } else {
                    initLoginHdhz();
                }
            }
            // Reached on every authenticated return, whichever branch ran above, so the caller
            // always gets RESULT_OK and this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tells HzSDK this activity is in front. It pairs with the pause call below.
        HzSDK.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HzSDK.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any campaign display still tied to this activity once it is destroyed.
        HzSDK.getInstance().stopShow();
    }

    /**
     * Builds an HzSDK request for the "banner" event with the user's name and stored phone, styles
     * the title bar, and triggers it here. Opening a link clears banner and the "Login"
     * preferences before showing the URL in HdhzWebView.
     */
    public void initBannerHdhz() {
        username = AuthenticationContext.getUserAuthentication().getUsername();
        mobile = UserBean.getBean().getPhone_mod();
        Log.e("mobile", mobile + "");
        sdkBean = new HzSDKBean();
        sdkBean.setEvent("banner");
        sdkBean.setUserName(username);
        sdkBean.setMobile(mobile);
        sdkBean.setHzBackIcon(R.drawable.huodong_icon_back);
        sdkBean.setHzBarBackground(getResources().getColor(R.color.colorWhite));
        sdkBean.setHzBackIcon(R.drawable.huodong_icon_back);
        sdkBean.setHzBarTitleColor(Color.BLUE);
        sdkBean.setHzRightIcon(R.drawable.huodong_icon_share);
        sdkBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {

            }

            @Override
            public boolean onWebViewOpen(Context context, String url) {
                banner = "";
                PreferencesUtil.saveClear(context, "Login");
                startActivity(new Intent(context, HdhzWebView.class).putExtra("url", url));
                return false;
            }

            @Override
            public void onWebViewShareClick(Context context, String shareUrl, String title, String description, String imageUrl, String trackString) {

                String url = new HzSDKAppLinksBuilder()
                        .build(context)
                        .configScheme("hzsdk://")
                        .addCustomeParams("channle", "qq")
                        .addCustomeParams("page", "homePage")
                        .buildUrl(shareUrl);
                HzSDK.getInstance().requestShareCallBack(context, trackString, url);
                ShareUtil.share(context, title, null, shareUrl, imageUrl, null, null, null);
            }

            @Override
            public boolean dismissWithTrigger(boolean isShowTrigger, HzSDKTriggerView triggerView) {

                return true;
            }
        });
        HzSDK.getInstance().trigger(this, sdkBean);
    }

    /**
     * Variant for the SDK's LOGIN event with black title text. Links open in HdhzWebView without
     * clearing any state, and share clicks do nothing.
     */
    private void initLoginHdhz() {
        username = AuthenticationContext.getUserAuthentication().getUsername();
        mobile = UserBean.getBean().getPhone_mod();
        sdkBean = new HzSDKBean();
        sdkBean.setEvent(HzSDKEventType.LOGIN.getType());
        sdkBean.setUserName(username);
        sdkBean.setMobile(mobile);
        sdkBean.setHzBackIcon(R.drawable.back);
        sdkBean.setHzBarBackground(getResources().getColor(R.color.colorWhite));
        sdkBean.setHzBarTitleColor(Color.BLACK);
        sdkBean.setHzRightIcon(R.drawable.huodong_icon_share);
        sdkBean.setHzSDKListener(new HzSDKListener() {
            public String title;

            @Override
            public void onWebViewFinish() {
            }

            @Override
            public boolean onWebViewOpen(Context context, String url) {
                startActivity(new Intent(context, HdhzWebView.class).putExtra("url", url));
                return false;
            }

            @Override
            public void onWebViewShareClick(Context context, String connectUrl, String title, String description, String imageUrl, String trackString) {

            }

            @Override
            public boolean dismissWithTrigger(boolean isShowTrigger, HzSDKTriggerView triggerView) {

                return true;
            }
        });
        HzSDK.getInstance().trigger(this, sdkBean);
    }

    /**
     * Variant for the REGISTER event. Opening a link clears mobileNum and the "Register"
     * preferences written by LoginBind before showing the URL.
     */
    private void initRegisterHdhz() {
        username = AuthenticationContext.getUserAuthentication().getUsername();
        mobile = UserBean.getBean().getPhone_mod();
        sdkBean = new HzSDKBean();
        sdkBean.setEvent(HzSDKEventType.REGISTER.getType());
        sdkBean.setUserName(username);
        sdkBean.setMobile(mobile);
        sdkBean.setHzBackIcon(R.drawable.back);
        sdkBean.setHzBarBackground(getResources().getColor(R.color.colorAccent));
        sdkBean.setHzBarTitleColor(Color.BLUE);
        sdkBean.setHzRightIcon(R.drawable.ic_launcher);
        sdkBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {

            }

            @Override
            public boolean onWebViewOpen(Context context, String url) {
                mobileNum = "";
                PreferencesUtil.saveClear(context, "Register");

                startActivity(new Intent(context, HdhzWebView.class).putExtra("url", url));
                return false;
            }

            @Override
            public void onWebViewShareClick(Context context, String connectUrl, String title, String description, String imageUrl, String trackString) {

            }

            @Override
            public boolean dismissWithTrigger(boolean isShowTrigger, HzSDKTriggerView triggerView) {

                return true;
            }
        });
        HzSDK.getInstance().trigger(this, sdkBean);
    }

}
