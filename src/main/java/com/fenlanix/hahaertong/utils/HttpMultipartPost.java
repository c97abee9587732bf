/*
 * Uploads one file and some text form fields as a multipart POST on an AsyncTask, with an optional
 * horizontal progress dialog. onPreExecute opens the dialog, and doInBackground builds a
 * CustomMultipartEntity whose listener turns transferred byte counts into percentages through
 * publishProgress. onProgressUpdate moves the dialog, and onPostExecute closes it and hands the
 * response body, or null on failure, to the listener. The execute arguments are never read; the
 * URL, file, field name and extra fields all come from the constructor.
 */
package com.fenlanix.hahaertong.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenlanix.hahaertong.view.baby.CommonProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

//HttpMultipartPost通用
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private Context context;
	private String filePath;
	private String url;
	private CommonProgressDialog pd;
	private long totalSize;
	/**
	 * Chooses the file's part name and content type; it must not be null, because doInBackground
	 * calls equals on it and switches on it.
	 */
	private String name = "";
	OnPostExecuteListener mOnPostExecuteListener;
	/**
	 * When false, no dialog is created, and every dialog call below is guarded by this same flag.
	 */
	private boolean isShow = true;
	/**
	 * Each constructor replaces this list; a null list throws inside doInBackground's try block,
	 * which gives a null result.
	 */
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

	public void setOnPostExecuteListener(OnPostExecuteListener onPostExecuteListener) {
		this.mOnPostExecuteListener = onPostExecuteListener;
	}
	/**
	 * The four constructors differ only in whether name and isShow are given; any that are left
	 * out keep their field defaults.
	 */
	public HttpMultipartPost(Context context, String filePath, String urlServer, List<NameValuePair> nameValuePairs) {
		this.context = context;
		this.filePath = filePath;
		this.url = urlServer;
		this.nameValuePairs = nameValuePairs;
	}

	public HttpMultipartPost(Context context, String filePath, String urlServer, List<NameValuePair> nameValuePairs, String name) {
		this.context = context;
		this.filePath = filePath;
		this.url = urlServer;
		this.nameValuePairs = nameValuePairs;
		this.name = name;
	}

	public HttpMultipartPost(Context context, String filePath, String urlServer, List<NameValuePair> nameValuePairs, String name, boolean isShow) {
		this.context = context;
		this.filePath = filePath;
		this.url = urlServer;
		this.nameValuePairs = nameValuePairs;
		this.name = name;
		this.isShow = isShow;
	}

	public HttpMultipartPost(Context context, String filePath, String urlServer, List<NameValuePair> nameValuePairs, boolean isShow) {
		this.context = context;
		this.filePath = filePath;
		this.url = urlServer;
		this.nameValuePairs = nameValuePairs;
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		if (isShow) {
			pd = new CommonProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The user cannot dismiss the dialog, so onPostExecute is what closes it.
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {

		String responseString = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);

		try {
			CustomMultipartEntity entity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							// Example: totalSize 400000 and num 100000 give 0.25 and so 25;
							// publishProgress carries the value to onProgressUpdate on the main
							// thread.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}
					});
			// luyin sends the file as part data typed audio/mpeg3; any other name sends it as
			// image/png, under portrait for touxiang, picture for picture, or under the name
			// itself.
			if (name.equals("luyin")) {
				entity.addPart("data", new FileBody(new File(filePath), "audio/mpeg3"));
			} else {
				FileBody bin = new FileBody(new File(filePath), "image/png");

				switch (name) {
					case "touxiang":
						entity.addPart("portrait", bin);
						break;
					case "picture":
						entity.addPart("picture", bin);
						break;
					default:
						entity.addPart(name, bin);
						break;
				}
			}
			// Measured before the text parts are added, so this length covers only the file part
			// and is the denominator of every published percentage.
			totalSize = entity.getContentLength();
			for (NameValuePair nameValuePair : nameValuePairs) {
				entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
			}
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			responseString = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception while building, sending or reading is printed and leaves this null, which
		// onPostExecute then forwards.
		return responseString;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (isShow) {
			pd.setProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (isShow) {
			pd.dismiss();
		}
		// The result is logged and delivered only if a listener was set, and the call runs on the
		// main thread.
		if (mOnPostExecuteListener != null) {
			Log.e("onPostExecute", " result== " + result);
			mOnPostExecuteListener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
	}

	public interface OnPostExecuteListener {
		public void onPostExecute(String result);
	}
}
