/*
 * Shows a full-width popup inflated from media_player_popup_window and wires its two buttons. The
 * stop button dismisses the popup, and the pause button swaps its own image to the bofang_tz
 * drawable. getInstance creates one shared window lazily with double-checked locking on a volatile
 * field. The constructor inflates the views before configuring the popup, because setPopupWindow
 * attaches listeners to those views.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

public class MediaPlayerWindow extends PopupWindow {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed window.
     */
    private static volatile MediaPlayerWindow instance = null;
    private View mPopView;

    private ImageView imageView;
    private TextView textTitle, textTime;
    private ImageView imageStop, imagePause;

    private Context context;

    /**
     * The context is used only by the first call; later calls return the existing window and
     * ignore their argument.
     */
    public static MediaPlayerWindow getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayerWindow.class) {
                if (instance == null) {
                    instance = new MediaPlayerWindow(context);
                }
            }
        }
        return instance;
    }

    public MediaPlayerWindow(Context context) {
        super(context);
        this.context = context;
        // init must run first, because setPopupWindow uses mPopView, imageStop and imagePause and
        // would hit null views otherwise.
        init(context);
        setPopupWindow();
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true); //获取焦点

        imageStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerWindow.this.dismiss();

            }
        });
        imagePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the drawable changes and no state is kept, so repeated taps set the same
                // image again.
                imagePause.setImageDrawable(context.getResources().getDrawable(R.drawable.bofang_tz));
            }
        });

    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.media_player_popup_window, null);
        // This ID comes from the lib_zxing R class, not from the app's own R.
        imageView = (ImageView) mPopView.findViewById(com.uuzuche.lib_zxing.R.id.image);
        textTitle = (TextView) mPopView.findViewById(R.id.text_title);
        textTime = (TextView) mPopView.findViewById(R.id.text_time);
        imageStop = (ImageView) mPopView.findViewById(R.id.image_stop);
        imagePause = (ImageView) mPopView.findViewById(R.id.image_pause);
    }
}
