/*
 * Lists a store's comments that already have replies, one row per CommentReplyBean with the
 * commenter's avatar, name, time, comment text, goods name and all reply texts joined together.
 * Rows are recycled through a ViewHolder kept as the row's tag. The goods block of each row opens
 * a detail screen, chosen by whether the bean has a course id. The adapter only reads the list it
 * is given and sends no requests.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.seller.CommentReplyBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;

import java.util.List;

/**
 * 评论管理
 * 已经回复的评论列表
 *
 */
public class CommentYesReplyAdapter extends BaseAdapter {

    /**
     * Used as the Context for inflating rows and starting detail screens.
     */
    private Activity mContext;
    /**
     * The caller's list is kept without copying, so changes to it show once the list view rebinds.
     */
    private List<CommentReplyBean> list;
    private LayoutInflater inflater;

    /**
     * The raw List is assigned without a check; its elements must be CommentReplyBean or getView
     * throws ClassCastException.
     */
    public CommentYesReplyAdapter(Activity activity, List list) {
        this.mContext = activity;
        this.list = list;
        inflater = LayoutInflater.from(activity);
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
        // The position doubles as the id, so ids follow list slots rather than comments.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and reused from the tag afterwards.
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

        final CommentReplyBean bean = list.get(position);

        String user_id = bean.getUser_id();
        // The avatar comes from the commenter's user id with the "big" size.
        String url = CommonUtil.get_face(user_id, "big");
        ImageLoader.getInstance().displayImage(url, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(bean.getUser_name());
        holder.time.setText(bean.getAdd_time());
        holder.consultContent.setText(bean.getContent());
        holder.goodsName.setText(bean.getGoods_name());

        // With more than one response, every reply, the last included, is followed by a newline:
        // replies "A" and "B" give "A\nB\n". A single reply "A" gives "A", and an empty response
        // list leaves the text empty.
        StringBuilder sb = new StringBuilder();
        for (CommentReplyBean.ResponseEntity entity : bean.getResponse()){
            if(bean.getResponse().size() > 1){
                sb.append(entity.getR_content()+"\n");
            }else {
                sb.append(entity.getR_content());
            }
        }

        // A null or empty course_id leads to ActivityActivity; any other value leads to
        // NearbysCourseXiangQingActivity.
        final String course_id = bean.getCourse_id();
        holder.replyContent.setText(sb);

        holder.lrlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Routing and extras match the unreplied list: "id" with isyouhuiquan "0" in one
                // case; goods_id, shop_id set to the text "null" and isnearbysxiangqing 1 in the
                // other.
                if (TextUtils.isEmpty(course_id)) {
                    intent.putExtra("id", bean.getGoods_id());
                    intent.putExtra("isyouhuiquan", "0");
                    GOTO.execute(mContext, ActivityActivity.class, intent);
                } else {
                    intent.putExtra("goods_id", bean.getGoods_id());
                    intent.putExtra("shop_id", "null");
                    intent.putExtra("isnearbysxiangqing", 1);
                    GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, stored as the row's tag so that recycled rows skip the lookups.
     */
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
