/*
 * Binds a list of QinZiHuoDongModle.Data entries to list rows showing name, date, place, price,
 * signup count, a badge line and a cover image loaded by URL. getView inflates a row only when no
 * recycled view is passed in, caches its child views in a ViewHolder kept as the view's tag, and
 * sizes the cover once at that point. Every call then rewrites the row from the entry at that
 * position. Tapping a row opens ActivityActivity through GOTO with that entry's extras. The
 * context must be an Activity, because it is cast both for the screen height and for navigation.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.modle.QinZiHuoDongModle;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

public class QinZiHuoDongBaseadapter extends BaseAdapter {

    private List<QinZiHuoDongModle.Data> arrayList;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public QinZiHuoDongBaseadapter(List<QinZiHuoDongModle.Data> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The list position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qinzihuodong_list, null);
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

            // The cover height is the screen height divided by 2.8, truncated: for example 1920 /
            // 2.8 = 685.7, which becomes 685 px. It is set only on first inflate, and recycled
            // rows keep it.
            int screenHeight = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 2.8);
            ViewGroup.LayoutParams para;
            para = vh.defaultImage.getLayoutParams();
            para.height = screenHeight;
            vh.defaultImage.setLayoutParams(para);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
          // An empty or "1" group status hides the badge; any other value shows the group rebate
          // from getTuan_tips.
          if (arrayList.get(position).getTuan_status() != null) {
            if (arrayList.get(position).getTuan_status().equals("") || arrayList.get(position).getTuan_status().equals("1")) {
                vh.txt_pingtuan.setVisibility(View.GONE);
            }else{
                vh.txt_pingtuan.setText("拼团返 ¥ " + arrayList.get(position).getTuan_tips());
                vh.txt_pingtuan.setVisibility(View.VISIBLE);
            }
        }
        // This check runs after the group-status check, so a non-empty deposit overwrites the
        // group text in the same badge view.
        if (!TextUtils.isEmpty(arrayList.get(position).getYufu().trim())) {
            vh.txt_pingtuan.setText("付定金 ¥ " + arrayList.get(position).getYufu());
            vh.txt_pingtuan.setVisibility(View.VISIBLE);
        }
        if (arrayList.get(position).getUse_coupon() != null) {
            if (arrayList.get(position).getUse_coupon().equals("0")) {
                vh.img_nianka.setVisibility(View.GONE);
            } else {
                vh.img_nianka.setVisibility(View.GONE);
            }
        }

        // A null, "0" or empty count still displays as one group signed up.
        if (arrayList.get(position).getReservations() == null || arrayList.get(position).getReservations().equals("0") || arrayList.get(position).getReservations().equals("")) {
            vh.reservations.setText("累计1组报名");
        } else {
            vh.reservations.setText("累计" + arrayList.get(position).getReservations() + "组报名");
        }
        vh.goodsName.setText(arrayList.get(position).getGoods_name());
        if (arrayList.get(position).getDate() != null) {
            String date = subDate(arrayList.get(position).getDate().trim()); // 处理后的时间
            vh.date.setText(date);
        }
        vh.place.setText(arrayList.get(position).getPlace());
        // The two text prices ("免费", "面议") hide the qi label that goes with numeric prices; both
        // branches show the price text itself.
        if (arrayList.get(position).getPrice().equals("免费") || arrayList.get(position).getPrice().equals("面议")) {
            vh.price.setText(arrayList.get(position).getPrice());
            vh.qi.setVisibility(View.GONE);
        } else {
            vh.qi.setVisibility(View.VISIBLE);
            vh.price.setText(arrayList.get(position).getPrice());
        }
        // getDefault_image is treated as a relative path and appended to the fixed host prefix.
        imageLoader.displayImage("http://www.shop.example/" + arrayList.get(position).getDefault_image(),
                vh.defaultImage);
        // A new listener is attached on every bind, so a recycled row always carries the position
        // it currently shows.
        vh.itemView.setOnClickListener(new onListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView goodsName, date, qi, reservations, place, price,txt_pingtuan;
        ImageView defaultImage,img_nianka;
        RelativeLayout itemView;
    }

    private class onListener implements View.OnClickListener {
        int position;

        onListener(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            // These extra keys are what the opened screen receives: the goods id, the coupon flag
            // and the group price.
            intent.putExtra("id", arrayList.get(position).getGoods_id());
            intent.putExtra("isyouhuiquan", arrayList.get(position).getUse_coupon());
            intent.putExtra("pintuanjia", arrayList.get(position).getTuan_price());
            GOTO.execute((Activity) context, ActivityActivity.class, intent);
        }
    }

    /**
     * 取前6个字符，再拼接从第一个“-”起的7个字符
     **/
    private String subDate(String string) {
        // The input must have at least 6 characters, contain a "-", and have at least 7 characters
        // starting at the first "-". Otherwise substring throws StringIndexOutOfBoundsException;
        // with no "-", indexOf returns -1. For example, "2016-05-01 09:00" gives "2016-0" plus
        // "-05-01 ".
        String date = string.substring(0, 6) + string.substring(string.indexOf("-"), string.indexOf("-") + 7);
        return date;
    }

}
