/*
 * Loads a paid or free audio course by id, shows its header and grouped tracks, and gates playback
 * on whether the user may listen. init fetches the details, and initResult stores them in bean,
 * rebuilds the flat playList and gives the list a new adapter. A tapped track opens the player
 * with its index in that flat list. The buy button creates an order through initPay and opens the
 * pay page. The toPay flag makes onResume call init again, so the bought state is read fresh. The
 * static listView is cleared on destroy only when it still belongs to this instance.
 */
package com.fenlanix.hahaertong.ui.weike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.weike.AudioExperienAdapter;
import com.fenlanix.hahaertong.adapter.weike.AudioGroupAdapter;
import com.fenlanix.hahaertong.bean.AudioVideoEntity;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频微课详情（与视频微课 WeikeVideoUI 相对）：调用方给微课 id。
 * 显示封面、简介和按分组排列的音频；免费或已购买时点一节进入音频播放页（WeiKeAudioPalyUI），
 * 收费且未购买时可购买（下单后去 WeiKePayUI 支付）。
 * 列表放在 listView（静态），播放页切换小节时据此找到并标亮对应的行。
 */
public class WeikeAudioUI extends Activity {

    /**
     * 音频列表，播放页按 experience_id 找行
     */
    public static ListView listView;

    private Activity mContext;
    private String id;
    private VideoDetailsBean bean;
    private List<AudioVideoItemEntity> playList = new ArrayList<>();
    private View header;
    /**
     * 去了支付页，回来时重新读购买状态
     */
    private boolean toPay = false;

    /**
     * Forces the font scale back to 1.0 every time resources are read, so a system font size such
     * as 1.3 does not change this layout.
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
        setContentView(R.layout.weike_audio_ui);
        mContext = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        // The id goes into the details, share and order URLs; a missing extra is concatenated as
        // the text "null".
        id = getIntent().getStringExtra("id");
        // Each new instance overwrites the static reference, so the player always sees the most
        // recently created list.
        listView = (ListView) findViewById(R.id.weike_audio_list);
        header = LayoutInflater.from(this).inflate(R.layout.weike_audio_header, null);
        // The header must be added before setAdapter, which initResult calls later; older Android
        // versions reject a header added after an adapter.
        listView.addHeaderView(header);
        findViewById(R.id.weike_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing does nothing until the details have loaded and bean is set.
                if (bean != null) {
                    ShareUtil.share(mContext, bean.getTitle(), bean.getBriefs(),
                            "http://www.kidsmedia.example/index.php?app=evaluat&act=get_share_exps&experience_id=" + id,
                            bean.getHeader_img(), null);
                }
            }
        });
        findViewById(R.id.weike_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order needs the user id, so a user who is not logged in is sent to login
                // instead.
                if (!AuthenticationContext.isAuthenticated()) {
                    GOTO.execute(mContext, LoginHomeActivity.class, new Intent());
                    return;
                }
                initPay();
            }
        });
        init();
    }

    /**
     * 读微课详情（登录时带上用户，服务器据此给出是否已购买）
     */
    private void init() {
        String url = "https://www.kidsmedia.example/index.php?app=evaluat&act=share_detailes_new&experience_id=" + id + "&client_type=APP";
        // A logged-in request carries the user's id, name and token, so the returned hasbuy
        // reflects this user.
        if (AuthenticationContext.isAuthenticated()) {
            url = url + "&user_id=" + AuthenticationContext.getUserAuthentication().getUserId()
                    + "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, R.style.CuProgressDialog);
        dialog.show();
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject object) {
                dialog.dismiss();
                // A parse failure is only printed; bean and the page keep their previous state.
                try {
                    VideoDetailsBean detailsBean = new VideoDetailsBean();
                    detailsBean.parseJson(object);
                    initResult(detailsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This can run again after a return from payment, so the views, playList and adapter are all
     * rebuilt from the new bean.
     */
    private void initResult(VideoDetailsBean detailsBean) {
        bean = detailsBean;
        ((TextView) findViewById(R.id.weike_title)).setText(bean.getTitle());
        ImageLoader.getInstance().displayImage(bean.getHeader_img(), (ImageView) header.findViewById(R.id.weike_header_img));
        ((TextView) header.findViewById(R.id.weike_name)).setText(bean.getTitle());
        ((TextView) header.findViewById(R.id.weike_briefs)).setText(bean.getBriefs());
        ((TextView) header.findViewById(R.id.weike_views)).setText(bean.getViews() + "人听过");
        // 收费且未购买时显示购买
        if (canListen()) {
            findViewById(R.id.weike_pay).setVisibility(View.GONE);
        } else {
            findViewById(R.id.weike_pay).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.weike_price)).setText("¥" + bean.getCharge());
        }
        // The tracks are flattened in group order so that an index counts across all groups; with
        // groups of two and three tracks, the first track of the second group gets index 2.
        playList.clear();
        if (bean.getAudio() != null) {
            for (AudioVideoEntity entity : bean.getAudio()) {
                if (entity.getList() != null) {
                    playList.addAll(entity.getList());
                }
            }
        }
        AudioExperienAdapter adapter = new AudioExperienAdapter(mContext, bean, onItemClickListener);
        adapter.setList(bean.getAudio());
        listView.setAdapter(adapter);
    }

    private boolean canListen() {
        // Counts as free when the charge is null or is "0" after trimming (for example " 0 ");
        // "0.00" does not match, so it counts as charged unless hasbuy is 1. bean must already be
        // set.
        return bean.getCharge() == null || bean.getCharge().trim().equals("0") || bean.getHasbuy() == 1;
    }

    private AudioGroupAdapter.OnAudioItemClickListener onItemClickListener = new AudioGroupAdapter.OnAudioItemClickListener() {
        @Override
        public void onItemClick(AudioVideoItemEntity item, View view) {
            // Checked again at tap time, so a charged course that has not been bought plays
            // nothing and shows a toast.
            if (!canListen()) {
                ToastUtil.show(mContext, "购买后才可以收听", Toast.LENGTH_SHORT);
                return;
            }
            Intent intent = new Intent(mContext, WeiKeAudioPalyUI.class);
            intent.putExtra("id", id);
            intent.putExtra("audioListenItemBean", item);
            intent.putExtra("audioDetailsBean", bean);
            // The position of the tapped item in the flattened playList, which the player uses as
            // its starting index.
            intent.putExtra("audioindex", playList.indexOf(item));
            intent.putExtra("audiojixun", "");
            startActivity(intent);
        }

        @Override
        public void onClose() {
        }
    };

    /**
     * 下单，成功后去支付页
     */
    private void initPay() {
        // Reached only from the buy button after the login check, so a user authentication exists
        // here.
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        String payUrl = "http://www.kidsmedia.example/index.php?app=evaluat&act=buyaudio_app&client_type=APP"
                + "&experience_id=" + id + "&is_pintuan=0&user_id=" + user_id;
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        Http.get(this, payUrl, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                // A code of 0 means the order was refused, and the server's message is shown. Any
                // other reply, including one with no code, is read as a created order. A missing
                // field makes get throw JSONException before the pay page opens.
                if (result.has("code") && result.getInt("code") == 0) {
                    ToastUtil.show(mContext, result.getString("message"), 1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("dingdan_id", result.get("dingdan_id").toString());
                    intent.putExtra("experience_id", result.get("experience_id").toString());
                    intent.putExtra("goods_name", result.get("title").toString());
                    intent.putExtra("rid", result.get("dingdan_sn").toString());
                    intent.putExtra("online_amount", result.get("price").toString());
                    intent.putExtra("nickname", result.get("nickname").toString());
                    intent.putExtra("subtitle", result.get("subtitle").toString());
                    intent.putExtra("pintuan_type", result.get("pintuan_type").toString());
                    intent.putExtra("is_coupon", result.get("is_coupon").toString());
                    intent.putExtra("coupom_nums", result.getInt("coupom_nums"));
                    intent.putExtra("zhifu", "weikeDetails");//微课详情页面
                    // Set before navigating, so the next onResume reloads the details and picks up
                    // the new bought state.
                    toPay = true;
                    GOTO.execute(mContext, WeiKePayUI.class, intent, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 支付回来后刷新购买状态
        if (toPay) {
            // Cleared before reloading, so one trip to the pay page causes only one reload.
            toPay = false;
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance destroyed after a newer one was created must not null out the newer
        // instance's list, so the static is cleared only when it is this activity's own view.
        if (listView == findViewById(R.id.weike_audio_list)) {
            listView = null;
        }
    }
}
