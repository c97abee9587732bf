/*
 * Lists the region name of each AdressModel entry as one text row. Rows are recycled through a
 * ViewHolder stored in the view tag, and that holder keeps the row's single TextView.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.fenlanix.hahaertong.modle.AdressModel
import com.fenlanix.hahaertong.ui.R

import java.util.ArrayList

class CityAdapter(var mContext: Activity,
                  var lists: ArrayList<AdressModel>) : BaseAdapter() {
    private class ViewHolder constructor(view: View) {
        var chenshi: TextView
        init {
            this.chenshi = view.findViewById(R.id.txt_chenshi) as TextView
        }
    }

    override fun getItem(position: Int): Any {
        val o = lists[position]
        return o
    }

    override fun getCount(): Int {
        return lists.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val rowView: View
        val viewH: ViewHolder
        // A recycled row already carries its holder in the tag, so only new rows pay for inflation
        // and the findViewById lookup.
        if (convertView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.activity_shouye_chengshilist_itme, null)
            viewH = ViewHolder(rowView)
            rowView.tag = viewH
        } else {
            rowView = convertView
            viewH = rowView.tag as ViewHolder
        }
        // The position indexes lists directly, so it must stay below getCount.
        viewH.chenshi.setText(lists[position].region_name)

        return rowView
    }
}
