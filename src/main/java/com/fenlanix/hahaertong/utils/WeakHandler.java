/*
 * Wraps an inner Handler that reaches the caller's Handler.Callback only through a WeakReference,
 * while this object keeps the strong reference. The post, send, remove and obtain methods forward
 * to the inner handler unchanged, so messages queue as they would with a plain Handler. After the
 * owner and this wrapper are collected, queued messages find the callback gone and are dropped.
 * Posted Runnables still run, because they bypass handleMessage.
 */
package com.fenlanix.hahaertong.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 不让消息队列拖住页面的 Handler：内部 Handler 只弱引用回调，回调由本对象（页面的字段）强引用，
 * 页面释放后排队的消息不再执行
 */
public class WeakHandler {

    /**
     * Strong reference that keeps the callback alive while this wrapper is reachable.
     */
    private final Handler.Callback mCallback;
    private final ExecHandler mExec;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        // Uses the calling thread's looper, or the main looper when the thread has none, so
        // building one off a looper thread does not throw.
        mExec = new ExecHandler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(),
                new WeakReference<Handler.Callback>(callback));
    }

    public final boolean post(Runnable r) {
        return mExec.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(r, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
    }

    public final Message obtainMessage() {
        return mExec.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return mExec.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return mExec.obtainMessage(what, obj);
    }

    /**
     * A static nested class, so it holds no implicit reference to the enclosing wrapper.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            // The callback is null once it has been garbage-collected, and the message is then
            // ignored.
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
