/*
 * Binds the rows of a list of other users' open group-buy entries: each row shows the user's
 * avatar, name, an elapsed-time text and the entry's description. getView reuses rows through a
 * ViewHolder tag and fills them from the list item at that position. Tapping a row opens a joining
 * dialog for a signed-in user, or the login screen otherwise. The time text is computed once per
 * bind and not refreshed afterwards. At most three rows are shown, however long the list is.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.hahaertong.bean.ActivityBean
import com.fenlanix.hahaertong.bean.OtherTuanBean
import com.fenlanix.hahaertong.ui.LoginHomeActivity
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.utils.ImageConfig
import com.fenlanix.hahaertong.utils.TimeUtils
import com.fenlanix.hahaertong.widget.PinTuanDialog
import com.fenlanix.hahaertong.widget.RoundImageView

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 其他拼团适配器
 */
class OtherTuanAdapter (
    var mContext: Activity,
    var list: ArrayList<OtherTuanBean>,
    var is_chwka: String,
    var bean: ActivityBean
) : BaseAdapter() {


    /**
     * Recycled rows keep their holder in the tag, so every field and the click listener are set
     * again here to point at the current item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.other_tuan_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val otherTuanBean = list[position]
        val middle = CommonUtil.get_face(otherTuanBean.user_id, "middle")
        ImageLoader.getInstance().displayImage(middle, holder.headerIcon, ImageConfig.defaulttouxiang)
        holder.username.text = otherTuanBean.user_name
        //初始化倒计时，开始
        initCountTimer(otherTuanBean, holder.tuantime)
        holder.tuan_num.text = otherTuanBean.moretuan_desc
        view.setOnClickListener{
            if (AuthenticationContext.isAuthenticated()) {
                val dialog = PinTuanDialog(mContext, bean, otherTuanBean)
                val window = dialog.window
                window?.setGravity(Gravity.BOTTOM)
                //弹出框
                dialog.show()
            } else {
                GOTO.execute(mContext, LoginHomeActivity::class.java, Intent())
            }
        }
        return view
    }

    /**
     * 倒计时
     * @param otherTuanBean
     * @param tuantime
     */
    private fun initCountTimer(otherTuanBean: OtherTuanBean, tuantime: TextView) {
        // With no timestamp the method returns before touching the TextView, so a recycled row
        // keeps the text it already had.
        if (TextUtils.isEmpty(otherTuanBean.btw_timestamp)) {
            return
        }
        val data = Date()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val today = format.format(data)//获取得到的当前时间
        val last = (otherTuanBean.btw_timestamp?.toLong())
        val zhuanhuan = last?.let { TimeUtils.formatData(it) }
        try {
            val dateToday = format.parse(today)
            // The item timestamp is formatted by TimeUtils and parsed back with the same
            // seconds-precision pattern used for now. If that string does not match the pattern,
            // parse throws, and the catch leaves the text unchanged.
            val dateLast = format.parse(zhuanhuan)
            val dateL = dateToday.time
            // Each unit is taken off in turn by integer division. Example: a difference of
            // 90,061,000 ms gives 1 day, leaving 3,661,000; then 1 hour, leaving 61,000; then 1
            // minute.
            var diff = dateL - dateLast.time
            val days = diff / (1000 * 60 * 60 * 24)
            diff -= (days * (1000 * 60 * 60 * 24))
            val hours = diff / (1000 * 60 * 60)
            diff -= (hours * (1000 * 60 * 60))
            val minutes = diff / (1000 * 60)
            //总秒数
            val second = (dateL - dateLast.time) / 1000
            // The seconds left over are recovered from the total: 90,061 - 86,400 - 3,600 - 60 =
            // 1, giving 1天01小时01分01秒. A timestamp in the future makes every part negative, and the
            // abs calls below show its magnitude.
            val figures = second - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60)
            //用于显示时间，类似这样：5天01小时20分16秒
            tuantime.text = Math.abs(days).toString() + "天" +
                    getTwoLength(Math.abs(hours)) + "小时" +
                    getTwoLength(Math.abs(minutes)) + "分" +
                    getTwoLength(Math.abs(figures)) + "秒"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 如果长度不够，前面补0
     * @param data
     * @return
     */
    private fun getTwoLength(data: Long): String {
        // Only values below 10 get a leading zero, so 5 becomes 05 and 123 stays 123.
        return if (data < 10) {
            "0$data"
        } else {
            data.toString() + ""
        }
    }

    private class ViewHolder constructor(v: View) {
        var headerIcon = v.findViewById<RoundImageView>(R.id.headerIcon)//头像
        var username = v.findViewById<TextView>(R.id.username)//用户名
        var tuantime = v.findViewById<TextView>(R.id.tuantime)//拼团时间
        var tuan_num = v.findViewById<TextView>(R.id.tuan_num)
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Caps the rows at three, so getView never sees a position of 3 or more.
     */
    override fun getCount(): Int {
        return if (list.size <= 3) {
            list.size
        } else {
            3
        }
    }
}
