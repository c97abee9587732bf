/*
 * Lists the user's saved courses, one row each with image, course name, shop name, price and
 * suitable age. The first getView for a row inflates the item layout and stores a CacheView of its
 * five child views as the tag; later binds read that tag instead of looking the views up again.
 * Clicks are handled by the list's owner.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.ImageConfig;

import java.util.List;

/**
 * 我收藏的课程：图片、课程名、机构名、价格和适合年龄；点击由 MyFavorCourseUI 处理。
 */
public class MyFavorCourseAdapter extends BaseAdapter {

    private Activity context;
    private List<CourseBean> list;

    /**
     * Raw List; elements are cast to CourseBean on read.
     */
    public MyFavorCourseAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows nothing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheView cache;
        if (convertView == null) {
            // Inflated without a parent, so the item's root layout params are ignored.
            convertView = context.getLayoutInflater().inflate(R.layout.my_favor_course_item, null);
            // The lookups run once per inflated view; the tag carries them to every later bind of
            // that view.
            cache = new CacheView(convertView);
            convertView.setTag(cache);
        } else {
            cache = (CacheView) convertView.getTag();
        }
        CourseBean bean = list.get(position);
        cache.goodsName.setText(bean.getGoodsName());
        cache.shopName.setText(bean.getShopName());
        // The yuan sign is prefixed to the stored price, so "88" shows as "¥88".
        cache.price.setText("¥" + bean.getPrice());
        cache.age.setText(bean.getAge());
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), cache.defaultImage, ImageConfig.options);
        return convertView;
    }

    /**
     * Inner class tied to the adapter; it only holds the views found in the constructor.
     */
    private class CacheView {
        ImageView defaultImage;
        TextView goodsName, shopName, price, age;

        CacheView(View view) {
            defaultImage = (ImageView) view.findViewById(R.id.defaultImage);
            goodsName = (TextView) view.findViewById(R.id.goodsName);
            shopName = (TextView) view.findViewById(R.id.shopName);
            price = (TextView) view.findViewById(R.id.price);
            age = (TextView) view.findViewById(R.id.age);
        }
    }
}
