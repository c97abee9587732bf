/*
 * Shows a list of user comments. Each comment has an avatar, name, star rating, date, pinned
 * marker, a grid of attached images and a nested list of replies. Every bind builds two inner
 * adapters fresh from that entry: GridAdapter for the images and ResponseAdapter for the replies.
 * Tapping an image opens ImagePagerUI at that image, with all of the entry's image URLs. Tapping
 * the avatar opens UserActivity with the author's user_id, so the context must be an Activity.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.xc.usercenter.UserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class CousultAdapter extends BaseAdapter {

    private Context context;
    private List<CousultModle> list;

    public CousultAdapter(Context context, List<CousultModle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.consult_activity_item, null);
            holder.headerIcon = (ImageView) view.findViewById(R.id.headerIcon);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.ratingbarId = (RatingBar) view.findViewById(R.id.ratingbarId);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.gridView = (GridView) view.findViewById(R.id.grid);
            holder.listview = (ListView) view.findViewById(R.id.listview);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the exact string "1" shows the pinned marker. Null or any other value hides it.
        if ("1".equals(list.get(position).getZhiding_status())) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }


        // getSort1 must hold an integer string. Null or non-numeric text throws
        // NumberFormatException while the row binds.
        holder.ratingbarId.setRating(Integer.parseInt(list.get(position).getSort1()));
        ImageLoader.getInstance().displayImage(list.get(position).getUser_face(), holder.headerIcon);


        holder.txt_name.setText(list.get(position).getUser_name());
        holder.content.setText(list.get(position).getContent());

        // Formats in the device's default time zone.
        SimpleDateFormat sbf = new SimpleDateFormat("yyyy-MM-dd");
        // add_time holds seconds, and appending "000" turns it into milliseconds for Date. For
        // example, "1500000000" becomes 1500000000000.
        long longis = Long.parseLong(list.get(position).getAdd_time() + "000");
        String time = sbf.format(new Date(longis));
        holder.time.setText(time);

        // A new reply adapter is made on every bind, so a recycled row does not keep the previous
        // entry's replies.
        ResponseAdapter responseAdapter = new ResponseAdapter(context, list.get(position).getResponse());
        holder.listview.setAdapter(responseAdapter);


        // With no images, an empty list is bound so the grid shows nothing. This branch sets no
        // click listener.
        if (list.get(position).getImg() == null) {
            ArrayList image = new ArrayList();
            GridAdapter gridAdapter = new GridAdapter(image);
            holder.gridView.setAdapter(gridAdapter);
        } else {
            GridAdapter gridAdapter = new GridAdapter(list.get(position).getImg());
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the index of the tapped cell, used as the starting page in the
                    // pager.
                    imageBrower(arg2, list.get(position).getImg());
                }
            });
        }
        holder.headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("user_id", list.get(position).getUser_id());
                GOTO.execute((Activity) context, UserActivity.class, intent);
            }
        });
        return view;
    }

    /**
     * Collects the file path of every image in order, so position in the URL list matches the
     * tapped grid cell.
     */
    private void imageBrower(int position, ArrayList<CousultModle.Img> list) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            urls.add(list.get(i).getFile_path());
        }
        Intent intent = new Intent(context, ImagePagerUI.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    private class ViewHolder {
        ImageView headerIcon;
        ImageView image;
        TextView txt_name, time, content;
        RatingBar ratingbarId;
        GridView gridView;
        ListView listview;

    }

    /*
     * 主评论列表图片
     */
    private class GridAdapter extends BaseAdapter {

        /**
         * The constructor argument replaces this initial list. A null argument gives a count of 0.
         */
        private ArrayList<CousultModle.Img> listgrid = new ArrayList<CousultModle.Img>();


        GridAdapter(ArrayList<CousultModle.Img> listgrid) {
            this.listgrid = listgrid;
        }

        @Override
        public int getCount() {
            return listgrid != null ? listgrid.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return listgrid.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new cell on every call and ignores the recycled view.
            view = LayoutInflater.from(context).inflate(R.layout.consult_activity_item_grid, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(listgrid.get(position).getFile_path(), imageView);
            return view;
        }
    }

    /**
     * Lists the replies to one comment, each showing the replier's name and reply text.
     */
    private class ResponseAdapter extends BaseAdapter {
        private Context mContext;
        private List<CousultModle.ResponseModel> response;

        ResponseAdapter(Context mContext, List<CousultModle.ResponseModel> response) {
            this.mContext = mContext;
            this.response = response;
        }

        @Override
        public int getCount() {
            return response != null ? response.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return response.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            // Like GridAdapter, this builds a fresh view on every call instead of reusing conView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.consult_item_list, null);
            TextView storename = (TextView) view.findViewById(R.id.txt_storename);
            TextView replycontent = (TextView) view.findViewById(R.id.txt_replycontent);
            storename.setText(response.get(position).getUser_name());
            replycontent.setText(response.get(position).getR_content());
            return view;
        }
    }
}
