/*
 * Shows the details of one micro-course order. initData reads the dingdan_id extra and posts it
 * with the user's token body params. It then fills the text views from the returned data object
 * and wires the details row to open an audio or video screen. The swipe-refresh spinner is
 * switched on before the request and cleared in both the error and success callbacks.
 */
package com.fenlanix.hahaertong.ui.weike

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.widget.Toast
import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import kotlinx.android.synthetic.main.weike_order_details.*
import org.json.JSONObject

/**
 * 微课订单详情
 */
class WeikeOrderDetailUI : BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.weike_order_details
    }

    /**
     * The activity must be started with an extras bundle holding dingdan_id; without any extras
     * the !! throws before a request is sent.
     */
    override fun initData() {
        val intent = intent
        val shopUrl = StringBuilder()
        val bundle = intent.extras
        // The order id goes in as the final query value, so the server looks up exactly the order
        // chosen by the caller.
        shopUrl.append("https://www.kids-app.example/index.php?app=evaluat&act=weike_detail&client_type=APP&dingdan_id=")
            .append(bundle!!.getString("dingdan_id"))
        // Shows the spinner while the request is pending; onError and invoke each switch it off
        // again.
        refresh.isRefreshing = true
        val token = AuthenticationContext.getUserAuthentication().tokenBodyParams
        Log.e("WeikeOrderDetails",
            " url== " + shopUrl.toString())
        Http.post(this, shopUrl.toString(), token, object : JsonDataInvoker() {
            override fun onError(context: Context?) {
                super.onError(context)
                refresh.isRefreshing = false
            }

            // Code 200 fills the views, 0 shows the server message and closes the screen, and any
            // other code shows the message but keeps the screen open.
            override fun invoke(jsonObject: JSONObject) {
                refresh.isRefreshing = false
                try {
                    val code = jsonObject.getInt("code")
                    when (code) {
                        200 -> {
                            val order = jsonObject.getJSONObject("data")
                            // type and id are captured here, so the click listener set below uses
                            // the values from this response.
                            val type = order.getString("wk_type")
                            val id = order.getString("experience_id")
                            wk_title.setText(order.getString("title"))
                            descript.setText(order.getString("sharer"))
                            txt_scp.setText(order.getString("user_name"))
                            txt_price.setText(order.getString("price"))
                            add_time.setText(order.getString("pay_time"))
                            txt_orderid.setText(order.getString("dingdan_sn"))
                            lrl_details.setOnClickListener {
                                val item = Intent()
                                item.putExtra("id", id)
                                // Only wk_type "1" opens the audio screen; every other value,
                                // including an unexpected one, opens the video screen.
                                if (type == "1") {
                                    GOTO.execute(this@WeikeOrderDetailUI,
                                        WeikeAudioUI::class.java,
                                        item)
                                } else {
                                    GOTO.execute(this@WeikeOrderDetailUI,
                                        WeikeVideoUI::class.java,
                                        item)
                                }
                            }
                        }
                        0 -> {
                            ToastUtil.show(this@WeikeOrderDetailUI,
                                jsonObject.getString("message"),
                                Toast.LENGTH_LONG)
                            finish()
                        }
                        else -> {
                            ToastUtil.show(this@WeikeOrderDetailUI,
                                jsonObject.getString("message"),
                                Toast.LENGTH_LONG)
                        }
                    }
                } catch (e: Exception) {
                    // A missing key or a wrong type in the response ends up here after only part
                    // of the views may have been filled; the spinner was already cleared at the
                    // top of invoke.
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initView() {
        CommonUtil.back(this)
        sc.scrollTo(0, 0)
        sc.smoothScrollTo(0, 0)
        // Pulling to refresh only dismisses the indicator; it does not request the order again.
        refresh.setOnRefreshListener {
            refresh.isRefreshing = false
        }
    }

    override fun initListener() {

    }

    override fun initStatus() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(
            this, R.color.daohanglan_e), 0)
    }

}
