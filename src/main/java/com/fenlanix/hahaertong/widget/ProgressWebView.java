/*
 * Shows a WebView with a 3 px horizontal progress bar laid over its top edge. Its own chrome
 * client updates the bar while a page loads and hides it when loading ends. onScrollChanged moves
 * the bar with the scroll offset, so it stays at the top of the visible area.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.fenlanix.hahaertong.ui.R;

public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// AbsoluteLayout params are (width, height, x, y): -1 is MATCH_PARENT width, 3 px tall,
		// placed at the content origin.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 3, 0, 0));
		progressbar.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.progress_bar_states));
		addView(progressbar);

		// Progress depends on this client; a later setWebChromeClient call replaces it, and the
		// bar then stops updating.
		setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The bar is positioned in content coordinates, so scrolling to y = 500 puts it at y =
		// 500, which keeps it on screen.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}


	class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides. The next value below 100, as when a new load begins, shows it
			// again.
			if (newProgress == 100) {
				progressbar.setVisibility(GONE);
			} else {
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
