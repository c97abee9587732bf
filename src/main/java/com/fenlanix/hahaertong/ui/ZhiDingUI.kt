/*
 * Runs a form screen that submits a custom activity request for the activity whose id arrives in
 * the launching intent. A user who is not signed in is sent to the login screen, after this screen
 * and its intent are registered with HistoryActivityStack. On each tap of post, five fields are
 * checked in screen order. Each trimmed value is added to the user's tokenBodyParams, which are
 * then posted. A "return" object whose error field equals "1" counts as success and closes the
 * screen.
 */
package com.fenlanix.hahaertong.ui

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log

import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.HistoryActivityStack
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.lgc.fastscroll.CustomProgressDialog

import kotlinx.android.synthetic.main.activity_zhiding.*

import org.json.JSONException
import org.json.JSONObject

class ZhiDingUI :BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.activity_zhiding
    }

    override fun initView() {
        // Registering the class and intent before redirecting lets the login flow return here with
        // the same extras; the early return skips the back-button setup.
        if (!AuthenticationContext.isAuthenticated()) {
            // 未登录
            HistoryActivityStack.setLoginBack(ZhiDingUI::class.java, getIntent())
            GOTO.execute(this, LoginHomeActivity::class.java, Intent(), true)
            return
        }
        CommonUtil.back(this@ZhiDingUI)
    }


    override fun initListener() {
        post.setOnClickListener {
            // Each field is validated and then added before the next is checked, so an early
            // return leaves the earlier values already added to tokenBodyParams.
            val userAuthentication = AuthenticationContext.getUserAuthentication()
            val tokenBodyParams = userAuthentication.tokenBodyParams
            val name = name.text.toString()
            val s = name.trim()
            if (TextUtils.isEmpty(s)) {
                ToastUtil.show(this@ZhiDingUI, "请填姓名", 1)
                return@setOnClickListener
            }

            tokenBodyParams.add("name", s)
            val phone = contact_phone.text.toString()
            val consult = phone.trim()
            // The phone entry must be exactly 11 characters after trimming; a 10-digit entry or
            // one with inner spaces is rejected here.
            if (consult.length !== 11) {
                ToastUtil.show(this@ZhiDingUI, "请填写11位的手机号码", 1)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(consult)) {
                ToastUtil.show(this@ZhiDingUI, "请填写手机号码", 1)
                return@setOnClickListener
            }

            tokenBodyParams.add("contact_phone", consult)

            val reservation = activity_reservation.text.toString()
            val reservation1 = reservation.trim()
            if (TextUtils.isEmpty(reservation1)) {
                ToastUtil.show(this@ZhiDingUI, "请填写参加活动的人数", 1)
                return@setOnClickListener
            }
            tokenBodyParams.add("activity_reservation", reservation1)

            val activity_atime = hope_atime.text.toString()
            val activity_atime1 = activity_atime.trim()
            if (TextUtils.isEmpty(activity_atime1)) {
                ToastUtil.show(this@ZhiDingUI, "请填写参与活动的时间", 1)
                return@setOnClickListener
            }
            tokenBodyParams.add("hope_atime", activity_atime1)

            val activity_demond = activity_describe.text.toString()
            val activity_demond1 = activity_demond.trim()
            if (TextUtils.isEmpty(activity_demond1)) {
                ToastUtil.show(this@ZhiDingUI, "请填写定制需求", 1)
                return@setOnClickListener
            }
            tokenBodyParams.add("activity_describe", activity_demond1)

            // The id must be present in the intent extras; the !! throws if the intent carries no
            // extras.
            val url = ("https://www.service-host.example/index.php?app=activity&act=teammake&client_type=APP&id="
                    + intent.extras!!.getString("id"))
            Log.e("url", "url==" + url)
            Log.e("body", "body==" + tokenBodyParams)

            // Shown before the post and dismissed in both callbacks.
            val dialog = CustomProgressDialog(this@ZhiDingUI, R.style.CuProgressDialog)
            dialog.show()
            Http.post(this@ZhiDingUI, url, tokenBodyParams, object : JsonDataInvoker() {
                // The dialog is dismissed before super.onError runs its own handling.
                override fun onError(context: Context?) {
                    dialog.dismiss()
                    super.onError(context)
                }

                override fun invoke(result: JSONObject) {
                    dialog.dismiss()
                    try {
                        Log.e("ZhiDingUI", " result== " + result)

                        // The reply must hold a "return" object; if it is missing, get throws
                        // JSONException, which is caught and only printed.
                        val jsonObject = result.get("return") as JSONObject

                        val error = CommonUtil.getProString(jsonObject, "error")
                        // Only "1" counts as success and closes the screen; any other value shows
                        // a failure toast and leaves the filled form open for another try.
                        if ("1" == error) {
                            ToastUtil.show(this@ZhiDingUI, "提交成功", 1)
                            finish()

                        } else {
                            ToastUtil.show(this@ZhiDingUI, "提交失败，请重新提交", 1)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                }
            })

        }
    }

    override fun initStatus() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.daohanglan_e), 0)

    }

    override fun initData() {
    }
}
