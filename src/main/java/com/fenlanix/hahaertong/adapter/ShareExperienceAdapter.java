/*
 * A RecyclerView adapter that shows a list of text labels, one per item, each with an accompanying
 * view. A null list is treated as empty. A blank label hides both its text and the accompanying
 * view.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享经验的标签
 *
 */

class ShareExperienceAdapter extends RecyclerView.Adapter<ShareExperienceAdapter.MyViewHolder> {
    private List<String> lables;
    private LayoutInflater mInflater;

    ShareExperienceAdapter(Activity context, List<String> lables) {
        mInflater = LayoutInflater.from(context);
        // Replaces null with an empty list, so getItemCount and onBindViewHolder never see null.
        this.lables = lables == null ? new ArrayList<String>() : lables;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, leaving attachment to the RecyclerView.
        View view = mInflater.inflate(R.layout.share_experience_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        Log.e("onCreateViewHolder", "viewHolder======");
        viewHolder.mContent = (TextView) view.findViewById(R.id.label);
        viewHolder.view = view.findViewById(R.id.view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String lable = lables.get(position);
        // A label that is blank after trimming, such as "  ", hides both views. Any other label is
        // shown as given, untrimmed.
        if (lable.trim().length() > 0) {
            holder.mContent.setText(lable);
        } else {
            holder.mContent.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lables.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mContent;
        View view;

        MyViewHolder(View view) {
            super(view);
        }
    }
}
