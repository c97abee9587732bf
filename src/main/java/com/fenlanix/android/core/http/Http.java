/*
 * Offers a connectivity check plus two request styles. getJson posts form parameters with the
 * Apache client on the calling thread and returns the parsed body, or null on any failure. get and
 * post build an OkHttp request tagged with the context and start a HttpClientHandler thread. That
 * thread's result message reaches the JsonDataInvoker through a JsonResultHandler on the caller's
 * Looper.
 */
package com.fenlanix.android.core.http;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fenlanix.android.core.data.FinallyInvoker;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.handler.JsonResultHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Http
{
	/**
	 * Reads the active network info twice; with none active the answer is false.
	 */
	public static boolean isOpenNetwork(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null)
		{
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}

	/**
	 * 发起post请求
	 *
	 * @param url
	 * @return JSONObject
	 */
	public static JSONObject getJson(String url)
	{
		return getJson(url, null);
	}

	/**
	 * 发起post请求
	 *
	 * @param url
	 * @param params
	 * @return JSONObject
	 */
	public static JSONObject getJson(String url, List<NameValuePair> params)
	{
		// Runs synchronously; on Android this call must not be on the main thread, which rejects
		// network work.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);

		if (params != null)
		{
			try
			{
				// An encoding error is only printed, and the request then goes out without a body.
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}

		JSONObject json = null;
		try
		{
			HttpResponse response = client.execute(post);
			// The body is read whatever the status code, so an error page that is not JSON ends in
			// a JSONException and a null result.
			String result = EntityUtils.toString(response.getEntity());
			json = new JSONObject(result);
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json;
	}

    /**
     * With no invoker no handler is made, so the response is fetched and discarded.
     */
    public static void get(Context context, String url){
        get(context, url, null, null);
    }

    public static void get(Context context, String url, JsonDataInvoker jsonDataInvoker)
    {
        get(context, url, jsonDataInvoker, null);
    }

	/**
	 * A null jsonDataInvoker leaves the thread without a handler, so no message is sent and
	 * finallyInvoker never runs. Errors while building the request, such as an unparsable url, are
	 * caught and printed.
	 */
	public static void get(Context context, String url, JsonDataInvoker jsonDataInvoker, FinallyInvoker finallyInvoker)
	{
        try {
            final Request request = new Request.Builder()
                    .tag(context)
                    .get()
                    .url(url)
                    .build();

            JsonResultHandler jsonResultHandler = null;
            if(jsonDataInvoker != null){
                jsonResultHandler = getJsonHandler(context, jsonDataInvoker, finallyInvoker);
            }
            HttpClientHandler clientHandler=new HttpClientHandler(jsonResultHandler, request);
            clientHandler.start();
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * 发送post请求
	 *
	 * @param context
	 * @param url
	 * @param form
	 * @param dataInvoker
	 */
	public static void post(Context context, String url, FormBody.Builder form, JsonDataInvoker dataInvoker)
	{
        post(context, url, form, dataInvoker, null);
	}

    /**
     * Always creates a handler, so the result is delivered; builder errors are not caught here and
     * reach the caller.
     */
    public static void post(Context context, String url, FormBody.Builder form, JsonDataInvoker dataInvoker, FinallyInvoker finallyInvoker){

        Request request = new Request.Builder()
                .tag(context)
                .url(url)
                .post(form.build())
                .build();
        HttpClientHandler clientHandler=new HttpClientHandler(getJsonHandler(context,dataInvoker, finallyInvoker),request);
        clientHandler.start();
    }

	/**
	 * 获取Handler
	 * @param context
	 * @param jsonDataInvoker
	 * @param finallyInvoker
	 * @return JsonResultHandler
	 */
	private static JsonResultHandler getJsonHandler(Context context,JsonDataInvoker jsonDataInvoker, FinallyInvoker finallyInvoker)
	{
		// Built on the calling thread, so callbacks run on that thread's Looper.
		JsonResultHandler handler = new JsonResultHandler(context, jsonDataInvoker,finallyInvoker);
		return handler;
	}

}
