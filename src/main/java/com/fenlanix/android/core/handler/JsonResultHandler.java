/*
 * Receives the result message of a request thread and dispatches it to a JsonDataInvoker by
 * msg.what. Code 0 calls onConnectError, code 1 passes the JSONObject in msg.obj to invoke, and
 * every other code calls onError. The optional FinallyInvoker runs after each message, on the
 * error path too.
 */
package com.fenlanix.android.core.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class JsonResultHandler extends Handler
{
    protected Context context;

    protected JsonDataInvoker invoker;

    private FinallyInvoker finallyInvoker;

    private JsonResultHandler(Context context, JsonDataInvoker invoker)
    {
        // The no-argument Handler constructor binds to the calling thread's Looper, so the object
        // must be built on a thread that has one, such as the main thread.
        super();
        this.context = context;
        this.invoker = invoker;
    }

    public JsonResultHandler(Context context, JsonDataInvoker invoker, FinallyInvoker finallyInvoker)
    {
        this(context, invoker);
        this.finallyInvoker = finallyInvoker;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            switch (msg.what)
            {
                case 0:
                    invoker.onConnectError(context);
                    break;
                case 1:
                    JSONObject json = (JSONObject) msg.obj;
                    invoker.invoke(json);
                    break;
                case -1:
                    invoker.onError(context);
                    break;
                default:
                    invoker.onError(context);
            }
        } catch (JSONException e)
        {
            // onError runs, then the finally block, and then the exception is rethrown wrapped.
            invoker.onError(context);
            throw new RuntimeException(e);
        } finally
        {
            if (finallyInvoker != null)
            {
                finallyInvoker.invoke();
            }
        }
    }
}
