/*
 * Plays audio lessons on a full-screen player screen for one course passed in the launch extras.
 * onCreate reads the current item, the course bean and the start index from the extras and fills
 * the header. initSelf then flattens the course's audio groups into playList, registers the
 * next-track receiver and wires the buttons. Every track change goes through doPlay, then
 * mOnListenItemClickListener, then play(), which saves the selection to preferences and hands the
 * file path to WeikeAudioMediaPlayerHelper. Playback state lives in that helper and its service;
 * this screen keeps only index and currentBean in step with it.
 */
package com.fenlanix.hahaertong.ui.weike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.weike.AudioGroupAdapter;
import com.fenlanix.hahaertong.bean.AudioVideoEntity;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.ExperiencePlayBean;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerService;
import com.fenlanix.hahaertong.widget.FilterListenDingShiDialog;
import com.fenlanix.hahaertong.widget.FilterListenWeikeAudioDialog;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;
import com.fenlanix.lgc.view.BeanCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *  微课音频预览播放界面
 */

public class WeiKeAudioPalyUI extends Activity {

    /**
     * Built in onCreate from the decor view once the layout is set; initSelf and play() use its
     * title, play and loop buttons, so it must exist before either runs.
     */
    private MedeaPlayerView ui;
    private TextView txt_name, courseName;
    private AudioVideoItemEntity currentBean;
    /**
     * Position of the current track in playList; onNext and onShang wrap it around the list.
     */
    private int index = 0;
    private OnAudioNextReceiver receiver = new OnAudioNextReceiver();
    /**
     * Flat list of all items across the course's audio groups, in group order, filled once in
     * initSelf.
     */
    private List<AudioVideoItemEntity> playList = new ArrayList<>();
    private Activity context;
    private ImageView img_tu;
    private VideoDetailsBean bean;
    private FilterListenWeikeAudioDialog dialog;
    private FilterListenDingShiDialog dingshidialog;
    /**
     * Launch extras, kept because the item click listener reads "audiojixun" again on every track
     * change.
     */
    private Bundle data;

    /**
     * Pins fontScale to 1.0 on every lookup, so the system font-size setting does not enlarge text
     * in this screen's layouts.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_paly_experience_activity);
        //实现沉浸式状态栏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On API 21 and above, the translucent flag from the KitKat branch is cleared again;
        // instead the layout extends under a transparent status bar that the window draws itself.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        LinearLayout lrl_top = (LinearLayout) this.findViewById(R.id.lrl_top);
        //修改标题栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The title bar is 68dp when the layout may sit under the status bar (KitKat and
            // later) and 48dp otherwise.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lrl_top.getLayoutParams();
            layoutParams1.height = Constants.dip2px(this, 68);
            lrl_top.setLayoutParams(layoutParams1);
        } else {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lrl_top.getLayoutParams();
            layoutParams1.height = Constants.dip2px(this, 48);
            lrl_top.setLayoutParams(layoutParams1);
        }

        context = this;
        CommonUtil.back(context);
        initView();

        // Assumes the extras are present and carry "audioListenItemBean", "audioDetailsBean" and
        // "audiojixun"; a missing bean fails on the setText calls below.
        data = getIntent().getExtras();
        String experience_ids = data.getString("id");

            /*
             * 获取播放前背景图
             */
        OkHttpUtils.get("http://www.app-host.example/index.php?app=evaluat&act=share_experience_play&id=" + experience_ids + "&client_type=APP")
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.show(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Every array element is parsed into the same bean, so the header image
                        // shown is whatever the bean holds after the last element; this
                        // asynchronous result may replace the image set from the intent's bean.
                        try {
                            ExperiencePlayBean bean = new ExperiencePlayBean();
                            JSONArray jsonArray =  new JSONArray(s);
                            int arrayLength = jsonArray.length();
                            for (int i = 0; i < arrayLength; i++){
                                bean.parseJson(jsonArray.getJSONObject(i));
                            }
                            ImageLoader.getInstance().displayImage(bean.getHeader_img(), img_tu);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        currentBean = (AudioVideoItemEntity) data.getSerializable("audioListenItemBean");
        bean = (VideoDetailsBean) data.getSerializable("audioDetailsBean");
        index = data.getInt("audioindex");
        Log.e("Audioindex", "audioindex == " + index);

        txt_name.setText("-" + currentBean.getList_name() + "-");
        courseName.setText(bean.getTitle());

        ImageLoader.getInstance().displayImage(bean.getHeader_img(), img_tu);

        ui = new MedeaPlayerView(getWindow().getDecorView(), context, false);
        initSelf();

        // The stored "isplay" flag decides the starting look: a spinning cover and pause icon
        // while audio plays, a still cover and play icon otherwise.
        boolean isplay = PreferencesUtil.getAudioPlay(context, "isplay");
        boolean EestudyAudio = PreferencesUtil.getAudioPlay(context, "isbabyplay");
        if (isplay) {
            Animation operatingAnim = AnimationUtils.loadAnimation(WeiKeAudioPalyUI.this, R.anim.xuanzhuan);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            img_tu.startAnimation(operatingAnim);

            ui.playButton.setBackgroundResource(R.drawable.player_1zhanting);
        } else {
            img_tu.clearAnimation();
            ui.playButton.setBackgroundResource(R.drawable.player_1bofang);

        }
        // Playback starts at once when "audiojixun" is empty or the "isbabyplay" flag is set; the
        // flag is cleared first so it triggers only one start.
        if (data.getString("audiojixun").equals("") || EestudyAudio) {
            PreferencesUtil.saveAudioPlay(context, "isbabyplay", false);
            play(currentBean);
        }

        findViewById(R.id.img_xiazai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(context, "该资源不提供下载", Toast.LENGTH_SHORT);
            }
        });

        // Uses the intent's id when it is non-blank, else the current item's experience id; it is
        // final so the click listener below can capture it.
        final String shareUrl;
        if (experience_ids != null && experience_ids.trim().length() > 0) {
            shareUrl = "http://www.app-host.example/index.php?app=evaluat&act=get_share_exps&experience_id=" + experience_ids;
        } else {
            shareUrl = "http://www.app-host.example/index.php?app=evaluat&act=get_share_exps&experience_id=" + currentBean.getExperience_id();
        }
        findViewById( R.id.txt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(context, bean.getTitle(), bean.getBriefs(), shareUrl, bean.getHeader_img(), null);
            }
        });
    }

    private void initView() {
        txt_name = (TextView) this.findViewById(R.id.title);
        courseName = (TextView) this.findViewById(R.id.courseName);
        img_tu = (ImageView) this.findViewById(R.id.img_tu);
    }

    /**
     * Fires a play request whose response is ignored, saves the selection and starts the helper.
     * It persists currentBean rather than entity, so callers assign currentBean before calling, as
     * onCreate and the item listener both do.
     */
    private void play(AudioVideoItemEntity entity) {
            /*
             * 请求播放接口，结果不处理
             */
        OkHttpUtils.get("http://www.app-host.example/index.php?app=evaluat&act=share_experience_play&id=" + entity.getExperience_id())
                .tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });


        PreferencesUtil.saveAudioListenItemBean(context, currentBean);
        PreferencesUtil.saveAudioindex(context, index);
        PreferencesUtil.saveAudioDetailsListenBean(context, bean);

        ui.title.setText("-" + currentBean.getList_name() + "-");

        WeikeAudioMediaPlayerHelper.start(WeiKeAudioPalyUI.this, entity.getFile_path());
    }

    /**
     * Wraps forward: with 5 items, index 4 becomes 0 and index 2 becomes 3.
     */
    private void onNext() {
        if (playList != null && index < playList.size()) {
            index = ((index + 1) >= playList.size() ? 0 : index + 1);
            doPlay();
        }
    }

    /**
     * In random mode, picks a random index and then steps one back from it like normal mode. With
     * 5 items, a draw of 0 becomes 4; in normal mode index 3 becomes 2 and index 0 becomes 4.
     */
    private void onShang() {
        if (WeikeAudioMediaPlayerService.playModel == MediaPlayerWrapper.SUIJI_LOOP) {
            Random random = new Random();
            index = random.nextInt(playList.size());
        }

        if (playList != null && index < playList.size()) {
            index = (index - 1 < 0 ? playList.size() : index) - 1;
            doPlay();
        }
    }

    /**
     * Needs bean and ui set; onCreate calls it right after creating ui. Groups whose list is null
     * are skipped when flattening.
     */
    private void initSelf() {
        if (bean.getAudio() != null) {
            for (AudioVideoEntity audioVideoEntity : bean.getAudio()) {
                if (audioVideoEntity.getList() != null) {
                    playList.addAll(audioVideoEntity.getList());
                }
            }
        }

        // The TypeToken keeps the element type in the generic list type, so the JSON saved under
        // "AudioPlayList" can be read back as a list of items.
        Gson gson = new Gson();
        List<AudioVideoItemEntity> persons = playList;
        Type listType = new TypeToken<List<AudioVideoItemEntity>>() {
        }.getType();

        String string = gson.toJson(persons, listType);

        PreferencesUtil.saveAudioString(context, "AudioPlayList", string, "Experiencebean");
        WeikeAudioMediaPlayerHelper.init(context, ui);
        // The receiver is registered once here and unregistered in onDestroy, so the next track
        // still follows while the screen is in the background.
        WeikeAudioMediaPlayerHelper.onExperienceNextReceiver(context, receiver);
        //播放或者暂停
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current item it starts from index; otherwise it toggles the current file
                // through the helper.
                if (currentBean == null) {
                    doPlay();
                } else {
                    String url = currentBean.getFile_path();
                    WeikeAudioMediaPlayerHelper.playOrPause(WeiKeAudioPalyUI.this, url);
                }
            }
        });
        //当前播放列表列表，播放的时候也可以选择进行选择播放
        findViewById(R.id.list_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter(bean, currentBean, new FilterListenWeikeAudioDialog.OnFilterStudyTypeClickListener() {
                    @Override
                    public void onClick(AudioVideoItemEntity bean) {
                        // Maps the item picked in the dialog back to its position in the flat list
                        // before playing it.
                        index = playList.indexOf(bean);
                        doPlay();
                    }
                });
            }
        });
        //点击出现定时播放
        findViewById(R.id.img_dingshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDingShiFilter(new FilterListenDingShiDialog.OnFilterStudyDingShiClickListener() {
                    @Override
                    public void onClick(String time) {
                        ToastUtil.show(WeiKeAudioPalyUI.this.context, "你已经设置" + time + "播放", Toast.LENGTH_LONG);
                        // The chosen label string is passed unchanged to the helper as the timer
                        // value and is also shown in the toast.
                        WeikeAudioMediaPlayerHelper.dingshi(WeiKeAudioPalyUI.this, time);
                    }
                });
            }
        });
        //上一曲 下一曲
        findViewById(R.id.img_shangqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShang();
            }
        });
        findViewById(R.id.img_xiaqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });

        //播放模式
        ui.loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeikeAudioMediaPlayerHelper.setPlayModel(context);
            }
        });
    }

    /**
     * Choosing the same object as currentBean, compared by identity, only resumes through the
     * helper. Otherwise it moves the playing flag to the new item and finds that item's row in
     * WeikeAudioUI's list by its experience-id tag. The row is null when that list is absent. Both
     * go to the item listener, which plays the track.
     */
    private void doPlay() {
        if (playList != null && index < playList.size()) {
            AudioVideoItemEntity bean = playList.get(index);
            Log.e(" Experience_onNext ", "  onNext bean === " + bean.getList_name());
            if (bean == currentBean) {
                WeikeAudioMediaPlayerHelper.play(context);
                return;
            }
            if (currentBean != null) {
                currentBean.setPlaying(false);

            }
            currentBean = bean;
            Log.e(" Experience_onNext ", "  onNext currentBean === " + currentBean.getList_name());
            currentBean.setPlaying(true);
            View view = null;
            if (WeikeAudioUI.listView != null) {
                view = WeikeAudioUI.listView.findViewWithTag(currentBean.getExperience_id());
            }

            mOnListenItemClickListener.onItemClick(currentBean, view);
        }
    }

    /**
     * The dialog is kept in a field so the item listener can dismiss it after a pick; it is shown
     * anchored to the bottom of the screen.
     */
    private void showFilter(VideoDetailsBean bean, AudioVideoItemEntity currentBean, FilterListenWeikeAudioDialog.OnFilterStudyTypeClickListener onFilterStudyTypeClickListener) {
        dialog = new FilterListenWeikeAudioDialog(context, R.layout.filter_listensttdy_dialog, bean, currentBean, onFilterStudyTypeClickListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    private AudioGroupAdapter.OnAudioItemClickListener mOnListenItemClickListener = new AudioGroupAdapter.OnAudioItemClickListener() {
        @Override
        public void onItemClick(AudioVideoItemEntity bean, View view) {
            // Row highlighting is skipped when "audiojixun" is "2"; otherwise the previously
            // highlighted row in ListenStudyUI gets its default colour and icon back, and the new
            // row, if found, is marked playing.
            if (!data.getString("audiojixun").equals("2")) {
                if (ListenStudyUI.currentItem != null) {
                    ((TextView) ListenStudyUI.currentItem.findViewById(R.id.item_content)).setTextColor(Color.parseColor("#222222"));
                    ((ImageView) ListenStudyUI.currentItem.findViewById(R.id.item_imageView)).setImageDrawable(getResources().getDrawable(R.drawable.jy_yinpin));
                }
                if (view != null) {
                    ListenStudyUI.currentItem = view;
                    ((ImageView) ListenStudyUI.currentItem.findViewById(R.id.item_imageView))
                            .setImageDrawable(getResources().getDrawable(R.drawable.jy_yinpin_bf));
                    TextView tv = (TextView) view.findViewById(R.id.itemName);
                    tv.setTextColor(Color.parseColor("#ff6e40"));
                }
            }
            // Updates the UI, then index and currentBean, then calls play(bean), so play()
            // persists the new item.
            if (dialog != null) dialog.dismiss();
            WeiKeAudioPalyUI.this.txt_name.setText("-" + currentBean.getList_name() + "-");
            index = playList.indexOf(bean);
            currentBean = bean;
            play(bean);
        }

        @Override
        public void onClose() {
            WeikeAudioMediaPlayerHelper.stop(context);
        }
    };

    class OnAudioNextReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1 and is ignored; only action 320 advances to the next
            // track.
            int action = intent.getIntExtra("ACTION", -1);
            // 下一曲
            if (action == 320) {
                onNext();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored play flag is set, the app's other player is stopped on return to this
        // screen.
        WeikeAudioMediaPlayerHelper.zidongbofang(context, true);
        boolean isplay = PreferencesUtil.getPlay(context, "isplay");
        if (isplay) {
            MediaPlayerHelper.stop(context);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initSelf, so broadcasts no longer reach a
        // destroyed activity.
        WeikeAudioMediaPlayerHelper.zidongbofang(context, true);
        WeikeAudioMediaPlayerHelper.onUnregisterAudioReceiver(context, receiver);
    }

    private void showDingShiFilter(FilterListenDingShiDialog.OnFilterStudyDingShiClickListener onFilterStudyDingShiClickListener) {
        // The five labels are the timer choices; whichever one is tapped is the string that
        // reaches dingshi.
        ArrayList<String> list = new ArrayList<>();
        list.add("10分钟后停止");
        list.add("20分钟后停止");
        list.add("30分钟后停止");
        list.add("60分钟后停止");
        list.add("90分钟后停止");
        dingshidialog = new FilterListenDingShiDialog(context, R.layout.filter_listensttdy_dialog, list, onFilterStudyDingShiClickListener);
        dingshidialog.show();
    }
}
