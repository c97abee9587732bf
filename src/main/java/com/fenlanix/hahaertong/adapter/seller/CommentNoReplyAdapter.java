/*
 * Lists a store's comments that have no reply yet and lets the seller act on each one: reply now,
 * delete, or mark it as not to be replied. getView binds each bean to a recycled row and attaches
 * click listeners built around that row's bean. Delete and reply-later first ask for confirmation
 * in a XuanzZeDialog, while reply-now opens a full-screen popup with a text box. Each action ends
 * in an HTTP request carrying store_id, the logged-in user's id and the review id. A response code
 * of 200 sends empty message 0 to the WeakHandler given by the owner, and the server's msg is
 * shown as a toast. The popup and its EditText are kept in fields, so the send path only reaches
 * the most recently opened popup.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.fenlanix.hahaertong.bean.seller.CommentNoReplyBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论管理
 * 未回复的评论列表
 *
 */
public class CommentNoReplyAdapter extends BaseAdapter {

    /**
     * Used as the Context for inflating, starting screens, building dialogs, showing toasts and
     * making HTTP calls.
     */
    private Activity mContext;
    /**
     * The caller's list is stored as is, not copied, so getCount and getView read whatever it
     * holds at the moment they run.
     */
    private List<CommentNoReplyBean> list;
    private LayoutInflater inflater;
    /**
     * Replaced each time initPriceWindow runs; initReply dismisses whichever popup this field
     * holds when its response arrives.
     */
    private PopupWindow consultReplyWindows;
    /**
     * The send button's listener reads the reply text from this field, so it always refers to the
     * box in the latest popup.
     */
    private EditText edittext;
    /**
     * Receives empty message 0 after a delete, hide or reply that the server answers with code
     * 200; what happens next is decided by the owner's handler.
     */
    private WeakHandler weakHandler;
    /**
     * Sent with every delete, hide and reply request.
     */
    private String store_id;

    /**
     * The raw List is assigned without a check; its elements must be CommentNoReplyBean or getView
     * throws ClassCastException when it reads them.
     */
    public CommentNoReplyAdapter(Activity activity, List list, WeakHandler weakHandler, String store_id) {
        this.mContext = activity;
        this.list = list;
        this.weakHandler = weakHandler;
        this.store_id = store_id;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot in the list, not to a
        // particular comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.consult_reply_no_item, parent, false);
            holder.headerIcon = (RoundImageView) convertView.findViewById(R.id.headerIcon);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.consultContent = (TextView) convertView.findViewById(R.id.consult_content);
            holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.lrlGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_info);
            holder.replyNow = (TextView) convertView.findViewById(R.id.reply_now);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.replyLater = (TextView) convertView.findViewById(R.id.reply_later);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Delete and reply-later are set visible on every bind, whatever state the recycled row
        // was in.
        holder.delete.setVisibility(View.VISIBLE);
        holder.replyLater.setVisibility(View.VISIBLE);

        final CommentNoReplyBean bean = list.get(position);
        String user_id = bean.getUser_id();
        // The avatar URL is derived from the commenter's user id with the "big" size, and
        // ImageConfig.defaulttouxiang supplies the display options.
        String url = CommonUtil.get_face(user_id, "big");
        ImageLoader.getInstance().displayImage(url, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(bean.getUser_name());
        holder.time.setText(bean.getAdd_time());
        holder.consultContent.setText(bean.getContent());
        holder.goodsName.setText(bean.getGoods_name());

        // Decides which detail screen the goods block opens.
        final String course_id = bean.getCourse_id();


        // Each bind creates new listeners that hold the current bean, so a recycled row acts on
        // the comment it now shows, not on the one it showed before.
        holder.replyNow.setOnClickListener(new ReplyClistener(bean));

        holder.delete.setOnClickListener(new DeleteClistener(bean));

        holder.replyLater.setOnClickListener(new ReplyLaterClistener(bean));

        holder.lrlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A null or empty course_id opens ActivityActivity with the goods id under "id"
                // and isyouhuiquan "0"; any other value opens NearbysCourseXiangQingActivity with
                // goods_id, shop_id set to the text "null" and isnearbysxiangqing 1.
                if (TextUtils.isEmpty(course_id)) {
                    intent.putExtra("id", bean.getGoods_id());
                    intent.putExtra("isyouhuiquan", "0");
                    GOTO.execute(mContext, ActivityActivity.class, intent);
                } else {
                    intent.putExtra("goods_id", bean.getGoods_id());
                    intent.putExtra("shop_id", "null");
                    intent.putExtra("isnearbysxiangqing", 1);
                    GOTO.execute(mContext, NearbysCourseXiangQingActivity.class, intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, stored as the row's tag.
     */
    class ViewHolder {
        RoundImageView headerIcon;
        ImageView imageView;
        TextView username;
        TextView time;
        TextView consultContent;
        TextView goodsName;
        TextView replyNow;
        TextView delete;
        TextView replyLater;
        LinearLayout lrlGoodsInfo;
    }


    /**
     * Opens the reply popup for its bean, with no confirmation step.
     */
    private class ReplyClistener implements View.OnClickListener {
        private CommentNoReplyBean noReplyBean;

        ReplyClistener(CommentNoReplyBean consultNoReplyBean) {
            this.noReplyBean = consultNoReplyBean;
        }

        @Override
        public void onClick(View v) {
            initPriceWindow(noReplyBean);
        }
    }

    /**
     * Asks for confirmation before hiding; cancel only closes the dialog and sends nothing.
     */
    private class ReplyLaterClistener implements View.OnClickListener {
        private CommentNoReplyBean noReplyBean;

        ReplyLaterClistener(CommentNoReplyBean consultNoReplyBean) {
            this.noReplyBean = consultNoReplyBean;
        }

        @Override
        public void onClick(View v) {
            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
            builder.setMessage("确定不回复该评论吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request is only started here, and its result comes back later through
                    // the JsonDataInvoker, after the dialog has closed.
                    initReplyLater(noReplyBean);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Asks for confirmation before deleting; cancel only closes the dialog and sends nothing.
     */
    private class DeleteClistener implements View.OnClickListener {
        private CommentNoReplyBean noReplyBean;

        DeleteClistener(CommentNoReplyBean consultNoReplyBean) {
            this.noReplyBean = consultNoReplyBean;
        }

        @Override
        public void onClick(View v) {
            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
            builder.setMessage("确定要删除该评论吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    initDelete(noReplyBean);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 删除评论
     */
    private void initDelete(final CommentNoReplyBean bean) {
        // The store id, the logged-in user's id and the review id are appended to the GET query
        // exactly as they are.
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        String url = "http://www.app-host.example/index.php?app=shop_center&act=deleteReview&store_id=" + store_id + "&user_id=" + user_id + "&review_id=" + bean.getReview_id();
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject result) {
                try {
                    // Code 200 signals the handler and then shows msg; any other code only shows
                    // msg. A JSONException, such as a missing code or msg, is only printed and
                    // shows nothing.
                    if (result.getInt("code") == 200) {
                        weakHandler.sendEmptyMessage(0);
                        ToastUtil.show(mContext, result.getString("msg"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, result.getString("msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 稍后回复
     */
    private void initReplyLater(final CommentNoReplyBean bean) {
        // The same three ids as in a delete, but sent as POST form fields.
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        String url = "http://www.app-host.example/index.php?app=shop_center&act=hide_review";

        FormBody.Builder params = new FormBody.Builder();

        params.add("store_id", store_id);
        params.add("review_id", bean.getReview_id());
        params.add("user_id", user_id);

        Http.post(mContext, url, params, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject result) {
                try {
                    if (result.getInt("code") == 200) {
                        weakHandler.sendEmptyMessage(0);
                        ToastUtil.show(mContext, result.getString("msg"), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(mContext, result.getString("msg"), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPriceWindow(final CommentNoReplyBean bean) {
        // A new layout is inflated on every open with no parent, so each popup starts with an
        // empty reply box.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.consult_reply_windows, null);
        edittext = (EditText) contentView.findViewById(R.id.edittext);
        TextView replyToCustomer = (TextView) contentView.findViewById(R.id.send_reply);
        ImageView dismissPopupWindows = (ImageView) contentView.findViewById(R.id.image_dismiss);
        View v = contentView.findViewById(R.id.view);
        // The hint names the commenter being answered.
        edittext.setHint("回复 " + bean.getUser_name() + "的评论");
        edittext.requestFocus();

        // MATCH_PARENT in both directions makes the popup cover the screen; tapping the view with
        // id "view" or the close image dismisses it.
        consultReplyWindows = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        consultReplyWindows.setContentView(contentView);
        // ADJUST_RESIZE lets the popup resize when the keyboard is shown.
        consultReplyWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Toggling shows the keyboard when it is hidden, so the focused box can be typed in at
            // once.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //设置可以获得焦点
        consultReplyWindows.setFocusable(true);
        // Together with focusable, this lets touches outside the popup's content reach the popup.
        consultReplyWindows.setOutsideTouchable(true);
        //设置弹窗的背景
        ColorDrawable colorDrawable = new ColorDrawable(0x0000);
        // A ColorDrawable with alpha zero gives the popup a transparent background.
        consultReplyWindows.setBackgroundDrawable(colorDrawable);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultReplyWindows.dismiss();
            }
        });

        dismissPopupWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultReplyWindows.dismiss();
            }
        });

        replyToCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so whitespace-only input gets the empty-content toast and
                // the popup stays open with nothing sent.
                String edit = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(edit)) {
                    ToastUtil.show(mContext, "回复内容不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                initReply(edit, bean);
            }
        });
        //设置弹窗位置
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.consule_reply_fragment, null);
        // Shown at the bottom with zero offsets; being full-screen, the popup fills the window
        // from there.
        consultReplyWindows.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the logged-in user's id and name, the store id, the review id and the reply text as
     * POST form fields.
     */
    private void initReply(String content, final CommentNoReplyBean bean) {
        String url = "http://www.app-host.example/index.php?app=shop_center&act=add_response";

        FormBody.Builder params = new FormBody.Builder();

        params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        params.add("user_name", AuthenticationContext.getUserAuthentication().getUsername());
        params.add("store_id", store_id);
        params.add("review_id", bean.getReview_id());
        params.add("content", content);

        Http.post(mContext, url, params, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
            }

            @Override
            public void invoke(JSONObject result) {
                Log.e("initReply", "initReply result == " + result);
                // Any response that reaches invoke dismisses the popup, whatever its code, and the
                // typed text goes with it.
                consultReplyWindows.dismiss();
                try {
                    // Only code 200 signals the handler, but msg is shown for every code; if code
                    // or msg cannot be read, a generic retry toast is shown instead.
                    if (result.getInt("code") == 200) {
                        weakHandler.sendEmptyMessage(0);
                    }
                    ToastUtil.show(mContext, result.getString("msg"), Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "出现异常了，您稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
