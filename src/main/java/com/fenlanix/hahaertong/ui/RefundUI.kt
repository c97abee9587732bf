/*
 * Lets the user ask for a refund on one reservation. The reservation id comes in as the "rid"
 * extra, and tapping the post button sends it to the server together with a non-empty reason and
 * the user's token parameters. Only a reply whose code reads 101 shows the server message and
 * closes the screen; any other reply leaves the form open.
 */
package com.fenlanix.hahaertong.ui

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import org.json.JSONObject

class RefundUI : BaseActivity() {

    public override fun initLayout(): Int {
        return R.layout.refund_activity
    }

    public override fun initView() {
       CommonUtil.back(this)
    }

    public override fun initListener() {

    }

    override fun initStatus() {

        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.daohanglan_e),0)

    }

    public override fun initData() {

        // The id is read once and captured by the click listener; a missing extras bundle throws
        // here.
        var rid = intent.extras.getString("rid")

        val bpost = findViewById(R.id.btn_post) as Button

        bpost.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                val edt_reason = findViewById(R.id.edt_reason) as EditText
                // Because of trimming, a reason made only of spaces counts as empty and is
                // rejected before any request.
                var reason = edt_reason.text.toString().trim()

                if(TextUtils.isEmpty(reason)) {
                    ToastUtil.show(this@RefundUI, "请填写申请理由!", 1)
                    return
                }
                val authentication = AuthenticationContext.getUserAuthentication()

                // Token parameters from the current authentication form the base of the body; the
                // reservation id, the reason and a fixed refund-channel value are added to it.
                val body = authentication.getTokenBodyParams()

                body.add("rid", rid)
                body.add("reason", reason)
                body.add("refund_alipay_count", "原路返回")
                Http.post(this@RefundUI, "https://www.kidshop.example/index.php?app=balance&act=refund_apply_reservation&client_type=APP", body, object : JsonDataInvoker() {
                    override fun invoke(result: JSONObject) {

                        // The code is compared as text, so a numeric 101 and the string "101" both
                        // match.
                        if (result["code"].toString().equals("101")) {
                            ToastUtil.show(this@RefundUI, result.getString("message"), 1)
                            finish()
                        }
                    }
                })
            }
        })

    }

}
