/*
 * Shows one baby_act_item row per VoiceActivityBean, with the activity's default image and a
 * status badge. getView recycles rows through a ViewHolder kept in the view tag. On every bind it
 * picks the badge from the status string and resizes the image to a share of the screen width.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.hahaertong.bean.VoiceActivityBean
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.ImageConfig

class BabyActAdapter (var context: Activity,var list: List<VoiceActivityBean>): BaseAdapter() {

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = null
        var holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.baby_act_item, null)
            holder = ViewHolder(view)
            view!!.tag = holder
        }else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // Only the exact string "1" selects huore; any other status, including null, shows jieshu.
        if (list[position].status == "1") {
            holder.img_hot.setBackgroundResource(R.drawable.huore)
        } else {
            holder.img_hot.setBackgroundResource(R.drawable.jieshu)
        }
     ImageLoader.getInstance().displayImage(list[position].defaultImage, holder.img_act, ImageConfig.radio10Options)
        val wm = context.windowManager
        val d = wm.defaultDisplay
        val width = d.width
        // The cast requires img_act's parent in baby_act_item to be a RelativeLayout.
        val lp=holder.img_act.layoutParams as RelativeLayout.LayoutParams
            // Integer division runs left to right: a 1080 px wide screen gives 1080 / 5 = 216,
            // times 2 = 432 px, so the image is two fifths of the width high.
            lp.height=width/5*2
        holder.img_act.layoutParams=lp
        return view!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ViewHolder constructor(v: View){
        var img_act:ImageView = v.findViewById<ImageView>(R.id.img_act)!!
        var img_hot:ImageView = v.findViewById<ImageView>(R.id.img_stact)!!


    }
}
