/*
 * Shows one reservation order's details. initData reads rid and from out of the launching intent,
 * fetches the order JSON over HTTP, and fills detailsModel and the bound views inside the success
 * callback. detailsModel is shared with the click listeners, which open the course, activity or
 * store page from its type and ids, so they act on whatever the last response stored there. The
 * tishi flag decides whether the remark and edit controls are live. A what-0 message on mHandler,
 * or a 789/RESULT_OK result, reruns initData, and the from extra decides where back navigation
 * goes.
 */
package com.fenlanix.hahaertong.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.Toast

import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.data.JsonDataInvoker
import com.fenlanix.android.core.http.Http
import com.fenlanix.android.core.tools.ToastUtil
import com.fenlanix.hahaertong.R
import com.fenlanix.hahaertong.adapter.OrderDetailsAdapter
import com.fenlanix.hahaertong.modle.EditModel
import com.fenlanix.hahaertong.modle.KaBaoModel
import com.fenlanix.hahaertong.modle.OrderDetailsModel
import com.fenlanix.hahaertong.modle.OrderModel
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.utils.WeakHandler
import com.fenlanix.hahaertong.view.PreferencesUtil
import com.fenlanix.hahaertong.widget.XuanzZeDialog
import com.fenlanix.lgc.fastscroll.CustomProgressDialog

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.order_details.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OrderDetailsUI : BaseActivity() {

    /**
     * Filled by parseJson on each successful response and read later by the click listeners; it is
     * reused rather than recreated, so a reload overwrites it in place.
     */
    private val detailsModel = OrderDetailsModel()
    /**
     * Replaced with a fresh list on every response, then filled from every array under
     * ufield_data; it stays null until the first response is parsed.
     */
    private var editModels: ArrayList<EditModel>? = null
    private var from: String? = null
    /**
     * Field names handed to the adapter; cleared before each refill so a reload does not append
     * duplicates from the previous response.
     */
    private val date_ufield_fields = ArrayList<String>()
    /**
     * The same handler is given to OrderDetailsAdapter, so a message with what 0 sent through it
     * refetches and redraws the whole page; the callback returns false, so the message is not
     * reported as handled.
     */
    private val mHandler: WeakHandler = WeakHandler(Handler.Callback {
        if (it.what == 0)
            initData()
        false
    })

    /**
     * Stores the two pingjia values, then scrolls the ScrollView to the top, first at once and
     * then again smoothly.
     */
    override fun initView() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which keeps the editable
        // remark field reachable inside the scroll view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        PreferencesUtil.saveString(this,"consult", "5","pingjia")
        PreferencesUtil.saveString(this,"cont", "0","pingjia")
        findViewById<ScrollView>(R.id.sc).scrollTo(0,0)
        findViewById<ScrollView>(R.id.sc).smoothScrollTo(0,0)
    }

    /**
     * Requires the launching intent to carry extras, because getExtras is assigned to a non-null
     * Bundle; rid builds the request and from is kept for back handling. Each call shows its own
     * progress dialog, and each callback dismisses it.
     */
    override fun initData() {
        val intent:Intent = getIntent()
        val extras: Bundle = intent.getExtras()
        val rid = extras.getString("rid")
        from = extras.getString("from")
        val dialog = CustomProgressDialog(this, "请稍后", R.anim.hei_loading)
        dialog.show()
        val url = "https://www.kidsorders.example/index.php?app=reservation_api&act=goods_info&rid=" + rid + "&client_type=APP"
        Log.e("OrderDetailsActivity", "OrderDetailsActivity  rid===" + url)
        // Both callbacks run with this activity's views, and onError only dismisses the dialog and
        // shows a toast, leaving whatever was displayed before.
        Http.get(this, url, object : JsonDataInvoker() {
            override fun onError(context: Context) {
                dialog.dismiss()
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show()
            }

            @SuppressLint("SetTextI18n", "SimpleDateFormat")
            override fun invoke(jsonObject: JSONObject) {
                dialog.dismiss()
                val s = jsonObject.toString()
                // Every occurrence of the text null in the serialized response is replaced with an
                // empty string literal before reparsing, so later checks compare against ""
                // instead of JSON null.
                var str: String? = s.replace("null", "\"\"")
                try {
                    // This shadows the callback parameter; everything below reads the cleaned
                    // copy.
                    val jsonObject = JSONObject(str)
                    if (jsonObject.has("data")) {
                        // Used both for the activity range, where only the first ten characters
                        // (yyyy-MM-dd) are kept, and for the full add_time.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        try {
                            val data: JSONObject = jsonObject.getJSONObject("data")
                            detailsModel.parseJson(data)
                            // optJSONObject returns null when tongzhi is missing or is not an
                            // object, including when it became "" after the null replacement, so
                            // the notice stays hidden.
                            if (data.optJSONObject("tongzhi") != null) {
                                val jsonObject1 = data.getJSONObject("tongzhi")
                                notify.visibility = View.VISIBLE
                                notify_name.text = jsonObject1.getString("title")
                                notify_content.text = jsonObject1.getString("content")
                            }
                            // tishi 0 hides updatemodel and 1 shows it; any other value leaves its
                            // visibility as the layout set it.
                            if (data.getInt("tishi") == 0) {
                                updatemodel.visibility = View.GONE
                            } else if (data.getInt("tishi") == 1) {
                                updatemodel.visibility = View.VISIBLE
                            }
                            // Only when editing is allowed is the reminder dialog shown, and it
                            // closes itself on the single positive button.
                            if (data.getInt("tishi") == 1) {
                                val builder = XuanzZeDialog.Builder(this@OrderDetailsUI)
                                builder.setMessage(getString(R.string.OrderEdit))
                                builder.setTitle("友情提醒")
                                builder.setPositiveButton("知道了", DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                })
                                builder.create().show()
                            }
                            // Editing the remark depends on the same flag: with 1 the edit icon
                            // shows and the field is focused and enabled, with 0 it is hidden,
                            // unfocused and disabled.
                            if (data.getInt("tishi") == 1) {
                                img_bianji.visibility = View.VISIBLE
                                txt_beizhu.requestFocus()
                                txt_beizhu.isFocusable = true
                                txt_beizhu.isEnabled = true
                            } else if (data.getInt("tishi") == 0) {
                                img_bianji.visibility = View.GONE
                                txt_beizhu.clearFocus()
                                txt_beizhu.isFocusable = false
                                txt_beizhu.isEnabled = false
                            }
                            // Trims characters at or below space from both ends before comparing
                            // the type. For " activity " start moves from 0 to 1, then en moves
                            // from 9 to 8 and stops on y, so subSequence(1, 9) gives "activity".
                            // An empty type leaves en at -1, so the loop never runs and the result
                            // is "".
                            val type: String = detailsModel.getType()
                            val buffer: CharSequence = type
                            var start = 0
                            var en = buffer.length - 1
                            var f = false
                            while (start <= en) {
                                val c = buffer.get(if (f) {
                                    en
                                } else {
                                    start
                                })
                                val isWhitespace = c <= ' '
                                if (!f) {
                                    if (!isWhitespace) {
                                        f = true
                                    } else {
                                        start++
                                    }
                                } else {
                                    if (!isWhitespace) {
                                        break
                                    }
                                    en--
                                }
                            }
                            // Course orders hide the time line and activity orders show it; any
                            // other type leaves it as it is.
                            if (buffer.subSequence(start, en + 1).toString() == "goodscourse") {
                                txt_time.visibility = View.GONE
                            } else {
                                // Same trim of the type as above, repeated for the activity
                                // comparison.
                                val type1: String = detailsModel.getType()
                                val buffer1: CharSequence = type1
                                var start = 0
                                var en = buffer1.length - 1
                                var f = false
                                while (start <= en) {
                                    val c = buffer1.get(if (f) {
                                        en
                                    } else {
                                        start
                                    })
                                    val isWhitespace = c <= ' '
                                    if (!f) {
                                        if (!isWhitespace) {
                                            f = true
                                        } else {
                                            start++
                                        }
                                    } else {
                                        if (!isWhitespace) {
                                            break
                                        }
                                        en--
                                    }
                                }
                                if (buffer1.subSequence(start, en + 1).toString() == "activity") {
                                    txt_time.visibility = View.VISIBLE
                                }
                            }
                            editModels = ArrayList()
                            // The nested loop flattens every array under every key of ufield_data
                            // into editModels, in the order keys() returns them.
                            if (data.has("ufield_data") && data.get("ufield_data") != null && data.get("ufield_data") != "") {
                                val jsonObject1 = data.getJSONObject("ufield_data")
                                val keys: MutableIterator<String> = jsonObject1.keys()
                                var array: JSONArray? = null
                                while (keys.hasNext()) {
                                    val key = keys.next()
                                    array = jsonObject1.getJSONArray(key)
                                    for (i in 0 until array.length()) {
                                        val model = EditModel()
                                        model.parseJson(array.get(i) as JSONObject)
                                        editModels!!.add(model)
                                    }
                                }
                            }
                            date_ufield_fields.clear()
                            // When ufield is the literal false, two default field names are used;
                            // otherwise each key of ufield.fields becomes a field name. A value
                            // that is neither false nor an object with a fields object makes the
                            // cast or get throw, and the outer catch shows the data error toast.
                            if (data.has("ufield") && data.get("ufield") != null && data.get("ufield") != "") {
                                if (data.get("ufield").toString() == "false") {
                                    date_ufield_fields.add("出生日期")
                                    date_ufield_fields.add("备注")
                                } else {
                                    val fields = (data.get("ufield") as JSONObject).get("fields") as JSONObject
                                    if (fields.toString() != "") {
                                        var keys: MutableIterator<String> = fields.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next()
                                            date_ufield_fields.add(key)
                                        }
                                    }
                                }
                            }
                            // The adapter is set only when ufield is an object, so for ufield
                            // false the default names built above never reach a list adapter and
                            // the list keeps its earlier adapter, if any.
                            if (data.optJSONObject("ufield") != null) {
                                val jsonObject1 = data.getJSONObject("ufield").getJSONObject("fields")
                                val model: OrderModel = OrderModel()
                                model.parseJson(jsonObject1)
                                // The adapter receives the remark view, rid, the parsed edit
                                // entries, the field model and names, the tishi value and
                                // updatemodel, so editing inside the list works with the same
                                // views this activity controls.
                                list.setAdapter(OrderDetailsAdapter(this@OrderDetailsUI,
                                        mHandler,
                                        txt_beizhu,
                                        rid,
                                        editModels,
                                        model,
                                        date_ufield_fields,
                                        data.getInt("tishi"),
                                        updatemodel
                                ))
                            }
                            // An empty spec name hides the whole spec row instead of showing a
                            // blank value.
                            if (detailsModel.getSpec_name() != null && !TextUtils.isEmpty(detailsModel.getSpec_name())) {
                                txt_scp.text = detailsModel.getSpec_name()
                            } else {
                                lin_scp.visibility = View.GONE
                            }
                            // Shows the card name with its number in parentheses, e.g. name A and
                            // number 12 gives A(12); without carinfo the row is hidden.
                            if (data.has("carinfo")) {
                                val jsonObject1 = data.getJSONObject("carinfo")
                                txt_yuyue.text = CommonUtil.getProString(jsonObject1, "card_name") + "(" + CommonUtil.getProString(jsonObject1, "card_num") + ")"
                            } else {
                                lin_yuyue.visibility = View.GONE
                            }
                            // Price text is written in order, and the last applicable rule wins:
                            // online amount first, then ¥ 0 when card points were used, then
                            // points text when amount_marks is non-zero. With amount_nums "3" and
                            // amount_marks "0", the price reads ¥ 0 and the points row reads 3
                            // followed by the points suffix.
                            txt_price.text = "¥ " + detailsModel.getOnline_amount()
                            if (detailsModel.getAmount_nums() != null && detailsModel.getAmount_nums() != "" && detailsModel.getAmount_nums() != "0") {
                                txt_nums.text = detailsModel.getAmount_nums() + "卡点"
                                txt_price.text = "¥ 0"
                            } else {
                                lin_nums.visibility = View.GONE
                            }
                            if (detailsModel.getAmount_marks() != null && detailsModel.getAmount_marks() != "0" && detailsModel.getAmount_marks() != "") {
                                txt_price.text = detailsModel.getAmount_marks() + "积分"
                            }
                            // A card reservation shows the card name with its number, unless the
                            // number is empty or the text "null", and falls back to the goods name
                            // when the card has no name.
                            if (data.has("cardreserinfo")) {
                                val jsonObject1 = data.get("cardreserinfo") as JSONObject
                                val model = KaBaoModel()
                                model.parseJson(jsonObject1)
                                if (model.getCard_name() != null && model.getCard_name() != "") {
                                    var cardReserName: String? = model.getCard_name()
                                    if (model.getCard_num() != null && model.getCard_num() != "" && model.getCard_num() != "null") {
                                        cardReserName = cardReserName + "(" + model.getCard_num() + ")"
                                    }
                                    txt_xiangmu.text = cardReserName
                                } else {
                                    txt_xiangmu.text = detailsModel.getGoods_name()
                                }
                                // Missing counts default to "0", so the time line always shows
                                // numbers, e.g. nums "" and coupon_count "2" give 0 points and 2
                                // coupons.
                                if (model.getNums() == null || model.getNums() == "") {
                                    model.setNums("0")
                                }
                                if (model.getCoupon_count() == null || model.getCoupon_count() == "") {
                                    model.setCoupon_count("0")
                                }
                                txt_time.text = "预约卡点" + model.getNums() + "卡点,优惠券" + model.getCoupon_count() + "张"
                                // The validity range is shown only when a start time exists; both
                                // ends are formatted as yyyy/MM/dd by CommonUtil.timeZuanHuan.
                                if (model.getStar_time() != null && model.getStar_time() != "") {
                                    txt_adress.text = "有效期：" + CommonUtil.timeZuanHuan("yyyy/MM/dd", model.getStar_time()) + "～" + CommonUtil.timeZuanHuan("yyyy/MM/dd", model.getEnd_time())
                                }
                            } else {
                                // For a non-card order the address label depends on the trimmed
                                // type: course address for goodscourse, activity address for
                                // activity, and nothing for any other type.
                                val type1: String = detailsModel.getType()
                                val buffer1: CharSequence = type1
                                var start = 0
                                var en = buffer1.length - 1
                                var f = false
                                while (start <= en) {
                                    val c = buffer1.get(if (f) {
                                        en
                                    } else {
                                        start
                                    })
                                    val isWhitespace = c <= ' '
                                    if (!f) {
                                        if (!isWhitespace) {
                                            f = true
                                        } else {
                                            start++
                                        }
                                    } else {
                                        if (!isWhitespace) {
                                            break
                                        }
                                        en--
                                    }
                                }
                                if (buffer1.subSequence(start, en + 1).toString() == "goodscourse") {
                                    txt_adress.text = "上课地址：" + detailsModel.getPlace()
                                } else {
                                    // Same trim again, here for the activity address label.
                                    val type2: String = detailsModel.getType()
                                    val buffer2: CharSequence = type2
                                    var start = 0
                                    var en = buffer2.length - 1
                                    var f = false
                                    while (start <= en) {
                                        val c = buffer2.get(if (f) {
                                            en
                                        } else {
                                            start
                                        })
                                        val isWhitespace = c <= ' '
                                        if (!f) {
                                            if (!isWhitespace) {
                                                f = true
                                            } else {
                                                start++
                                            }
                                        } else {
                                            if (!isWhitespace) {
                                                break
                                            }
                                            en--
                                        }
                                    }
                                    if (buffer2.subSequence(start, en + 1).toString() == "activity") {
                                        txt_adress.text = "活动地址：" + detailsModel.getPlace()
                                    }
                                }
                                txt_xiangmu.text = detailsModel.getGoods_name()
                                // A non-empty item_date is shown as given; otherwise the start and
                                // end times are read as seconds.
                                if (detailsModel.getItem_date() != null && detailsModel.getItem_date() != "") {
                                    txt_time.text = "活动时间：" + detailsModel.getItem_date()
                                } else {
                                    // Appending 000 turns seconds into milliseconds, e.g.
                                    // 1500000000 becomes 1500000000000. An empty value becomes
                                    // 000, which is 0, the epoch. A non-numeric value throws
                                    // NumberFormatException, which neither catch here handles.
                                    val l = (detailsModel.getStart_time() + "000").toLong()
                                    val l1 = (detailsModel.getEnd_time() + "000").toLong()
                                    val date = Date(l)
                                    val date1 = Date(l1)
                                    val start_time = sdf.format(date)
                                    val end_time = sdf.format(date1)
                                    // substring(0, 10) keeps the yyyy-MM-dd part of each formatted
                                    // value and joins them into one date range.
                                    val time = start_time.substring(0, 10) + "到" + end_time.substring(0, 10)
                                    txt_time.text = "活动时间：$time"
                                }
                            }
                            // Only the exact text 0 means no coupon; any other value, including
                            // "", is shown as is.
                            if (detailsModel.getCoupon_amount() == "0") {
                                txt_youhuijuan.text = "未使用优惠券"
                            } else {
                                txt_youhuijuan.text = detailsModel.getCoupon_amount()
                            }

                            storeName.text = detailsModel.getStore_name()
                            txt_name.text = detailsModel.getParent_name()
                            txt_phone.text = detailsModel.getTel()

                            // add_time is also a seconds value, converted to milliseconds the same
                            // way and shown with minutes.
                            val l = (detailsModel.getAdd_time() + "000").toLong()
                            val date = Date(l)
                            add_time.text = sdf.format(date)
                            txt_orderid.text = detailsModel.getReservation_sn()
                            // The remark is loaded last, so each reload replaces any unsaved text
                            // in the field with the server's message.
                            txt_beizhu.setText(detailsModel.getMessage())

                        } catch (e: JSONException) {
                            // Any JSONException while filling views stops the rest of the fill, so
                            // the fields after the failing key keep their earlier contents.
                            ToastUtil.show(this@OrderDetailsUI, "数据异常", Toast.LENGTH_LONG)
                        }
                    } else {
                        // A response without data shows a failure toast and leaves the page
                        // unchanged.
                        ToastUtil.show(this@OrderDetailsUI, "数据获取失败", Toast.LENGTH_LONG)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The listeners read from and detailsModel when clicked, not when registered, so they use
     * whatever the latest response stored.
     */
    override fun initListener() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only other and paySuccess do anything; for any other from value the back button
                // does nothing.
                if (from == "other") {
                    finish()
                } else if (from == "paySuccess") {
                    val intent: Intent = Intent()
                    intent.putExtra("num", 0)
                    intent.putExtra("zhifu", "zhifu")
                    // Coming from a successful payment opens PaymentAllActivity with num 0 and the
                    // zhifu extra instead of just returning.
                    GOTO.execute(this@OrderDetailsUI, PaymentAllActivity::class.java, intent, true)
                }
            }
        })
        // Opens the detail page that matches the order's trimmed type: the course page with shop
        // and goods ids, or the activity page with the goods id. Other types open nothing.
        lrl_details.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The Intent is built before the type is known and is used only if one of the two
                // types matches.
                val intent: Intent = Intent();
                val type: String = detailsModel.getType();
                val buffer: CharSequence = type
                var start = 0
                var en = buffer.length - 1
                var f = false
                while (start <= en) {
                    val c = buffer.get(if (f) {
                        en
                    } else {
                        start
                    })
                    val isWhitespace = c <= ' '
                    if (!f) {
                        if (!isWhitespace) {
                            f = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isWhitespace) {
                            break
                        }
                        en--
                    }
                }
                if (buffer.subSequence(start, en + 1).toString() == "goodscourse") {
                    intent.putExtra("shop_id", detailsModel.getShop_id());
                    intent.putExtra("goods_id", detailsModel.getGoods_id());
                    intent.putExtra("isnearbysxiangqing", 0);
                    GOTO.execute(this@OrderDetailsUI, NearbysCourseXiangQingActivity::class.java, intent);
                } else {
                    // Second trim of the type, for the activity branch.
                    val type1: String = detailsModel.getType();
                    val buffer1: CharSequence = type1
                    var start = 0
                    var en = buffer1.length - 1
                    var f = false
                    while (start <= en) {
                        val c = buffer1.get(if (f) {
                            en
                        } else {
                            start
                        })
                        val isWhitespace = c <= ' '
                        if (!f) {
                            if (!isWhitespace) {
                                f = true
                            } else {
                                start++
                            }
                        } else {
                            if (!isWhitespace) {
                                break
                            }
                            en--
                        }
                    }
                    if (buffer1.subSequence(start, en + 1).toString() == "activity") {
                        intent.putExtra("id", detailsModel.getGoods_id());
                        intent.putExtra("isyouhuiquan", "0");
                        GOTO.execute(this@OrderDetailsUI, ActivityActivity::class.java, intent);
                    }
                }
            }
        })
        // Opens the store introduction page with the store id from the last response.
        store.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent: Intent = Intent();
                intent.putExtra("id", detailsModel.getStore_id());
                GOTO.execute(this@OrderDetailsUI, NearbysIntroduceActivity::class.java, intent);
            }
        })
        // The edit icon is only visible when tishi is 1. The click makes the remark field
        // focusable in touch mode, focuses it and forces the soft keyboard open.
        img_bianji.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                txt_beizhu.isFocusable = true
                txt_beizhu.isFocusableInTouchMode = true
                txt_beizhu.requestFocus()
                var inputManagerr = txt_beizhu.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManagerr
                        .toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
            }
        })
    }

    /**
     * Colors the status bar to match the page header.
     */
    override fun initStatus() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.daohanglan_e), 0)
    }

    /**
     * Only request code 789 with RESULT_OK triggers a refetch; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 789 && resultCode == RESULT_OK) {
            initData()
        }
    }

    /**
     * Mirrors the back button. The back key-down is always consumed, so the default finish does
     * not run even when from matches neither case.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (from == "other") {
                finish()
            } else if (from == "paySuccess") {
                val intent: Intent = Intent()
                intent.putExtra("num", 0)
                intent.putExtra("zhifu", "zhifu")
                GOTO.execute(this@OrderDetailsUI, PaymentAllActivity::class.java, intent, true)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Clears the handler's pending messages so that a queued what-0 message cannot call initData
     * after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(0)
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * The layout whose views the synthetic imports refer to.
     */
    override fun initLayout(): Int {
        return R.layout.order_details
    }

}
