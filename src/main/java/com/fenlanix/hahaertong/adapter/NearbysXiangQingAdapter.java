/*
 * Shows a shop's items as one flat list in which group header rows precede their items.
 * getItemViewType marks a row as a header when its type equals HEAD_TYPE, and getView then builds
 * either a header with title and optional "more" link, or an item row with image, name, price,
 * category and age range. Item rows cache their views in a CacheView tag. A header's "more" link
 * opens NearbysGengDuoActivity with the whole model and the shop name; an item click opens
 * activity details for "act" or course details for "kecheng".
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
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysGengDuoActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * 店铺详情里的活动、课程和推荐列表。调用方在每组前插入一个分组头（type 为 HEAD_TYPE，
 * goods_name 为组名，isnum 为 "1" 时该组还有更多，显示“更多”进入 NearbysGengDuoActivity）；
 * 其余行是活动（type "act"）或课程（type "kecheng"）。
 */
public class NearbysXiangQingAdapter extends BaseAdapter {

    /**
     * 调用方给分组头设的 type
     */
    private static final String HEAD_TYPE = "真他妈是sb";

    /**
     * Values returned by getItemViewType; they must stay below the count from getViewTypeCount.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private Activity context;
    private List<NearbysXiangQingModel.Shop_act> list;
    /**
     * Handed whole to the "more" page, which picks the activities or courses from it.
     */
    private NearbysXiangQingModel model;
    /**
     * Passed as the title of the "more" page.
     */
    private String name;
    /**
     * 原样传给课程详情页
     */
    private int isnearbysxiangqing;

    public NearbysXiangQingAdapter(Activity context, List list, NearbysXiangQingModel model, String name, int isnearbysxiangqing) {
        this.context = context;
        this.list = list;
        this.model = model;
        this.name = name;
        this.isnearbysxiangqing = isnearbysxiangqing;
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
    public int getViewTypeCount() {
        // Two types give headers and items separate recycle pools, so a header view is never
        // offered to an item bind; that is what lets the item branch cast the tag without
        // checking.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type counts as an item, since equals is called on the constant.
        return HEAD_TYPE.equals(list.get(position).getType()) ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NearbysXiangQingModel.Shop_act item = list.get(position);
        if (getItemViewType(position) == TYPE_HEAD) {
            if (convertView == null) {
                // Header views set no tag and keep no holder; their two views are looked up on
                // each bind.
                convertView = context.getLayoutInflater().inflate(R.layout.nearbysxiangqing_list_head, null);
            }
            ((TextView) convertView.findViewById(R.id.head_title)).setText(item.getGoods_name());
            TextView more = (TextView) convertView.findViewById(R.id.head_more);
            // Only the exact string "1" shows the link; null or any other value hides it.
            if ("1".equals(item.getIsnum())) {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The full model goes along, so the next page needs no reload.
                        intent.putExtra("gengduo", model);
                        intent.putExtra("title", name);
                        // 活动组看全部活动，其余看全部课程
                        intent.putExtra("type", "活动".equals(item.getGoods_name()) ? "act" : "kecheng");
                        intent.putExtra("isnearbysxiangqing", isnearbysxiangqing);
                        GOTO.execute(context, NearbysGengDuoActivity.class, intent);
                    }
                });
            } else {
                more.setVisibility(View.GONE);
            }
            return convertView;
        }

        // Reached only for item rows, since headers return above.
        CacheView cache;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.nearbysxiangqing_list_item, null);
            cache = new CacheView(convertView);
            convertView.setTag(cache);
        } else {
            cache = (CacheView) convertView.getTag();
        }
        cache.shopName.setText(item.getGoods_name());
        // No display options, so the loader's defaults apply.
        ImageLoader.getInstance().displayImage(item.getDefault_image(), cache.img_title);
        // The yuan sign is prefixed to the price as given, for example "120" shows as "¥120".
        cache.txt_price.setText("¥" + item.getPrice());
        cache.txt_shangqu.setText(item.getCate_name());
        // Only a null minimum age hides the range; with 3 and 6 the text reads "3岁——6岁", and a
        // null maximum would print as "null".
        if (item.getMin_age() == null) {
            cache.ji.setVisibility(View.GONE);
        } else {
            cache.ji.setVisibility(View.VISIBLE);
            cache.ji.setText(item.getMin_age() + "岁——" + item.getMax_age() + "岁");
        }
        // Set again on every bind so a recycled row opens the item it currently shows; types other
        // than "act" and "kecheng" do nothing on click.
        cache.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("act".equals(item.getType())) {
                    Intent intent = new Intent();
                    // Activity details need only the goods id, while course details also take the
                    // shop id and the pass-through flag.
                    intent.putExtra("id", item.getGoods_id());
                    GOTO.execute(context, ActivityActivity.class, intent);
                } else if ("kecheng".equals(item.getType())) {
                    Intent intent = new Intent();
                    intent.putExtra("shop_id", item.getShop_id());
                    intent.putExtra("goods_id", item.getGoods_id());
                    intent.putExtra("isnearbysxiangqing", isnearbysxiangqing);
                    GOTO.execute(context, NearbysCourseXiangQingActivity.class, intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Filled once per inflated item view and then carried in the tag.
     */
    private class CacheView {
        TextView shopName;
        ImageView img_title;
        TextView txt_shangqu;
        TextView ji;
        TextView txt_price;
        RelativeLayout rel;

        CacheView(View view) {
            shopName = (TextView) view.findViewById(R.id.shopName);
            img_title = (ImageView) view.findViewById(R.id.img_title);
            txt_shangqu = (TextView) view.findViewById(R.id.txt_shangqu);
            ji = (TextView) view.findViewById(R.id.ji);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
        }
    }
}
