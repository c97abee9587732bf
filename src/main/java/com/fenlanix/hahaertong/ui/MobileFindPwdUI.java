/*
 * Runs a password reset by mobile number: the user asks for a verification code, then submits the
 * code with a new password entered twice. The inner UI class binds the layout's fields and wires
 * two buttons, one to getVerificationMesg and one to doMobileRegister. A code request validates
 * the number, calls the server and, on the success reply, starts disableReSend's 60-second
 * countdown. While the countdown runs, the reSend flag blocks new requests, and sec is shared
 * between the timer thread and the main-thread handler.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileFindPwdUI extends Activity {
    /**
     * Holds this activity once onCreate runs; CommonUtil.back and the error toast in
     * doMobileRegister use it.
     */
    private Activity context;
    /**
     * Acts as a gate on code requests: false while a countdown runs, set back to true when the
     * handler gets the final zero message.
     */
    private boolean reSend = true;
    /**
     * Seconds left in the resend countdown; reset to 60 for each request and decremented on the
     * timer thread.
     */
    private int sec = 60;
    private UI ui;

    /**
     * Pins fontScale to 1 so the system font-size setting does not enlarge this screen's text; for
     * example a scale of 1.3 is rewritten to 1 on the shared configuration each time it differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobile_findpwd);
        StatusBarUtil.setColor(MobileFindPwdUI.this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(context);
        // Built after setContentView, because the UI constructor looks up views in the inflated
        // layout.
        ui = new UI();
    }

    private void getVerificationMesg() {
        if (!reSend) {
            return;
        }
        // Only reached when no countdown is active, so resetting here does not disturb a running
        // timer.
        sec = 60;
        String username = ui.getMobile();
        if (!validateMobile(username)) {
            return;
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(MobileFindPwdUI.this, "请稍后", R.anim.hei_loading);
        dialog.show();
        // The number is appended without encoding; validateMobile has already limited it to eleven
        // digits.
        Http.get(MobileFindPwdUI.this,
                "http://www.parenting-site.example/index.php?app=findpwd_api&act=findpwd&mobile="
                        + username,
                new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                        ToastUtil.show(context, "网络中断，请稍后再试",
                                Toast.LENGTH_LONG);
                        dialog.dismiss();
                    }

                    @Override
                    public void invoke(JSONObject jo)
                            throws JSONException {
                        dialog.dismiss();
                        // The server reports every outcome under the "error" key, and only the
                        // exact success text starts the countdown.
                        if (jo != null && jo.has("error")) {
                            if (jo.getString("error").equals("发送成功")) {
                                ToastUtil.show(MobileFindPwdUI.this,
                                        jo.getString("error"),
                                        Toast.LENGTH_LONG
                                );
                                disableReSend();
                            } else {
                                ToastUtil.show(MobileFindPwdUI.this,
                                        jo.getString("error"),
                                        Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil
                                    .show(MobileFindPwdUI.this, "程序异常！",
                                            Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * Only the passwords are checked locally; the mobile number and code are left to the server to
     * judge.
     */
    private void doMobileRegister() {
        String password = ui.getPassword();
        String username = ui.getMobile();
        String twopwd = ui.gettwoPassword();
        String verficode = ui.getVerification();
        // Takes the confirmation first, then the password.
        if (!validatePostData(twopwd, password)) {
            return;
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(MobileFindPwdUI.this, "提交中", R.anim.hei_loading);
        dialog.show();
        String postData;
        try {
            // Each value is URL-encoded as UTF-8 so characters such as & or = in a password cannot
            // break the query, e.g. "a&b" becomes "a%26b".
            postData = "https://www.parenting-site.example/index.php?app=findpwd_api&act=updatepwd&mobile="
                    + URLEncoder.encode(username, "utf-8")
                    + "&validatenumber=" + URLEncoder.encode(verficode, "utf-8")
                    + "&new_password=" + URLEncoder.encode(password, "utf-8")
                    + "&confirm_password=" + URLEncoder.encode(twopwd, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            dialog.dismiss();
            return;
        }
        // Tags the request with this activity.
        GetRequest request = OkHttpUtils.get(postData).tag(this);
        request.execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                dialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(s);
                    // A reply without an "error" key shows nothing, and a reply that is not valid
                    // JSON is only logged; the dialog is already dismissed in both cases.
                    if (jo.has("error")) {
                        if (jo.getString("error").equals("success")) {
                            ToastUtil.show(MobileFindPwdUI.this,
                                    "找回密码成功，请重新登录",
                                    Toast.LENGTH_LONG);
                            // Closes the reset screen after a successful change.
                            finish();
                        } else {
                            ToastUtil.show(MobileFindPwdUI.this,
                                    jo.getString("error"),
                                    Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show(context, "网络中断，请稍后再试",
                        Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the layout's input fields and the resend button, and registers both click listeners
     * when constructed.
     */
    class UI {
        EditText mobile;
        EditText password;
        EditText twopwd;
        EditText verification;
        Button reSendButton;

        UI() {
            mobile = (EditText) findViewById(R.id.mobile);
            twopwd = (EditText) findViewById(R.id.twopwd);
            reSendButton = (Button) findViewById(R.id.vervifycode_button);
            // Looks up the same view as reSendButton again to attach the code-request listener.
            findViewById(R.id.vervifycode_button).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getVerificationMesg();
                        }
                    });
            verification = (EditText) findViewById(R.id.verification);
            password = (EditText) findViewById(R.id.password);
            findViewById(R.id.register_button).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doMobileRegister();
                        }
                    });
        }
        String gettwoPassword() {
            return twopwd.getText().toString();
        }

        String getMobile() {
            return mobile.getText().toString();
        }

        String getPassword() {
            return password.getText().toString();
        }

        String getVerification() {
            return verification.getText().toString();
        }

        Button getReSendButton() {
            return reSendButton;
        }
    }

    /**
     * Checks in order that the password is non-blank, is 6 to 32 characters long counting spaces,
     * and matches the confirmation after trimming. For example "12345" fails on length, and
     * "abcdef " against "abcdef" passes because only the password is trimmed.
     */
    private boolean validatePostData(String two, String password) {
        if (password == null || password.trim().equals("")) {
            ToastUtil.show(this, "请输入密码", Toast.LENGTH_LONG);
            return false;
        }
        if (password.length() < 6 || password.length() > 32) {
            ToastUtil
                    .show(this, "请输入[6-20位的密码]", Toast.LENGTH_LONG);
            return false;
        }
        if (!password.trim().equals(two)) {
            ToastUtil.show(this, "两次密码输入不一致", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    /**
     * Starts a once-per-second countdown that disables resending and shows the remaining seconds
     * on the button.
     */
    private void disableReSend() {
        reSend = false;
        //在主线程中刷新控件
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //处理消息
                if (msg.what == 0) {
                    reSend = true;
                    ui.getReSendButton()
                            .setBackgroundResource(R.drawable.ff6e41);
                    ui.getReSendButton().setText("重发验证码");
                } else {
                    reSend = false;
                    ui.getReSendButton().setBackgroundResource(R.drawable.cccccc);
                    ui.getReSendButton().setText(
                            "已发送(" + msg.what + ")");
                }
            }
        };
        final Timer timer = new Timer();
        // Zero initial delay means the first tick, carrying 59, is sent immediately.
        timer.schedule(new TimerTask() {
            public void run() {
                // Runs on the timer thread.
                sec--;
                Message message = new Message();
                message.what = sec;//消息的标识
                h.sendMessage(message);
                // Cancels only after posting the zero message, so the handler still receives the
                // reset signal.
                if (sec <= 0) {
                    this.cancel();
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Accepts a non-empty string of exactly eleven digits starting with 1, because matches() must
     * cover the whole input. For example "13800138000" passes and "+8613800138000" fails.
     */
    private boolean validateMobile(String email) {
        if (email == null || email.equals("")) {
            ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_LONG);
            return false;
        }
        Pattern patternMobile = Pattern.compile("\\b1[0-9]{10}\\b");
        Matcher m = patternMobile.matcher(email);
        boolean b = m.matches();
        if (!b) {
            ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

}
