/*
 * Runs one OkHttp request synchronously on its own thread and parses the body as a JSONObject. It
 * sends the outcome to the handler as a Message whose what is SUCCESS, TIMEOUT or PARSEERROR. Each
 * instance builds its own client with 10-second connect, read and write timeouts.
 */
package com.fenlanix.android.core.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHandler extends Thread
{
    /**
     * TIMEOUT covers every IO failure and non-success status, not only timeouts; the three codes
     * match the cases in JsonResultHandler.
     */
    public static final int TIMEOUT = 0;
    public static final int SUCCESS = 1;
    public static final int PARSEERROR = -1;

    final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    private Handler handler;

    private Request request;

    HttpClientHandler(Handler handler, Request request)
    {
        this.request = request;
        this.handler = handler;
    }

    public void run()
    {
        Message msg = new Message();
        try
        {
            Response response = client.newCall(request).execute();
            Log.e("HttpClientHandler", "response" + response);

            // A non-2xx status is turned into an IOException, so it is reported as TIMEOUT.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);

            // Without a handler the body is not read or parsed.
            if (handler != null)
            {
                String str;
                str = response.body().string();
                JSONObject json = new JSONObject(str);
                msg.what = SUCCESS;
                msg.obj = json;
            }
        } catch (ClientProtocolException e)
        {
            Log.d("debug", "ClientProtocolException");
            e.printStackTrace();
            msg.what = TIMEOUT;
        } catch (IOException e)
        {
            Log.d("debug", "IOException");
            msg.what = TIMEOUT;
            e.printStackTrace();
        } catch (JSONException e)
        {
            Log.d("debug", "JSONException");
            e.printStackTrace();
            msg.what = PARSEERROR;
        }
        if (handler != null)
        {
            handler.sendMessage(msg);
        }
    }
}
