/*
 * Shows one avatar per user id, in a grid or list whose item layout the caller picks. getView
 * inflates layoutId only when no recycled view is offered and builds the avatar address from the
 * id with CommonUtil.get_face at the "middle" size. The shared ImageLoader then fills the
 * headerIcon view, showing the default avatar drawable while loading, after a failure or for an
 * empty address.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

/**
 * 头像网格：每项是一个用户 id，显示该用户的头像（布局由调用方给出，头像控件 id 为 headerIcon）。
 */
public class HeaderIconAdapter extends BaseAdapter {

    private Activity context;
    private List<String> userIds;
    /**
     * Inflated for each new row, so the layout must contain a view with id headerIcon or the
     * lookup in getView returns null.
     */
    private int layoutId;

    public HeaderIconAdapter(Activity context, List<String> userIds, int layoutId) {
        this.context = context;
        this.userIds = userIds;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before the ids arrive.
        return userIds == null ? 0 : userIds.size();
    }

    @Override
    public Object getItem(int position) {
        return userIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout params declared in the item layout are
            // not applied.
            convertView = context.getLayoutInflater().inflate(layoutId, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.headerIcon);
        String url = CommonUtil.get_face(userIds.get(position), "middle");
        // Options are rebuilt on every bind; memory and disk caching mean scrolling back to an
        // avatar does not download it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.touxiangmoren)// 地址为空
                .showImageOnFail(R.drawable.touxiangmoren)// 加载失败
                .showImageOnLoading(R.drawable.touxiangmoren)// 下载图片过程显示
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
        return convertView;
    }
}
