/*
 * Activity that binds a phone number to the signed-in account. The user types a number and
 * requests an SMS code through getVerificationMesg. The number, the code and an optional invite
 * code then go to the server through doMobileRegister. verifyMobile gates both requests.
 * disableReSend runs a 60-second countdown on the resend button, and the reSend flag and the sec
 * counter are shared between the click handler, the timer thread and the UI handler. When the
 * "activity" extra equals "usreUI", the title changes, the invite row is hidden, and backing out
 * returns to the caller without logging out.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.tencent.tauth.Tencent;
import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBind extends Activity {

    Activity context;
    EditText mobile, yaoQingMa;
    EditText verification;
    Button reSendButton, login_button;
    String mobileNum, verNum, txt_ma;
    int sec = 60;
    Tencent mTencent;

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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_bind_activity);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);

        context = this;

        // Number-change path: because the invite-code row is hidden, yaoQingMa stays empty there
        // and doMobileRegister appends no share_code.
        if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").equals("usreUI")) {
            TextView title = (TextView) findViewById(R.id.title);
            title.setText("更换手机号码");
            findViewById(R.id.lin_yaoqing).setVisibility(View.GONE);
        }

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // On the number-change path back hands result code 1666 to the caller. Otherwise
                // setNoLogin logs the user out and finishes.
                if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").equals("usreUI")) {
                    setResult(1666);
                    finish();
                } else {
                    setNoLogin();
                }

            }
        });
        reSendButton = (Button) findViewById(R.id.vervifycode_button);
        login_button = (Button) findViewById(R.id.login_button);
        verification = (EditText) findViewById(R.id.verification);
        mobile = (EditText) findViewById(R.id.mobile);
        yaoQingMa = (EditText) findViewById(R.id.yaoqingma);
        reSendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getVerificationMesg();

            }
        });
        login_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                doMobileRegister();
            }
        });

    }

    /**
     * Gate for the resend button: false while the countdown runs, so taps during it return at
     * once. The handler sets it back to true when the count reaches 0.
     */
    private boolean reSend = true;

    /**
     * Only a response whose "error" field equals the server's success text starts the countdown.
     * Any other "error" text is shown as is, and a null result or a missing field shows a generic
     * error.
     */
    public void getVerificationMesg() {
        if (!reSend) {
            return;
        }
        // Reset before validation, so every countdown started by a later success begins at 60.
        sec = 60;
        mobileNum = mobile.getText().toString();
        // verifyMobile returns true on rejection after showing its own toast, so true means stop
        // here.
        if (verifyMobile(mobileNum)) {
            return;
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "请稍后", R.anim.hei_loading);
        dialog.show();
        Http.get(this, "http://www.app-server.example/index.php?app=findpwd_api&act=mobilevali&mobile=" + mobileNum, new JsonDataInvoker() {

            @Override
            public void invoke(JSONObject result) throws JSONException {
                // The dialog is dismissed in both the result and the error callbacks, so it never
                // stays on screen after a reply.
                dialog.dismiss();
                if (result != null && result.has("error")) {
                    if (result.getString("error").equals("发送成功")) {
                        ToastUtil.show(context, result.getString("error"), Toast.LENGTH_LONG);
                        disableReSend();


                    } else {
                        ToastUtil.show(context, result.getString("error"), Toast.LENGTH_LONG);

                    }

                } else {
                    ToastUtil.show(context, "程序异常！", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Context context) {

                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                dialog.dismiss();

            }
        });
    }

    /**
     * A Timer thread decrements sec once a second and posts each value to a Handler bound to the
     * creating thread's looper, which redraws the button. Example: sec starts at 60, the first
     * tick posts 59, and the 60th tick posts 0, which re-enables the button.
     */
    public void disableReSend() {
        reSend = false;
        final Handler handler = new Handler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(Message msg) {
                // what == 0 is the final tick. Any other value is the seconds left, shown on the
                // greyed-out button.
                if (msg.what == 0) {
                    reSend = true;
                    getReSendButton().setBackgroundResource(R.drawable.ff6e41);
                    getReSendButton().setText("重发验证码");

                } else {
                    reSend = false;
                    getReSendButton().setBackgroundResource(R.drawable.cccccc);
                    getReSendButton().setText("已发送(" + msg.what + ")");
                }
            }
        };
        final java.util.Timer timer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                // sec is changed here on the timer thread. A new Message per tick carries that
                // tick's value, so the handler never reads the shared field directly.
                sec--;
                Message message = new Message();

                message.what = sec;

                handler.sendMessage(message);
                // Stops both the task and the timer after the tick that posts 0, so no further
                // messages follow the re-enable.
                if (sec <= 0) {
                    this.cancel();
                    timer.cancel();
                }
            }
        };
        // Delay 0 and period 1000 ms: the first tick fires immediately, so the button shows 59
        // without a one-second gap.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Accepts exactly 11 digits starting with 1. With matches() the whole string must fit, so
     * spaces or any extra character fail.
     */
    String expression = "\\b1[0-9]{10}\\b";
    Pattern pattern = Pattern.compile(expression);

    /**
     * Returns true when the number must be rejected, after showing the reason. It is rejected when
     * it equals the "haoma" extra, is null or empty, or fails the pattern. Example: "13800000000"
     * passes; "1380000000" (10 digits) fails.
     */
    public boolean verifyMobile(String number) {
        // The "haoma" comparison runs first, so a number equal to it is refused before any format
        // check.
        if (getIntent().getStringExtra("haoma") != null && getIntent().getStringExtra("haoma").equals(number)) {
            ToastUtil.show(this, "该手机号码已绑定", Toast.LENGTH_LONG);
            return true;
        } else {

            if (number == null || number.equals("")) {
                ToastUtil.show(this, "请输入手机号码", Toast.LENGTH_LONG);
                return true;
            }
            Matcher match = pattern.matcher(number);
            if (!match.matches()) {
                ToastUtil.show(this, "请输入正确的手机号码", Toast.LENGTH_LONG);
                return true;
            }
        }
        return false;
    }

    /**
     * Run on a successful bind, before the BackItem listener, only when non-null.
     */
    LoginModel.OnLoginListener mOnLoginListener;

    /**
     * Only the number is validated locally; the code field is sent as typed, even if empty. A
     * parse failure of the reply is only printed, after the dialog has been dismissed.
     */
    public void doMobileRegister() {

        verNum = verification.getText().toString();
        mobileNum = mobile.getText().toString();
        // Read before validation, so the user id always comes from the current authentication,
        // whatever is typed.
        String userId = AuthenticationContext.getUserAuthentication().getUserId();

        if (verifyMobile(mobileNum)) {
            return;
        }

        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();
        String url = "http://www.app-server.example/index.php?app=findpwd_api&act=addmobile&mobile=" + mobileNum + "&validatenumber=" + verNum + "&user_id=" + userId;
        txt_ma = yaoQingMa.getText().toString();
        // share_code is appended only for non-empty input, so an empty invite field sends no
        // parameter at all.
        if (!TextUtils.isEmpty(txt_ma)) {
            url = url + "&share_code=" + txt_ma;
        }
        GetRequest stringGetRequest = (GetRequest) OkHttpUtils
                .get(url)
                .tag(this);
        stringGetRequest.execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("error")) {


                        if (json.getString("error").equals("绑定成功")) {
                            ToastUtil.show(context, "登录成功", Toast.LENGTH_LONG);

                            //获取登录后的返回项
                            item = HistoryActivityStack.getLoginBack();
                            if (item == null) {
                                //默认返回 NewUserUI
                                HistoryActivityStack.setLoginBack(NewUserUI.class);
                                // Re-read after setting, so item is the BackItem the stack built
                                // for NewUserUI rather than null, and the getOnLoginListener call
                                // below is reached with a non-null item.
                                item = HistoryActivityStack.getLoginBack();
                            }
                            // 如果为回调对象设置为非空则执行登录成功操作
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLogin();
                            }
                            // 操作相应标记
                            if (item.getOnLoginListener() != null) {
                                item.getOnLoginListener().onLogin();
                            }

                            // The number stored under "Register" is read back by
                            // LoginHomeActivity.onRestart to decide whether to skip its campaign
                            // screen.
                            SharedPreferences mySharedPreferences;
                            mySharedPreferences = context.getSharedPreferences("Register",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("Register", mobileNum);
                            editor.apply();
                            // RESULT_OK reports the finished bind to the activity that started
                            // this one with startActivityForResult.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.show(context, json.getString("error"), Toast.LENGTH_LONG);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                dialog.dismiss();
            }
        });
    }

    public Button getReSendButton() {
        return reSendButton;
    }

    /**
     * Login return target taken from HistoryActivityStack on success. Its listener runs after
     * mOnLoginListener.
     */
    BackItem item;

    /**
     * The logout POST is built first, while the token params are still available; its reply is
     * ignored. Only afterwards does local state get cleared. The "lianxi" preferences, the Tencent
     * session and the authentication are cleared, NUM is set to 1, and LoginHomeActivity becomes
     * the next login return target.
     */
    private void setNoLogin() {
        Http.post(context, "http://www.app-server.example/index.php?app=mmember&act=logout", AuthenticationContext.getUserAuthentication().getTokenBodyParams(), new JsonDataInvoker() {

            @Override
            public void invoke(
                    JSONObject result) {
            }
        });
        PreferencesUtil.saveClear(context, "lianxi");
        mTencent.logout(getApplicationContext());
        HaHaErTongActivity.NUM = 1;
        AuthenticationContext.logout(context);
        HistoryActivityStack.setLoginBack(LoginHomeActivity.class);
        context.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back button, except that the number-change path finishes without result code
        // 1666. Returning false without calling super means the default back handling does not run
        // for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("activity") != null && getIntent().getStringExtra("activity").equals("usreUI")) {
                finish();
            } else {
                setNoLogin();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
