/*
 * Collects a contact name, a phone number and a cooperation description, and checks them in that
 * order. It posts them, with the user's token parameters, to the suggestion endpoint tagged
 * type=hezuo. A progress dialog covers the request and is dismissed on both the error path and the
 * response path. The screen closes only when the response status is "1".
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
 * 合作：登录用户留下联系人、电话和合作内容，经意见反馈的接口（type=hezuo）交给平台
 */
public class HeZuoUI extends Activity {

    private EditText edit_name, edit_phone, edit_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hezuo);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_content = (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
    }

    private void post() {
        String name = edit_name.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();
        String content = edit_content.getText().toString().trim();
        // Checking stops at the first failure, with a toast. Input is trimmed first, so text of
        // only spaces counts as empty.
        if (name.equals("")) {
            ToastUtil.show(this, "请填写联系人", 1);
            return;
        }
        // Only the length is tested, so any 11 characters pass and a 10-digit number fails.
        if (phone.length() != 11) {
            ToastUtil.show(this, "请填写11位的手机号码", 1);
            return;
        }
        if (content.equals("")) {
            ToastUtil.show(this, "请填写合作内容", 1);
            return;
        }
        // The authentication fields come as a form builder, and the fields below are added to it.
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        // The three inputs are folded into one readable content text; the phone number is also
        // sent on its own as num.
        body.add("content", "联系人：" + name + "，电话：" + phone + "，合作内容：" + content);
        body.add("type", "hezuo");
        body.add("num", phone);
        body.add("app_type", "Android");
        body.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();
        Http.post(this, SiteUrl.SUGGEST, body, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                dialog.dismiss();
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
            }

            @Override
            public void invoke(JSONObject json) throws JSONException {
                dialog.dismiss();
                // Any status other than "1" keeps the screen and its input open for another try.
                if ("1".equals(CommonUtil.getProString(json, "status"))) {
                    ToastUtil.show(HeZuoUI.this, "提交成功，我们会尽快与您联系", 1);
                    finish();
                } else {
                    ToastUtil.show(HeZuoUI.this, "提交失败，请稍后再试", 1);
                }
            }
        });
    }
}
