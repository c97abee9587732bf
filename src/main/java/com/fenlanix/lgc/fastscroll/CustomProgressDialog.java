package com.fenlanix.lgc.fastscroll;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 加载框: a small box with a loading animation and a line of text, shown while a request runs
 * and dismissed from its callback.
 * With an animation id (an animation-list such as R.anim.hei_loading) the frames run as the
 * image's background; without one a plain spinning bar is shown instead.
 */
public class CustomProgressDialog extends Dialog {

    private String mMessage;
    private int mAnimId;

    private ImageView mImageView;
    private AnimationDrawable mAnimation;

    public CustomProgressDialog(Context context) {
        // Without message or animation this shows a spinning bar and no text.
        this(context, R.style.CustomDialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Touches outside are ignored, so a stray tap can't hide the box while the request runs.
        // The back key still cancels it, because a Dialog is cancelable unless told otherwise.
        setCanceledOnTouchOutside(false);
    }

    public CustomProgressDialog(Context context, String message, int animId) {
        this(context, R.style.CustomDialog);
        mMessage = message;
        mAnimId = animId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lgc_custom_progress_dialog);
        mImageView = (ImageView) findViewById(R.id.lgc_loading_image);
        ProgressBar bar = (ProgressBar) findViewById(R.id.lgc_loading_bar);
        TextView text = (TextView) findViewById(R.id.lgc_loading_text);

        // 0 means no animation resource was given, as with the first two constructors.
        if (mAnimId != 0) {
            mImageView.setBackgroundResource(mAnimId);
            Drawable background = mImageView.getBackground();
            // Only a frame animation is run; any other drawable is shown as it is.
            if (background instanceof AnimationDrawable) {
                mAnimation = (AnimationDrawable) background;
            }
            mImageView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);
        }

        // No text leaves only the animation in the box.
        if (mMessage == null || mMessage.length() == 0) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(mMessage);
            text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAnimation != null) {
            mAnimation.stop();
        }
    }
}
