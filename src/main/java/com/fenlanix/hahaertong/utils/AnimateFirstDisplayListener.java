/*
 * A Universal Image Loader listener that fades an image in only the first time its URI finishes
 * loading in this process. The record of shown URIs is a static list that every instance shares.
 */
package com.fenlanix.hahaertong.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，之后（同一地址再次显示）直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Static and package-visible, so every listener shares it. The synchronized wrapper guards
     * each single contains or add call. Lookups walk the linked list.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A URI is recorded only after a bitmap has actually loaded, so a failed or null load
        // still gets the fade when it later succeeds.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                // Fades in over 500 ms.
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
