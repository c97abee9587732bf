/*
 * Shows a list of voice activities, each as a banner picture with a status badge in the corner.
 * Rows are built by getView, which reuses a recycled row and its cached ViewHolder when one is
 * given. Each banner's height is derived from the screen width, so it scales with the device.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

public class BabyActAdapterJava extends BaseAdapter {

    private List<VoiceActivityBean> list;
    private Activity context;

    public BabyActAdapterJava(Activity context, List<VoiceActivityBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View contentView;
        // A fresh row is inflated only when there is no recycled row. Its two image views are
        // looked up once and kept in the tag. Recycled rows then skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.baby_act_item, null);
            holder.imgAct = (ImageView) contentView.findViewById(R.id.img_act);
            holder.imgStact = (ImageView) contentView.findViewById(R.id.img_stact);
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        // Status "1" gets one badge drawable, and any other status string gets the other.
        if (list.get(position).getStatus().equals("1")) {
            holder.imgStact.setBackgroundResource(R.drawable.huore);
        } else {
            holder.imgStact.setBackgroundResource(R.drawable.jieshu);
        }

        ImageLoader.getInstance().displayImage(list.get(position).getDefaultImage(), holder.imgAct, ImageConfig.radio10Options);

        // The height is two fifths of the screen width, using integer division before the
        // multiply. For example, a width of 1080 gives 1080 / 5 = 216, then 216 * 2 = 432 pixels.
        // A width of 1081 also gives 432.
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgAct.getLayoutParams();
        params.height = screenWidth / 5 * 2;
        holder.imgAct.setLayoutParams(params);
        return contentView;
    }

    private class ViewHolder {
        ImageView imgAct, imgStact;
    }

}
