package com.fenlanix.android.core.data;

import android.content.Context;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback of a JSON request (core.http.Http, JsonResultHandler): invoke gets the answer on the
 * main thread; onError is called for a failed or unreadable answer, onConnectError when the
 * server could not be reached.
 */
public abstract class JsonDataInvoker
{
    /**
     * May throw JSONException for a missing or mistyped key.
     */
    public abstract void invoke(JSONObject json) throws JSONException;

    /**
     * Tells the user that the request failed.
     */
    public void onError(Context context)
    {
        // The toast needs a Context; subclasses that override this and call super still show it.
        ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
    }

    /**
     * Handled as an error unless overridden.
     */
    public void onConnectError(Context context)
    {
        // Override this alone to tell an unreachable server apart from a bad answer.
        onError(context);
    }
}
