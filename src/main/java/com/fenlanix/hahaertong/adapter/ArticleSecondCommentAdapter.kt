/*
 * Shows at most the first two follow-up comments of a ContentPingLunBean, one child_item row each.
 * Each row has the commentator's name followed by a colon and the content indented by a tab. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.fenlanix.hahaertong.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fenlanix.hahaertong.bean.ContentPingLunBean
import com.fenlanix.hahaertong.ui.R

class ArticleSecondCommentAdapter(context: Context, follow_comment: List<ContentPingLunBean.FollowCommentBean>): BaseAdapter() {

    /**
     * Both fields are assigned in the init block below, which runs before any getView call.
     */
    var mContext: Context
    var followComment: List<ContentPingLunBean.FollowCommentBean>

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ViewHolder
        var view: View? = null
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.child_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val bean=followComment[position]
        holder.secondCommentContent.setText("\t" + bean.content)
        holder.secondCommentAutor.setText(bean.commentator_name + "  :")

        return view!!
    }

    private class ViewHolder constructor(v:View){
        var secondCommentAutor: TextView = v.findViewById(R.id.erji_pinglun_autor)
        var secondCommentContent: TextView = v.findViewById(R.id.erji_pinglun_content)
    }

    init {
        this.mContext=context
        this.followComment=follow_comment
    }

    override fun getItem(position: Int): Any {
        return followComment[position]
    }

    override fun getCount(): Int {
        // Caps the count at two: a list of five reports 2 and a list of one reports 1, so getView
        // never asks for an index past 1.
        return if (followComment.size <=2) followComment.size else 2
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
