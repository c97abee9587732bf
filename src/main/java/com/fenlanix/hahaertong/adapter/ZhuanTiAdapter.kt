/*
 * Binds one home-page row per topic: a header with the topic's type name and a grid of its items.
 * Topics with one item or none have their header, grid and divider hidden. Tapping the header
 * opens the topic page with a URL built from the topic id. Tapping a grid item opens either an
 * activity detail screen or an audio or video lesson screen, chosen from that item's type fields.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.fenlanix.android.core.GOTO
import com.fenlanix.hahaertong.modle.ZuanTiModle
import com.fenlanix.hahaertong.ui.ActivityActivity
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.ui.ZhuanTiUI
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI

/**
 * 首页专题
 */
class ZhuanTiAdapter (
    var mContext: Activity,
    var list:  ArrayList<ZuanTiModle>
) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Rows are reused via the holder tag, so visibility, the grid adapter and both listeners are
     * reset on every bind to point at the current position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.home_zhuanti_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        val mDatas = (list[position] as ZuanTiModle).data
        // Example: a topic with exactly one entry in data is hidden like an empty one, yet it
        // still counts toward getCount and occupies a row.
        if (mDatas.size <= 1) {
            holder.rel.visibility=View.GONE
            holder.mGridView.visibility=View.GONE
            holder.view_zhuanti.visibility=View.GONE
        } else {
            holder.rel.visibility=View.VISIBLE
            holder.mGridView.visibility=View.VISIBLE
            holder.view_zhuanti.visibility=View.VISIBLE

            holder.zhuanti.text = (list[position] as ZuanTiModle).type
            // A new grid adapter is built on each bind over this topic's data list, which the item
            // click below also indexes.
            val homePageAdapter = HomeZhuanTiRecylerviewHorizontalAdapter(mContext, mDatas)
            holder.mGridView.adapter =homePageAdapter

            holder.rel.setOnClickListener {
                val intent = Intent()
                intent.putExtra("url", "http://www.kidsapp.example/mobile/index.php?app=holiday&to_app&id=" + (list[position] as ZuanTiModle).id)
                intent.putExtra("title", (list[position] as ZuanTiModle).type)
                intent.putExtra("from", "fromZhuanTi")
                GOTO.execute(mContext, ZhuanTiUI::class.java, intent)
            }

            // The clicked position i indexes mDatas directly, so the grid adapter must present
            // items in the same order as data. A holiday_type of "1" opens ActivityActivity with
            // isyouhuiquan set to "0"; any other value is treated as a lesson.
            holder.mGridView.setOnItemClickListener { _, _, i, _ ->
                if ((mDatas[i] as ZuanTiModle.Data).holiday_type.equals("1"))
                {
                    val intent1 = Intent()
                    intent1.putExtra("id", (mDatas[i] as ZuanTiModle.Data).goods_id)
                    intent1.putExtra("isyouhuiquan", "0")
                    GOTO.execute(mContext, ActivityActivity::class.java, intent1)
                } else  {
                    val intent = Intent()
                    intent.putExtra("id", (mDatas[i] as ZuanTiModle.Data).goods_id)
                    // A wk_type of "1" selects the audio screen and every other value the video
                    // one; both receive only the goods id.
                    if ((mDatas[i] as ZuanTiModle.Data).wk_type.equals("1")) {
                        GOTO.execute(mContext, WeikeAudioUI::class.java, intent) //微课
                    } else {
                        GOTO.execute(mContext, WeikeVideoUI::class.java, intent) //微课
                    }
                }
            }
        }
        return view
    }


    private class ViewHolder constructor(v: View) {
        var zhuanti: TextView = v.findViewById<View>(R.id.txt_zhuanti) as TextView
        var mGridView: GridView = v.findViewById<View>(R.id.home_gridview_zhuanti) as GridView
        var rel: LinearLayout = v.findViewById<View>(R.id.rel) as LinearLayout
        var view_zhuanti: View = v.findViewById<View>(R.id.view_zhuanti_xiangqing)
    }
}
