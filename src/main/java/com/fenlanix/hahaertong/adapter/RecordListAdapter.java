/*
 * Backs a list of baby recordings, drawing each row's title, listen, comment and like counts, the
 * uploader's avatar and a like icon from one BabyDataBean. Clicks on a row open the player screen,
 * the avatar opens that user's page, share hands the recording's link to ShareUtil, and the like
 * button calls send. send either sends an unauthenticated user to login or posts the like, then
 * updates the same bean and redraws the list. The beans in the list are shared with the caller and
 * are changed in place after a successful like.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenlanix.hahaertong.modle.BabyDataBean;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音列表的适配器
 *
 */

public class RecordListAdapter extends BaseAdapter {

    /**
     * Kept as an Activity, not a plain Context, because rows start activities for a result.
     */
    private Activity context;
    private List<BabyDataBean> list;
    int resource;

    public RecordListAdapter(Activity context, List list, int resource) {
        this.context = context;
        this.list = list;
    }

    public RecordListAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list, but getItem and getView still read the list directly
        // and expect it to be non-null.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The bean for this position is captured once so every listener made below acts on this
        // row's record.
        final BabyDataBean babyDataBean = list.get(i);
        // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
        // when a new row is inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.baby_hot_item, null);
            holder.itemName = (TextView) view.findViewById(R.id.itemName);
            holder.playss = (TextView) view.findViewById(R.id.playsss);
            holder.baby_pinglunnum = (TextView) view.findViewById(R.id.baby_pinglunnum);
            holder.kudoss = (TextView) view.findViewById(R.id.kudoss);
            holder.headerIcon = (ImageView) view.findViewById(R.id.headerIcon);
            holder.share = (LinearLayout) view.findViewById(R.id.share);
            holder.img_zan = (ImageView) view.findViewById(R.id.img_zan);
            holder.zan = (LinearLayout) view.findViewById(R.id.zan);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the exact string "1" counts as liked and gets the liked icon; null or any other
        // value gets the default icon. Both branches set the icon so a recycled row never keeps
        // the previous row's state.
        if (list.get(i).getLike() != null && list.get(i).getLike().equals("1")) {
            holder.img_zan.setBackgroundResource(R.drawable.zan_l);
        } else {
            holder.img_zan.setBackgroundResource(R.drawable.zan_a);
        }
        holder.itemName.setText(babyDataBean.getItemName());
        holder.playss.setText(babyDataBean.getPlays() + "次收听");
        holder.baby_pinglunnum.setText(babyDataBean.getComments() + "次评论");
        holder.kudoss.setText(babyDataBean.getKudos());
        // The avatar URL is built from the uploader's user id and is also reused as the share
        // image.
        final String url = CommonUtil.get_face(babyDataBean.getUserId(), "big");
        // The same default avatar covers an empty URL, a failed load and the time while loading.
        // Memory and disk caching keep the image from being fetched again on each scroll.
        DisplayImageOptions options = new DisplayImageOptions.Builder().

                showImageForEmptyUri(R.drawable.touxiangmoren).
                showImageOnFail(R.drawable.touxiangmoren).
                showImageOnLoading(R.drawable.touxiangmoren).
                cacheInMemory(true).
                cacheOnDisk(true).
                build();
        ImageLoader.getInstance().displayImage(url, holder.headerIcon, options);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.trackCustomEvent(context,"listShareID","录音列表分享");
                ShareUtil.share(context, babyDataBean.getItemName(), "我在#小鹿乐园#里听到个很赞的录音，赶快去听下~", "http://learn.kids-app.example/record/" + babyDataBean.getRecordId(), url, null);
            }
        });
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send(babyDataBean);
            }
        });
        holder.headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Reads the list at click time using the captured position, rather than the
                // captured bean.
                intent.putExtra("user_id", list.get(i).getUserId());
                GOTO.execute(context, UserActivity.class, intent);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four play flags, in both preference groups, are set to false before the
                // player opens.
                PreferencesUtil.savePlay(context, "isplay", false);
                PreferencesUtil.savePlay(context, "isResumeplay", false);
                PreferencesUtil.saveAudioPlay(context, "isplay", false);
                PreferencesUtil.saveAudioPlay(context, "isResumeplay", false);
                Intent intent = new Intent(context, RecordPlayUI.class);
                intent.putExtra("id", babyDataBean.getRecordId());
                intent.putExtra("like", babyDataBean.getLike());
                // The position is passed twice: as an int under "position" and as a string under
                // "baby", e.g. row 3 gives 3 and "3".
                intent.putExtra("position", i);
                intent.putExtra("baby", i + "");
                // Request code 111 lets the hosting activity recognise the player's result in
                // onActivityResult.
                context.startActivityForResult(intent, 111);
            }
        });
        return view;
    }

    /**
     * Without a login, BabyActivity is recorded as the screen to return to and login starts with
     * request code 115, so no request is sent. With a login, the token form fields are posted to
     * the like endpoint for this record while a progress dialog is shown.
     */
    private void send(final BabyDataBean babyDataBean) {
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(BabyActivity.class);
            Intent intent = new Intent(context, LoginHomeActivity.class);
            context.startActivityForResult(intent, 115);
        } else {
            FormBody.Builder content = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            String url = "http://learn.kids-app.example/index.php?app=record&act=flower&record_id=" + babyDataBean.getRecordId();

            final CustomProgressDialog cpdialog = new CustomProgressDialog(context);
            cpdialog.show();
            Http.post(context, url, content, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    cpdialog.dismiss();
                    // The dialog is dismissed on both the error and the response path, so it never
                    // stays on screen after the request ends.
                    Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void invoke(JSONObject object) throws JSONException {
                    cpdialog.dismiss();
                    // Success is recognised only by this exact status text. Any other status,
                    // including a server refusal, is shown to the user as it is.
                    if (object.has("status") && object.getString("status").equals("点赞成功")) {
                        // The stored count must be a decimal integer string. For example "7"
                        // becomes 8 and is stored back as "8".
                        int kudos = Integer.parseInt(babyDataBean.getKudos()) + 1;
                        babyDataBean.setKudos(kudos + "");
                        babyDataBean.setLike("1");
                        // The bean was changed in place, so notifying redraws the row with the new
                        // count and the liked icon.
                        notifyDataSetChanged();
                        Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, object.getString("status"), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private static class ViewHolder {
        TextView itemName;
        TextView playss;
        TextView baby_pinglunnum;
        TextView kudoss;
        ImageView img_zan;
        LinearLayout zan;
        LinearLayout share;
        ImageView headerIcon;
    }
}
