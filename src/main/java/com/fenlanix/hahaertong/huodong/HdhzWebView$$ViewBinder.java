/*
 * Connects the views of an HdhzWebView target to its fields by resource id, following
 * ButterKnife's ViewBinder contract. bind looks up five ids with findRequiredView, which raises an
 * error naming the field when a view is absent, then casts each view to its field's type. unbind
 * sets the same five fields to null, so the target keeps no view references.
 */
package com.fenlanix.hahaertong.huodong;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlanix.hahaertong.ui.R;

public class HdhzWebView$$ViewBinder<T extends com.fenlanix.hahaertong.huodong.HdhzWebView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The third argument is the field description used in the error message when this id is
        // missing from the source.
        view = finder.findRequiredView(source, R.id.hdhz_back, "field 'hdhzBack'");
        target.hdhzBack = finder.castView(view, R.id.hdhz_back, "field 'hdhzBack'");
        view = finder.findRequiredView(source, R.id.hdhz_title, "field 'hdhzTitle'");
        target.hdhzTitle = finder.castView(view, R.id.hdhz_title, "field 'hdhzTitle'");
        view = finder.findRequiredView(source, R.id.hdhz_share, "field 'hdhzShare'");
        target.hdhzShare = finder.castView(view, R.id.hdhz_share, "field 'hdhzShare'");
        view = finder.findRequiredView(source, R.id.lrl_top, "field 'lrlTop'");
        target.lrlTop = finder.castView(view, R.id.lrl_top, "field 'lrlTop'");
        view = finder.findRequiredView(source, R.id.hdhz_webview, "field 'hdhzWebview'");
        target.hdhzWebview = finder.castView(view, R.id.hdhz_webview, "field 'hdhzWebview'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind assigned, so a later bind call starts from empty
        // fields.
        target.hdhzBack = null;
        target.hdhzTitle = null;
        target.hdhzShare = null;
        target.lrlTop = null;
        target.hdhzWebview = null;
    }
}
