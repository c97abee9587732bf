/*
 * Fills a RecyclerView of avatar slots for group-buy participants. The slot count is the larger of
 * the ints array size and the participant list size, so slots past the end of the list act as
 * placeholders. Slots holding a participant hide the lrl_kong view, show an avatar built from the
 * user id, and show the text label when parent_tuan_id is "-1". onBindViewHolder changes nothing
 * on placeholder slots, so they keep whatever state their view holder already has.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.hahaertong.bean.OrderMsgBean
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.CommonUtil

import java.util.ArrayList

/**
 * 功能说明： 团购头部头像列表Adapter
 */

class BuyerHeaderAdapter(var context: Activity, var list: ArrayList<OrderMsgBean.UserListBean>, var ints: IntArray) : RecyclerView.Adapter<BuyerHeaderAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.header_tuan_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Works out to max(ints.size, list.size). For example, 5 ints and 2 users give 5 slots, of
        // which 3 are placeholders.
        return if (ints.size > list.size) ints.size else if (ints.size < list.size) list.size else ints.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Equivalent to position < list.size, which keeps list[position] within bounds.
        if (position <= list.size - 1) {
            holder.lrl_kong.visibility = View.GONE
            holder.headerIcon.visibility = View.VISIBLE
            val bean = list[position]
            // The label is only made visible here and never hidden again, so a recycled holder can
            // keep a visible label.
            if (bean.parent_tuan_id == "-1") {
                holder.text.visibility = View.VISIBLE
            }
            val face = CommonUtil.get_face(bean.user_id, "big")
            val options = DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.touxiangmoren).showImageOnFail(R.drawable.touxiangmoren)
                    .showImageOnLoading(R.drawable.touxiangmoren).cacheInMemory(false).cacheOnDisk(false).build()
            ImageLoader.getInstance().displayImage(face, holder.headerIcon, options)
        }
    }


    inner class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val headerIcon: ImageView = v.findViewById(R.id.headerIcon) as ImageView
        /**
         * This id comes from the support library's R class, not the app's own R.
         */
        val text: TextView = v.findViewById(android.support.v4.R.id.text) as TextView
        var lrl_kong: LinearLayout = v.findViewById(R.id.lrl_kong) as LinearLayout
    }

}
