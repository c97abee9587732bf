/*
 * Shows one cell per ModuleModle, with the module's name as text and its image loaded
 * asynchronously by ImageLoader. getView reuses recycled cells through a ViewHolder kept in each
 * row's tag, so the child views are looked up only once per inflated cell.
 */
package com.fenlanix.hahaertong.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.fenlanix.hahaertong.modle.ModuleModle
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.utils.ImageConfig

class ChannelAdapter//构造函数
(var context: Activity, var moduleList: List<ModuleModle>) : BaseAdapter() {
    override fun getItem(position: Int): Any {
        return moduleList[position]
    }

    override fun getCount(): Int {
        return moduleList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewH: ViewHolder
        var rowView: View


        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // saved in the tag for later reuse.
        if (convertView == null) {
            var inflater = LayoutInflater.from(context)
            rowView = inflater.inflate(R.layout.item_home_jump_grid, null)
            viewH = ViewHolder(rowView)
            rowView.tag = viewH
        } else {
            rowView = convertView
            viewH = rowView.tag as ViewHolder
        }
        viewH.tvItem.text = moduleList[position].module_name
        // The url field is appended to a fixed server prefix, so it must be a path relative to
        // that host.
        ImageLoader.getInstance().displayImage("http://www.appserver.example" + moduleList[position].url, viewH.ivItem, ImageConfig.radio30Options)
        return rowView
    }

    private inner class ViewHolder(v: View) {
        internal var ivItem: ImageView = v.findViewById(R.id.iv_item_grid) as ImageView
        internal var tvItem: TextView = v.findViewById(R.id.tv_item_grid) as TextView
    }
}
