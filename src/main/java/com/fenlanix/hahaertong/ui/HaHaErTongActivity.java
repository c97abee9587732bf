/*
 * The app's main tabbed screen. onCreate requests runtime permissions, starts a one-shot location
 * request, records the version code, binds the bottom tab bar and five fragments, routes launch
 * extras to detail screens, refreshes the splash-ad cache and may check for an update. A tab tap
 * goes through onClick, then moRen to grey every tab, then the chosen tab is highlighted, then
 * frist(position), then switchContent to hide and show fragments. onResume refreshes the two red
 * dots and, from saved "isplay" flags, shows a mini player bar wired to one of two audio helpers,
 * whose broadcasts update the bar's title and time.
 */
package com.fenlanix.hahaertong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelnovik.hezisdk.HzSDK;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.BackTo;
import com.fenlanix.android.core.FirstGoTo;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.bean.AudioVideoEntity;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.fragment.CardFragment;
import com.fenlanix.hahaertong.fragment.Found.FoundFragment;
import com.fenlanix.hahaertong.fragment.MessageFragment;
import com.fenlanix.hahaertong.fragment.MyFragment;
import com.fenlanix.hahaertong.fragment.home.HomePageFragment;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.ui.sellercenter.CommentReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.ConsultationReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.OrderManagerActivity;
import com.fenlanix.hahaertong.ui.weike.WeiKeAudioPalyUI;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.AdvertUtils;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.Location;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.NetworkConnetUtils;
import com.fenlanix.hahaertong.utils.UpdateManager;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five tab containers registered in init; the mini player bar
 * and its buttons get their own anonymous listeners instead.
 */
public class HaHaErTongActivity extends FragmentActivity implements OnClickListener {
    /**
     * Set to this in onCreate before requestPermission, which passes it to
     * ContextCompat.checkSelfPermission, so it must be assigned first.
     */
    Activity context;

    /**
     * Filled from the splash-ad response in initAdData; initGoods uses its own local model read
     * from the launch intent instead.
     */
    WelcomeModel model;


    /**
     * Only this request code is acted on in onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    public static int NUM;






    /**
     * Passed alongside EXTERNAL_STORAGE_REQ_CODE in requestPermission, but no result handling
     * checks for it.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 11;
    /**
     * App indexing client, built in onCreate, connected in onStart and disconnected in onStop
     * after the indexing action is ended.
     */
    private GoogleApiClient client;

    /**
     * Pins fontScale to 1 so the system font-size setting does not enlarge text here; for example,
     * a device scale of 1.3 is rewritten to 1 before the resources are returned, and a scale of
     * exactly 1 skips the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        context = this;
        // The order matters: init must run before extras and initGoods, because both call moRen
        // and frist, which touch the tab views and listfragment that init creates.
        requestPermission();
        initBaiDuSDK();
        setGuided();
        init();
        extras();
        initGoods();
        initAdData();
        try {
            // Update checking runs only with a network; any exception from the check, such as a
            // non-numeric saved version in checkUpdate, is caught and printed so onCreate still
            // finishes.
            boolean set = NetworkConnetUtils.isNetworkAvailable(context);// 获得网络状态
            if (set) {// 如果有网络，就检测版本更新
                checkUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built here so it exists before onStart, which always follows onCreate and connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        new FirstGoTo().getAgreement(HaHaErTongActivity.this);
    }



    /**
     * Last non-null fix written by MyLocationListener; it stays null until the first fix arrives
     * and is shared across every instance because it is static.
     */
    public static BDLocation location;

    public static BDLocation getLocation() {
        return location;
    }

    /**
     * Creates the location client, registers the listener and options, and starts it once; onStart
     * starts it again, and onPause, onStop and onDestroy stop it when it is running.
     */
    private void initBaiDuSDK() {
// 声明LocationClient类
        mLocationClient = new LocationClient(this);
// 注册监听函数
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.setLocOption(getLocationClientOption());
        mLocationClient.start();
    }

    /**
     * Null results are dropped, so the static location keeps the previous good fix rather than
     * being cleared.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
//Receive Location
            if (location == null) {
                return;
            } else {
                HaHaErTongActivity.location = location;
            }
        }
    }

    /**
     * Options for the Baidu location client: battery-saving mode, bd09ll coordinates, and address,
     * description and nearby POI data in the result. A scan span of 0 makes each start() produce a
     * single fix, not periodic updates, which is why onStart calls start again.
     */
    public LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setScanSpan(0);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开GPS
        option.setLocationNotify(false); // 设置是否当GPS有效时按照1S1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);// 是否需要位置描述信息，默认是true
        option.setIsNeedLocationPoiList(true); // 是否需要周边POI信息，默认是true
        option.setIgnoreKillProcess(false); // 定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false); // 是否收集CRASH信息，默认收集，即参数为false
        option.setEnableSimulateGps(false); // 是否需要过滤GPS仿真结果，默认需要，即参数为false

        // Caching is disabled, so each start asks for a fresh position.
        option.disableCache(true);// 禁止启用缓存定位
        return option;

    }


    /**
     * Kept in a field so onPause can hand the same instance to
     * WeikeAudioMediaPlayerHelper.onUnregisterNextReceiver.
     */
    private OnShareReceiver onShareReceiver;
    private AudioVideoItemEntity currentBean;
    private VideoDetailsBean listenBean;
    private ImageView imagePause; // 播放与暂停按钮
    private ImageView imageStop; // 停止
    private TextView textTitle; // 标题
    private TextView textTime; // 音频时间
    private ImageView imageView; // ImageView
    /**
     * Restores the saved course-audio item, its details bean and play index from PreferencesUtil
     * and shows them in the mini bar. It then flattens every section's list into playList, so an
     * index from a broadcast addresses that flat list: with sections of 3 and 2 items, playList
     * has 5 entries and index 3 is the first item of the second section. The saved item and
     * details bean are used directly and must be present.
     */
    private void initPlayerListener() {
        currentBean = PreferencesUtil.getAudioListenItemBean(context);
        listenBean = PreferencesUtil.getAudioDetailsListenBean(context);
        index = PreferencesUtil.getAudioIndex(context);
        textTime.setText(currentBean.getShichang());
        textTitle.setText(currentBean.getList_name());
        // onResume can call this on every return to the screen; clearing first keeps entries from
        // being appended twice, which would shift every later index.
        playList.clear();
        if (listenBean.getAudio() != null) {
            for (AudioVideoEntity audioVideoEntity : listenBean.getAudio()) {
                if (audioVideoEntity.getList() != null) {
                    playList.addAll(audioVideoEntity.getList());
                }
            }
        }
        // The receiver holds this same list object, so what it reads is whatever this method last
        // filled in.
        onShareReceiver = new OnShareReceiver(playList);
        WeikeAudioMediaPlayerHelper.onOtherNextReceiver(context, onShareReceiver);
        ImageLoader.getInstance().displayImage(listenBean.getHeader_img(), imageView);

        // Tapping the bar opens the full player with the current item, the details and the index;
        // the index can change later through OnShareReceiver, and the listener reads the field at
        // tap time.
        lrl_window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HaHaErTongActivity.this, WeiKeAudioPalyUI.class);
                i.putExtra("audioListenItemBean", currentBean);
                i.putExtra("audioDetailsBean", listenBean);
                i.putExtra("audioindex", index);
                i.putExtra("audiojixun", "2");
                startActivity(i);
            }
        });

        imagePause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and isPlay only alternate on each tap, starting from the bofang_bf icon
                // and false set in onResume; they are not read back from the player.
                if (isPlay == false) {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_tz));
                    isPlay = true;// 如果是播放就把标记改为ture

                } else {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
                    isPlay = false;
                }
                // The icon has already been flipped before this null check, so a null item still
                // changes the icon and only shows the toast.
                if (currentBean != null) {
                    String filePath = currentBean.getFile_path();
                    WeikeAudioMediaPlayerHelper.playOrPause(context, filePath);
                } else {
                    Toast.makeText(context, "播放异常，请重试", Toast.LENGTH_SHORT).show();
                }
                imagePause.setClickable(true);
            }
        });
        imageStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping also hides the bar; it reappears only when onResume finds a saved play
                // flag again.
                WeikeAudioMediaPlayerHelper.stop(context);
                lrl_window.setVisibility(View.GONE);
            }
        });
    }


    /**
     * State for the second player's bar, filled by initStudyPlayerListener and updated by
     * OnNextMessageReceiver.
     */
    ListenItemBean currentListenItemBean;
    ListenBean listPlay;
    int studyIndex;
    /**
     * Same flow as initPlayerListener for the other player: it restores the saved item, bean and
     * index, formats the duration with Constants.formatXueHahaTime, and flattens the items of
     * every chapter into listenPlayList so a broadcast index addresses the flat list.
     */
    private void initStudyPlayerListener() {
        currentListenItemBean = PreferencesUtil.getListenItemBean(context);
        listPlay = PreferencesUtil.getListenBean(context);
        studyIndex = PreferencesUtil.getindex(context);
        textTime.setText(Constants.formatXueHahaTime(currentListenItemBean.getTime()));
        textTitle.setText(currentListenItemBean.getItemName());
        listenPlayList.clear();
        if (listPlay.getChapters() != null) {
            for (ListenChapterBean listenChapterBean : listPlay.getChapters()) {
                if (listenChapterBean.getItems() != null) {
                    listenPlayList.addAll(listenChapterBean.getItems());
                }
            }
        }
        // This receiver is held only in this local variable, which shadows the onShareReceiver
        // field, so the field is left untouched.
        OnNextMessageReceiver onShareReceiver = new OnNextMessageReceiver(listenPlayList);
        MediaPlayerHelper.onOtherNextReceiver(context, onShareReceiver);
        ImageLoader.getInstance().displayImage(listPlay.getDefaultImage(), imageView);

        lrl_window.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ListenPalyUI with the current item, the whole bean and studyIndex as read
                // at tap time.
                Intent i = new Intent(context, ListenPalyUI.class);
                i.putExtra("listenitenbean", currentListenItemBean);
                i.putExtra("listenbean", listPlay);
                i.putExtra("index", studyIndex);
                i.putExtra("jixun", "2");
                startActivity(i);
            }
        });

        imagePause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same alternating icon and flag as the other player, kept in isStudyPlay so the
                // two players do not share state.
                if (isStudyPlay == false) {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_tz));
                    isStudyPlay = true;// 如果是播放就把标记改为ture

                } else {
                    imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
                    isStudyPlay = false;
                }
                if (currentListenItemBean == null) {
                    Toast.makeText(context, "播放资源异常，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    String filePath = currentListenItemBean.getFilePath();
                    MediaPlayerHelper.playOrPause(context, filePath);
                }
            }
        });
        imageStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerHelper.stop(context);
                lrl_window.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Directory for the cached splash-ad image, built from the external storage root when the
     * activity is constructed; files inside are named by AdvertUtils.getImgName of the picture
     * address.
     */
    String AD_PATH = Environment.getExternalStorageDirectory() + "/hahaertong/";
    /**
     * Makes sure the ad directory exists, fetches the open-screen ad list and reconciles it with
     * the ad page saved by AdvertUtils. Then it downloads the image when the local file for the
     * saved picture is missing. Work happens only on a successful response; a JSON error is
     * printed and leaves the saved page as it was.
     */
    private void initAdData() {
        File file = new File(AD_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        OkHttpUtils.get("http://www.kidsplay.example/index.php?app=ad_api&act=get_open").tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                model = new WelcomeModel();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(s);
                    // Every element is parsed into the same WelcomeModel, so all entries feed one
                    // model rather than a list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        model.parseJson(jsonObj);// 把数据交给实体bean
                    }
                    // A literal "[]" body means the server has no ad. Otherwise: an empty saved
                    // picture is simply replaced by the new model; a saved picture that differs
                    // from the new one has its file deleted and the page cleared before the new
                    // model is saved; a matching picture is left alone.
                    if (!s.equals("[]")) {//当接口不为空的时候判断持久化视图中是否存在数据
                        String picture = AdvertUtils.getInstance().getAdPage().getPicture();
                        if (picture.equals("")) {//不为空判断图片是否为空
                            AdvertUtils.getInstance().saveAdPage(model);
                        } else {
                            if (!picture.equals(model.getPicture())) {
                                AdvertUtils.deleteFile(AD_PATH + AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture()));
                                AdvertUtils.getInstance().clear();
                                AdvertUtils.getInstance().saveAdPage(model);
                            }
                        }
                    } else {//当持久层的数据存在而接口为空时删除本地图片
                        // With no ad from the server, any saved picture's file is deleted and the
                        // saved page cleared.
                        if (!AdvertUtils.getInstance().getAdPage().getPicture().equals("")) {
                            AdvertUtils.deleteFile(AD_PATH + AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture()));
                            AdvertUtils.getInstance().clear();
                        }
                    }

                    // Checks the file for the picture now saved, not the model's. For example,
                    // with "a" saved and "b" received, the branch above deletes a's file and saves
                    // b, this check finds b's file missing, and b is downloaded.
                    if (!new File(AD_PATH + AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture())).exists()) {//图片不存在也要做持久化存储
                        DLManager.getInstance(HaHaErTongActivity.this).dlStart(AdvertUtils.getInstance().getAdPage().getPicture(), AD_PATH, new DLTaskListener() {
                            @Override
                            public void onError(String s) {
                                super.onError(s);
                                // A failed download clears the saved page, so it does not keep
                                // naming an image that is not on disk.
                                AdvertUtils.getInstance().clear();
                            }
                        });
                    } else {//图片存在地址要更新
                        // Reached when the saved picture's file exists; if the saved picture is
                        // non-empty and differs from the model's, the old file is replaced by
                        // deleting it, saving the model and downloading again.
                        if (!AdvertUtils.getInstance().getAdPage().getPicture().equals("") && !AdvertUtils.getInstance().getAdPage().getPicture().equals(model.getPicture())) {//有图片要删除图片，再建立持久化，将图片保存到本地
                            AdvertUtils.deleteFile(AD_PATH + AdvertUtils.getImgName(AdvertUtils.getInstance().getAdPage().getPicture()));
                            AdvertUtils.getInstance().clear();
                            AdvertUtils.getInstance().saveAdPage(model);
                            DLManager.getInstance(HaHaErTongActivity.this).dlStart(AdvertUtils.getInstance().getAdPage().getPicture(), AD_PATH, new DLTaskListener() {
                                @Override
                                public void onError(String s) {
                                    super.onError(s);
                                    AdvertUtils.getInstance().clear();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }


    /**
     * Routes launch extras to a detail screen. An "id" plus "type" opens ActivityActivity. An
     * "item" plus a serialized WelcomeModel is switched on the model's item value. An unmatched
     * value does nothing.
     */
    private void initGoods() {
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");

        String item = getIntent().getStringExtra("item");
        WelcomeModel model = (WelcomeModel) getIntent().getSerializableExtra("model");

        // One Intent is shared by both blocks, so if the first block put "id" in it, that extra is
        // also carried into the screen the second block opens.
        Intent i = new Intent();
        if (id != null && type != null) {
            i.putExtra("id", id);
            GOTO.execute(HaHaErTongActivity.this, ActivityActivity.class, i);
        }

        if (item != null && model != null) {
            switch (model.getItem()) {
                case "_is_weike":
                    // A blank or whitespace-only goods id cannot open a course, so the screen
                    // switches to tab position 2 instead, using the same moRen and highlight steps
                    // as a tap on that tab.
                    if (TextUtils.isEmpty(model.getGoods_ID().trim())) {
                        moRen();
                        txt_faxian.setTextColor(getResources().getColor(R.color.zhuse2));
                        img_faxian.setBackgroundResource(R.drawable.faxian_light);
                        frist(2);
                    } else {
                        i.putExtra("id", model.getGoods_ID());
                        // Only a wk_type of exactly "1" opens the audio screen; any other value
                        // opens the video screen.
                        if (model.getWk_type().equals("1")) {
                            GOTO.execute(context, WeikeAudioUI.class, i);
                        } else {
                            GOTO.execute(context, WeikeVideoUI.class, i);
                        }
                    }
                    break;
                case "_is_holiday":
                    i.putExtra("url", "http://www.kidsplay.example/mobile/index.php?app=holiday&to_app&id=" + model.getGoods_ID());
                    i.putExtra("title", "");
                    i.putExtra("from", "fromZhuanTi");
                    GOTO.execute(HaHaErTongActivity.this, ZhuanTiUI.class, i);
                    break;
                case "_is_H5":
                    i.putExtra("url", model.getUrl());
                    i.putExtra("picture", model.getPicture());
                    i.putExtra("content", model.getDescription());
                    i.putExtra("title", model.getTitle());
                    i.putExtra("from", "");
                    GOTO.execute(HaHaErTongActivity.this, JSWebActivity.class, i);
                    break;
                case "_is_course":
                    i.putExtra("shop_id", "null");
                    i.putExtra("goods_id", model.getGoods_ID());
                    i.putExtra("isnearbysxiangqing", 1);
                    GOTO.execute(HaHaErTongActivity.this, NearbysCourseXiangQingActivity.class, i);
                    break;
                case "_is_act":
                    i.putExtra("id", model.getGoods_ID());
                    i.putExtra("isyouhuiquan", "0");
                    GOTO.execute(HaHaErTongActivity.this,
                            ActivityActivity.class, i);
                    break;
            }
        }

    }


    /**
     * Location is started again here because onPause and onStop stop it, and with a scan span of 0
     * each start yields one fix.
     */
    @Override
    protected void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
        mLocationClient.start();
    }

    /**
     * Unregisters the receiver stored in the onShareReceiver field, then stops location if it is
     * running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        HzSDK.getInstance().onActivityPause(this);
        WeikeAudioMediaPlayerHelper.onUnregisterNextReceiver(context, onShareReceiver);


// 停止获得定位
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * The isStarted guard makes this second stop harmless when onPause already stopped the client;
     * the indexing action is ended before the client is disconnected because end uses the client.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // 停止获得定位
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        HzSDK.getInstance().stopShow();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Overwrites "isFirst" in the "first_pref" file with the current version code on every
     * creation; commit writes it synchronously before onCreate continues.
     */
    private void setGuided() {
        SharedPreferences.Editor first_pref = getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();
        first_pref.putInt("isFirst", CommonUtil.getVersionCode(this));
        first_pref.commit();

    }

    /**
     * Rebuilds mPermissionList from the permissions array with only the ungranted entries, in
     * array order, and requests them when any are missing. The list is cleared first so repeated
     * calls do not stack entries. Whichever way shouldShowRequestPermissionRationale answers, the
     * same two requests are issued for each missing permission.
     */
    public void requestPermission() {

        // 判断哪些权限未授予
        Log.e("requestPermission", "" + mPermissionList.size());
        mPermissionList.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        Log.e("requestPermission", "" + mPermissionList.size());
        // 判断是否为空
        if (!mPermissionList.isEmpty()) { // 若未授予的权限不为空，则申请授予
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), EXTERNAL_STORAGE_REQ_CODE);
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), INSTALL_PACKAGES_REQUESTCODE);
            Log.e("requestPermission", "" + mPermissionList.toArray(new String[mPermissionList.size()]).length);
            int size = mPermissionList.toArray(new String[mPermissionList.size()]).length;
            for (int i = 0; i < size; i++) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermissionList.toArray(new String[mPermissionList.size()])[i])) {
                    Log.e("requestPermission", "" + mPermissionList.toArray(new String[mPermissionList.size()]).length);
                    ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[mPermissionList.size()]), EXTERNAL_STORAGE_REQ_CODE);
                    ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), INSTALL_PACKAGES_REQUESTCODE);
                } else {
                    Log.e("requestPermission", "" + mPermissionList.toArray(new String[mPermissionList.size()]).length);
                    ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[mPermissionList.size()]), EXTERNAL_STORAGE_REQ_CODE);
                    ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), INSTALL_PACKAGES_REQUESTCODE);
                }
            }

        }

    }

    /**
     * Tab icons, labels and containers used by moRen, onClick and extras.
     */
    ImageView img_wode, img_shouye, img_xiaoxi, img_nianka, img_faxian, img_shuaxin;
    TextView txt_wode, txt_shouye, txt_xiaoxi, txt_nianka, txt_faxian;
    RelativeLayout lrl_wode, rel_shuaxin, rel_xiaoxi, rel_faxian;
    LinearLayout lrl_shouye, lrl_nianka;
    private LinearLayout lrl_window;
    FragmentManager mFragmentMan;
    FragmentTransaction transaction;
    /**
     * Fragments by tab position: 0 home, 1 card, 2 found, 3 message, 4 my. frist and extras pass
     * these positions, and switchContent uses the same number to pick a tag from tags.
     */
    ArrayList<Fragment> listfragment;
    /**
     * Position of the fragment currently shown; it starts at 0 to match the home fragment that
     * init shows.
     */
    int numfragment = 0;
    /**
     * Starts as a MyFragment that is never added, so the first switchContent hides an unattached
     * fragment and adds home; after that it always holds the fragment on screen.
     */
    Fragment mContent = new MyFragment();
    String[] tags = new String[]{"sy", "sy2", "bb", "my", "ca"};
    /**
     * Binds the tab bar and the mini player views, highlights the home tab, registers this
     * activity for tab clicks, builds the five fragments in position order and shows position 0.
     */
    public void init() {// 初始化控件
        img_wode = (ImageView) (findViewById(R.id.img_wode));
        img_shouye = (ImageView) findViewById(R.id.img_shouye);
        img_xiaoxi = (ImageView) findViewById(R.id.img_xiaoxi);
        img_nianka = (ImageView) findViewById(R.id.img_nianka);
        img_faxian = (ImageView) findViewById(R.id.img_faxian);
        img_shuaxin = (ImageView) findViewById(R.id.img_shuaxin);

        txt_wode = (TextView) findViewById(R.id.txt_wode);
        txt_shouye = (TextView) findViewById(R.id.txt_shouye);
        txt_xiaoxi = (TextView) findViewById(R.id.txt_xiaoxi);
        txt_nianka = (TextView) findViewById(R.id.txt_nianka);
        txt_faxian = (TextView) findViewById(R.id.txt_faxian);

        lrl_wode = (RelativeLayout) findViewById(R.id.lrl_wode);
        lrl_shouye = (LinearLayout) findViewById(R.id.lrl_shouye);
        rel_xiaoxi = (RelativeLayout) findViewById(R.id.rel_xiaoxi);
        rel_faxian = (RelativeLayout) findViewById(R.id.rel_faxian);
        rel_shuaxin = (RelativeLayout) findViewById(R.id.rel_shuaxin);

        lrl_nianka = (LinearLayout) findViewById(R.id.lrl_nianka);
        lrl_window = (LinearLayout) findViewById(R.id.lrl_window);
        imageView = (ImageView) findViewById(R.id.image);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTime = (TextView) findViewById(R.id.text_time);
        imageStop = (ImageView) findViewById(R.id.image_stop);
        imagePause = (ImageView) findViewById(R.id.image_pause);

        txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
        img_shouye.setBackgroundResource(R.drawable.shouye_light);
        lrl_wode.setOnClickListener(this);
        lrl_shouye.setOnClickListener(this);
        rel_xiaoxi.setOnClickListener(this);
        lrl_nianka.setOnClickListener(this);
        rel_faxian.setOnClickListener(this);
        mFragmentMan = getSupportFragmentManager();
        listfragment = new ArrayList<>();
        listfragment.add(new HomePageFragment(((ImageView) findViewById(R.id.xinongneng))));
        listfragment.add(new CardFragment());
        listfragment.add(new FoundFragment());
        listfragment.add(new MessageFragment());
        listfragment.add(new MyFragment());
        // Shows home directly, not through frist, because numfragment is already 0 and frist would
        // skip the switch.
        switchContent(R.id.content_frame, listfragment.get(0), 0);
    }

    private List<AudioVideoItemEntity> playList = new ArrayList<>();
    private boolean isPlay = false;
    private int index = 0;// 记录当前播放位置
    List<ListenItemBean> listenPlayList = new ArrayList<>();
    int numpage = 0;
    private boolean isStudyPlay = false;

    /**
     * The result is passed to a newly constructed HomePageFragment, not to the instance held in
     * listfragment. Code 1234 is the login started by the message tab; after a successful login
     * the home tab is selected, not the message tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new HomePageFragment(((ImageView) findViewById(R.id.xinongneng))).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            findViewById(R.id.lrl_shouye).setClickable(true);
            StatService.trackCustomEvent(this, "homeID", "首页");
            moRen();
            txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
            img_shouye.setBackgroundResource(R.drawable.shouye_light);
            frist(0);
        }
    }

    /**
     * Each tab records a stats event, greys every tab through moRen, highlights itself and shows
     * its fragment through frist. The message tab is guarded: without authentication it starts
     * LoginHomeActivity for a result with code 1234, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lrl_shouye:
                StatService.trackCustomEvent(this, "homeID", "首页");
                moRen();
                txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
                img_shouye.setBackgroundResource(R.drawable.shouye_light);
                frist(0);
                break;
            case R.id.lrl_nianka:
                StatService.trackCustomEvent(this, "niankaID", "年卡");
                moRen();
                txt_nianka.setTextColor(getResources().getColor(R.color.local_tyrants_old));
                img_nianka.setBackgroundResource(R.drawable.nianka_light);
                frist(1);
                break;
            case R.id.rel_faxian:
                StatService.trackCustomEvent(this, "faxianID", "发现");
                moRen();
                txt_faxian.setTextColor(getResources().getColor(R.color.zhuse2));
                img_faxian.setBackgroundResource(R.drawable.faxian_light);
                frist(2);
                break;
            case R.id.rel_xiaoxi:
                if (AuthenticationContext.isAuthenticated()) {
                    StatService.trackCustomEvent(context, "xxTabID", "消息tab");
                    moRen();
                    txt_xiaoxi.setTextColor(getResources().getColor(R.color.zhuse2));
                    img_xiaoxi.setBackgroundResource(R.drawable.xiaoxi_light);
                    frist(3);
                    // Refreshes the message red dot whenever the message tab is opened while
                    // authenticated.
                    initMessage();
                } else {
                    startActivityForResult(new Intent(this, LoginHomeActivity.class), 1234);
                }
                break;
            case R.id.lrl_wode:
                StatService.trackCustomEvent(context, "myID", "我的");
                moRen();
                txt_wode.setTextColor(getResources().getColor(R.color.zhuse2));
                img_wode.setBackgroundResource(R.drawable.wode_light);
                frist(4);
                break;
            default:
                break;
        }
    }


    /**
     * Shows the message red dot unless the response has "nums" equal to "0". For example,
     * {"nums":3} shows it, {"nums":0} hides it, and a response without "nums" also shows it. When
     * not authenticated the dot is hidden without a request.
     */
    private void initMessage() {
        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.kidsplay.example/mobile/index.php?app=message&point&client_type=APP", builder, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject result) throws JSONException {
                    if (result.has("nums") && result.get("nums").toString().equals("0")) {
                        findViewById(R.id.xiaoxi_dian).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.xiaoxi_dian).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            findViewById(R.id.xiaoxi_dian).setVisibility(View.GONE);
        }
    }

    /**
     * Switches only when the position changes, so tapping the tab already shown does nothing.
     * Example: on home (0), frist(2) sets numfragment to 2 and shows the found fragment; a second
     * frist(2) returns at once.
     */
    public void frist(int position) {
        if (numfragment != position) {
            numfragment = position;
            switchContent(R.id.content_frame, listfragment.get(numfragment), numfragment);
        }
    }

    /**
     * Resets all five tabs to grey #999999 labels and dark icons, shows rel_faxian and hides
     * rel_shuaxin; each caller then highlights a single tab.
     */
    public void moRen() {
        rel_faxian.setVisibility(View.VISIBLE);
        rel_shuaxin.setVisibility(View.GONE);
        txt_wode.setTextColor(Color.parseColor("#999999"));
        txt_shouye.setTextColor(Color.parseColor("#999999"));
        txt_xiaoxi.setTextColor(Color.parseColor("#999999"));
        txt_nianka.setTextColor(Color.parseColor("#999999"));
        txt_faxian.setTextColor(Color.parseColor("#999999"));
        img_wode.setBackgroundResource(R.drawable.wode_dark);
        img_xiaoxi.setBackgroundResource(R.drawable.xiaoxi_dark);
        img_shouye.setBackgroundResource(R.drawable.shouye_dark);
        img_nianka.setBackgroundResource(R.drawable.nianka_dark);
        img_faxian.setBackgroundResource(R.drawable.faxian_dark);
    }

    /**
     * Runs only when all three keys are stored by Setting; a non-numeric apk_version makes
     * Integer.parseInt throw NumberFormatException, which the caller in onCreate catches.
     */
    private void checkUpdate() {
        if (Setting.containsKey("url") && Setting.containsKey("name") && Setting.containsKey("apk_version")) {
            String url = Setting.get("url");
            String name = Setting.get("name");
            String versionCode = Setting.get("apk_version");
            UpdateManager manager = new UpdateManager(context, url, name);
            manager.checkUpdate(Integer.parseInt(versionCode), false);

        }
    }


    /**
     * Refreshes the "my" red dot, selects a tab from the "numpage" extra and opens the screen
     * named by BootUI.date_type and date_id. Called from onCreate and again from onNewIntent.
     */
    private void extras() {
        // 用户个人信息

        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.kidsplay.example/index.php?app=balance&act=myred_point_new&client_type=APP", body, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject result) throws JSONException {
                    // The dot is shown only for "status" equal to "1"; a missing key or any other
                    // value hides it.
                    if (result.has("status") && result.get("status").toString().equals("1")) {
                        findViewById(R.id.wode_dian).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.wode_dian).setVisibility(View.GONE);
                    }
                }
            });
        } else {
            findViewById(R.id.wode_dian).setVisibility(View.GONE);
        }

        Intent in = getIntent();
        // numpage maps to tab positions: 0 gives home (0), 1 gives card (1), 2 gives my (4) and 6
        // gives found (2); any other value leaves the current tab unchanged.
        numpage = in.getIntExtra("numpage", 0);
        switch (numpage) {
            case 0:
                moRen();
                txt_shouye.setTextColor(getResources().getColor(R.color.zhuse2));
                img_shouye.setBackgroundResource(R.drawable.shouye_light);
                frist(0);
                break;
            case 1:
                moRen();
                txt_nianka.setTextColor(getResources().getColor(R.color.local_tyrants_old));
                img_nianka.setBackgroundResource(R.drawable.nianka_light);
                frist(1);
                break;
            case 2:
                moRen();
                txt_wode.setTextColor(getResources().getColor(R.color.zhuse2));
                img_wode.setBackgroundResource(R.drawable.wode_light);
                frist(4);
                break;
            case 6:
                moRen();
                txt_faxian.setTextColor(getResources().getColor(R.color.zhuse2));
                img_faxian.setBackgroundResource(R.drawable.faxian_light);
                frist(2);
                break;
        }
        // Reads the static values set by BootUI into the id and type fields; they are reset to
        // empty strings at the end, so a later call sees "" rather than null, falls to the default
        // case and opens nothing.
        type = BootUI.date_type;
        id = BootUI.date_id;
        if (type != null) {
            Intent intent = new Intent();
            float onlity = 0;
            // Type names map to codes 0 to 7, and -1 for anything else; the float is cast to int
            // for the second switch. For example, "course" gives 1, which opens the course detail
            // with the id or TrainingActivity when id is null.
            switch (type) {
                case "holiday"://主题页
                    onlity = 2;
                    break;
                case "course"://课程详情
                    onlity = 1;
                    break;
                case "activity":
                    onlity = 0;
                    break;
                case "zixun": //资讯问答
                    onlity = 4;
                    break;
                case "article"://发现详情
                    onlity = 3;
                    break;
                case "reservation"://订单
                    onlity = 5;
                    break;
                case "discuss"://评论回复
                    onlity = 6;
                    break;
                case "kaika"://开卡
                    onlity = 7;
                    break;
                default:
                    onlity = -1;
                    break;
            }
            switch ((int) onlity) {
                case 2:
                    if (id != null) {
                        intent.putExtra("url", "http://www.kidsplay.example/mobile/index.php?app=holiday&to_app&id=" + id);
                        intent.putExtra("title", "");
                        intent.putExtra("from", "fromZhuanTi");
                        GOTO.execute(HaHaErTongActivity.this, ZhuanTiUI.class, intent);
                    }
                    break;
                case 1:
                    if (id == null) {
                        GOTO.execute(HaHaErTongActivity.this, TrainingActivity.class, new Intent());
                    } else {
                        intent.putExtra("goods_id", id);
                        GOTO.execute(HaHaErTongActivity.this, NearbysCourseXiangQingActivity.class, intent);
                    }
                    break;
                case 0:
                    if (id != null) {
                        intent.putExtra("id", id);
                        GOTO.execute(HaHaErTongActivity.this, ActivityActivity.class, intent);
                    } else {
                        // With no activity id, the goods-class list is fetched and its "module"
                        // value is handed to initJump; any parse error is caught and printed.
                        OkHttpUtils.get("http://www.kidsplay.example/index.php?app=wap_default&act=goods_class").tag(this).execute(new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONObject object = new JSONObject(s);
                                    String module = object.get("module").toString();
                                    initJump(module);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    if (id != null) {
                        intent.putExtra("topic_id", id);
                        intent.putExtra("from", "HaHaErTongActivity");
                        GOTO.execute(HaHaErTongActivity.this, FoundWebActivity.class, intent);
                    }
                    break;
                case 4:
                    // Cases 4, 5 and 6 need both an id and an authenticated user; case 7 needs
                    // only authentication. Otherwise nothing opens.
                    if (id != null && AuthenticationContext.isAuthenticated()) {
                        intent.putExtra("store_id", id);
                        GOTO.execute(HaHaErTongActivity.this, ConsultationReplyActivity.class, intent);
                    }
                    break;
                case 5:
                    if (id != null && AuthenticationContext.isAuthenticated()) {
                        intent.putExtra("goods_id", id);
                        GOTO.execute(HaHaErTongActivity.this, OrderManagerActivity.class, intent);
                    }
                    break;
                case 6:
                    if (id != null && AuthenticationContext.isAuthenticated()) {
                        Intent in1 = new Intent();
                        in1.putExtra("store_id", id);
                        GOTO.execute(HaHaErTongActivity.this, CommentReplyActivity.class, in1);
                    }
                    break;
                case 7:
                    if (AuthenticationContext.isAuthenticated())
                        GOTO.execute(HaHaErTongActivity.this, MyKaBaoUI.class, new Intent());
                    break;
                default:
                    break;
            }

            BootUI.date_type = "";
            BootUI.date_id = "";
        }

    }

    /**
     * Parses the module JSON array into ModuleModle objects and, only when at least one is
     * present, opens HomeActivityActivity with the current city, position 0 and the list.
     * ArrayList is Serializable, so the cast for the bundle holds. Any exception is printed and
     * nothing opens.
     */
    private void initJump(String json) {
        try {
            List<ModuleModle> moduleModleList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                ModuleModle moduleModle = new ModuleModle();
                moduleModle.parseJson(jsonObj);
                moduleModleList.add(moduleModle);
            }
            if (moduleModleList.size() > 0) {
                Intent intentActivity = new Intent();
                intentActivity.putExtra("city", CityContext.getCurrentCity());
                intentActivity.putExtra("position", 0);
                intentActivity.putExtra("hahaertong", "hahaertong");
                Bundle bundleActivity = new Bundle();
                bundleActivity.putSerializable("modulelist", (Serializable) moduleModleList);
                intentActivity.putExtras(bundleActivity);
                GOTO.execute(context, HomeActivityActivity.class, intentActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fields written by extras from BootUI's static values.
     */
    String id, type;

    /**
     * setIntent makes getIntent inside extras return the new intent, so numpage and the red dots
     * are handled again; initGoods is not re-run, so its extras on a new intent are not routed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent().putExtras(intent);
        extras();

    }

    LocationClient mLocationClient;
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Order matters: requestPermission keeps this order in mPermissionList, so the first entry of
     * a request is location whenever location is missing.
     */
    String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES};
    /**
     * Reacts only to code 10 and checks only the first grant result. That is location when it was
     * missing; otherwise it is the first missing storage permission. On a grant a Location is
     * constructed with this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE_REQ_CODE) {
            Log.e("requestPermission", " grantResults== " + grantResults.length);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意
                new Location(context);
            }
        }
    }

    /**
     * Each return to the screen refreshes the "my" and message red dots for a logged-in user, then
     * decides the mini player bar from two saved flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HzSDK.getInstance().onActivityResume(this);
        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.kidsplay.example/index.php?app=balance&act=myred_point_new&client_type=APP", body, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject result) throws JSONException {
                    Log.e("HaHaertong_wode_dian", result.toString());
                    if (result.has("status") && result.get("status").toString().equals("1")) {
                        findViewById(R.id.wode_dian).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.wode_dian).setVisibility(View.GONE);
                    }
                }
            });
        } else {
            findViewById(R.id.wode_dian).setVisibility(View.GONE);
        }
        // 判断是否已登录，显示消息圆点
        if (AuthenticationContext.isAuthenticated()) {
            FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(context, "https://www.kidsplay.example/mobile/index.php?app=message&point&client_type=APP", body, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject result) throws JSONException {
                    Log.e("HaHaertong_xiaoxi_dian", result.toString());
                    if (result.has("nums") && result.get("nums").toString().equals("0")) {
                        findViewById(R.id.xiaoxi_dian).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.xiaoxi_dian).setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            findViewById(R.id.xiaoxi_dian).setVisibility(View.GONE);
        }
        // 判断是否显示窗口
        boolean Play = PreferencesUtil.getAudioPlay(context, "isplay");
        boolean Players = PreferencesUtil.getPlay(this, "isplay");
        if (Play == true && Players == true) {
            lrl_window.setVisibility(View.VISIBLE);
            imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
            WeikeAudioMediaPlayerHelper.play(context);
            MediaPlayerHelper.stop(context);
            isPlay = false;
            initPlayerListener();
        } else if (Play == true) {
            lrl_window.setVisibility(View.VISIBLE);
            imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
            WeikeAudioMediaPlayerHelper.play(context);
            isPlay = false;
            initPlayerListener();
        } else if (Players == true) {
            lrl_window.setVisibility(View.VISIBLE);
            imagePause.setImageDrawable(getResources().getDrawable(R.drawable.bofang_bf));
            MediaPlayerHelper.play(context);
            isStudyPlay = false;
            initStudyPlayerListener();
        } else {
            lrl_window.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the current fragment and shows the target, adding it to content_frame with its tag on
     * first use, so fragments stay alive with their state between tab switches. When the target is
     * already current, the container is instead replaced with a new HomePageFragment and mContent
     * is left unchanged.
     */
    public void switchContent(int container, Fragment to, int numfragmeng) {// 切换碎片
        if (mContent != to) {
            transaction = mFragmentMan.beginTransaction();// 创建实务管理器
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.content_frame, to, tags[numfragmeng]).commit(); // 隐藏当前的fragment，add下一个到Activity中

            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个

            }
            mContent = to;
        } else {
            mFragmentMan.beginTransaction().replace(container, new HomePageFragment(((ImageView) findViewById(R.id.xinongneng)))).commit();
        }
    }

    /**
     * Back-key handling is delegated to BackTo with an empty exit callback, and its result is
     * returned as the key result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return BackTo.onBackKey(keyCode, event, this, new BackTo.OnExit() {
            @Override
            public void execute() {

            }
        });
    }


    /**
     * Receiver for the course-audio player. On ACTION 324 it stores the broadcast index in the
     * activity's index field, so a later tap on the bar passes it as "audioindex", and it shows
     * that entry of the flat list built in initPlayerListener.
     */
    class OnShareReceiver extends BroadcastReceiver {
        private final List<AudioVideoItemEntity> playExperienceList;

        public OnShareReceiver(List<AudioVideoItemEntity> playExperienceList) {
            this.playExperienceList = playExperienceList;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("ACTION", -1);
            if (action == 324) {
                index = intent.getIntExtra("index", -1);
                textTitle.setText("");
                textTime.setText("");
                textTitle.setText(playExperienceList.get(index).getList_name());
                textTime.setText(playExperienceList.get(index).getShichang());
            }
        }
    }

    /**
     * Receiver for the second player. On ACTION 281 it updates studyIndex, which the bar's click
     * passes as "index", and shows that entry's name and formatted time from the list built in
     * initStudyPlayerListener.
     */
    class OnNextMessageReceiver extends BroadcastReceiver {

        private final List<ListenItemBean> listenPlayList;

        public OnNextMessageReceiver(List<ListenItemBean> listenPlayList) {
            this.listenPlayList = listenPlayList;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("ACTION", -1);
            if (action == 281) {
                studyIndex = intent.getIntExtra("index", -1);
                textTitle.setText("");
                textTime.setText("");
                textTitle.setText(listenPlayList.get(studyIndex).getItemName());
                textTime.setText(Constants.formatXueHahaTime
                        (listenPlayList.get(studyIndex).getTime()));
            }
        }
    }

    /**
     * Stops location if it is still running, since the client was started in onCreate and onStart.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Builds the view action, marked completed, that onStart passes to AppIndexApi.start and
     * onStop passes to end; a new but equal action is built for each call.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("HaHaErTong Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }


}
