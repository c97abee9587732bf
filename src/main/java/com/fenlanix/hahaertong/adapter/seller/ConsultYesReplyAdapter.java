/*
 * Shows consultation questions that have already been answered, one row per ConsultReplyBean, with
 * the asker's avatar, name, date, question, goods name and the reply text. Rows are bound the same
 * way as in the unanswered list, but the only action is opening the goods page, so the adapter
 * takes no Handler and sends no requests.
 */
package com.fenlanix.hahaertong.adapter.seller;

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
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.seller.ConsultReplyBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;

import java.util.List;

/**
 * 客服咨询已回复
 */
public class ConsultYesReplyAdapter extends BaseAdapter {

    /**
     * Only read here, so changes made by the caller need a notifyDataSetChanged call before they
     * appear.
     */
    private List<ConsultReplyBean> list;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * The raw List is stored as given, and each element is cast to ConsultReplyBean when getView
     * reads it.
     */
    public ConsultYesReplyAdapter(Activity mContext, List list) {
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once per new row; recycled rows take their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.consult_reply_yes_item, parent, false);
            holder.headerIcon = (RoundImageView) convertView.findViewById(R.id.headerIcon);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.consultContent = (TextView) convertView.findViewById(R.id.consult_content);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.lrlGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_info);

            holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the goods click listener captures this row's bean; the listener is replaced on
        // every bind, so a recycled row always opens the current item.
        final ConsultReplyBean consultReplyBean = list.get(position);
        String face = CommonUtil.get_face(consultReplyBean.getUser_id(), "big");
        ImageLoader.getInstance().displayImage(face, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(consultReplyBean.getUser_name());
        holder.time.setText(consultReplyBean.getItem_date());

        holder.consultContent.setText(consultReplyBean.getQuestion_content());
        holder.goodsName.setText(consultReplyBean.getItem_name());
        // The answer text is the one field this list shows that the unanswered list does not.
        holder.replyContent.setText(consultReplyBean.getReply_content());
        // Opens ActivityActivity with the item id and the isyouhuiquan extra set to "0", the same
        // extras the unanswered list sends.
        holder.lrlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", consultReplyBean.getItem_id());
                intent.putExtra("isyouhuiquan", "0");
                GOTO.execute(mContext, ActivityActivity.class, intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundImageView headerIcon;
        ImageView imageView;
        TextView username;
        TextView time;
        TextView consultContent;
        TextView goodsName;
        TextView replyContent;
        LinearLayout lrlGoodsInfo;
    }
}
