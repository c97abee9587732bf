package com.fenlanix.android.core.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlanix.android.core.BackItem;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's answer to a login (user name and password, QQ or WeChat). An answer with a
 * token signs the user in (user_id, user_name, token, kept by AuthenticationContext), runs and
 * opens the login-return target of HistoryActivityStack, and closes the login screen with
 * RESULT_OK. Any other answer shows its "error" text; a QQ login is then logged out of QQ, so the
 * next try asks QQ again.
 */
public class LoginModel extends JsonDataInvoker
{
    /**
     * Run once a login has succeeded.
     */
    public interface OnLoginListener
    {
        void onLogin();
    }

    /**
     * An Activity, not just a Context: it is finished with a result on success.
     */
    private Activity context;

    private Dialog dialog;

    private String openId;

    private String accessToken;

    private String type;

    /**
     * Only given for a QQ login; null skips the logout on failure.
     */
    private Tencent mTencent;

    /**
     * openId and accessToken are those of a QQ or WeChat login (null for a password login); type
     * names the kind of login ("login", "qq", "wechat").
     */
    public LoginModel(Activity context, Dialog dialog, String openId, String accessToken, String type)
    {
        this(context, dialog, openId, accessToken, type, null);
    }

    public LoginModel(Activity context, Dialog dialog, String openId, String accessToken, String type, Tencent mTencent)
    {
        super();
        this.context = context;
        this.dialog = dialog;
        this.openId = openId;
        this.accessToken = accessToken;
        this.type = type;
        this.mTencent = mTencent;
    }

    @Override
    public void invoke(JSONObject result) throws JSONException
    {
        // Dismissed first, on success and failure alike, since every path below ends the wait.
        dialog.dismiss();
        // optString gives "" for a missing key, so a missing and an empty token both count as
        // failure.
        String token = result.optString("token");
        if (TextUtils.isEmpty(token))
        {
            if (mTencent != null)
            {
                // Logs out of QQ so the next try starts a fresh QQ authorization.
                mTencent.logout(context);
            }
            // Without an "error" key a fixed message is shown.
            String error = result.has("error") ? result.getString("error") : "登录失败";
            ToastUtil.show(context, error, Toast.LENGTH_LONG);
            return;
        }
        // Saved before the return target runs, so its listener and screen already see the user as
        // signed in.
        AuthenticationContext.login(context,
                new UserAuthentication(result.optString("user_id"), result.optString("user_name"), token));
        ToastUtil.show(context, "登录成功", Toast.LENGTH_LONG);

        BackItem item = HistoryActivityStack.getLoginBack();
        if (item != null)
        {
            if (item.getOnLoginListener() != null)
            {
                // Runs before the target screen is started.
                item.getOnLoginListener().onLogin();
            }
            if (item.getClz() != null)
            {
                // The stored intent is reused, and GOTO points it at the target class.
                Intent intent = item.getIntent() == null ? new Intent() : item.getIntent();
                GOTO.execute(context, item.getClz(), intent);
            }
        }
        // Set on every success, even with no target, so a screen that started the login for a
        // result learns it worked.
        context.setResult(Activity.RESULT_OK);
        context.finish();
    }

    @Override
    public void onError(Context context)
    {
        // Also reached through onConnectError unless that is overridden, so the dialog is
        // dismissed there too.
        dialog.dismiss();
        super.onError(context);
    }
}
