/*
 * Shows a full-width pop-up where the user picks one of four cancellation reasons and submits the
 * cancellation of the reservation identified by Rid. Tapping a reason row goes through moRen,
 * which clears every row's marker. The tapped row is then marked and its label text is copied into
 * reason. The submit button sends reason, Rid and the signed-in username in a GET request. On a
 * reply with code 200, each handler that was supplied gets an empty message so the opening screen
 * can refresh.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;

    /**
     * Label text of the selected reason. An empty value means nothing is chosen, and initCancel
     * refuses to submit while it stays empty.
     */
    private String reason = "";

    private ImageView imageCancel01;
    private ImageView imageCancel02;
    private ImageView imageCancel03;
    private ImageView imageCancel04;
    private TextView textCancel01;
    private TextView textCancel02;
    private TextView textCancel03;
    private TextView textCancel04;
    /**
     * Handlers from the list-screen constructor; both get message 1 after a successful cancel. The
     * details constructor leaves them null.
     */
    private Handler handler;
    private Handler handlerOrderYes;
    private String Rid;
    /**
     * Set only by the details-screen constructor and sent message 0 on success. It stays null when
     * the two-Handler constructor is used.
     */
    private WeakHandler handlerFromDetails;

    /**
     * For callers that pass two plain Handlers; handlerFromDetails is left null, so only these two
     * are notified on success.
     */
    public CancelOrderDialog(Activity context, Handler handler, Handler handlerOrderYes, String Rid) {
        super(context, R.style.MyDialog);
        this.handler = handler;
        this.handlerOrderYes = handlerOrderYes;
        this.mContext = context;
        this.Rid = Rid;
    }


    public CancelOrderDialog(Activity context, String Rid, WeakHandler handler) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.Rid = Rid;
        this.handlerFromDetails = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_order_dialog);
        // Window height is the screen height minus the status bar height, e.g. 1920 - 60 = 1860
        // px, so the dialog fills the area below the status bar. A result of 0 falls back to
        // MATCH_PARENT.
        int navigationBarHeight = StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.getStatusBarHeight(mContext);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : navigationBarHeight);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        // A touch outside the window closes the dialog without calling initCancel, so nothing is
        // submitted.
        setCanceledOnTouchOutside(true);
        // Views must be looked up only after setContentView has run. The reason rows get their
        // listeners in initView and the buttons in initListener.
        initView();
        initListener();

    }

    private void initListener() {
        findViewById(R.id.image_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The submit button; validation and the request both happen in initCancel.
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCancel();
            }
        });
        // A second dismiss target in the layout, separate from the image button; it also closes
        // without submitting.
        findViewById(R.id.view_dismiss_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The four text and image views are kept as fields because onClick reads and changes them
     * later. The rows themselves only need this dialog as their click listener.
     */
    private void initView() {
        RelativeLayout relCancel01 = (RelativeLayout) findViewById(R.id.relCancel01);
        RelativeLayout relCancel02 = (RelativeLayout) findViewById(R.id.relCancel02);
        RelativeLayout relCancel03 = (RelativeLayout) findViewById(R.id.relCancel03);
        RelativeLayout relCancel04 = (RelativeLayout) findViewById(R.id.relCancel04);
        textCancel01 = (TextView) findViewById(R.id.textCancel01);
        textCancel02 = (TextView) findViewById(R.id.textCancel02);
        textCancel03 = (TextView) findViewById(R.id.textCancel03);
        textCancel04 = (TextView) findViewById(R.id.textCancel04);
        imageCancel01 = (ImageView) findViewById(R.id.imageCancel01);
        imageCancel02 = (ImageView) findViewById(R.id.imageCancel02);
        imageCancel03 = (ImageView) findViewById(R.id.imageCancel03);
        imageCancel04 = (ImageView) findViewById(R.id.imageCancel04);

        relCancel01.setOnClickListener(this);
        relCancel02.setOnClickListener(this);
        relCancel03.setOnClickListener(this);
        relCancel04.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch resets all markers first and then marks one row, so at most one reason is
        // selected at a time. The trimmed label text becomes the reason sent to the server.
        switch (v.getId()) {
            case R.id.relCancel01:
                moRen();
                imageCancel01.setImageResource(R.drawable.huodong_icon_xuanzhong);
                reason = textCancel01.getText().toString().trim();
                break;
            case R.id.relCancel02:
                moRen();
                imageCancel02.setImageResource(R.drawable.huodong_icon_xuanzhong);
                reason = textCancel02.getText().toString().trim();
                break;
            case R.id.relCancel03:
                moRen();
                imageCancel03.setImageResource(R.drawable.huodong_icon_xuanzhong);
                reason = textCancel03.getText().toString().trim();
                break;
            case R.id.relCancel04:
                moRen();
                imageCancel04.setImageResource(R.drawable.huodong_icon_xuanzhong);
                reason = textCancel04.getText().toString().trim();
                break;
        }
    }

    /**
     * Clears reason and shows the unselected icon on all four rows; onClick calls it before
     * marking the new choice.
     */
    private void moRen() {
        reason = "";
        imageCancel01.setImageResource(R.drawable.huodong_icon_weixuanzhong);
        imageCancel02.setImageResource(R.drawable.huodong_icon_weixuanzhong);
        imageCancel03.setImageResource(R.drawable.huodong_icon_weixuanzhong);
        imageCancel04.setImageResource(R.drawable.huodong_icon_weixuanzhong);
    }


    private void initCancel() {
        // Precondition for sending: a reason must have been picked through onClick.
        if (!TextUtils.isEmpty(reason)) {
            Log.e("initCancel", "reason == " + reason);
            // The username from the signed-in session goes into the query together with Rid and
            // reason, each appended as it stands.
            String username = AuthenticationContext.getUserAuthentication().getUsername();
            // The progress dialog stays up until either callback dismisses it.
            final CustomProgressDialog dialog = new CustomProgressDialog(mContext, "加载中...", R.anim.hei_loading);
            dialog.show();
            String url = "http://www.shop.example/index.php?app=shop_center&act=reservation_cancel&rid=" + Rid + "&reason=" + reason + "&user_name=" + username;
            Http.get(mContext, url, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    super.onError(context);
                    dialog.dismiss();
                }

                @Override
                public void invoke(JSONObject data) {
                    dialog.dismiss();
                    try {
                        // This dialog closes before the response is parsed, so it closes whatever
                        // the result code is, and also on a parse error.
                        dismiss();
                        // Success means code 200. A 200 reply shows its msg and notifies the
                        // handlers; any other code only shows msg.
                        if (data.getInt("code") == 200) {
                            ToastUtil.show(mContext, data.getString("msg"), Toast.LENGTH_SHORT);

                            // Each handler is notified only if the constructor used supplied it.
                            // The details variant gets message 0, and the list variant's two
                            // handlers each get message 1.
                            if (handlerFromDetails != null) {
                                handlerFromDetails.sendEmptyMessage(0);
                            }
                            if (handler != null) {
                                handler.sendEmptyMessage(1);
                            }
                            if (handlerOrderYes != null) {
                                handlerOrderYes.sendEmptyMessage(1);
                            }

                        } else {
                            ToastUtil.show(mContext, data.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        ToastUtil.show(mContext, "订单数据出错了", Toast.LENGTH_SHORT);
                    }
                }
            });

        } else {
            // With no reason selected, no request is sent and a prompt toast is shown instead.
            ToastUtil.show(mContext, "请选择取消原因", Toast.LENGTH_SHORT);
        }
    }
}
