/*
 * Shows a store's photos in a grid. The caller passes a serialized NearbysXiangQingModel under
 * "gengduo", and its getShopimage list goes to the inner GridPhotoAdapter. For each cell the
 * adapter reuses or inflates an item view and loads that photo's image_url through ImageLoader,
 * with rounded corners and disk caching. getResources keeps the font scale at 1, as the other
 * store screens do.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.List;

public class NearbysPhotoActivity extends Activity {
    /**
     * Used by the inner adapter to get the layout inflater.
     */
    private Activity context;
    private GridView photo_grid;
    private NearbysXiangQingModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.nearbys_photo_activity);
        CommonUtil.back(this);
        photo_grid = (GridView) findViewById(R.id.photo_grid);
        Bundle extras = getIntent().getExtras();
        // The model must have been put in the extras as a Serializable under "gengduo"; the photo
        // list is read from it once, here.
        model = (NearbysXiangQingModel) extras.getSerializable("gengduo");
        // The adapter keeps this list reference, so the grid shows exactly the model's photo list.
        GridPhotoAdapter adapter=new GridPhotoAdapter(model.getShopimage());
        photo_grid.setAdapter(adapter);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
    /**
     * Declared as an inner class, not a static one, so getView can reach the enclosing activity's
     * context.
     */
    class GridPhotoAdapter extends BaseAdapter {
        private final List<NearbysXiangQingModel.shopImgs> list;

        GridPhotoAdapter(List<NearbysXiangQingModel.shopImgs> list) {
            this.list = list;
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
            // The position doubles as the row id, because the photo entries carry no id of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; the item layout is inflated only when no view is passed
            // in.
            if (convertView == null) {
                convertView = context.getLayoutInflater().inflate(R.layout.nearbys_photo_activity_item, null);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.img_tu);
            // Options are built again for each cell: corners rounded with radius 12, the same
            // fallback drawable for an empty URL or a failed load, and images cached on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(12))
                    .showImageForEmptyUri(R.drawable.tudiushi)//url爲空會显示该图片，自己放在drawable里面的
                    .showImageOnFail(R.drawable.tudiushi)//加载图片出现问题，会显示该图片
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(list.get(position).getImage_url(), img, options);
            return convertView;
        }
    }
}
