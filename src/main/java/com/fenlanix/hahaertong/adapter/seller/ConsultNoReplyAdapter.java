/*
 * Fills a list with consultation questions that still await a reply, one row per ConsultReplyBean,
 * and lets the seller answer each one from a full-screen popup. A row's reply button goes through
 * ReplyClistener to initPriceWindow. That method builds the popup, and its send button checks the
 * text and passes it to initReply, which posts the question id and content to the server. When a
 * response arrives and carries a msg field, the popup closes, the msg is toasted and, if a Handler
 * was given, message 3 is sent to it. The popup and its text field live in fields, so they always
 * refer to the most recently opened popup.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.seller.ConsultReplyBean;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.RoundImageView;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服咨询未回复
 */
public class ConsultNoReplyAdapter extends BaseAdapter {
    /**
     * Read by index in getCount, getItem and getView but never changed here, so after the caller
     * edits it the adapter must be told through notifyDataSetChanged.
     */
    private List<ConsultReplyBean> list;
    /**
     * Serves as the inflater source, the input method service lookup, the toast context and the
     * starting point for the goods page.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * May be null; initReply sends message 3 only when it is present.
     */
    private Handler handler;

    /**
     * The raw List is stored as given; each element is cast to ConsultReplyBean when getView reads
     * it.
     */
    public ConsultNoReplyAdapter(Activity mContext, List list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
        this.inflater = LayoutInflater.from(mContext);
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
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder kept in the view's tag.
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
            holder.replyLater = (TextView) convertView.findViewById(R.id.reply_later);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listeners below capture this row's bean; every bind sets new
        // listeners on the reused views, so a recycled row never acts on its previous item.
        final ConsultReplyBean consultReplyBean = list.get(position);
        // The avatar URL is built from the user id with size "big" and shown with the
        // ImageConfig.defaulttouxiang options.
        String face = CommonUtil.get_face(consultReplyBean.getUser_id(), "big");
        ImageLoader.getInstance().displayImage(face, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(consultReplyBean.getUser_name());
        holder.time.setText(consultReplyBean.getItem_date());

        holder.consultContent.setText(consultReplyBean.getQuestion_content());
        holder.goodsName.setText(consultReplyBean.getItem_name());

        holder.replyNow.setOnClickListener(new ReplyClistener(consultReplyBean));

        // Both are hidden on every bind, so in this list only the immediate reply button is
        // usable.
        holder.delete.setVisibility(View.GONE);
        holder.replyLater.setVisibility(View.GONE);
        // Tapping the goods area opens ActivityActivity with this item's id and the isyouhuiquan
        // extra set to "0".
        holder.lrlGoodsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", consultReplyBean.getItem_id());
                intent.putExtra("isyouhuiquan", "0");
                GOTO.execute(mContext, ActivityActivity.class, intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundImageView headerIcon;
        ImageView imageView;
        TextView username;
        TextView time;
        TextView consultContent;
        TextView goodsName;
        TextView replyNow;
        TextView replyLater;
        TextView delete;
        LinearLayout lrlGoodsInfo;
    }

    /**
     * Holds one bean, so each row's reply button opens a popup for its own question.
     */
    private class ReplyClistener implements View.OnClickListener {
        private ConsultReplyBean consultReplyBean;

        ReplyClistener(ConsultReplyBean consultReplyBean) {
            this.consultReplyBean = consultReplyBean;
        }

        @Override
        public void onClick(View v) {
            initPriceWindow(consultReplyBean);
        }
    }

    /**
     * 显示Popup
     */
    private PopupWindow consultReplyWindows;
    private EditText edittext;

    /**
     * 显示回复的popupWindows
     */
    private void initPriceWindow(final ConsultReplyBean bean) {
        // Inflated without a parent because the view becomes the content of its own popup window.
        View view = LayoutInflater.from(mContext).inflate(R.layout.consult_reply_windows, null);
        edittext = (EditText) view.findViewById(R.id.edittext);
        TextView sendReply = (TextView) view.findViewById(R.id.send_reply);
        ImageView imageDismiss = (ImageView) view.findViewById(R.id.image_dismiss);//点击时关闭弹窗
        View mView = (View) view.findViewById(R.id.view);

        // With user name "Tom" the hint reads "回复 Tom的咨询".
        edittext.setHint("回复 " + bean.getUser_name() + "的咨询");
        edittext.requestFocus();
        // MATCH_PARENT in both directions makes the popup fill the window, so the layout's view
        // with id view can serve as a backdrop that closes it.
        consultReplyWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        consultReplyWindows.setContentView(view);
        //软件盘弹出的时候，让popupwindows 不被键盘盖着
        consultReplyWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // toggleSoftInput flips the keyboard's current state instead of forcing it to show, so a
        // keyboard that is already up gets hidden here.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        //设置弹窗可获得焦点
        consultReplyWindows.setFocusable(true);
        // 允许触摸弹窗外部
        consultReplyWindows.setOutsideTouchable(true);
        // Alpha 0 means the background draws nothing, and the layout itself supplies everything
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 透明背景
        consultReplyWindows.setBackgroundDrawable(dw);

        // The backdrop and the close image both just dismiss; any typed text is lost, because a
        // new popup and EditText are built each time one opens.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consultReplyWindows.dismiss();
            }
        });
        imageDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consultReplyWindows.dismiss();
            }
        });
        sendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input that is only spaces counts as empty and produces a
                // toast instead of a request.
                String replayContent = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(replayContent)) {
                    ToastUtil.show(mContext, "回复内容不能为空", 0);
                    return;
                }
                // The popup stays open until the server answers, so another tap on send posts the
                // reply again.
                initReply(replayContent, bean);
            }
        });
        // A freshly inflated layout is passed as the parent for showAtLocation; Gravity.BOTTOM
        // with offsets 0,0 anchors the full-screen popup to the bottom edge.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.consule_reply_fragment, null);
        consultReplyWindows.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Sends ques_id from the bean and the trimmed reply as form fields in a POST through the
     * project's Http helper.
     */
    private void initReply(String replayContent, ConsultReplyBean bean) {

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("ques_id", bean.getQues_id());
        formBuilder.add("content", replayContent);

        Http.post(mContext, "http://www.shop-api.example/index.php?app=shop_center&act=reply_consult", formBuilder, new JsonDataInvoker() {

            // Failures are left to the base invoker's handling, and the popup stays open so the
            // same text can be sent again.
            @Override
            public void onError(Context context) {
                super.onError(context);
            }

            @Override
            public void invoke(JSONObject result) {
                Log.e("initReply", "initReply result == " + result);
                // Closes the popup held in the field, which is the one opened last.
                consultReplyWindows.dismiss();

                try {
                    // The server's msg is toasted whatever the outcome, and then message 3 goes to
                    // the handler. A response without msg throws JSONException here, so the user
                    // sees a generic retry toast and the handler is not notified.
                    ToastUtil.show(mContext, result.getString("msg"), 0);
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "出现异常了，您稍后再试", 0);
                }

            }
        });

    }


}
