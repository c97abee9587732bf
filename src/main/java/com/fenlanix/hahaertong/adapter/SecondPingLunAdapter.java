/*
 * Lists the follow-up replies under one top-level comment, with avatar, name, text and relative
 * time on each row. Tapping reply opens a popup editor prefilled with "@name:". Submitting posts
 * the reply and, on success, sends message 1 to the handler it was given. initPingLunWindow stores
 * the popup and its EditText in fields that postPinglun then reads, so postPinglun depends on the
 * popup having been built first. A reply addressed to someone other than the top-level commenter
 * is shown with a coloured "@name:" prefix.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.FollowCommentAllBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.TimeUtils;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.SpanTextView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.xc.usercenter.UserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论
 */
public class SecondPingLunAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<FollowCommentAllBean> list;
    private EditText editTextContent;
    private PopupWindow pinglunWindows;
    /**
     * The top-level commenter's id. Replies whose reviewed_id equals it are shown without the
     * "回复@" prefix.
     */
    private final String commentator_id;
    /**
     * Receives message 1 after a successful post, which is the only signal this adapter sends to
     * its owner.
     */
    private final WeakHandler handler;

    public SecondPingLunAdapter(Activity context, ArrayList<FollowCommentAllBean> list, String commentator_id, WeakHandler handler) {

        this.context = context;
        this.list = list;
        this.commentator_id = commentator_id;
        this.handler = handler;

    }

    /**
     * Redraws the rows from the same list. No reply is added to the list here.
     */
    private void updateItemsData() {

        super.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.second_pinglun_item, null);

            holder.headerIcon = (RoundImageView) convertView.findViewById(R.id.headerIcon);
            holder.comment_fu_autor = (TextView) convertView.findViewById(R.id.comment_fu_autor);
            holder.comment_fu_content = (TextView) convertView.findViewById(R.id.comment_fu_content);
            holder.erji_comment_content = (SpanTextView) convertView.findViewById(R.id.erji_comment_content);
            holder.comment_fu_time = (TextView) convertView.findViewById(R.id.comment_fu_time);
            holder.comment_fu_huifu = (TextView) convertView.findViewById(R.id.comment_fu_huifu);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FollowCommentAllBean followCommentBean = list.get(i);
        String headerUrl = CommonUtil.get_face(followCommentBean.getCommentator_id(), "big");
        // The avatar opens that replier's user page, with the id passed as "user_id".
        ImageLoader.getInstance().displayImage(headerUrl, holder.headerIcon);
        holder.headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到用户中心
                Intent intent = new Intent();
                intent.putExtra("user_id", followCommentBean.getCommentator_id());
                GOTO.execute(context, UserActivity.class, intent);
            }
        });

        holder.comment_fu_autor.setText(followCommentBean.getCommentator_name());
        holder.comment_fu_content.setText(followCommentBean.getContent());

        // A reply aimed at someone else gets the prefix "回复@" + name + ":" before its text. In
        // both branches the span view stays hidden and comment_fu_content carries the text.
        if (!commentator_id.equals(followCommentBean.getReviewed_id())) {
            holder.erji_comment_content.setVisibility(View.GONE);
            holder.comment_fu_content.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("回复@" + followCommentBean.getReviewed_name() + ":" + followCommentBean.getContent());
            // The span runs from index 2 to 4 + name length, which colours "@name:". For a name
            // "abc" the text is "回复@abc:…" and indices 2 to 7 cover "@abc:".
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dis_button)), 2, (4 + followCommentBean.getReviewed_name().length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.comment_fu_content.setText(builder);
        } else {
            holder.erji_comment_content.setVisibility(View.GONE);
            holder.comment_fu_content.setVisibility(View.VISIBLE);
            holder.comment_fu_content.setText(followCommentBean.getContent());
        }

        holder.comment_fu_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out user is sent to login without a result. The tap must be repeated
                // after login.
                if (AuthenticationContext.isAuthenticated()) {
                    String username = AuthenticationContext.getUserAuthentication().getUsername();
                    String token = AuthenticationContext.getUserAuthentication().getToken();
                    initPingLunWindow(followCommentBean);
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The server time is in seconds. Appending "000" turns it into milliseconds, so "12"
        // becomes 12000, before the gap to now is computed.
        long mills = Long.parseLong(followCommentBean.getComment_time() + "000");


        String comment_time = format.format(new Date(mills));
        String distanceTime = TimeUtils.getDistanceTime(mills, System.currentTimeMillis());
        holder.comment_fu_time.setText(distanceTime + "\t . ");
        return convertView;
    }


    /**
     * 初始化评论框
     */
    private void initPingLunWindow(final FollowCommentAllBean followCommentBean) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.pinglun_windows, null);
        editTextContent = (EditText) contentView.findViewById(R.id.edittext_content);
        TextView editText = (TextView) contentView.findViewById(R.id.post_pinglun);
        editTextContent.requestFocus();

        editTextContent.setText("@" + followCommentBean.getCommentator_name() + ":");
        // Moves the cursor past the "@name:" prefix so typing continues after it.
        editTextContent.setSelection(editTextContent.getText().length());

        // The popup is full width, as tall as its content, and focusable, so the EditText can take
        // keyboard input.
        pinglunWindows = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pinglunWindows.setContentView(contentView);
        // Resizes rather than covers, so the editor stays above the soft keyboard.
        pinglunWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager m = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it appears as the popup opens.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        pinglunWindows.setFocusable(true);
        pinglunWindows.setOutsideTouchable(true);

        // A fully transparent background for the popup window.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pinglunWindows.setBackgroundDrawable(dw);

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Login is checked again at send time, because the state may have changed while
                // the popup was open.
                if (AuthenticationContext.isAuthenticated()) {
                    String username = AuthenticationContext.getUserAuthentication().getUsername();
                    String token = AuthenticationContext.getUserAuthentication().getToken();
                    postPinglun(followCommentBean,username,token);
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        View rootview = LayoutInflater.from(context).inflate(R.layout.activity_secondlevel_pinglun, null);
        // Places the popup at the bottom of the screen with zero offsets.
        pinglunWindows.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    private void postPinglun(FollowCommentAllBean followCommentBean, String username, String token) {
        String dirtyContent = editTextContent.getText().toString().trim();
        // Drops everything up to and including the first colon, which removes the "@name:" prefix.
        // For example "@abc:hi" gives "hi". Text with no colon is kept whole, because indexOf
        // returns -1.
        String pinglunContent = dirtyContent.substring(dirtyContent.indexOf(":")+1);
        if (pinglunContent.length() == 0 && pinglunContent.equals("")) {
            ToastUtil.show(context, "请输入评论内容", Toast.LENGTH_SHORT);
            return;
        }

        String pinglunUrl = "http://www.kids-app.example/index.php?app=evaluat&act=add_comment&client_type=APP";
        // credentials are left out of the log
        Log.e("initErLiPingLun", "pinglunUrl == " + pinglunUrl);

        final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后...", R.anim.hei_loading);
        dialog.show();
        FormBody.Builder content = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        content.add("topic_id", followCommentBean.getTopic_id());
        // The reply is addressed to the author of the tapped row, not to the top-level commenter.
        content.add("reviewed_id", followCommentBean.getCommentator_id());
        content.add("fu_id", followCommentBean.getFu_id());
        content.add("content", pinglunContent);
        content.add("username", username);
        content.add("token", token);

        Http.post(context, pinglunUrl, content, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {

                // The popup and the progress dialog are closed on error as well as on a response,
                // so neither stays on screen.
                pinglunWindows.dismiss();
                dialog.dismiss();

                ToastUtil.show(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT);

            }

            @Override
            public void invoke(JSONObject object) throws JSONException {

                pinglunWindows.dismiss();
                dialog.dismiss();
                Log.e("initErLiPingLun", "result == " + object.toString());
                // Success is status "1" in string form. Anything else only shows a failure
                // message, and the popup is already closed.
                if (object.get("status").toString().equals("1")) {
                    ToastUtil.show(context, "评论成功", Toast.LENGTH_SHORT);
                    updateItemsData();
                    handler.sendEmptyMessage(1);
                } else {
                    ToastUtil.show(context, "评论失败", Toast.LENGTH_SHORT);
                }

            }
        });

    }

    private class ViewHolder {
        private RoundImageView headerIcon;
        private TextView comment_fu_autor;
        private TextView comment_fu_content;
        private TextView comment_fu_time;
        private TextView comment_fu_huifu;
        private SpanTextView erji_comment_content;
    }
}
