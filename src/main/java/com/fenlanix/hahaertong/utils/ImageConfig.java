/*
 * Shared display presets for the image loader. Each one uses a single placeholder drawable for an
 * empty URI, a failed load and the loading state, and caches images both in memory and on disk.
 * They differ only in corner rounding and in the placeholder they use.
 */
package com.fenlanix.hahaertong.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenlanix.hahaertong.ui.R;

public class ImageConfig {

	/**
	 * Corners are rounded with a 10-pixel radius.
	 */
	public static DisplayImageOptions radio10Options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(10))
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.tudiushi)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.tudiushi)
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.tudiushi)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			.build();
	/**
	 * The radius passed here is 16, not 20.
	 */
	public static DisplayImageOptions radio20Options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(16))
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.tudiushi)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.tudiushi)
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.tudiushi)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			.build();
	/**
	 * This is the largest rounding in the set, with a radius of 30.
	 */
	public static DisplayImageOptions radio30Options = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(30))
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.tudiushi)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.tudiushi)
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.tudiushi)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			.build();
	/**
	 * No displayer is set, so images are shown without rounding.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.tudiushi)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.tudiushi)
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.tudiushi)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			.build();

	/**
	 * Same as options except that mrtx300_300 is the placeholder.
	 */
	public static DisplayImageOptions defaulttouxiang = new DisplayImageOptions.Builder()
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageForEmptyUri(R.drawable.mrtx300_300)
			// 设置图片加载/解码过程中错误时候显示的图片
			.showImageOnFail(R.drawable.mrtx300_300)
			// 设置图片在下载期间显示的图片
			.showImageOnLoading(R.drawable.mrtx300_300)
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)
			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)
			.build();

	/**
	 * One listener instance, shared by every caller that passes it to the loader.
	 */
	public static final ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

}
