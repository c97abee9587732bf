/*
 * Fills one list row per coupon and styles and wires it by the adapter-wide type. Only type 0 gets
 * a red price background and a click handler that opens a screen chosen from the coupon's
 * huodong_type; types 1 and 2 get a grey background and a non-clickable button. The rules text is
 * expanded for at most one row, whose position is held in selectedIndex. Tapping a row's rules tip
 * reports that position to the listener, and setSelect changes the expanded position and redraws
 * the rows through notifyDataSetChanged.
 */
package com.fenlanix.hahaertong.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenlanix.android.core.GOTO
import com.fenlanix.hahaertong.modle.CouponsModel
import com.fenlanix.hahaertong.ui.ActivityActivity
import com.fenlanix.hahaertong.ui.HaHaErTongActivity
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.ui.ZhuanTiUI
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI

class CouponsAdapter(
        var context: Activity,
        var list: ArrayList<CouponsModel>,
        var type: Int,
        var listener: OnDetailClickedListener?) : BaseAdapter() {
    /**
     * -1 matches no position, so every row starts collapsed.
     */
    private var selectedIndex: Int = -1
    private var isSpread = false

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: ViewHolder
        // A row is inflated and its ViewHolder stored in the tag only when convertView is null;
        // otherwise the stored holder is reused, so every field below must be set again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupons_item, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val couponsModel = list[position]
        when (type) {
            0 -> {
                holder.relCouponsPrice.setBackgroundResource(R.drawable.yhq_hong)
                holder.weishiyong.isClickable = true
                // A new listener is set on each bind and replaces the one left by the coupon the
                // reused row showed before, so a click always acts on this position's
                // couponsModel.
                holder.weishiyong.setOnClickListener(View.OnClickListener() {
                    when (couponsModel?.huodong_type) {
                    //主页面
                        "0" -> {
                            val intent = Intent()
                            intent.putExtra("numpage", "0")
                            GOTO.execute(context, HaHaErTongActivity::class.java, intent, true)
                        }
                    //活动详情页面
                        "1" -> {
                            val intent = Intent()
                            // goods_id must not be null here, because split is forced with !!. It
                            // is split on commas with trailing empty pieces dropped: "12,34" gives
                            // two pieces and goes to the main screen, while "12" or "12," gives
                            // one and opens that single activity by id.
                            val split = couponsModel?.goods_id?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                            if (split!!.size > 1) {
                                intent.putExtra("numpage", "0")
                                GOTO.execute(context, HaHaErTongActivity::class.java, intent, true)
                            } else {
                                intent.putExtra("id", couponsModel?.goods_id)
                                intent.putExtra("isyouhuiquan", "0")
                                GOTO.execute(context, ActivityActivity::class.java, intent)
                            }
                        }
                    //专题页面
                        "2" -> {
                            val intent = Intent()
                            // The coupon's goods_id is appended as the id query parameter of the
                            // page address.
                            intent.putExtra("url", "http://www.shop.example/mobile/index.php?app=holiday&to_app&id=" + list[position].goods_id)
                            intent.putExtra("title", "")
                            intent.putExtra("from", "fromZhuanTi")
                            GOTO.execute(context, ZhuanTiUI::class.java, intent)
                        }
                    //微课课程页面
                        "3" -> {
                            val intent = Intent()
                            // When is_liebiao is 1, the main screen opens with numpage 6 passed as
                            // an Int, not as the String "0" used by the other branches. Otherwise
                            // wk_type "1" picks the audio screen and any other value picks the
                            // video screen.
                            if (couponsModel?.is_liebiao == 1) {
                                intent.putExtra("numpage", 6)
                                GOTO.execute(context, HaHaErTongActivity::class.java, intent)
                            } else {
                                intent.putExtra("id", couponsModel?.goods_id)
                                if (couponsModel!!.wk_type == "1") {
                                    //音频
                                    GOTO.execute(context, WeikeAudioUI::class.java, intent)
                                } else {
                                    //视频
                                    GOTO.execute(context, WeikeVideoUI::class.java, intent)
                                }
                            }
                        }
                    }
                })
            }
            1 -> {
                // Types 1 and 2 are styled the same way, with the grey background and a
                // non-clickable button.
                holder.relCouponsPrice.setBackgroundResource(R.drawable.yhq_hui)
                holder.weishiyong.isClickable = false
            }
            2 -> {
                holder.relCouponsPrice.setBackgroundResource(R.drawable.yhq_hui)
                holder.weishiyong.isClickable = false
            }
        }

        holder.money.text = list[position].name
        holder.useScene.text = list[position].describe
        holder.couponsPrice.text = list[position].amount
        // Only the first ten characters of add_time and end_time are shown, so both strings must
        // hold at least ten characters or substring throws.
        holder.time.text = "使用时间：" + list[position].add_time.substring(0, 10) + "—" + list[position].end_time.substring(0, 10)

        // The tip only reports the position; the row expands only when selectedIndex is changed
        // through setSelect.
        holder.useSceneTips.setOnClickListener(View.OnClickListener {
            if (listener != null) {
                listener!!.onClicked(position)
            }
        })

        val drawable: Drawable
        // The selected row shows the rules with an up arrow. Every other row hides them with GONE
        // and shows a down arrow, so a reused row never keeps an expanded state.
        if (selectedIndex == position) {
            drawable = context.resources.getDrawable(R.drawable.ic_up)
            holder.useScene.visibility = View.VISIBLE
            holder.useSceneTips.text = "收起规则"
        } else {
            drawable = context.resources.getDrawable(R.drawable.ic_down)
            holder.useScene.visibility = View.GONE
            holder.useSceneTips.text = "查看规则"
        }
        // setCompoundDrawables draws nothing without bounds, so they are first set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.useSceneTips.setCompoundDrawables(null, null, drawable, null)
        return convertView
    }

    /**
     * Passing the expanded position again keeps it expanded; passing -1 collapses every row.
     */
    fun setSelect(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Returns the expanded position, or -1 before any selection.
     */
    fun getSeletc(): Int {
        return selectedIndex
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position.toLong()
    }

    /**
     * Holds the row's child views, which are looked up once at inflation so getView skips repeated
     * findViewById calls.
     */
    private class ViewHolder(v: View) {
        var weishiyong: LinearLayout
        var money: TextView
        var time: TextView
        var useSceneTips: TextView
        var useScene: TextView
        var couponsPrice: TextView
        var relCouponsPrice: RelativeLayout

        init {
            weishiyong = v.findViewById(R.id.rlr_weishiyong)
            money = v.findViewById(R.id.txt_money)
            time = v.findViewById(R.id.txt_time)
            useSceneTips = v.findViewById(R.id.use_scene_tips)
            useScene = v.findViewById(R.id.txt_use_scene)
            couponsPrice = v.findViewById(R.id.coupons_price)
            relCouponsPrice = v.findViewById(R.id.rel_coupons_price)
        }
    }

    /**
     * Receives the position whose rules tip was tapped.
     */
    interface OnDetailClickedListener {
        fun onClicked(index: Int)
    }
}
