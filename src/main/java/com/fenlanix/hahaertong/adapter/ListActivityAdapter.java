/*
 * Builds one row per ActivityBean with image, name, date, place, price, signup count and an
 * optional promotion label. The first getView for a row inflates the layout, caches its views in a
 * ViewHolder stored as the view's tag and sizes the image from the screen height; later binds
 * reuse the holder. Each bind resets every per-row view, so a recycled row never keeps the
 * previous activity's label. A click opens ActivityActivity with the activity's id, coupon flag
 * and group price.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 活动列表（首页、分类页、我的收藏）：每行显示活动图片、名称、时间、地点、价格和报名数，
 * 点击进入活动详情。
 */
public class ListActivityAdapter extends BaseAdapter {

    private Activity context;
    private List<ActivityBean> list;

    /**
     * Takes a raw List; elements are cast to ActivityBean when read, so anything else fails at
     * bind time.
     */
    public ListActivityAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = context.getLayoutInflater().inflate(R.layout.qinzihuodong_list, null);
            vh.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
            vh.date = (TextView) convertView.findViewById(R.id.date);
            vh.qi = (TextView) convertView.findViewById(R.id.qi);
            vh.reservations = (TextView) convertView.findViewById(R.id.reservations);
            vh.place = (TextView) convertView.findViewById(R.id.place);
            vh.price = (TextView) convertView.findViewById(R.id.price);
            vh.defaultImage = (ImageView) convertView.findViewById(R.id.defaultImage);
            vh.itemView = (RelativeLayout) convertView.findViewById(R.id.itemView);
            vh.img_nianka = (ImageView) convertView.findViewById(R.id.img_nianka);
            vh.txt_pingtuan = (TextView) convertView.findViewById(R.id.txt_pingtuan);

            // 图片高度为屏幕高度的 1/2.8
            int screenHeight = (int) (context.getWindowManager().getDefaultDisplay().getHeight() / 2.8);
            // For a 1920-pixel-high screen, 1920 / 2.8 = 685.7, truncated to 685 pixels.
            ViewGroup.LayoutParams para = vh.defaultImage.getLayoutParams();
            para.height = screenHeight;
            vh.defaultImage.setLayoutParams(para);
            // The height is set only on first inflation; recycled views keep it because the same
            // image view comes back with the holder.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ActivityBean bean = list.get(position);
        // Always hidden here, whatever the activity.
        vh.img_nianka.setVisibility(View.GONE);
        // 拼团活动显示拼团返现
        if (bean.getTuan_status() == null || bean.getTuan_status().equals("") || bean.getTuan_status().equals("1")) {
            vh.txt_pingtuan.setVisibility(View.GONE);
        } else {
            vh.txt_pingtuan.setText("拼团返 ¥ " + bean.getTuan_tips());
            vh.txt_pingtuan.setVisibility(View.VISIBLE);
        }
        // Checked after the group-buy case, so when a deposit is present its text replaces the
        // group-buy cashback text.
        if (bean.getYufu() != null && bean.getYufu().trim().length() > 0) {
            vh.txt_pingtuan.setText("付定金 ¥ " + bean.getYufu());
            vh.txt_pingtuan.setVisibility(View.VISIBLE);
        }
        vh.reservations.setText("累计" + bean.getReservations() + "组报名");
        vh.goodsName.setText(bean.getGoodsName());
        vh.date.setText(bean.getDate());
        vh.place.setText(bean.getPlace());
        String price = bean.getPrice();
        vh.price.setText(price);
        // For the free and negotiable labels the qi marker is hidden, since no numeric starting
        // price is shown.
        if (price.equals("免费") || price.equals("面议")) {
            vh.qi.setVisibility(View.GONE);
        } else {
            vh.qi.setVisibility(View.VISIBLE);
        }
        // No display options are passed, so the loader's defaults apply.
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), vh.defaultImage);
        // A new listener per bind captures this row's bean, so a recycled row opens the activity
        // it currently shows.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getGoodsId());
                intent.putExtra("isyouhuiquan", bean.getUse_coupon());
                intent.putExtra("pintuanjia", bean.getTuan_price());
                GOTO.execute(context, ActivityActivity.class, intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView goodsName, date, qi, reservations, place, price, txt_pingtuan;
        ImageView defaultImage, img_nianka;
        RelativeLayout itemView;
    }
}
