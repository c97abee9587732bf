/*
 * Fills a grid with purchasable activity cards. Each cell shows the item's tip label, a price
 * written as "¥" plus the price plus "起", the goods name and an image loaded with
 * ImageConfig.radio10Options. Tapping a cell opens ActivityActivity with the goods id and an
 * "isyouhuiquan" extra that is always "0". getView reuses cells through a ViewHolder stored in the
 * view tag, so child views are looked up once for each inflated cell.
 */
package com.fenlanix.hahaertong.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.android.core.GOTO
import com.fenlanix.hahaertong.modle.CardActInfoModel
import com.fenlanix.hahaertong.ui.ActivityActivity
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.ImageConfig

import java.util.ArrayList

class CardActAdapter(
        var mContext: Activity, var cardActList: ArrayList<CardActInfoModel>) : BaseAdapter() {


    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: ViewHolder
        var myconvertView = convertView
        if (myconvertView == null) {
            // Inflated with no parent, so the grid supplies the layout params.
            myconvertView = View.inflate(mContext, R.layout.card_grid_act_item, null)!!
            holder = ViewHolder(myconvertView)
            myconvertView.tag = holder
        } else {
            holder = myconvertView.tag as ViewHolder
        }

        val bean = cardActList[position]

        holder.txtLabel.text = bean.getNum_tip()
        // For a price of "99", the text reads "¥99起".
        holder.txtPrice.text = "¥" + bean.getPrice() + "起"
        holder.actName.text = bean.getGoods_name()
        ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.actImg, ImageConfig.radio10Options)

        // The listener is rebound on every getView call and captures this position's bean, so a
        // recycled cell opens the right item.
        myconvertView.setOnClickListener {
            val intent = Intent()
            intent.putExtra("id", bean.getGoods_id())
            // The value is always "0" here, whatever the item is.
            intent.putExtra("isyouhuiquan", "0")
            GOTO.execute(mContext, ActivityActivity::class.java, intent)
        }

        return myconvertView
    }

    override fun getItem(position: Int): Any {
        return cardActList[position]
    }

    override fun getCount(): Int {
        return cardActList.size
    }

    /**
     * The position is used as the id, so ids shift when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ViewHolder(v: View) {
        // 商品名称
        internal var actName: TextView

        // 商品价格
        internal var txtPrice: TextView

        internal var txtLabel: TextView

        // 商品图片
        internal var actImg: ImageView


        /**
         * Resolves each child view once when the cell is first inflated.
         */
        init {
            actName = v.findViewById(R.id.act_name)
            txtPrice = v.findViewById(R.id.txt_price)
            txtLabel = v.findViewById(R.id.txt_label)
            actImg = v.findViewById(R.id.act_img)

        }
    }
}
