/*
 * Binds a list of top-level comments to rows and lets a signed-in user post a reply to any of
 * them. getView fills each row with the avatar, name, text and relative time, and shows or hides a
 * nested reply list and a "view all" link based on the follow-up count. Tapping reply opens a
 * popup prefilled with "@name:". Posting strips that prefix and sends a form POST; on status "1"
 * it sends message 1 to the given handler. The popup and its EditText live in fields:
 * initPingLunWindow sets them and postPingLun reads them, so a post always uses the most recently
 * opened popup.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ContentPingLunBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SecondPingLunActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.TimeUtils;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLunAdapter extends BaseAdapter {

    /**
     * Used to inflate layouts, start activities and show toasts, so it must be an Activity rather
     * than just any Context.
     */
    private final Activity context;
    /**
     * Held by reference, not copied, so getCount and getItem reflect whatever the caller has put
     * in the list by the next redraw.
     */
    private ArrayList<ContentPingLunBean> arrayList;
    /**
     * Replaced each time a reply popup opens; postPingLun reads its text.
     */
    private EditText editTextContent;
    /**
     * Replaced on each open, and dismissed by both network callbacks in postPingLun.
     */
    private PopupWindow pinglunWindows;
    /**
     * Owned by the caller; the adapter only sends it message 1 after a successful reply and never
     * changes arrayList itself.
     */
    private final WeakHandler handler;

    public PingLunAdapter(Activity context, ArrayList<ContentPingLunBean> arrayList, WeakHandler handler) {
        this.context = context;
        this.arrayList = arrayList;
        this.handler = handler;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;

        // View-holder pattern: findViewById runs only when a row is first inflated, and recycled
        // rows get their views back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ping_lun_item, null);
            vh.headerIcon = (RoundImageView) convertView.findViewById(R.id.headerIcon);
            vh.comment_fu_autor = (TextView) convertView.findViewById(R.id.comment_fu_autor);
            vh.comment_fu_content = (TextView) convertView.findViewById(R.id.comment_fu_content);
            vh.comment_fu_huifu = (TextView) convertView.findViewById(R.id.comment_fu_huifu);
            vh.comment_fu_time = (TextView) convertView.findViewById(R.id.comment_fu_time);
            vh.lrl = (LinearLayout) convertView.findViewById(R.id.lrl);
            vh.listView = (ListView) convertView.findViewById(R.id.listview);
            vh.chakan_pinglun = (TextView) convertView.findViewById(R.id.chakan_pinglun);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All listeners below are created anew on each bind, so they capture this row's bean
        // rather than a recycled row's old one.
        final ContentPingLunBean contentPingLunBean = arrayList.get(position);
        // The avatar URL is built from the commentator id with the "big" size variant.
        String faceUrl = CommonUtil.get_face(contentPingLunBean.getCommentator_id(), "big");
        ImageLoader.getInstance().displayImage(faceUrl, vh.headerIcon);

        vh.headerIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("user_id", contentPingLunBean.getCommentator_id());
                GOTO.execute(context, UserActivity.class, intent);
            }
        });

        vh.comment_fu_autor.setText(contentPingLunBean.getCommentator_name());
        vh.comment_fu_content.setText(contentPingLunBean.getContent());
        // The count is a string and is parsed on each check; text that is not a number throws
        // NumberFormatException. For example, "0" hides the reply block, "2" shows it without the
        // link, and "5" shows the link as 查看全部5条回复. Each branch sets visibility explicitly because
        // a recycled row keeps its previous state.
        if (Integer.parseInt(contentPingLunBean.getFollow_comment_num()) == 0) {
            vh.lrl.setVisibility(View.GONE);
        } else if (Integer.parseInt(contentPingLunBean.getFollow_comment_num()) > 0 && Integer.parseInt(contentPingLunBean.getFollow_comment_num()) <= 2) {
            vh.lrl.setVisibility(View.VISIBLE);
            vh.chakan_pinglun.setVisibility(View.GONE);
        } else {
            vh.lrl.setVisibility(View.VISIBLE);
            vh.chakan_pinglun.setVisibility(View.VISIBLE);
            vh.chakan_pinglun.setText("查看全部"+contentPingLunBean.getFollow_comment_num()+"条回复");
        }
        // Signed-out users are sent to the login screen instead of getting the reply popup.
        vh.comment_fu_huifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /*=======================发布评论窗口===========================*/
                if (AuthenticationContext.isAuthenticated()) {
                    initPingLunWindow(contentPingLunBean);
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }
                /*=======================发布评论窗口===========================*/

            }
        });
        // comment_time holds seconds; appending "000" as text turns it into milliseconds, so
        // "12345" becomes 12345000 before it is compared with the current time.
        String distanceTime = TimeUtils.getDistanceTime(
                Long.parseLong(contentPingLunBean.getComment_time() + "000"), System.currentTimeMillis());
        vh.comment_fu_time.setText(distanceTime + "\t . ");
        // Passes the whole parent comment to SecondPingLunActivity so that screen can show it and
        // load every reply.
        vh.chakan_pinglun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SecondPingLunActivity.class);
                intent.putExtra("follow_comment_num", contentPingLunBean.getFollow_comment_num());
                intent.putExtra("topic_id", contentPingLunBean.getTopic_id());
                intent.putExtra("comment_id", contentPingLunBean.getId());
                intent.putExtra("commentator_id", contentPingLunBean.getCommentator_id());
                intent.putExtra("commentator_name", contentPingLunBean.getCommentator_name());
                intent.putExtra("content", contentPingLunBean.getContent());
                context.startActivity(intent);
            }
        });
        // The nested list is filled only when there are replies; with a count of 0 its container
        // was hidden above.
        if (Integer.parseInt(contentPingLunBean.getFollow_comment_num()) > 0) {
            ArticleSecondCommentAdapter articleSecondCommentAdapter = new ArticleSecondCommentAdapter(context,
                    contentPingLunBean.getFollow_comment());
            vh.listView.setAdapter(articleSecondCommentAdapter);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the lookups.
     */
    private class ViewHolder {
        private RoundImageView headerIcon;
        private TextView comment_fu_autor, comment_fu_content, comment_fu_huifu, comment_fu_time,chakan_pinglun;
        private LinearLayout lrl;
        private ListView listView;
    }

    /********************************
     * 发布评论窗口
     ********************************/
    private void initPingLunWindow(final ContentPingLunBean contentPingLunBean) {

        // The EditText reference is saved in a field so that postPingLun, which runs later from
        // the post button, can read what the user typed.
        View vm = LayoutInflater.from(context).inflate(R.layout.pinglun_windows, null);
        editTextContent = (EditText) vm.findViewById(R.id.edittext_content);
        TextView post_pinglun = (TextView) vm.findViewById(R.id.post_pinglun);
        editTextContent.requestFocus();
        // 自动补上昵称
        editTextContent.setText("@" + contentPingLunBean.getCommentator_name() + ":");
        editTextContent.setSelection(editTextContent.getText().length()); // 设置光标位置为尾部
        // The final true makes the popup focusable, which the EditText needs in order to receive
        // keyboard input.
        pinglunWindows = new PopupWindow(vm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pinglunWindows.setContentView(vm);
        // ADJUST_RESIZE lets the popup shift up with the soft keyboard instead of being covered by
        // it.
        pinglunWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Brings up the keyboard along with the popup, so the user can start typing right after
        // the prefilled mention.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pinglunWindows.setFocusable(true);
        // Touching outside dismisses the popup; a background drawable is set so this dismissal
        // also works on older platform versions.
        pinglunWindows.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(00000000);
        pinglunWindows.setBackgroundDrawable(dw);
        post_pinglun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Login is checked again on send, and the username and token are read at click
                // time, not when the popup opened.
                if (AuthenticationContext.isAuthenticated()) {
                    String username = AuthenticationContext.getUserAuthentication().getUsername();
                    String token = AuthenticationContext.getUserAuthentication().getToken();
                    postPingLun(contentPingLunBean, username, token);
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        vm = LayoutInflater.from(context).inflate(R.layout.activity_found_web, null);
        // Shown anchored to the bottom of the screen with no offset, at full width as set by
        // MATCH_PARENT.
        pinglunWindows.showAtLocation(vm, Gravity.BOTTOM, 0, 0);
    }

    private void postPingLun(final ContentPingLunBean contentPingLunBean, String username, String token) {

        // Only text after the first colon counts as the reply. For example, "@name:hi" yields
        // "hi". If the user deletes the colon, indexOf returns -1 and substring(0) keeps the whole
        // text.
        String XXname = editTextContent.getText().toString().trim();
        String content = XXname.substring(XXname.indexOf(":") + 1);
        // A reply left empty after stripping shows a toast and sends no request.
        if (content.length() == 0 && content.equals("")) {
            ToastUtil.show(context, "请输入评论内容", Toast.LENGTH_SHORT);
        } else {
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后...",
                    R.anim.hei_loading);
            dialog.show();
            // The username and token go in the query string, and the builder below also starts
            // from the token body parameters.
            String url = "https://www.shop.example/index.php?app=evaluat&act=add_comment&client_type=APP&username=" + username + "&token=" + token;
            FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            // topic_id ties the reply to the topic, reviewed_id is the user being answered and
            // fu_id is the parent comment's id.
            builder.add("topic_id", contentPingLunBean.getTopic_id());
            builder.add("reviewed_id", contentPingLunBean.getCommentator_id());
            builder.add("fu_id", contentPingLunBean.getId());
            builder.add("content", content);
            // Both callbacks dismiss the progress dialog and the popup, so neither stays on screen
            // whether the request succeeds or fails.
            Http.post(context, url, builder, new JsonDataInvoker() {

                @Override
                public void onError(Context context) {
                    dialog.dismiss();
                    pinglunWindows.dismiss();
                    ToastUtil.show(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT);
                }

                @Override
                public void invoke(JSONObject jso) throws JSONException {
                    dialog.dismiss();
                    pinglunWindows.dismiss();
                    Log.e("initErLiPingLun", "s == " + jso.toString());

                    // Comparing the status as a string matches both a numeric 1 and the text "1";
                    // a missing status key throws JSONException.
                    if (jso.get("status").toString().equals("1")) {
                        ToastUtil.show(PingLunAdapter.this.context, "回复成功", Toast.LENGTH_SHORT);
                        // Signals the owner with what=1 so it can refresh the list; nothing in the
                        // adapter's own data changes here.
                        handler.sendEmptyMessage(1);
                    } else {
                        ToastUtil.show(PingLunAdapter.this.context, "回复失败", Toast.LENGTH_SHORT);
                    }

                }
            });
        }
    }

}
