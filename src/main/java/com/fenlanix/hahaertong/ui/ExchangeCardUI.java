/*
 * Lets the user enter a redemption code and submit it. The button checks that the trimmed code is
 * not empty, then exchange posts the code with the user's token parameters while a progress dialog
 * is shown. The server's message is always shown in a toast. Only status "1" sets RESULT_OK and
 * finishes; otherwise the page stays open for another try.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

/**
 * 卡包 -- 兑换卡券：MyKaBaoUI 以 startActivityForResult 打开，兑换成功返回 RESULT_OK，卡包随之刷新
 */
public class ExchangeCardUI extends Activity {

    private EditText edit_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_card);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        edit_code = (EditText) findViewById(R.id.edit_code);
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, a code made only of spaces counts as empty.
                if (!TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                    exchange();
                } else {
                    ToastUtil.show(ExchangeCardUI.this, "兑换码不能为空", 0);
                }
            }
        });
    }

    private void exchange() {
        // The form body carries the token, while the code itself goes in the query string.
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();//获取带令牌的请求参数
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        // The dialog is dismissed in both callbacks, on error and on response.
        dialog.show();
        // The trimmed code is URL-encoded so spaces or & stay inside the parameter; for example,
        // "AB 12&3" becomes "AB%2012%263".
        Http.post(this, SiteUrl.EXCHANGE_COUPON + "&coupon_num=" + Uri.encode(edit_code.getText().toString().trim()), builder, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject data) throws JSONException {
                dialog.dismiss();
                // The message is shown for both success and failure, so the user sees why an
                // exchange was refused.
                ToastUtil.show(ExchangeCardUI.this, CommonUtil.getProString(data, "message"), 0);
                if ("1".equals(CommonUtil.getProString(data, "status"))) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
