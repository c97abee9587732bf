/*
 * Runs the phone login screen on top of BaseLoginUI. It supplies the layout and a MyUI object
 * whose username, password and login-button views the base class reads. It also offers QQ login
 * through the Tencent SDK: a successful QQ result flows through BaseUiListener into doClientLogin.
 * doClientLogin posts openid, token, expiry and a sign as a form to the QQ login URL, and
 * LoginModel handles the reply while a progress dialog shows. The screen closes on return from
 * another activity once the shared authentication state reports a logged-in user.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.android.core.ui.BaseLoginUI;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.QQConnectUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouJiUI extends BaseLoginUI {
    /**
     * Created in onCreate after super.onCreate; the QQ click handler and doClientLogin both read
     * it.
     */
    Tencent mTencent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected UI getUI() {
        return new MyUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; the screen closes only when the shared
        // authentication state says a user is logged in, otherwise it stays open.
        if (AuthenticationContext.isAuthenticated()) {
            finish();
        }
    }

    /**
     * Its constructor looks the views up with findViewById, so the login layout must already be
     * set when it is built.
     */
    class MyUI implements UI {

        EditText username = null;
        EditText password = null;
        Button loginButton = null;
         ImageView img_pwd_show;

        MyUI() {
            username = (EditText) findViewById(R.id.login_username);
            password = (EditText) findViewById(R.id.login_password);
            loginButton = (Button) findViewById(R.id.login_button);
            img_pwd_show = (ImageView) findViewById(R.id.img_pwd_show);

            // Prefills the saved username; a stored "0" counts as no name and shows an empty
            // field, and "user" is the default when the key is absent.
            String value = PreferencesUtil.getString(context, "username", "user");
            if (value.equals("0")) {
                value = "";
            }
            username.setText(value);

            // Only doComplete is overridden: the SDK's onComplete casts the response and forwards
            // it here, and it goes to doClientLogin with type "qq".
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    doClientLogin(values, "qq");
                }
            };
            findViewById(R.id.qqLogin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets HistoryActivityStack's login-back entry and sets
                    // HaHaErTongActivity.NUM to 1 before the QQ flow starts.
                    HistoryActivityStack.setLoginBack(null);
                    HaHaErTongActivity.NUM = 1;
                    // 如果没有登陆QQ，此方法会直接启动QQ登陆
                    if (!mTencent.isSessionValid()) {
                        ToastUtil.show(ShouJiUI.this, "正在唤起QQ,请稍后...", 0);
                        mTencent.login(ShouJiUI.this, "all", listener);
                    }
                }
            });
            // 图眼睛点击触发
            img_pwd_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips isshow: true switches to readable text with the open-eye
                    // icon, false masks the text again with the closed-eye icon.
                    if (isshow) {
                        isshow = false;
                        img_pwd_show.setImageResource(R.drawable.denglu_icon_kaiyan);
                        password.setInputType( InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD );
                    } else {
                        isshow = true;
                        img_pwd_show.setImageResource(R.drawable.denglu_icon_biyan);
                        password.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
                    }
                }
            });

            // 找回密码实行
            findViewById(R.id.findpwd).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GOTO.execute(context, MobileFindPwdUI.class, new Intent());
                }
            });
            CommonUtil.back(context);
        }

        @Override
        public EditText getUsername() {
            return username;
        }

        @Override
        public EditText getPassword() {
            return password;
        }

        @Override
        public Button getLoginButton() {
            return loginButton;
        }

    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Assumes the SDK delivers a JSONObject; any other type would throw ClassCastException
            // here.
            JSONObject jsonResponse = (JSONObject) response;
            doComplete(jsonResponse);
        }

        /**
         * Empty by default, so a listener that does not override it ignores successful logins.
         */
        protected void doComplete(JSONObject jsonResponse) {

        }

        @Override
        public void onError(UiError e) {
            // Errors show the SDK's errorDetail and close QQConnectUtil's dialog; a cancel only
            // closes the dialog.
            QQConnectUtil.toastMessage(ShouJiUI.this, "onError: " + e.errorDetail);
            QQConnectUtil.dismissDialog();
        }

        @Override
        public void onCancel() {
            QQConnectUtil.dismissDialog();
        }
    }

    /**
     * 登入用
     *
     * @param jsonObject
     * @param type
     */
    public void doClientLogin(JSONObject jsonObject, String type) {

        try {
            // If any of the three keys is missing, JSONException jumps to the catch: the stack
            // trace is printed, and neither the dialog nor the request happens.
            String opendid = jsonObject.getString("openid");
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            //FORM表单
            FormBody.Builder builder = new FormBody.Builder();
            //添加参数到bulder中
            builder.add("openid", opendid);
            builder.add("access_token", token);
            builder.add("expires", expires);
            builder.add("type", "qqconnectmobile");
            // The sign is computed from openid and token only; expires and type are not part of
            // it.
            builder.add("sign", SiginManager.getLoginSign(opendid, token));

            // 登录中提示
            final CustomProgressDialog dialog = new CustomProgressDialog(this, "登录中", R.anim.hei_loading);
            dialog.show();
            // LoginModel gets the dialog, the credentials, the login type and the Tencent client,
            // and Http.post delivers the server reply to it.
            LoginModel loginModel = new LoginModel(this, dialog, opendid, token, type, mTencent);
            Http.post(this, SiteUrl.QQLOGIN, builder, loginModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts true; the eye click handler flips it on every tap.
     */
    boolean isshow = true;

    @Override
    protected int getLoginContentView() {
        return R.layout.shouji_login;
    }
}
