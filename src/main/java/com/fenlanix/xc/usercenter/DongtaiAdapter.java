/*
 * Builds the rows of a feed from DongTaiModel items, each either a reservation or a review of a
 * goods item. getView fills a cached ViewHolder with the day and month of the item's timestamp and
 * with the goods name and image. For reviews it also shows the review text and a grid of photos
 * backed by DongtaiImageAdapter. Tapping a photo goes through imageBrower to open ImagePagerUI at
 * that index; tapping the row opens ActivityActivity for the goods id.
 */
package com.fenlanix.xc.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.xc.model.DongTaiModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DongtaiAdapter extends BaseAdapter {
    /**
     * Stored as passed in, not copied. The raw List parameter is accepted unchecked, so it must
     * hold only DongTaiModel items.
     */
    private List<DongTaiModel> list;
    private Activity mConetxt;
    public DongtaiAdapter(Activity mTopicActivity, List list) {
        this.mConetxt = mTopicActivity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when the ListView offers no recycled row. A
        // recycled row brings its ViewHolder back through the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mConetxt).inflate(R.layout.dongtai_item, null);
            viewHolder.txt_data = (TextView) view.findViewById(R.id.txt_data);
            viewHolder.txt_month = (TextView) view.findViewById(R.id.txt_month);
            viewHolder.text_name = (TextView) view.findViewById(R.id.text_name);
            viewHolder.text_content = (TextView) view.findViewById(R.id.text_content);
            viewHolder.goods_image = ((ImageView) view.findViewById(R.id.image_goods));
            viewHolder.goods_content = ((TextView) view.findViewById(R.id.content_goods));
            viewHolder.gridView = (((GridView) view.findViewById(R.id.gridview)));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Log.e("DongtaiAdapter", "getView: "+String.valueOf(list.get(position)) );
        DongTaiModel dongTaiModel = list.get(position);
        SimpleDateFormat simpleDateFormat_data = new SimpleDateFormat("dd");
        SimpleDateFormat simpleDateFormat_month = new SimpleDateFormat("MM");
        //把时间戳转化为date类型
        long timeLong=Long.parseLong(dongTaiModel.getAdd_time()+"000");
        Date date =new Date(timeLong);
        //把date类型转化为日、月字符串
        String data =simpleDateFormat_data.format(date) ;
        String month =simpleDateFormat_month.format(date);
        viewHolder.txt_data.setText(data);
        viewHolder.txt_month.setText(month+"月");
        // Reservations hide the photo grid and the text; reviews make both visible again. Both
        // branches set visibility because a recycled row may come from the other type.
        if (dongTaiModel.getType().equals("reservation")){
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.text_content.setVisibility(View.GONE);
            viewHolder.text_name.setText("报名了");
            viewHolder.goods_content.setText(dongTaiModel.getGoods_name());
            ImageLoader.getInstance().displayImage("http://www.hahaertong.com/"+dongTaiModel.getDefault_image(),viewHolder.goods_image, ImageConfig.options);
        }else if(dongTaiModel.getType().equals("review")){
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.text_content.setVisibility(View.VISIBLE);

            // A review with no images gets an empty adapter, so the grid drops the photos of the
            // row this view showed last.
            if (list.get(position).getImgs() == null) {
                DongtaiImageAdapter dongtaiImageAdapter = new DongtaiImageAdapter(new ArrayList<DongTaiModel.ImgsBean>());
                viewHolder.gridView.setAdapter(dongtaiImageAdapter);
            } else {
                DongtaiImageAdapter dongtaiImageAdapter = new DongtaiImageAdapter(list.get(position).getImgs());
                viewHolder.gridView.setAdapter(dongtaiImageAdapter);
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        imageBrower(index, ((DongTaiModel) list.get(position)).getImgs());
                    }
                });
            }
            viewHolder.text_name.setText("评论了");
            viewHolder.goods_content.setText(dongTaiModel.getGoods_name());
            viewHolder.text_content.setText(dongTaiModel.getContent());
            ImageLoader.getInstance().displayImage("http://www.hahaertong.com/"+dongTaiModel.getDefault_image(),viewHolder.goods_image, ImageConfig.options);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A goods id of "0" only shows a toast. Any other id is passed to
                // ActivityActivity, with isyouhuiquan set to "0".
                if (!dongTaiModel.getGoods_id().equals("0")){
                    Intent intent=new Intent();
                    intent.putExtra("id", dongTaiModel.getGoods_id());
                    intent.putExtra("isyouhuiquan","0");
                    GOTO.execute(mConetxt, ActivityActivity.class,intent);
                }else {
                    ToastUtil.show(mConetxt,"",0);
                }
            }
        });

        return view;
    }

    /**
     * Collects each image's file_path in order, so each index matches the grid position. The list
     * and the start index go to ImagePagerUI as image_urls and image_index.
     */
    protected void imageBrower(int position, List<DongTaiModel.ImgsBean> dismze) {
        ArrayList<String> urls = new ArrayList<String>();
        for (int i = 0; i < dismze.size(); i++) {

            urls.add(dismze.get(i).getFile_path());
        }
        // 打开图片查看器
        Intent intent = new Intent(mConetxt, ImagePagerUI.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mConetxt.startActivity(intent);
    }

    class DongtaiImageAdapter extends BaseAdapter {

        private List<DongTaiModel.ImgsBean> imgs;

        public DongtaiImageAdapter(List<DongTaiModel.ImgsBean> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs != null ? imgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed.
            convertView = LayoutInflater.from(mConetxt).inflate(R.layout.consult_activity_item_grid, null);
            ImageView img = (ImageView) convertView.findViewById(R.id.img);
            String imgUrl = imgs.get(position).getFile_path();
            Log.e("GridAdapter", "getView()");
            // The tag check compares references with ==, not equals. When the view has no tag yet,
            // the image is loaded and the url is stored as its tag.
            if (img.getTag() == null || img.getTag() == imgUrl) {
                ImageLoader.getInstance().displayImage(imgs.get(position).getFile_path(), img, ImageConfig.options);
                img.setTag(imgUrl);
            }
            return convertView;
        }
    }
    public static class ViewHolder {
        TextView txt_data;
        TextView txt_month;
        TextView text_name;
        TextView text_content;
        ImageView goods_image;
        TextView goods_content;
        GridView gridView;
    }
}
