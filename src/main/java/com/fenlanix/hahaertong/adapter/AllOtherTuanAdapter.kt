/*
 * Fills a list with one other_tuan_item row per OtherTuanBean, showing the user's avatar, name, a
 * description and the time between now and the entry's btw_timestamp. getView recycles rows
 * through a ViewHolder kept in the view tag and passes the time text to initCountTimer, which pads
 * each unit with getTwoLength. The time text is computed once per bind, and nothing here refreshes
 * it.
 */
package com.fenlanix.hahaertong.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.hahaertong.bean.ActivityBean
import com.fenlanix.hahaertong.bean.OtherTuanBean
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.CommonUtil
import com.fenlanix.hahaertong.utils.ImageConfig
import com.fenlanix.hahaertong.utils.TimeUtils
import com.fenlanix.hahaertong.widget.RoundImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class AllOtherTuanAdapter (var context: Activity, var bean: ActivityBean, var mtuanList: ArrayList<OtherTuanBean>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view:View
        val holder: ViewHolder
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // stored in the tag; the else branch reads that tag back, which assumes every recycled
        // view came from this branch.
        if (convertView == null) {
            view = android.view.View.inflate(context, R.layout.other_tuan_item, null)
            holder = ViewHolder(view)
            view.tag=holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val othertuanBean = mtuanList[position]
        val userId=othertuanBean.user_id
        // 头像
        val otherUrl = CommonUtil.get_face(userId, "middle")
        val otherIcon = holder.headerIcon
        ImageLoader.getInstance().displayImage(otherUrl, otherIcon, ImageConfig.defaulttouxiang)
        // 昵称
        val otherName = holder.username
        otherName.text = othertuanBean.user_name
        // 时间
        val other_timestamp = holder.tuantime
        initCountTimer(othertuanBean, other_timestamp)
        val tuanNum = holder.tuan_num
        tuanNum.text=othertuanBean.moretuan_desc
        return view
    }

    private inner class ViewHolder constructor(v:View){

        var headerIcon = v.findViewById<RoundImageView>(R.id.headerIcon)
        var username = v.findViewById<TextView>(R.id.username)
        var tuantime = v.findViewById<TextView>(R.id.tuantime)
        var tuan_num = v.findViewById<TextView>(R.id.tuan_num)
    }

    /**
     * 初始化倒计时
     *
     */
    @SuppressLint("SetTextI18n")
    private fun initCountTimer(othertuanBean: OtherTuanBean, tuanTime: TextView) {
        // With no timestamp the method returns without touching tuanTime.
        if (TextUtils.isEmpty(othertuanBean.btw_timestamp)) {
            return
        }
        val currTime = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val curStrTime = formatter.format(currTime)
        // parseLong runs outside the try, so a non-numeric timestamp throws NumberFormatException
        // out of getView.
        val otherTime = java.lang.Long.parseLong(othertuanBean.btw_timestamp)
        val strOtherTime = TimeUtils.formatData(otherTime)
        try {
            // Both dates go through the same formatter, so the current time loses its
            // milliseconds; strOtherTime must match the pattern, or the ParseException is caught
            // below.
            val currDate = formatter.parse(curStrTime)
            val otherrDate = formatter.parse(strOtherTime)
            val diff = currDate.time - otherrDate.time
            // Each unit subtracts the larger units already counted: for diff = 90061000 ms, day =
            // 1, hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1 and second = 1, shown as
            // 1天01时01分01秒.
            val day = diff / (24 * 60 * 60 * 1000)
            val hour = (diff / (60 * 60 * 1000) - day * 24)
            val min = diff / (60 * 1000) - day * 24 * 60 - hour * 60
            val second = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60
            val duringTime = StringBuffer()
            // A timestamp in the future gives a negative diff; abs keeps every part positive, and
            // the day part is left out when it is zero.
            if (Math.abs(day) > 0) {
                duringTime.append(Math.abs(day).toString() + "天")
            }
            duringTime.append(getTwoLength(Math.abs(hour)) + "时"
                    + getTwoLength(Math.abs(min)) + "分"
                    + getTwoLength(Math.abs(second)) + "秒")
            tuanTime.text = duringTime
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Pads single digits with a leading zero, so 5 becomes "05" and 12 stays "12"; callers pass
     * only non-negative values.
     */
    private fun getTwoLength(data: Long): String {
        return if (data < 10) {
            "0$data"
        } else "" + data
    }

    override fun getItem(position: Int): Any {
        return mtuanList[position]
    }

    override fun getCount(): Int {
        return mtuanList.size

    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
