/*
 * Turns clicks on a view into single- or double-click callbacks. Every click raises a shared
 * counter and posts a check 400 ms later on one Handler. The first check to run reports a count of
 * one or two (three or more report nothing), cancels the later pending checks and resets the
 * counter.
 */
package com.fenlanix.hahaertong.adapter.found;

import android.os.Handler;
import android.view.View;

public class ItemTouchListener implements View.OnClickListener {

    /**
     * 第一次点击后，超过timeout ms 后执行单击操作，否则是双击操作
     */
    private static int timeout = 400;
    /**
     * 点击次数 1表示单击 ，2表示双击
     */
    private int clickCount = 0;

    private Handler handler;
    private MyClickCallBack myClickCallBack;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the listener must be built
     * on a thread that has one, such as the UI thread.
     */
    public ItemTouchListener(MyClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        clickCount++;//记录点击次数
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    myClickCallBack.oneClick();
                } else if (clickCount == 2) {
                    myClickCallBack.doubleClick();
                }
                // This drops the checks queued by later clicks in the same burst, so one burst
                // yields at most one callback.
                handler.removeCallbacksAndMessages(null);
                clickCount = 0;
            }
        }, timeout);
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }

}
