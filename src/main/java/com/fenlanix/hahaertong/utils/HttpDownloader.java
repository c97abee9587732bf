/*
 * Fetches text or files over HTTP and shows a file download's progress on a ProgressBar and a
 * percentage TextView. downFile lets FileUtils check for an existing file, and otherwise opens a
 * stream through getInputStreamFromURL. That method stores the content length in the shared length
 * field and messages setMaxHandler to set the bar's maximum. FileUtils receives the
 * OnLoadingListener, and each value it reports goes to handler, which updates the bar and the
 * percentage. Both handlers use the no-argument Handler constructor, so an instance must be built
 * on a thread that has a Looper.
 */
package com.fenlanix.hahaertong.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;
	/** 文件大小 */
	private int length = 0;
	/** 进度条 */
	private ProgressHander mProgressHander;
	private TextView jindu;
	private String SDPATH;

	public HttpDownloader(ProgressHander mProgressHander,TextView jindu) {
		this.jindu=jindu;
		// Each value is carried in Message.what and sent to handler, so the views change only on
		// the thread that handler is bound to.
		mOnLoadingListener = new OnLoadingListener() {

			@Override
			public void onLoading(int loading) {
				Message message = new Message();
				message.what = loading;
				handler.sendMessage(message);
			}
		};
		this.mProgressHander = mProgressHander;
	}

	/**
	 * Get the path in sdcard for saving files
	 * 
	 * @return
	 */
	public String getSDPATH() {
		return SDPATH;
	}

	/**
	 * Set the path in sdcard for saving files
	 */
	public void setSDPATH(String sDPATH) {
		SDPATH = sDPATH;
	}

	public static class ProgressHander {
		ProgressBar progressBar;

		public ProgressHander(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public int getProgress() {
			return progressBar.getProgress();
		}

		public void setMax(int max) {
			progressBar.setMax(max);
		}

		public void setProgress(int progress) {
			progressBar.setProgress(progress);
		}
	}

	/**
	 * Returns the body with line breaks dropped, since readLine strips them and nothing adds them
	 * back; on any failure it prints the error and returns whatever was read before it, possibly
	 * nothing.
	 */
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(
					new InputStreamReader(urlConn.getInputStream()));
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null)
					buffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * download file
	 * 
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @return -1: file download fail 0: file download success 1: file exist
	 */
	public int downFile(String urlStr, String path, String fileName) {
		InputStream inputStream = null;
		try {
			FileUtils fileUtils = new FileUtils(mOnLoadingListener);
			if (SDPATH != null) {
				fileUtils.setSDPATH(SDPATH);
			}
			// path and fileName are joined with no separator between them; an existing file
			// returns 1 without any network access.
			if (fileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				// On a malformed URL or an I/O error this is null, and that null is passed to
				// write2SDFromInput unchanged.
				inputStream = getInputStreamFromURL(urlStr);
				File resultFile = fileUtils.write2SDFromInput(path, fileName,
						inputStream);
				if (null == resultFile) {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * get input stream from network
	 * 
	 * @param urlStr
	 * @return
	 */
	private InputStream getInputStreamFromURL(String urlStr) {

		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// getContentLength is -1 when the response gives no length; both handlers read this
			// value later.
			length = urlConn.getContentLength();
			// The maximum goes through setMaxHandler so the ProgressBar is changed on that
			// handler's thread, not on the caller's.
			setMaxHandler.sendEmptyMessage(0);
			return urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	Handler setMaxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				mProgressHander.setMax(length);
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		@SuppressLint("SetTextI18n")
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				mProgressHander.setProgress(msg.what);
				// Example: length 2000 and msg.what 500 give b 0.25, i 25.0 and the label 25%; the
				// float cast keeps the division from truncating to 0.
				float b = (float) msg.what / length;// 计算出的百分比
				float i = b * 100;
				jindu.setText((int)i+"%");
			}
		}
	};

	private OnLoadingListener mOnLoadingListener;

	/**
	 * The int passed to onLoading becomes both the bar position and the numerator of the
	 * percentage.
	 */
	interface OnLoadingListener {
		public void onLoading(int loading);
	}
}
