/*
 * Collects the signatory's details and any contract-specific custom fields, then asks the server
 * for a signing URL and opens it in SignContractWebViewActivity. The launching intent supplies
 * rid, docid and a JSON string "hetong". initView reads these, prefills the four signatory inputs
 * from PreferencesUtil and reveals one custom row per "filedN" key. The same hetongOBJ keys later
 * decide which custom inputs initNextListener requires and joins into its "hetong" parameter. A
 * second button posts rid and docid to get a view-only URL, which is opened in WebActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignContractActivity extends Activity {
    private static final String TAG = "SignContractActivity";
    /**
     * Parsed from the "hetong" extra in initView and stays null if parsing fails. Its "filedN"
     * keys decide both which custom rows are shown and which inputs are validated on submit.
     */
    private JSONObject hetongOBJ;
    private TextView contractNext;
    private TextView seeContract;
    /**
     * docid and rid come from the launching intent's extras and are required by both server calls.
     * If either is empty, the call stops with an error toast before any request is sent.
     */
    private String docid;
    private String rid;
    private Activity mContext;
    private EditText ediTextParentIdCard;
    private EditText ediTextParentName;
    private EditText ediText_parentPhone, ediTextAddress;
    /**
     * Custom inputs 1 to 8 pair with the keys "filed1" to "filed8". An input only takes part when
     * hetongOBJ contains its key.
     */
    private EditText ediTextCustom1,ediTextCustom2,ediTextCustom3,ediTextCustom4,
            ediTextCustom5,ediTextCustom6,ediTextCustom7,ediTextCustom8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sign_contract_activity);
        StatusBarUtil.setColor(SignContractActivity.this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        // mContext is assigned before initView because initView passes it to PreferencesUtil when
        // prefilling the saved signatory fields.
        mContext = SignContractActivity.this;
        // initView must run before initListener, which sets listeners on the buttons that initView
        // looks up.
        initView();
        initListener();

    }

    /**
     * Pins the font scale to 1 so the layout ignores the system text-size setting. For example, a
     * fontScale of 1.3 is overwritten with 1 and applied through updateConfiguration, so later
     * calls find 1 and skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (null != res && res.getConfiguration().fontScale != 1) { //non-default
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;   
    }

    private void initListener() {
        seeContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeContract();
            }
        });
        contractNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initNextListener();
            }
        });
    }

    /**
     * Requests a view-only URL for the current contract, and both ids must be non-empty first. On
     * code 0 the returned viewUrl is opened in WebActivity with a fixed title and the "notShare"
     * extra. Any other code, or a null result, gives no feedback.
     */
    private void seeContract() {
        // The builder starts from the user's token parameters, and each id is added only after it
        // passes its check.
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        if (TextUtils.isEmpty(docid)) {
            ToastUtil.show(mContext,"数据异常，请重试", Toast.LENGTH_SHORT);
            return;
        }
        params.add("docid", docid);
        if (TextUtils.isEmpty(rid)) {
            ToastUtil.show(mContext,"数据异常，请重试", Toast.LENGTH_SHORT);
            return;
        }
        params.add("rid", rid);
        Http.post(mContext, "http://www.app.example/index.php?app=reservationhetong&act=getSignUrl", params, new JsonDataInvoker() {

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.d(TAG, "result: " + result);
                // optInt yields 0 when "code" is missing, so a response without that key also
                // takes this branch. optString then yields an empty string if "viewUrl" is absent.
                if (result != null && result.optInt("code") == 0) {
                    String url = result.optString("viewUrl");
                    Log.d(TAG, "viewUrl: " + url);
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("title", "查看合同");
                    intent.putExtra("activity", "notShare");
                    intent.setClass(mContext, WebActivity.class);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onError(Context context) {
                // On a network failure, a toast is shown after the base handler has run.
                super.onError(context);
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Validates the form and stops at the first problem with a toast, then posts it to create a
     * signing session. The order is name, ID number, phone, address, rid, docid, then each custom
     * field present in hetongOBJ. The four signatory values are saved once the ids pass and before
     * the custom fields are checked. This means they are prefilled next time even if a custom
     * field blocks this submit.
     */
    private void initNextListener() {
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        String parentIdCard = ediTextParentIdCard.getText().toString().trim();
        String parentName = ediTextParentName.getText().toString().trim();
        String parentPhone = ediText_parentPhone.getText().toString().trim();
        String address = ediTextAddress.getText().toString().trim();
        if (TextUtils.isEmpty(parentName)) {
            ToastUtil.show(mContext, "请填写签署人的姓名", Toast.LENGTH_SHORT);
            return;
        }
        params.add("parentname", parentName);
        if (TextUtils.isEmpty(parentIdCard)) {
            ToastUtil.show(mContext, "请填写签署人有效的证件号码", Toast.LENGTH_SHORT);
            return;
        }
        params.add("parentid", parentIdCard);
        // The 11-character limit is attached to the phone input here, on submit, so it only limits
        // typing after the first attempt.
        ediText_parentPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Only a minimum length is checked. For example, "13800" (5 characters) is rejected, while
        // any value of 11 or more characters passes.
        if (parentPhone.length() < 11) {
            ToastUtil.show(mContext, "请填写签署人正确手机号码", Toast.LENGTH_SHORT);
            return;
        }
        params.add("parentphone", parentPhone);
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show(mContext, "请填写签署人有效的联系地址", Toast.LENGTH_SHORT);
            return;
        }
        params.add("paddress", address);
        if (TextUtils.isEmpty(rid)) {
            ToastUtil.show(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
            return;
        }
        params.add("rid", rid);
        if (TextUtils.isEmpty(docid)) {
            ToastUtil.show(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
            return;
        }
        params.add("docid", docid);
        // Saved under the same keys that initView reads, so the next visit prefills these four
        // inputs.
        PreferencesUtil.saveSignatory(mContext, "parentname", parentName);
        PreferencesUtil.saveSignatory(mContext, "parentid", parentIdCard);
        PreferencesUtil.saveSignatory(mContext, "parentphone", parentPhone);
        PreferencesUtil.saveSignatory(mContext, "paddress", address);
        // customMsgs joins each present custom value with a leading "|", in key order 1 to 8. With
        // filed1 and filed3 holding "A" and "C" it becomes "|A|C"; with no keys it stays empty.
        String customMsgs = "";
        try {
            if (hetongOBJ.has("filed1")) {
                ediTextCustom1.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom1.getText().toString().trim())) {
                    // The toast names the missing field using its label value from hetongOBJ.
                    ToastUtil.show(mContext, hetongOBJ.get("filed1").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = "|" + ediTextCustom1.getText().toString().trim();
            }
            if (hetongOBJ.has("filed2")) {
                ediTextCustom2.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom2.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed2").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom2.getText().toString().trim();
            }
            if (hetongOBJ.has("filed3")) {
                ediTextCustom3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom3.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed3").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom3.getText().toString().trim();
            }
            if (hetongOBJ.has("filed4")) {
                ediTextCustom4.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom4.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed4").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom4.getText().toString().trim();
            }
            if (hetongOBJ.has("filed5")) {
                ediTextCustom5.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom5.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed5").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom5.getText().toString().trim();
            }
            if (hetongOBJ.has("filed6")) {
                ediTextCustom6.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom6.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed6").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom6.getText().toString().trim();
            }
            if (hetongOBJ.has("filed7")) {
                ediTextCustom7.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom7.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed7").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom7.getText().toString().trim();
            }
            if (hetongOBJ.has("filed8")) {
                ediTextCustom8.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(ediTextCustom8.getText().toString().trim())) {
                    ToastUtil.show(mContext, hetongOBJ.get("filed8").toString() + "不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                customMsgs = customMsgs + "|" + ediTextCustom8.getText().toString().trim();
            }
            params.add("hetong", customMsgs);
        } catch (Exception e) {
            Log.e(TAG, ""+e.getMessage());
        }
        // The dialog is dismissed in both callbacks, so it closes whether the request completes or
        // fails.
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, "加载中...", R.anim.hei_loading);
        dialog.show();
        Http.post(mContext, "http://www.app.example/index.php?app=reservationhetong", params, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                super.onError(context);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) {
                dialog.dismiss();
                Log.e(TAG, "result == " + result);
                try {
                    // Code 0 opens the "signUrl" page with isSign true, so the next screen titles
                    // itself for signing. Code 1001 shows the server's "msg". Any other code does
                    // nothing visible.
                    if (result.has("code") && result.getInt("code") == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("url",result.get("signUrl").toString());
                        intent.putExtra("isSign",true);
                        GOTO.execute(mContext,SignContractWebViewActivity.class,intent);
                    } else if (result.has("code") && result.getInt("code") == 1001) {
                        ToastUtil.show(mContext, result.get("msg").toString(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastUtil.show(mContext, "数据异常，请重试", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                    Log.e(TAG, ""+e.getMessage());
                }
            }
        });
    }

    /**
     * Reads the intent extras, prefills the saved signatory data and builds the custom-field rows
     * from the "hetong" JSON.
     */
    private void initView() {
        Bundle extras = getIntent().getExtras();
        rid = extras.getString("rid");
        docid = extras.getString("docid");
        String hetongFiled = extras.getString("hetong");
        seeContract = (TextView) findViewById(R.id.see_contract);
        contractNext = (TextView) findViewById(R.id.sign_next);
        ediTextParentIdCard = (EditText) findViewById(R.id.ediText_parent_idCard);
        ediTextParentName = (EditText) findViewById(R.id.ediText_parentName);
        ediText_parentPhone = (EditText) findViewById(R.id.ediText_parentPhone);
        ediTextAddress = (EditText) findViewById(R.id.ediText_address);
        // These values were saved by initNextListener on an earlier submit. A null or blank value
        // leaves the matching input empty.
        String parentName = PreferencesUtil.getSignatory(mContext, "parentname");
        String parentIdCard = PreferencesUtil.getSignatory(mContext, "parentid");
        String parentPhone = PreferencesUtil.getSignatory(mContext, "parentphone");
        String address = PreferencesUtil.getSignatory(mContext, "paddress");
        // The adjust-resize soft input mode is set only when no signatory name has been saved.
        if (parentName != null && parentName.trim().length() > 0) {
            ediTextParentName.setText(parentName);
        } else {
            //设置软键盘的弹出模式
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (parentIdCard != null && parentIdCard.trim().length() > 0) {
            ediTextParentIdCard.setText(parentIdCard);
        }
        if (parentPhone != null && parentPhone.trim().length() > 0) {
            ediText_parentPhone.setText(parentPhone);
        }
        if (address != null && address.trim().length() > 0) {
            ediTextAddress.setText(address);
        }
        // Each index n has a divider view_filedn, a row lrl_filedn, a label text_markn and an
        // input ediText_customn. The code below reveals them only when key "filedn" exists.
        LinearLayout mfiled1 = (LinearLayout) findViewById(R.id.lrl_filed1);
        LinearLayout mfiled2 = (LinearLayout) findViewById(R.id.lrl_filed2);
        LinearLayout mfiled3 = (LinearLayout) findViewById(R.id.lrl_filed3);
        LinearLayout mfiled4 = (LinearLayout) findViewById(R.id.lrl_filed4);
        LinearLayout mfiled5 = (LinearLayout) findViewById(R.id.lrl_filed5);
        LinearLayout mfiled6 = (LinearLayout) findViewById(R.id.lrl_filed6);
        LinearLayout mfiled7 = (LinearLayout) findViewById(R.id.lrl_filed7);
        LinearLayout mfiled8 = (LinearLayout) findViewById(R.id.lrl_filed8);
        TextView hetong1 = (TextView) findViewById(R.id.text_mark1);
        TextView hetong2 = (TextView) findViewById(R.id.text_mark2);
        TextView hetong3 = (TextView) findViewById(R.id.text_mark3);
        TextView hetong4 = (TextView) findViewById(R.id.text_mark4);
        TextView hetong5 = (TextView) findViewById(R.id.text_mark5);
        TextView hetong6 = (TextView) findViewById(R.id.text_mark6);
        TextView hetong7 = (TextView) findViewById(R.id.text_mark7);
        TextView hetong8 = (TextView) findViewById(R.id.text_mark8);
        ediTextCustom1 = (EditText) findViewById(R.id.ediText_custom1);
        ediTextCustom2 = (EditText) findViewById(R.id.ediText_custom2);
        ediTextCustom3 = (EditText) findViewById(R.id.ediText_custom3);
        ediTextCustom4 = (EditText) findViewById(R.id.ediText_custom4);
        ediTextCustom5 = (EditText) findViewById(R.id.ediText_custom5);
        ediTextCustom6 = (EditText) findViewById(R.id.ediText_custom6);
        ediTextCustom7 = (EditText) findViewById(R.id.ediText_custom7);
        ediTextCustom8 = (EditText) findViewById(R.id.ediText_custom8);
        Log.e(TAG, "hetongFiled == " + hetongFiled);
        try {
            // Expects a JSON object whose optional keys filed1 to filed8 hold field labels. For
            // {"filed2":"X"}, only set 2 is revealed, labelled X, with a hint built from X. A
            // parse failure is logged, leaves hetongOBJ unset and reveals no row.
            hetongOBJ = new JSONObject(hetongFiled);
            if (hetongOBJ.has("filed1")) {
                Log.e(TAG, "filed1 _____________________");
                findViewById(R.id.view_filed1).setVisibility(View.VISIBLE);
                mfiled1.setVisibility(View.VISIBLE);
                hetong1.setText(hetongOBJ.get("filed1").toString());
                ediTextCustom1.setHint("请输入" + hetongOBJ.get("filed1").toString());
            }
            if (hetongOBJ.has("filed2")) {
                Log.e(TAG, "filed2 _____________________");
                findViewById(R.id.view_filed2).setVisibility(View.VISIBLE);
                mfiled2.setVisibility(View.VISIBLE);
                hetong2.setText(hetongOBJ.get("filed2").toString());
                ediTextCustom2.setHint("请输入" + hetongOBJ.get("filed2").toString());
            }
            if (hetongOBJ.has("filed3")) {
                Log.e(TAG, "filed3 _____________________");
                findViewById(R.id.view_filed3).setVisibility(View.VISIBLE);
                mfiled3.setVisibility(View.VISIBLE);
                hetong3.setText(hetongOBJ.get("filed3").toString());
                ediTextCustom3.setHint("请输入" + hetongOBJ.get("filed3").toString());
            }
            if (hetongOBJ.has("filed4")) {
                Log.e(TAG, "filed4 _____________________");
                findViewById(R.id.view_filed4).setVisibility(View.VISIBLE);
                mfiled4.setVisibility(View.VISIBLE);
                hetong4.setText(hetongOBJ.get("filed4").toString());
                ediTextCustom4.setHint("请输入" + hetongOBJ.get("filed4").toString());
            }
            if (hetongOBJ.has("filed5")) {
                Log.e(TAG, "filed5 _____________________");
                findViewById(R.id.view_filed5).setVisibility(View.VISIBLE);
                mfiled5.setVisibility(View.VISIBLE);
                hetong5.setText(hetongOBJ.get("filed5").toString());
                ediTextCustom5.setHint("请输入" + hetongOBJ.get("filed5").toString());
            }
            if (hetongOBJ.has("filed6")) {
                Log.e(TAG, "filed6 _____________________");
                findViewById(R.id.view_filed6).setVisibility(View.VISIBLE);
                mfiled6.setVisibility(View.VISIBLE);
                hetong6.setText(hetongOBJ.get("filed6").toString());
                ediTextCustom6.setHint("请输入" + hetongOBJ.get("filed6").toString());
            }
            if (hetongOBJ.has("filed7")) {
                Log.e(TAG, "filed7 _____________________");
                findViewById(R.id.view_filed7).setVisibility(View.VISIBLE);
                mfiled7.setVisibility(View.VISIBLE);
                hetong7.setText(hetongOBJ.get("filed7").toString());
                ediTextCustom7.setHint("请输入" + hetongOBJ.get("filed7").toString());
            }
            if (hetongOBJ.has("filed8")) {
                Log.e(TAG, "filed8 _____________________");
                findViewById(R.id.view_filed8).setVisibility(View.VISIBLE);
                mfiled8.setVisibility(View.VISIBLE);
                hetong8.setText(hetongOBJ.get("filed8").toString());
                ediTextCustom8.setHint("请输入" + hetongOBJ.get("filed8").toString());
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException e == " + e.getMessage());
        }
    }
}
