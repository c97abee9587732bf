/*
 * Shows a dialog whose title is picked from tuanType and whose list shows one picture per string
 * in images, loaded through Universal Image Loader. The Activity passed in serves both as the
 * dialog's context and as the source of the row inflater, and both values are fixed at
 * construction.
 */
package com.fenlanix.lgc.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 拼团玩法: the group-buy rules of a goods as a list of pictures, titled by the group-buy type
 * ("0" 返现团, any other 立减团).
 */
public class CusListViewDialog extends Dialog {

    private Activity context;
    private String tuanType;
    private List<String> images;

    public CusListViewDialog(Activity context, String tuanType, List<String> images) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.tuanType = tuanType;
        this.images = images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgc_cus_listview_dialog);
        // A tap outside closes the dialog, as does the close view below.
        setCanceledOnTouchOutside(true);

        TextView title = (TextView) findViewById(R.id.lgc_dialog_title);
        // Only the exact string "0" picks the first title; null and any other value get the
        // second.
        if ("0".equals(tuanType)) {
            title.setText(R.string.WeiKeTuanRulesModel1_1);
        } else {
            title.setText(R.string.WeiKeTuanRulesModel2_1);
        }
        ((ListView) findViewById(R.id.lgc_dialog_list)).setAdapter(new ImageAdapter());
        findViewById(R.id.lgc_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, which the SuppressLint
            // annotation covers.
            View view = LayoutInflater.from(context).inflate(R.layout.lgc_cus_listview_dialog_item, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.lgc_dialog_image);
            // The image loads asynchronously through the ImageLoader singleton, which must have
            // been initialized before the dialog is shown.
            ImageLoader.getInstance().displayImage(images.get(position), image);
            return view;
        }
    }
}
