/*
 * Binds a list of ShopBean shops to course rows. Each row shows a name, a rating, area and
 * category text, an image and, when a usable location is cached, the distance to the shop. getView
 * recycles rows through a CacheView stored as the row's tag. On each bind it attaches a new click
 * listener that opens NearbysXiangQingActivity with that shop's id. The image loads the shop's
 * default image first and tries the store logo only if that load fails; the location is read from
 * the shared DataCache.location on every bind.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataCache;

import java.util.List;

public class ListCourseAdapter extends BaseAdapter {
	
	private Activity context;
	private List<ShopBean> list;

	public ListCourseAdapter(Activity context, List list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows; the other methods still
		// index the list directly.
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
	public View getView(final int position, View convert, ViewGroup parent) {
		CacheView cacheView;
		// A row is inflated once and then recycled, and the CacheView tag keeps its child views so
		// later binds skip findViewById. Every field below is set again on each bind, because a
		// recycled row still shows the previous shop.
		if (convert == null) {
			convert = context.getLayoutInflater().inflate(R.layout.list_course_listview, null);
			cacheView = new CacheView(convert);
			convert.setTag(cacheView);
		} else {
            cacheView = (CacheView)convert.getTag();
		}
		
		ShopBean item = list.get(position);
		// An empty shop name shows just the store name; otherwise the shop name follows in
		// parentheses, as in Store(Shop).
		if (item.getShopName().equals("")) {
            cacheView.shopName.setText(item.getStoreName());
		} else {
            cacheView.shopName.setText(item.getStoreName()+"("+item.getShopName()+")");
		}
		if(item.getAvgsort() != null) {
			// The score is halved and truncated before it goes on the rating bar, e.g. "7.0" gives
			// 3.5 and then 3. A null score leaves the bar as the recycled row had it.
			int a = (int)(Double.parseDouble(item.getAvgsort()) / 2);
            cacheView.ratingbarId.setRating(a);
		}
		cacheView.txt_shangqu.setText(item.getRegion_name());
		cacheView.ji.setText(item.getCate_name());
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(item.getDefaultImage(), cacheView.img_title, options, new ImageLoadingListener() {
	
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
	
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// In this fallback pass the store logo goes into the same image view, and the
				// drawable set here shows if the logo URI is empty or also fails, so there is no
				// further retry.
				DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tudiushi).showImageOnFail(R.drawable.tudiushi).cacheInMemory(true).cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(item.getStore_logo(), cacheView.img_title, options);
			}
	
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
	
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		// The distance is shown only when a location is cached and its address is neither empty
		// nor the literal text "null".
		if(DataCache.location != null && !DataCache.location.getAddress().equals("null") && !DataCache.location.getAddress().equals("")){
	        double d = CommonUtil.getDistance(DataCache.location.getLongitude(), DataCache.location.getLatitude(), item.getMapLng(), item.getMapLat());
	        cacheView.txt_juli.setText(CommonUtil.parseDistance(d));
	        cacheView.txt_juli.setVisibility(View.VISIBLE);
		}else{
            // Hidden while no usable location exists; shown again once one is available.
            cacheView.txt_juli.setVisibility(View.GONE);
		}
		// The listener keeps the position of this bind, so a recycled row opens the shop it now
		// shows.
		convert.setOnClickListener(new onClickListener(position));
		return convert;
	}
    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private static class CacheView {
        TextView shopName;
        RatingBar ratingbarId;
        ImageView img_title;
        TextView txt_shangqu;
        TextView ji;
        TextView txt_juli;
        CacheView(View convert) {
            shopName = (TextView)convert.findViewById(R.id.shopName);
            ratingbarId = (RatingBar)convert.findViewById(R.id.ratingbarId);
            img_title = (ImageView)convert.findViewById(R.id.img_title);
            txt_shangqu = (TextView)convert.findViewById(R.id.txt_shangqu);
            ji = (TextView)convert.findViewById(R.id.ji);
            txt_juli = (TextView)convert.findViewById(R.id.txt_juli);
        }
	}

    //点击事件
    class onClickListener implements View.OnClickListener {
        /**
         * Index into list whose shop id is sent on click.
         */
        int num = 0;

        public onClickListener(int num) {
            this.num = num;
        }

        @Override
        public void onClick(View view) {
            Intent it = new Intent();
            it.putExtra("id", (list.get(num)).getShopId());
            GOTO.execute(context, NearbysXiangQingActivity.class, it);
        }
    }
}
