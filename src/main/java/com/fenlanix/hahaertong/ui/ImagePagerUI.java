/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching intent,
 * starting at a given index or at the page saved before recreation. onCreate builds one set of
 * display options and hands the URL array to an inner PagerAdapter. Each page that adapter creates
 * asks the shared ImageLoader to load its URL with those options, showing a spinner until the load
 * ends, and tapping any image closes the screen. getResources pins the font scale to 1.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenlanix.android.core.tools.ToastUtil;

/**
 * 【描述】图片浏览.
 */
public class ImagePagerUI extends Activity {

	/**
	 * Bundle key under which the current page index survives recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Shared by every page; it must be built before the adapter is set, because instantiateItem
	 * reads it.
	 */
	DisplayImageOptions options;
	ViewPager pager;
	Activity context ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_pager);
		this.context = this;
		Bundle bundle = getIntent().getExtras();
		// The extras must carry an "image_urls" string list; it is copied into an array that the
		// adapter indexes by page position.
		String[] imageUrls = bundle.getStringArrayList("image_urls").toArray(new String[0]);

		// Falls back to the first page when "image_index" is absent.
		int pagerPosition = bundle.getInt("image_index", 0);

		// A saved position overrides the intent's index, so a recreated screen stays on the page
		// the user had reached.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Empty URIs and failures show the same placeholder; RGB_565 uses 2 bytes per pixel
		// instead of 4, and each image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.tudiushi)
				.showImageOnFail(R.drawable.tudiushi)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();


		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		// Set after the adapter, so the pager already has pages to move to.
		pager.setCurrentItem(pagerPosition);
	}

	//禁用系统调节字体
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			// Only a non-default scale is rewritten; for example, a system scale of 1.3 becomes
			// 1.0 before the resources are returned.
			if (res.getConfiguration().fontScale != 1f) {//非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1f; //设置默认
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate as the starting page.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}


	//关闭本页动作
	private View.OnClickListener closeListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Relies on context having been set in onCreate.
			context.finish();
		}
	};

	/**
	 * Each page's key object is its own inflated layout, which isViewFromObject and destroyItem
	 * depend on.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key object is the page view itself, so it can be removed directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Not attached here; addView below attaches it.
			View imageLayout = inflater.inflate(R.layout.image_pager_item, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			imageView.setOnClickListener(closeListner);


			// Loads asynchronously; the listener only toggles this page's spinner and reports
			// failures.
			imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Maps the failure type to a short English message, which is toasted before
					// the spinner is hidden.
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						default:
							break;
					}
					ToastUtil.show(context,message,1) ;

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			// Index 0 inserts the page at the front of the container's children.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity match works because instantiateItem returns the view itself.
			return view.equals(object);
		}

		/**
		 * Left empty: the adapter keeps no state of its own, and the page index is saved through
		 * STATE_POSITION instead.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Initialized with the instance, so it already exists when onCreate and the adapter run.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
