/*
 * Binds a list of MessageBean records to rows that show a title, footer text, an image loaded
 * through the Universal Image Loader, and the add time as a date. The list passed to the
 * constructor is held by reference, so the row count and row contents follow whatever the caller
 * puts in it. Each row's click listener is rebuilt on every bind so it targets the bean the row
 * now shows. A click logs a custom StatService event, then uses the bean's target type to open the
 * activity page, the course detail page or ZhuanTiUI with extras built from the target id.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.MessageBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageXbjxAdapter extends BaseAdapter {

    private Activity mContext;
    private LayoutInflater inflater;
    private List<MessageBean> list;

    /**
     * The raw List parameter is stored unchecked in a List<MessageBean> field, so an element of
     * another type fails with ClassCastException only when getView reads it.
     */
    public MessageXbjxAdapter(Activity context, List messageBeans) {
        mContext = context;
        list = messageBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView xbjxtitle;
        TextView xbjxtime;
        ImageView xbjx_item_image;
        LinearLayout lrl_xbjx_item;
        TextView textxbjxkankan;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated once and its views are cached in a ViewHolder set as the tag. A
        // recycled row reuses that tag, so findViewById runs only when a row is first created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.xbjx_xiaoxi_item, null);
            holder.xbjxtitle = (TextView) convertView.findViewById(R.id.xbjx_item_title);
            holder.xbjxtime = (TextView) convertView.findViewById(R.id.xbjx_item_time);
            holder.textxbjxkankan = (TextView) convertView.findViewById(R.id.text_xbjx_kankan);
            holder.xbjx_item_image = (ImageView) convertView.findViewById(R.id.xbjx_item_image);
            holder.lrl_xbjx_item = (LinearLayout) convertView.findViewById(R.id.lrl_xbjx_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MessageBean messageBean = list.get(position);
        holder.xbjxtitle.setText(messageBean.getTitle());
        holder.textxbjxkankan.setText(messageBean.getFoot_content());
        // The format uses the device's default time zone and locale, and shows the add time to the
        // minute as yyyy-MM-dd HH:mm.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Appending "000" turns a value in seconds into milliseconds as text: 1500000000 becomes
        // 1500000000000. If the result does not parse as a long, Long.parseLong throws
        // NumberFormatException while the row is being bound.
        String long_add_timr = messageBean.getAdd_time() + "000";
        Long ti = Long.parseLong(long_add_timr);
        String d1 = sdf1.format(new Date(ti));
        holder.xbjxtime.setText(d1);
        ImageLoader.getInstance().displayImage(messageBean.getDefault_img(), holder.xbjx_item_image, ImageConfig.options);
        // The listener is replaced on every bind so that a recycled row opens the bean it
        // currently shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(mContext, "xbjxDetailID", "小编精选详情");
                // A switch on a String throws NullPointerException if the target type is null. A
                // type that matches no case opens nothing, although the event above has already
                // been recorded.
                switch (messageBean.getTarget_type()) {
                    case "_is_act":
                        Intent intent = new Intent();
                        intent.putExtra("id", messageBean.getTarget_id());
                        // isyouhuiquan is passed as the string "0", not as a number.
                        intent.putExtra("isyouhuiquan", "0");
                        GOTO.execute(mContext, ActivityActivity.class, intent);
                        break;
                    case "_is_course":
                        Intent intent1 = new Intent();
                        // shop_id is the four-letter string "null", not a null reference, and
                        // isnearbysxiangqing is the int 1.
                        intent1.putExtra("shop_id", "null");
                        intent1.putExtra("goods_id", messageBean.getTarget_id());
                        intent1.putExtra("isnearbysxiangqing", 1);
                        GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent1);
                        break;
                    case "_is_study":
                        Intent intent2 = new Intent();
                        intent2.putExtra("id", messageBean.getTarget_id());
                        // The study case passes the target id twice: once on its own and once as
                        // the last query parameter of the URL. It also passes the title and a from
                        // tag.
                        intent2.putExtra("url", "http://www.kids.example/mobile/index.php?app=holiday&to_app&id=" + messageBean.getTarget_id());
                        intent2.putExtra("title", messageBean.getTitle());
                        intent2.putExtra("from", "fromZhuanTi");
                        GOTO.execute(mContext, ZhuanTiUI.class, intent2);
                        break;
                }
            }
        });
        return convertView;
    }
}
