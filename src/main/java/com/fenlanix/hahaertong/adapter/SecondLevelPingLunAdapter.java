/*
 * Shows a preview of the replies under one comment, two at most, each as the commenter's name
 * followed by the reply text. Rows reuse a holder kept in the view tag.
 */
package com.fenlanix.hahaertong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.hahaertong.bean.ContentPingLunBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 回复
 */
class SecondLevelPingLunAdapter extends BaseAdapter {

    private final Context context;
    private final List<ContentPingLunBean.FollowCommentBean> follow_comment;

    public SecondLevelPingLunAdapter(Context context, List<ContentPingLunBean.FollowCommentBean> follow_comment) {

        this.context = context;
        this.follow_comment = follow_comment;

    }

    @Override
    public int getCount() {
        // Limits the preview to two rows. For example, 5 replies show 2 rows and 1 reply shows 1.
        // The list must be non-null.
        if (follow_comment.size() > 2) {
            return 2;
        } else {
            return follow_comment.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return follow_comment.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.second_level_pinglun_item, null);

            holder.erjiPinglunAutor = (TextView) convertView.findViewById(R.id.erji_pinglun_autor);
            holder.erjiPinglunContent = (TextView) convertView.findViewById(R.id.erji_pinglun_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentPingLunBean.FollowCommentBean followCommentBean = follow_comment.get(i);
        // A leading tab sets the reply text off from the name, which ends with two spaces and a
        // colon.
        holder.erjiPinglunContent.setText("\t" + followCommentBean.getContent());
        holder.erjiPinglunAutor.setText(followCommentBean.getCommentator_name() + "  :");
        return convertView;
    }

    private class ViewHolder {
        private TextView erjiPinglunAutor;
        private TextView erjiPinglunContent;
    }
}
