/*
 * Playback screen for one course. It joins all chapters' items into playList, stores that list
 * together with the current item, course and index through PreferencesUtil, and controls playback
 * through MediaPlayerHelper. Next, previous and list picks only change index and then call doPlay.
 * doPlay starts a new item through play, or resumes when the pick is already current. Two
 * broadcast receivers keep the screen in step with the service: one asks for the next item, and
 * the other reports an item the service moved to by itself. MediaPlayerService.playModel decides
 * whether next and previous go in order or jump at random.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenChapterBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ListenHistoryUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;
import com.fenlanix.hahaertong.widget.FilterListenDingShiDialog;
import com.fenlanix.hahaertong.widget.FilterListenStudyDialog;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 听课程的播放界面（学习、儿歌、故事等列表和首页的播放条都进这里）。
 * 调用方给出当前这一节（listenitenbean）、课程（listenbean）、这一节在课程里的位置（index），
 * jixun 为 "" 时从头播放这一节，"1"/"2" 表示接着正在播放的继续；download 为 "是" 表示播放下载到本地的文件。
 * 播放列表（"playlist"）、当前这一节和位置写进 PreferencesUtil，MediaPlayerService 播完一节后据此
 * 自动播放下一节，首页的播放条也从这里读回。
 */
public class ListenPalyUI extends Activity {

    private Activity context;
    private MedeaPlayerView ui;
    private TextView txt_name, courseName;
    private ImageView img_tu;
    private ListenItemBean currentBean;
    private ListenBean bean;
    /**
     * Position of the current item in playList, the joined list of all chapters, not its position
     * within one chapter.
     */
    private int index = 0;
    private List<ListenItemBean> playList = new ArrayList<>();
    /**
     * Both receivers are registered in initSelf and released in onDestroy.
     */
    private OnNextReceiver receiver = new OnNextReceiver();
    private OnOtherNextReceiver otherReceiver = new OnOtherNextReceiver();
    private FilterListenStudyDialog dialog;
    /**
     * True when the caller passed download "是"; every item then plays from its local path,
     * whatever its own isLocal says.
     */
    private boolean isDownload;

    /**
     * Keeps fontScale at 1 on every call, so the system font-size setting does not change text
     * sizes on the player.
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
        if (Build.VERSION.SDK_INT > 20) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //修改标题栏高度，留出状态栏
            View lrl_top = findViewById(R.id.lrl_top);
            ViewGroup.LayoutParams lp = lrl_top.getLayoutParams();
            lp.height = Constants.dip2px(this, 68);
            lrl_top.setLayoutParams(lp);
        }
        context = this;
        CommonUtil.back(context);
        txt_name = (TextView) findViewById(R.id.title);
        courseName = (TextView) findViewById(R.id.courseName);
        img_tu = (ImageView) findViewById(R.id.img_tu);

        Bundle data = getIntent().getExtras();
        // getExtras is used without a null check, so the caller must pass extras; bean must not be
        // null either, because its name is read below.
        currentBean = (ListenItemBean) data.getSerializable("listenitenbean");
        bean = (ListenBean) data.getSerializable("listenbean");
        // getInt returns 0 when "index" is missing, so the first item of playList is then the
        // default pick.
        index = data.getInt("index");
        // A missing jixun counts as "", which means this item is played from the start.
        String jixun = data.getString("jixun", "");
        isDownload = "是".equals(data.getString("download"));

        courseName.setText(bean.getCourseName());
        ImageLoader.getInstance().displayImage(bean.getDefaultImage(), img_tu);
        if (currentBean != null) {
            txt_name.setText("-" + currentBean.getItemName() + "-");
        }

        ui = new MedeaPlayerView(getWindow().getDecorView(), context);
        initSelf();

        // The button image and the cover rotation follow the saved isplay flag rather than
        // anything on this screen, so reopening the player matches the playback already running.
        boolean isplay = PreferencesUtil.getPlay(context, "isplay");
        if (isplay) {
            startRotate();
            ui.playButton.setBackgroundResource(R.drawable.player_1zhanting);
        } else {
            img_tu.clearAnimation();
            ui.playButton.setBackgroundResource(R.drawable.player_1bofang);
        }
        // 新点的一节从头播放；继续播放时不打断
        if (jixun.equals("") && currentBean != null) {
            play(currentBean);
        }

        findViewById(R.id.img_xiazai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is downloaded here; the button only says whether the current item
                // already plays from a local file.
                if (currentBean != null && (isDownload || currentBean.isLocal())) {
                    ToastUtil.show(context, "已下载到本地", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(context, "请在课程页下载", Toast.LENGTH_SHORT);
                }
            }
        });
        findViewById(R.id.txt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link is built from the course id, whatever item is playing.
                ShareUtil.share(context, bean.getCourseName(), bean.getDescription(),
                        "http://xue.kidsapp.example/course/" + bean.getCourseId(), bean.getDefaultImage(), null);
            }
        });
    }

    /**
     * The rotation is loaded fresh on each call with a linear interpolator, so the cover turns at
     * a steady speed; starting it again replaces any animation already running on img_tu.
     */
    private void startRotate() {
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.xuanzhuan);
        operatingAnim.setInterpolator(new LinearInterpolator());
        img_tu.startAnimation(operatingAnim);
    }

    private void initSelf() {
        // 各章节的小节连成一个播放列表，index 是在这个列表里的位置
        if (bean.getChapters() != null) {
            for (ListenChapterBean chapter : bean.getChapters()) {
                if (chapter.getItems() != null) {
                    playList.addAll(chapter.getItems());
                }
            }
        }
        // The joined list is stored as JSON under "playlist"; the TypeToken keeps the
        // ListenItemBean element type for Gson.
        PreferencesUtil.saveString(context, "playlist",
                new Gson().toJson(playList, new TypeToken<List<ListenItemBean>>() {
                }.getType()), "bean");
        MediaPlayerHelper.init(context, ui);
        MediaPlayerHelper.onNextReceiver(context, receiver);
        MediaPlayerHelper.onOtherNextReceiver(context, otherReceiver);

        //播放或者暂停
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current item, the button plays playList[index] through doPlay; otherwise
                // it toggles the current item's path.
                if (currentBean == null) {
                    doPlay();
                } else {
                    MediaPlayerHelper.playOrPause(context, pathOf(currentBean));
                }
            }
        });
        //当前播放列表
        findViewById(R.id.list_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new FilterListenStudyDialog(context, R.layout.filter_listensttdy_dialog, bean, currentBean,
                        new FilterListenStudyDialog.OnFilterStudyTypeClickListener() {
                            @Override
                            public void onClick(ListenItemBean item) {
                                // A picked item that is not found gives -1, and doPlay then does
                                // nothing.
                                index = playList.indexOf(item);
                                doPlay();
                            }
                        });
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
        });
        //定时停止
        findViewById(R.id.img_dingshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add("10分钟后停止");
                list.add("20分钟后停止");
                list.add("30分钟后停止");
                list.add("60分钟后停止");
                list.add("90分钟后停止");
                new FilterListenDingShiDialog(context, R.layout.filter_listensttdy_dialog, list,
                        new FilterListenDingShiDialog.OnFilterStudyDingShiClickListener() {
                            @Override
                            public void onClick(String time) {
                                ToastUtil.show(context, "你已经设置" + time + "播放", Toast.LENGTH_LONG);
                                MediaPlayerHelper.dingshi(context, time);
                            }
                        }).show();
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
                MediaPlayerHelper.setPlayModel(context);
            }
        });
    }

    /**
     * Uses the local file when the whole screen was opened for downloads or the item itself is
     * local, and the remote file path otherwise.
     */
    private String pathOf(ListenItemBean item) {
        return (isDownload || item.isLocal()) ? item.getLocalPath() : item.getFilePath();
    }

    /**
     * 播放一节：先记下播放列表位置和当前这一节，再交给播放服务
     */
    private void play(ListenItemBean item) {
        // currentBean is set first, so the next doPlay with this index sees this item as current
        // and only resumes it.
        currentBean = item;
        PreferencesUtil.saveListenItemBean(context, item);
        PreferencesUtil.saveListenBean(context, bean);
        PreferencesUtil.saveindex(context, index);
        txt_name.setText("-" + item.getItemName() + "-");
        // 微课音频和这里不同时播放
        WeikeAudioMediaPlayerHelper.stop(context);
        MediaPlayerHelper.start(context, pathOf(item));
        startRotate();
        // 保存播放历史
        ListenHistoryUtil.save(context, bean, item);
    }

    /**
     * An index outside playList, including -1 from indexOf, does nothing. If the item at index is
     * the very object in currentBean, playback is only resumed. The check compares references, not
     * contents, so an equal but separate object restarts playback.
     */
    private void doPlay() {
        if (index >= 0 && index < playList.size()) {
            ListenItemBean item = playList.get(index);
            if (item == currentBean) {
                MediaPlayerHelper.play(context);
                return;
            }
            // The list dialog closes only when a new item starts; picking the current item leaves
            // it open.
            if (dialog != null) {
                dialog.dismiss();
            }
            play(item);
        }
    }

    private void onNext() {
        if (playList.isEmpty()) {
            return;
        }
        // In random mode any index can come up, including the current one, and that case only
        // resumes playback through doPlay.
        if (MediaPlayerService.playModel == MediaPlayerService.SUIJI_LOOP) {
            index = new Random().nextInt(playList.size());
        } else {
            // Wraps to the first item after the last: with 5 items, index 4 goes to 0.
            index = (index + 1) >= playList.size() ? 0 : index + 1;
        }
        doPlay();
    }

    private void onShang() {
        if (playList.isEmpty()) {
            return;
        }
        if (MediaPlayerService.playModel == MediaPlayerService.SUIJI_LOOP) {
            index = new Random().nextInt(playList.size());
        } else {
            // Wraps from the first item to the last: with 5 items, index 0 gives 5 - 1 = 4, and
            // any other index gives index - 1.
            index = (index - 1 < 0 ? playList.size() : index) - 1;
        }
        doPlay();
    }

    /**
     * 播放服务播完一节（不自动播放时）要求播下一节
     */
    class OnNextReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the STATE_NEXT action is acted on; any other ACTION value, or a missing one
            // (-1), is ignored.
            if (intent.getIntExtra("ACTION", -1) == MediaPlayerService.STATE_NEXT) {
                onNext();
            }
        }
    }

    /**
     * 播放服务已自动播到下一节：更新标题和位置
     */
    class OnOtherNextReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("ACTION", -1) == MediaPlayerService.ORTHER_BOFANG) {
                int i = intent.getIntExtra("index", -1);
                // An index outside playList, or -1 when the extra is missing, is ignored. Nothing
                // is played here; only the screen's index, current item and title follow the
                // service.
                if (i >= 0 && i < playList.size()) {
                    index = i;
                    currentBean = playList.get(i);
                    txt_name.setText("-" + currentBean.getItemName() + "-");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerHelper.zidongbofang(context, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        MediaPlayerHelper.onUnregisterNextReceiver(context, otherReceiver);
    }
}
