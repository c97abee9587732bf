/*
 * Advert screen that shows a cached advert image from external storage and fetches the current
 * advert from the server to refresh that cache for later launches. It forwards to
 * HaHaErTongActivity after three seconds, or sooner when the user taps. A four-second countdown
 * labels the skip text. Tapping the image passes the advert model on, while tapping the label
 * skips with an empty intent. Each tap clears the handler's pending messages and cancels the
 * timer, so only one navigation happens.
 */
package com.fenlanix.hahaertong.yindaoye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.AdvertUtils;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	/**
	 * Pending URL consumed once in onCreate: if it is non-empty it opens HdhzWebView, and then it
	 * is reset to an empty string.
	 */
	public static String callBackUrl;

	private MyCountDownTimer mc;

	private TextView textView;

	private Bitmap bm;
	private WelcomeModel model;
	/**
	 * Built once when the class loads, from the picture name cached at that moment. A picture
	 * replaced later by initData only changes this path after a new process start.
	 */
	private static final String ALBUM_PATH = Environment
			.getExternalStorageDirectory() + "/hahaertong/" + AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture());
	private boolean isTurn;
	private WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0, posted with a 3000 ms delay in onCreate, performs the automatic jump. Any
			// message also clears the queue, so nothing else fires afterwards.
			if (msg.what == 0){
				handler.removeMessages(0);
				handler.removeCallbacksAndMessages(null);
				GOTO.execute(WelcomeActivity.this, HaHaErTongActivity.class,
						new Intent(), true);
			}
			handler.removeMessages(0);
			handler.removeCallbacksAndMessages(null);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		if (!TextUtils.isEmpty(callBackUrl) && !isTurn){
			isTurn =true;
			 Intent aIntent = new Intent(this, HdhzWebView.class).putExtra("url",
			 callBackUrl);
			 aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(aIntent);
			Log.e("onCreate","callBackUrl====="+callBackUrl);
		}
		callBackUrl = "";

		ImageView view = findViewById(R.id.imageView_welcome);
		textView = findViewById(R.id.txtView_welcome);
		// An alpha of 102 out of 255 gives the label background about 40% opacity.
		textView.getBackground().setAlpha(102);

		// Show the cached advert image; drop the file if it cannot be decoded
		File dir = new File(ALBUM_PATH);
		if (dir.exists()) {
			bm = BitmapFactory.decodeFile(ALBUM_PATH);
			if (bm != null) {
				view.setImageBitmap(bm);
			}else{
                AdvertUtils.deleteFile(ALBUM_PATH);
			}
		}

		initData();

		handler.sendEmptyMessageDelayed(0, 3000);

		// Runs one second longer than the 3000 ms auto-jump, so the label normally never reaches
		// zero before the screen is left.
		mc = new MyCountDownTimer(4000, 1000);
		mc.start();

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();

				Log.e("Welcome"," model=== "+model);
				// Until the server response has filled in a picture, the freshly created model has
				// none, so the cached advert page is sent instead.
				if (model == null || model.getPicture() == null){
					mIntent.putExtra("model", AdvertUtils.getInstance().getAdPage());
					mIntent.putExtra("item", AdvertUtils.getInstance().getAdPage().getItem());
				}else{
					mIntent.putExtra("model", model);
					mIntent.putExtra("item", model.getItem());
				}

				handler.removeMessages(0);
				handler.removeCallbacksAndMessages(null);
				mc.cancel();
				GOTO.execute(WelcomeActivity.this, HaHaErTongActivity.class,
						mIntent, true);

			}
		});
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mc.cancel();
				handler.removeMessages(0);
				handler.removeCallbacksAndMessages(null);
				GOTO.execute(WelcomeActivity.this, HaHaErTongActivity.class,
						new Intent(), true);
			}
		});
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		handler.removeCallbacksAndMessages(null);
		if (mc != null) {
			mc.cancel();
		}
		if (bm != null) {
			bm.recycle();
			bm = null;
		}

		super.onDestroy();
	}

	class MyCountDownTimer extends CountDownTimer {

		MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onTick(long arg0) {
			// Shows whole seconds left, rounded down: 2950 ms displays "2 跳过".
			textView.setText(arg0 / 1000 + " 跳过");
		}

	}

	private void initData() {
		// Created before the request so the click handler never sees null; it keeps no picture if
		// the request fails.
		model = new WelcomeModel();
		OkHttpUtils.get("http://www.appserver.example/index.php?app=ad_api&act=get_open").tag(this)
				.execute(new BeanCallBack<String>() {
					@Override
					public void onSuccess(String body, Call call, Response response) {
						try {
							JSONArray array = new JSONArray(body);
							// Each array element is passed to parseJson on the same model.
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								model.parseJson(jsonObject);
							}
							// Replace the cached advert when the server returns a different picture
							String picture = AdvertUtils.getInstance().getAdPage().getPicture();
							// An empty array leaves the cached advert untouched. Otherwise a
							// missing cache is filled, and a different picture deletes the old
							// image file and replaces the stored page.
							if (!body.equals("[]")) {
								if (picture == null) {
									AdvertUtils.getInstance().saveAdPage(model);
								} else {
									if (!picture.equals(model.getPicture())) {
										AdvertUtils.deleteFile(ALBUM_PATH);
										AdvertUtils.getInstance().clear();
										AdvertUtils.getInstance().saveAdPage(model);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
