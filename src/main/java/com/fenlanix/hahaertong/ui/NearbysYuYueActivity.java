/*
 * Collects a contact name, an 11-character phone, a child's name and a birthday, then posts them
 * as a booking for the shop and goods ids passed in the intent extras. Users who are not signed in
 * are sent to the login screen, and this screen is recorded as the place to come back to.
 * Signed-in users have the name and phone fields pre-filled from a member-info request sent with
 * their token form parameters. The submit button checks the fields in order and posts them with
 * the token parameters. On a "success" status it opens JoinSuccessActivity, and on any other
 * status it shows the server's message.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbysYuYueActivity extends Activity {

    /**
     * Holds the activity so the anonymous listeners, where this is the listener, can pass it as a
     * Context.
     */
    Activity context;
    /**
     * Read from the intent extras in onCreate and pasted into the submit URL's query string
     * without encoding.
     */
    String shop_id;
    String goods_id;
    EditText edit_name;
    EditText edit_phone;
    EditText child_name;
    EditText child_chusheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_yuyue_activity);
        // Checked before any view lookup or request, so the early return leaves the fields unbound
        // and sends nothing.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(NearbysYuYueActivity.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
            return;
        }
        // Must run before the member-info callback and the click listener, because both
        // dereference the EditText fields.
        init();
        //初始化自动获取用户数据
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

        // Dismissed in both callbacks, so the dialog closes whether the request succeeds or fails.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();
        Http.post(this, "http://www.kids-booking.example/index.php?app=mmember&act=load_member_info", builder, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject jsonObject) throws JSONException {
                dialog.dismiss();
                String real_name = CommonUtil.getProString(jsonObject, "real_name");
                String phone_mob = CommonUtil.getProString(jsonObject, "phone_mob");
                // Only a non-empty server value is written, so an empty real_name or phone_mob
                // leaves the field as it was.
                if (real_name != null && !real_name.equals("")) {
                    edit_name.setText(real_name);
                }
                if (phone_mob != null && !phone_mob.equals("")) {
                    edit_phone.setText(phone_mob);
                }
            }
        });

        CommonUtil.back(this);
        // Extras are read after the load request starts; that request does not depend on them.
        Bundle bundle = getIntent().getExtras();
        shop_id = bundle.getString("shop_id");
        goods_id = bundle.getString("goods_id");

        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = edit_name.getText().toString();
                // Checks run in the order name, phone, child name, birthday; the first failing
                // check shows its toast and returns, so nothing is posted.
                if (name == null || name.equals("")) {
                    ToastUtil.show(context, "请填写联系人姓名", 1);
                    return;
                }
                String phone = edit_phone.getText().toString();
                // Only the length is checked: a 10- or 12-character entry is rejected, but any 11
                // characters, digits or not, pass.
                if (phone == null || phone.equals("") || phone.length() != 11) {
                    ToastUtil.show(context, "请填写正确联系人手机号", 1);
                    return;
                }
                String child_names = child_name.getText().toString();
                if (child_names == null || child_names.equals("")) {
                    ToastUtil.show(context, "请填写孩子姓名", 1);
                    return;
                }
                String birthday = child_chusheng.getText().toString();
                if (birthday == null || birthday.equals("")) {
                    ToastUtil.show(context, "请填写孩子出生日期", 1);
                    return;
                }

                String url = "http://www.kids-booking.example/index.php?app=reservation&act=app_post&client_type=APP&shop_id=" + shop_id + "&id=" + goods_id;

                // A fresh builder is taken on each click, so fields from an earlier attempt are
                // not added twice.
                FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                builder.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
                builder.add("linkman", name);
                builder.add("phone_mob", phone);
                builder.add("child_name", child_names);
                builder.add("birthday", birthday);

                // Shadows the load dialog; this one belongs only to the submit request.
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                dialog.show();
                Http.post(context, url, builder, new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                        ToastUtil.show(context, "网络中断，请稍后再试", 1);
                        dialog.dismiss();
                    }

                    @Override
                    public void invoke(JSONObject jsonObject) throws JSONException {
                        // A response without a status key shows nothing, but the dialog is still
                        // dismissed below.
                        if (jsonObject.has("status")) {
                            // Only a status value equal to the String "success" counts as success;
                            // any other value shows the server's msg.
                            if (jsonObject.get("status").equals("success")) {
                                Intent intent = new Intent();
                                intent.putExtra("successlist", CommonUtil.getProString(jsonObject, "course"));
                                GOTO.execute(context, JoinSuccessActivity.class, intent);
                            } else {
                                ToastUtil.show(context, CommonUtil.getProString(jsonObject, "msg"), 1);
                            }
                        }

                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public Resources getResources() {//还原字体大小，不随系统字体大小改变
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {

            android.content.res.Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0f;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Must be called after setContentView, because findViewById searches the layout set there.
     */
    private void init() {
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        child_name = findViewById(R.id.child_name);
        child_chusheng = findViewById(R.id.child_chusheng);
    }
}
