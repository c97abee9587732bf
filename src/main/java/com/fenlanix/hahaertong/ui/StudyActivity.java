/*
 * Home screen for study content: a ListView whose header, inflated separately, holds category
 * shortcuts and three scene tiles. loadingdata makes two GET requests. The first is parsed with
 * Gson into scene models that fill the tiles from the first three entries. The second is parsed
 * into a StudyModel whose list backs the ListView. A progress dialog opens before loading and is
 * dismissed when the second request ends; its error shows an offline banner that retries on tap. A
 * play button resumes the last saved playback, and onResume syncs its rotating animation with a
 * stored flag.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.StudyAdapter;
import com.fenlanix.hahaertong.modle.StudyModel;
import com.fenlanix.hahaertong.modle.StudyTypeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.SearchDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header tiles register this activity as their click listener, and onClick dispatches them by view
 * id.
 */
public class StudyActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds this activity so anonymous callbacks can use it as a Context.
	 */
	private Activity context;

	// 首页view
	private View header_study_View;
	// 课程播放
	private LinearLayout courselisten;
	// 儿歌
	private LinearLayout listensong;
	// 故事
	private LinearLayout listenstory;
	// 独写独网
	private LinearLayout duxieweb;
	// 宝贝秀
	private LinearLayout baobeixiu;

	// 英语文化
	private LinearLayout listensyingyu;
	/**
	 * These image and text views are looked up in initview and written by the scene callback, so
	 * initview must run before loadingdata.
	 */
	private ImageView img_yingyu;
	private TextView txt_yingyu;
	// 睡前故事
	private LinearLayout listensshuiqian;
	private ImageView img_shuiqian;
	private TextView txt_shuiqian;
	// 起床哭闹
	private LinearLayout listensqichuang;
	private ImageView img_qichuang;
	private TextView txt_qichuang;

	/**
	 * Scene models in server order: indexes 0, 1 and 2 feed the three tiles.
	 */
	private ArrayList<StudyTypeModel> studytype;

	/**
	 * These stay null until the scene request succeeds with enough entries, and onClick shows a
	 * toast instead of navigating while they are null.
	 */
	private StudyTypeModel yingyumodel;
	private StudyTypeModel shuijiaomodel;
	private StudyTypeModel qichuangmodel;

	private ListView listview;


	// 开始播放的按钮
	private RelativeLayout txt_stop;
	
	private CustomProgressDialog cpdialog;
	private RelativeLayout rel_duanwang;
	
	private SearchDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.study_activity);
		StatusBarUtil.setColor(this, getResources().getColor(
				R.color.tongzhilan), 1);
		context = this;
		
		// Looked up before loadingdata runs, because the album request's callbacks toggle this
		// banner.
		rel_duanwang=(RelativeLayout)findViewById(R.id.rel_duanwang);
		initview();
		CommonUtil.back(this);

		txt_stop = (RelativeLayout) findViewById(R.id.txt_stop);
		txt_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A saved index of -1 means nothing has been played. Otherwise the stored item,
				// list bean and index are passed to the player along with "jixun" set to "2".
				if (PreferencesUtil.getindex(context) != -1) {

					Intent intent = new Intent();
					intent.putExtra("listenitenbean",
							PreferencesUtil.getListenItemBean(context));
					intent.putExtra("listenbean",
							PreferencesUtil.getListenBean(context));
					intent.putExtra("index", PreferencesUtil.getindex(context));
					intent.putExtra("jixun", "2");
					GOTO.execute(context, ListenPalyUI.class, intent);
				} else {
					ToastUtil.show(context, "暂无播放记录!", 1);
				}

			}
		});

		// Must exist before loadingdata, whose success callback appends to it.
		studytype = new ArrayList<StudyTypeModel>();

		// Shown here, and dismissed only in the album request's onAfter.
		cpdialog = new CustomProgressDialog(this, "加载中...",
				R.anim.hei_loading);
		cpdialog.show();
		loadingdata();

	}

	/**
	 * Pins fontScale to 1.0 the same way as the other screens, updating the configuration only
	 * when it differs.
	 */
	public Resources getResources() {
		Resources resources = super.getResources();
		if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
			Configuration config = resources.getConfiguration();
			config.fontScale = 1.0f;
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
		return resources;
	}
	
	/*
	 * 显示或隐藏断网提示，点击提示重新加载
	 * 
	 */
	private void is_duanwang(boolean is_duanwang){
		if(is_duanwang){
			rel_duanwang.setVisibility(View.VISIBLE);
		}else{
			rel_duanwang.setVisibility(View.GONE);
		}
		
		// Each call replaces the listener. A tap reopens the progress dialog and runs both
		// requests again.
		rel_duanwang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cpdialog.show();
				loadingdata();
			}
		});
		
	}

	private void loadingdata() {

		// Scene request. If Gson parsing fails, it shows a toast and returns before any tile is
		// touched. This request does not change the dialog or the banner.
		OkHttpUtils
				.get("http://study.example/index.php?app=listen&act=get_scene")
				.tag(this)
				.execute(new BeanCallBack<String>() {
					@Override
					public void onSuccess(String rasult, Call call,
							Response response) {

						try {
							Gson gson = new Gson();
							studytype.addAll((Collection<? extends StudyTypeModel>) gson
									.fromJson(rasult,
											new TypeToken<List<StudyTypeModel>>() {
											}.getType()));

						} catch (Exception e) {
							ToastUtil.show(context, "数据异常!!",
									1);
							return;
						}

						// Each tile is guarded by its own size check. With two entries, the first
						// two tiles are filled, and qichuangmodel stays null, so its tile shows a
						// toast on tap.
						if (studytype.size() > 0 && studytype.get(0) != null) {
							yingyumodel = studytype.get(0);
							// The image loader runs only for a non-empty URL, so a tile without a
							// picture keeps its layout image.
							if (!yingyumodel.getImages().equals("")) {
								ImageLoader.getInstance().displayImage(
										yingyumodel.getImages(), img_yingyu);
							}
							txt_yingyu.setText(yingyumodel.getScene_name());
						}

						if (studytype.size() > 1 && studytype.get(1) != null) {
							shuijiaomodel = studytype.get(1);
							if (!shuijiaomodel.getImages().equals("")) {
								ImageLoader.getInstance().displayImage(
										shuijiaomodel.getImages(), img_shuiqian);
							}
							txt_shuiqian.setText(shuijiaomodel.getScene_name());
						}

						if (studytype.size() > 2 && studytype.get(2) != null) {
							qichuangmodel = studytype.get(2);
							if (!qichuangmodel.getImages().equals("")) {
								ImageLoader.getInstance().displayImage(
										qichuangmodel.getImages(), img_qichuang);
							}
							txt_qichuang.setText(qichuangmodel.getScene_name());
						}

					}

				});

		// Album request: it alone controls the offline banner and the progress dialog.
		OkHttpUtils
				.get("http://study.example/index.php?app=album&act=get_list_album&a=kkk")
				.tag(this)
				.execute(new BeanCallBack<String>() {

					public void onError(Call call, Response response,
							Exception e) {

						is_duanwang(true);
					}
					
					// Closes the dialog opened in onCreate or by a banner retry.
					public void onAfter(@Nullable String s,
							@Nullable Exception e) {
						cpdialog.dismiss();
					}
					
					@Override
					public void onSuccess(String rasult, Call call,
							Response response) {
						
						// Hides the banner left from an earlier failed attempt.
						is_duanwang(false);

						StudyModel mc = new StudyModel();
						// A JSON error is only printed. The getDates null check below then decides
						// whether an adapter is attached.
						try {
							mc.parseJson(new JSONObject(rasult));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (mc.getDates() != null) {
							StudyAdapter mcadapter = new StudyAdapter(
									mc.getDates(), context);
							// The header was added in initview before this call, which ListView
							// needs before API 19 for headers to appear.
							listview.setAdapter(mcadapter);

						}

					}

				});

	}

	private void initview() {

		// Inflated with no parent, so its children are found through header_study_View rather than
		// findViewById on the activity.
		header_study_View = LayoutInflater.from(this).inflate(
				R.layout.study_activity_top, null);

		courselisten = (LinearLayout) header_study_View
				.findViewById(R.id.courselisten);
		courselisten.setOnClickListener(this);
		listensong = (LinearLayout) header_study_View
				.findViewById(R.id.listensong);
		listensong.setOnClickListener(this);
		listenstory = (LinearLayout) header_study_View
				.findViewById(R.id.listenstory);
		listenstory.setOnClickListener(this);
		duxieweb = (LinearLayout) header_study_View.findViewById(R.id.duxieweb);
		duxieweb.setOnClickListener(this);
		baobeixiu = (LinearLayout) header_study_View
				.findViewById(R.id.baobeixiu);
		baobeixiu.setOnClickListener(this);

		listensyingyu = (LinearLayout) header_study_View
				.findViewById(R.id.listensyingyu);
		img_yingyu = (ImageView) header_study_View.findViewById(R.id.img_yingyu);
		txt_yingyu = (TextView) header_study_View.findViewById(R.id.txt_yingyu);
		listensyingyu.setOnClickListener(this);

		listensshuiqian = (LinearLayout) header_study_View
				.findViewById(R.id.listensshuiqian);
		img_shuiqian = (ImageView) header_study_View
				.findViewById(R.id.img_shuiqian);
		txt_shuiqian = (TextView) header_study_View
				.findViewById(R.id.txt_shuiqian);
		listensshuiqian.setOnClickListener(this);

		listensqichuang = (LinearLayout) header_study_View
				.findViewById(R.id.listensqichuang);
		img_qichuang = (ImageView) header_study_View
				.findViewById(R.id.img_qichuang);
		txt_qichuang = (TextView) header_study_View
				.findViewById(R.id.txt_qichuang);
		listensqichuang.setOnClickListener(this);

		listview = (ListView) findViewById(R.id.list_study);
		// Must precede setAdapter in the album callback.
		listview.addHeaderView(header_study_View);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				 // Each tap creates a new dialog. A search opens the search screen with the
				 // keyword and then closes the dialog through the field.
				 dialog = new SearchDialog(context, false, new SearchDialog.OnSearchListener() {
					@Override
					public void onSearch(String kw) {
						Intent intent = new Intent();
						intent.putExtra("keyword", kw);
						GOTO.execute(context , ListListenSearchUI.class , intent);
						dialog.dismiss();
					}

					@Override
					public String getType() {
						return "activity";
					}
				});

				dialog.show();
			}
		});
	}

	/**
	 * Runs on every return to this screen, so the play button reflects a flag that other screens
	 * store.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		boolean isplay = PreferencesUtil.getPlay(this, "isplay");

		ImageView img_btn = (ImageView) findViewById(R.id.img_sudty_play);

		if (isplay) {
			// While playing, the background spins, and the linear interpolator keeps the rotation
			// at a steady speed. When stopped, the animation is cleared and the other icon gets a
			// 6-pixel left padding.
			Animation operatingAM = AnimationUtils.loadAnimation(this,
					R.anim.xuanzhuan);
			operatingAM.setInterpolator(new LinearInterpolator());
			findViewById(R.id.img_sudty_bg).startAnimation(operatingAM);
			img_btn.setImageResource(R.drawable.play_bofang);
			img_btn.setPadding(0, 0, 0, 0);
		} else {
			findViewById(R.id.img_sudty_bg).clearAnimation();
			img_btn.setImageResource(R.drawable.play_zhanting);
			img_btn.setPadding(6, 0, 0, 0);
		}

	}

	@Override
	public void onClick(View view) {
		// Course, song and story shortcuts pass fixed category ids "27", "52" and "53" as cateId.
		// Scene tiles need their model from the scene request.
		switch (view.getId()) {
		case R.id.courselisten:
			Intent intent27 = new Intent();
			intent27.putExtra("cateId", "27");
			GOTO.execute(StudyActivity.this, ListCourseListenUI.class, intent27);
			break;
		case R.id.listensong:
			Intent intent52 = new Intent();
			intent52.putExtra("cateId", "52");
			GOTO.execute(StudyActivity.this, ListListenSongUI.class, intent52);
			break;
		case R.id.duxieweb:
			Intent duxieintent = new Intent();
			duxieintent.putExtra("url",
					"http://study.example/index.php?app=chinese");
			duxieintent.putExtra("title", "汉字笔画查询");
			GOTO.execute(StudyActivity.this, WebUI.class, duxieintent);
			break;
		case R.id.baobeixiu:
			GOTO.execute(StudyActivity.this, BabyActivity.class, new Intent());
			break;
		case R.id.listenstory:
			Intent intentlistenstory = new Intent();
			intentlistenstory.putExtra("cateId", "53");
			GOTO.execute(StudyActivity.this, ListListenStoryUI.class,
					intentlistenstory);
			break;
		// Scene tiles send the model's id and scene name to the same list screen, so the three
		// cases differ only in which model they read.
		case R.id.listensyingyu:
			if (yingyumodel != null) {
				Intent yingyuintent = new Intent();
				yingyuintent.putExtra("id", yingyumodel.getId());
				yingyuintent.putExtra("name", yingyumodel.getScene_name());
				GOTO.execute(StudyActivity.this, ListListenDongTaiUI.class, yingyuintent);
			} else {
				ToastUtil.show(context, "服务器返回数据异常!!",
						1);
			}

			break;
		case R.id.listensshuiqian:
			if (shuijiaomodel != null) {
				Intent shuiqianintent = new Intent();
				shuiqianintent.putExtra("id", shuijiaomodel.getId());
				shuiqianintent.putExtra("name", shuijiaomodel.getScene_name());
				GOTO.execute(StudyActivity.this, ListListenDongTaiUI.class, shuiqianintent);
			} else {
				ToastUtil.show(context, "服务器返回数据异常!!",
						1);
			}
			break;
		case R.id.listensqichuang:
			if (qichuangmodel != null) {
				Intent qichuangintent = new Intent();
				qichuangintent.putExtra("id", qichuangmodel.getId());
				qichuangintent.putExtra("name", qichuangmodel.getScene_name());
				GOTO.execute(StudyActivity.this, ListListenDongTaiUI.class, qichuangintent);
			} else {
				ToastUtil.show(context, "服务器返回数据异常!!",
						1);
			}
			break;
		default:
			break;
		}
	}
}
