/*
 * Shows the detail page for one recording. onCreate attaches a header and calls loadData, which
 * fetches the record and the users who sent kudos, fills bean and kudoList, and then calls init to
 * bind the views, the audio player and the listeners. init must run only after that response,
 * because almost every view reads bean or data. Comments come from the paging base class, which
 * uses getUrl, getInstanceBean and getAdapter and fills the shared list. send posts a kudo and
 * updates the counter in place, and onDestroy releases the player and resumes any playback that
 * init paused.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.FlowerBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.RecordCommentBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;
import com.fenlanix.hahaertong.widget.RecordCommentModel;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordPlayUI extends PageLoaderActivity {

    /**
     * This activity, set in onCreate; the anonymous callbacks and adapters use it for inflating,
     * toasts and navigation.
     */
    Activity context;

    /**
     * The record parsed from the response's "record" object; it is null until loadData's response
     * arrives, so code that reads it must run after that.
     */
    RecordDataBean bean;

    ImageView img_zan;
    TextView txt_zan;

    MediaPlayerWrapper player;

    /**
     * Senders of kudos, rebuilt on each load; it backs KudoAdapter and decides whether the header
     * grid is kept.
     */
    List<FlowerBean> kudoList;

    /**
     * Whether whole-page playback was on when init ran; onDestroy reads it to resume that
     * playback.
     */
    boolean isplay = false;

    MedeaPlayerView ui;

    /**
     * Intent extras, read for the record "id", the "like" flag and the "baby" value.
     */
    Bundle data;

    View headerView;

    RecordCommentModel mRecordCommentModel;

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.record_play);

        // 状态栏颜色
        StatusBarUtil.setColor(RecordPlayUI.this, Color.parseColor("#180e8b"), 1);

        context = this;

        StatService.trackCustomEvent(context,"babyPlayID", "宝贝秀详情播放");

        CommonUtil.back(context);

        listView = (ListView) findViewById(R.id.listView);

        // Inflated with no parent so it can be attached as a list header; init removes it again
        // when nobody has sent kudos.
        headerView = getLayoutInflater().inflate(R.layout.record_play_header, null);

        listView.addHeaderView(headerView);

        // Runs last so the list and header already exist when the response triggers init.
        loadData();
    }

    @Override
    public void init() {

        ImageView headerIcon = (ImageView) findViewById(R.id.headerIcon);

        TextView userName = (TextView) findViewById(R.id.itemName);

        TextView txt_title = (TextView) findViewById(R.id.txt_title);

        TextView shouting = (TextView) findViewById(R.id.shouting);

        txt_zan = (TextView) findViewById(R.id.txt_zan);

        TextView txt_pinlun = (TextView) findViewById(R.id.pinlun);

        LinearLayout layout_fenxiang = (LinearLayout) findViewById(R.id.layout_fenxiang);

        // The grid is filled only when at least one kudo arrived; otherwise the header holding it
        // is removed, so no empty header shows above the comments.
        if (kudoList != null && kudoList.size() > 0) {
            GridView senders = (GridView) findViewById(R.id.senders);
            senders.setAdapter(new KudoAdapter());
            senders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> p1, View p2,int p3, long p4) {

                    Intent intent = new Intent();

                    // The grid has no header rows, so the clicked position indexes kudoList
                    // directly.
                    intent.putExtra("user_id", kudoList.get(p3).getUserId());

                    GOTO.execute(context, UserActivity.class, intent);

                }
            });
        } else {
            listView.removeHeaderView(headerView);
        }

        String headerUrl = CommonUtil.get_face(bean.getUserId(), "big");

        // The same placeholder covers an empty URL, a failure and loading; with both caches off,
        // each display fetches the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiangmoren)// 地址为空
				.showImageOnFail(R.drawable.touxiangmoren)// 加载失败
				.showImageOnLoading(R.drawable.touxiangmoren)// 下载图片过程显示
				.cacheInMemory(false)// 是否保存到内存
				.cacheOnDisk(false)// 是否保存到磁盘
				.build();

		ImageLoader.getInstance().displayImage(headerUrl, headerIcon, options);

        userName.setText(bean.getUsername());

        txt_title.setText(bean.getItemName());

        shouting.setText(bean.getPlays() + "");

        txt_pinlun.setText(bean.getComments());

        txt_zan.setText(bean.getKudos() + "");


        // Only the exact value "1" shows the liked icon; a missing extra or any other value shows
        // the other icon.
        String flag = data.getString("like");

        img_zan = (ImageView) findViewById(R.id.img_zan);

        if (flag != null && flag.equals("1")) {

            img_zan.setBackgroundResource(R.drawable.zan_l);

        } else {

            img_zan.setBackgroundResource(R.drawable.zan_a);

        }

        // If whole-page playback is on, it is paused so it does not play over this recording, and
        // the flag stays stored as true.
        this.isplay = PreferencesUtil.getPlay(this, "isplay");// 全页播放状态

        if (this.isplay) {
            MediaPlayerHelper.pause(this);
            PreferencesUtil.savePlay(this, "isplay", true);
        }

        // The player view wraps the window's decor view, and the wrapper drives it and the seek
        // bar from the record's file path.
        ui = new MedeaPlayerView(getWindow().getDecorView(), this, true);

        player = new MediaPlayerWrapper(context, (SeekBar) findViewById(R.id.progress), ui);

        player.init(bean.getFilePath());

        ui.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {
                    player.playOrPause();
                }
            });

        layout_fenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {

                    StatService.trackCustomEvent(context,"detailsShareID", "录音详情分享");

                    ShareUtil.share(context,
                            bean.getItemName(),
                            "我在#哈哈儿童#里听到个很赞的录音，赶快去听下~",
                            "http://kids-app.example/record/" + bean.getRecordId(),
                            headerUrl, null);

                }
            });

        findViewById(R.id.zan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View p1) {

                    send();

                }
            });

        // After a comment posts, refresh reloads the comments so the new one appears.
        mRecordCommentModel = new RecordCommentModel(this, bean, new RecordCommentModel.PostComplete() {
                @Override
                public void onSuccess() {
                    refresh();
                }
            });

        // After the base class initialises, the empty-list view becomes a grey, padded prompt
        // asking for a comment.
        super.init(true);
        nodataView = new TextView(context);
        nodataView.setPadding(20, 20, 20, 20);
        ((TextView) nodataView).setTextColor(Color.parseColor("#999999"));
        ((TextView) nodataView).setText("给个评论吧!");

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int p, long id) {

                    // Taps land on header rows or nowhere when no comments are loaded.
                    if (list.size() == 0) {
                        return;
                    }

                    // List positions count header rows. With the kudo header present, a tap at
                    // position 3 maps to comment index 2; without the header, position 3 is index
                    // 3.
                    int index = p - getListView().getHeaderViewsCount();

                    if (index < 0 || index >= list.size()) {
                        return;
                    }

                    final RecordCommentBean parent_bean = (RecordCommentBean) list.get(index);

                    // A signed-in user tapping their own comment gets no effect. Anyone else,
                    // including a guest, makes the tapped comment the reply target.
                    if (AuthenticationContext.isAuthenticated()) {

                        String userId = AuthenticationContext.getUserAuthentication().getUserId();

                        if (parent_bean.getUserId().equals(userId)) {
                            return;
                        }

                    }

                    mRecordCommentModel.setParent(parent_bean);
                }
            });
    }

    public void loadData() {

        // The extras must carry "id"; init and send also read data later.
        data = getIntent().getExtras();

        String url = "http://kids-app.example/index.php?app=record&act=get_json&id=" + data.getString("id");
        
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
        dialog.show();
        
        Http.get(context, url, new JsonDataInvoker() {

            // On failure only the dialog closes; init never runs, so the page stays unbound.
            @Override
            public void onError(Context context) {
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject object) throws JSONException {

                // The response must hold a "record" object and a "flowers" array; if either key is
                // missing, a JSONException leaves invoke before init is reached.
                JSONObject record = object.getJSONObject("record");

                bean = new RecordDataBean();
                bean.parseJson(record);

                JSONArray kudos = object.getJSONArray("flowers");

                kudoList = new ArrayList<FlowerBean>();

                for (int i = 0, c = kudos.length(); i < c; i++ ) {

                    JSONObject kudo = kudos.getJSONObject(i);

                    FlowerBean kb = new FlowerBean();

                    kb.parseJson(kudo);

                    kudoList.add(kb);

                }

                // Called from the callback, so views are bound only after bean and kudoList are
                // filled; the dialog closes afterwards.
                init();
                dialog.dismiss();
            }
        });
    }

    public void send() {

        // Guests are sent to the login screen with BabyActivity registered as the return target,
        // and no request is made.
        if (!AuthenticationContext.isAuthenticated()) {

            HistoryActivityStack.setLoginBack(BabyActivity.class);

            GOTO.execute(context, LoginHomeActivity.class, new Intent(), false);

            return;
        }

        // The signed-in user's token parameters plus the record id form the request body.
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

        params.add("record_id", bean.getRecordId());

        final CustomProgressDialog cpdialog = new CustomProgressDialog(context);
        cpdialog.show();

        Http.post(context, "https://kids-app.example/index.php?app=record&act=flower",
            params, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    cpdialog.dismiss();
                    Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void invoke(JSONObject object) throws JSONException {

                    cpdialog.dismiss();

                    // Success is recognised only by this exact status text; any other status is
                    // shown in a toast as it came back.
                    if (object.has("status")
                        && object.getString("status").equals("点赞成功")) {

                        // The count shown is the loaded count plus one; bean itself is left
                        // unchanged.
                        txt_zan.setText((bean.getKudos() + 1) + "");
                        img_zan.setBackgroundResource(R.drawable.zan_l);
                        // Stores the "baby" extra under babyTab; string concatenation turns an
                        // absent extra into "null". Result code 112 with the original intent tells
                        // the caller that a kudo was given.
                        PreferencesUtil.saveString(context, "babyTab", data.getString("baby") + "", "babyTab");
                        setResult(112, getIntent());

                        Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, object.getString("status"), Toast.LENGTH_SHORT).show();
                    }

                }
            });

    }

    @Override
    public void onDestroy()
    {
        // player is still null when init never ran, for example after a failed load.
        if (player != null)
            player.release();

        // Resumes the whole-page playback that init paused.
        if (this.isplay) {
            MediaPlayerHelper.play(RecordPlayUI.this);
        }

        super.onDestroy();
    }


    @Override
    public ListView getListView() {
        // Looked up by id on each call; it is the same view as the listView field.
        return (ListView) findViewById(R.id.listView);
    }

    /**
     * This page supplies no extra content, refresh or top view, so those hooks return null.
     */
    @Override
    protected View getView() {
        return null;
    }

    @Override
    public JsonParser getInstanceBean() {
        // Each comment row is parsed into a RecordCommentBean, which is the type the adapter and
        // click handler cast list items to.
        return new RecordCommentBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new RecordCommentAdapter();
    }

    @Override
    public String getUrl() {
        // Reads bean, so it is only valid after loadData's response has arrived.
        return "http://kids-app.example/index.php?app=record&act=load_comment&id=" + bean.getRecordId();
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    /**
     * One avatar per kudo sender, taken from kudoList.
     */
    public class KudoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return kudoList.size();
        }

        @Override
        public Object getItem(int p1) {
            return kudoList.get(p1);
        }

        @Override
        public long getItemId(int p1) {
            return p1;
        }

        @Override
        public View getView(int p1, View p2, ViewGroup p3) {

            FlowerBean bean = kudoList.get(p1);

            if (p2 == null) {
                // Inflates only when no recycled view is offered; recycled rows are reused as they
                // are.
                p2 = context.getLayoutInflater().inflate(R.layout.record_play_kudos, null);
            }

            ImageView imageView = ((ImageView)p2.findViewById(R.id.headerIcon));

            // Grid avatars use the "middle" size, while the page header uses "big".
            String url = CommonUtil.get_face(bean.getUserId(), "middle");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiangmoren)// 地址为空
				.showImageOnFail(R.drawable.touxiangmoren)// 加载失败
				.showImageOnLoading(R.drawable.touxiangmoren)// 下载图片过程显示
				.cacheInMemory(false)// 是否保存到内存
				.cacheOnDisk(false)// 是否保存到磁盘
				.build();

		    ImageLoader.getInstance().displayImage(url, imageView, options);

            return p2;
        }
    }

    /**
     * Rows come from the base class's shared list, and every item is treated as a
     * RecordCommentBean.
     */
    public class RecordCommentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int p) {
            return list.get(p);
        }

        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(int p, View v, ViewGroup parent) {

            final RecordCommentBean bean = (RecordCommentBean) list.get(p);

            if (v == null) {
                v = context.getLayoutInflater().inflate(R.layout.record_play_comments, null);
            }

            ImageView userHeaderView = (ImageView) v.findViewById(R.id.headerIcon);
            TextView text = (TextView) v.findViewById(R.id.content);
            TextView username = (TextView) v.findViewById(R.id.user_name);
            TextView time = (TextView) v.findViewById(R.id.addTime);

            String headerUrl = CommonUtil.get_face(bean.getUserId(), "middle");

            username.setText(bean.getUsername());
            time.setText(bean.getAddTime());

            String content = bean.getContent();

            // A reply is shown as the prefix, then the replied-to name and a colon, then the text;
            // an empty or null name leaves the text unchanged.
            if (bean.getReplyUserName() != null && !bean.getReplyUserName().equals("")) {
                content = "回复@" + bean.getReplyUserName() + ":" + bean.getContent();
            }

            if (bean.getReplyUserName() != null && !bean.getReplyUserName().equals("")) {

                // The span runs from index 2 to 3 plus the name's length, which covers "@name"
                // after the two-character prefix. For the name "Ann", l is 6 and characters 2 to
                // 5, "@Ann", turn orange. 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                int l = 3 + bean.getReplyUserName().length();

                SpannableStringBuilder sp = new SpannableStringBuilder(
                    content);

                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5722")), 2,
                    l, 33);

            text.setText(sp);

            } else {
            text.setText(content);
            }

            // Uses the loader's default options, not the no-cache placeholder set used for the
            // other avatars.
            ImageLoader.getInstance().displayImage(headerUrl, userHeaderView);

            // Tapping an avatar opens that commenter's profile by user id.
            userHeaderView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View p1) {

                        Intent intent = new Intent();

                        intent.putExtra("user_id", bean.getUserId());

                        GOTO.execute(context, UserActivity.class, intent);
                    }
                });

            return v;
        }
    }
}
