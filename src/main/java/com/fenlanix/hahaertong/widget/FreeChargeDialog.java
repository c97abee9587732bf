/*
 * Lists an activity's free specs in a full-height dialog and acts on a tapped spec in one of two
 * ways. A spec flagged free with stock left opens order payment through GOTO with its ids and head
 * counts. A spec not flagged free requests a share poster from the server. On a reply without an
 * error, initPopupWindows builds the poster popup and fills imgurl; two seconds later the handler
 * closes the loading dialog, shows the popup and dismisses this dialog. dialogA,
 * advertPosterWindow, advertPoster and imgurl are shared by the network callback, the handler and
 * the popup's buttons, so the popup must exist before the delayed message runs.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.FreeChargeBean;
import com.fenlanix.hahaertong.photo.util.FileUtils;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.hahaertong.utils.Wechat;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费规格列表弹出框
 */
public class FreeChargeDialog extends Dialog {
    private Activity mContext;
    private ActivityBean bean;
    private List<FreeChargeBean> freeChargeList;
    private ListView listView;

    private PopupWindow advertPosterWindow;
    private View advertPoster;
    /**
     * Shared image loader, used both to show the poster and to load it again when saving.
     */
    private ImageLoader instance;
    private TextView txt_save, txt_poster;
    private String imgurl;
    private String tips;
    private boolean isusr = false;
    CustomProgressDialog dialog;
    String isyouhuiquan = "0";
    /**
     * Loading dialog shown while the poster request runs. The handler sets it to null after
     * showing the popup, so each request creates a new one.
     */
    private CustomProgressDialog dialogA;
    String title;
    /**
     * Passed to the payment screen as jifencome; nothing in this class assigns it, so it goes as
     * the empty string.
     */
    private String jifen = "";

    public FreeChargeDialog(Activity context, ActivityBean bean, List<FreeChargeBean> freeChargeList) {
        super(context, R.style.MyDialog);
        mContext = context;
        this.freeChargeList = freeChargeList;
        this.bean = bean;
        instance = ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freechargedialog);
        // Height below the status bar, e.g. 1920 − 60 = 1860 px; a zero result falls back to
        // MATCH_PARENT.
        int statusBarHeight = StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.getStatusBarHeight(mContext);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : statusBarHeight);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        setCanceledOnTouchOutside(true);
        // Both the dismiss button and the dismiss_out area close the dialog.
        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.dismiss_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Sets isusr when the activity's store id equals a fixed id; getStore_id must be non-null
        // or equals throws.
        if (bean.getStore_id().equals("31813")) {

            isusr = true;
        }

        listView = (ListView) findViewById(R.id.pintuan_dialog_list);
        View view = findViewById(R.id.view);
        // With an empty list no adapter is set, and the view area keeps the visibility its layout
        // gives it.
        if (freeChargeList.size() > 0) {
            view.setVisibility(View.VISIBLE);
            FreeChargeAdapter adapter = new FreeChargeAdapter(mContext, freeChargeList, R.layout.free_charge_dialog_item);
            listView.setAdapter(adapter);
        }

    }

    /**
     * 适配器
     */
    private class FreeChargeAdapter extends MyLBaseAdapter<FreeChargeBean> {
        /**
         * These are looked up again on every convert call, so they only hold the views of the row
         * bound last.
         */
        private TextView freeChargeName;
        private TextView freeChargeType;
        private TextView freeChargePrice;

        FreeChargeAdapter(Activity context, List<FreeChargeBean> list, int layoutId) {
            super(context, list, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, final FreeChargeBean freeChargeBean, int position) {
            freeChargeName = (TextView) holder.findViewById(R.id.free_charge_name);
            freeChargeType = (TextView) holder.findViewById(R.id.free_charge_type);
            freeChargePrice = (TextView) holder.findViewById(R.id.free_charge_price);

            freeChargeName.setText(freeChargeBean.getSpec_name());
            freeChargeType.setText(freeChargeBean.getTips());
            freeChargePrice.setText(freeChargeBean.getPrice());

            holder.findViewById(R.id.rel_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: isfree "1" with stocks 0 shows the low-stock toast, while stocks 3
                    // opens payment. Any other isfree value, such as "0", requests a poster; a
                    // null isfree throws.
                    if (freeChargeBean.getIsfree().equals("1")) {
                        if (freeChargeBean.getStocks() <= 0) {
                            ToastUtil.show(mContext, "剩余库存不足！！", Toast.LENGTH_LONG);
                        } else {
                            paymentPost(freeChargeBean);
                        }
                    } else {
                        shareImage(freeChargeBean);
                    }
                }
            });
        }
    }

    /**
     * Shows a loading dialog, then asks the server for a poster for this spec; the response
     * decides between building the popup and an error toast.
     */
    private void shareImage(FreeChargeBean bean) {
        dialogA = new CustomProgressDialog(mContext, "加载中...", R.anim.hei_loading);
        dialogA.show();
        // Here bean is the tapped spec and this.bean is the activity. The URL combines the
        // activity's goods id, the signed-in user id and the spec id.
        String imageUrl = "http://www.shop-host.example/hatongweichat/index.php?s=/w0/Home/Weixin/getSharePoster&ghid=YOUR_GHID&goodsid="
                + this.bean.getGoodsId() + "&userid=" + AuthenticationContext.getUserAuthentication().getUserId() + "&spec_id=" + bean.getSpec_id();
        Log.e(" shareImage() ", "imageUrl == " + imageUrl);
        Http.get(mContext, imageUrl, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                // Closes the loading dialog when the request fails, before the base error handling
                // runs.
                dialogA.dismiss();
                super.onError(context);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e(" shareImage() ", "result == " + result);
                // A result without an "error" key builds the poster popup. Otherwise the error
                // branch shows the server's message.
                if (!result.has("error")) {
                    initPopupWindows(result);
                    // The popup is shown after 2000 ms (2L * 1000) by the handler, which also
                    // closes the loading dialog at that point.
                    mHandler.sendEmptyMessageDelayed(0, 2L * 1000);
                } else if (result.has("error") && result.get("error").toString() != null) {
                    ToastUtil.show(mContext, result.get("error").toString(), Toast.LENGTH_SHORT);
                    dialogA.dismiss();
                    return;
                }
            }
        });
    }

    /**
     * Opens OrderPaymentActivity with the spec's ids and adult and child counts. The order is
     * marked as a free purchase, not a group buy and not a year card.
     */
    private void paymentPost(FreeChargeBean bean) {
        Intent intent = new Intent();
        intent.putExtra("spec_id", bean.getSpec_id());
        intent.putExtra("goodsId", bean.getGoods_id());
        intent.putExtra("adult_num", bean.getAdult_num());
        intent.putExtra("child_num", bean.getChild_num());
        intent.putExtra("jifencome", jifen);
        intent.putExtra("isFreeBuy", "1");
        intent.putExtra("is_pintuan", "0");
        intent.putExtra("isYearCard", false);
        GOTO.execute(mContext, OrderPaymentActivity.class, intent);
    }

    /**
     * Message 0 is the only case handled. It acts only while dialogA is still showing, so it does
     * nothing if the loading dialog is already gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (dialogA != null && dialogA.isShowing()) {
                        dialogA.dismiss();
                        dialogA = null;
                        // The popup is anchored on advertPoster, its own content view, and
                        // centered with no offset; this dialog is dismissed right after.
                        advertPosterWindow.showAtLocation(advertPoster, Gravity.CENTER, 0, 0);
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Reads tips and the relative image path from the reply, then inflates the poster layout into
     * a full-screen PopupWindow and loads the image into it.
     */
    private void initPopupWindows(JSONObject result) {

        // JSONObject.get throws when a key is missing. The exception is printed, and tips and
        // imgurl keep their earlier values, which are null on first use.
        try {
            tips = result.get("tips").toString();
            imgurl = "http://www.shop-host.example/" + result.get("imgurl").toString();
        } catch (JSONException Exception) {
            Exception.printStackTrace();
        }

        advertPoster = LayoutInflater.from(mContext).inflate(R.layout.advert_poster, null);
        ImageView im_poster = (ImageView) advertPoster.findViewById(R.id.im_poster);
        ImageView im_ewm = (ImageView) advertPoster.findViewById(R.id.im_ewm);
        im_ewm.setVisibility(View.GONE);
        //找到取消控件。
        ImageView imageView_close = (ImageView) advertPoster.findViewById(R.id.imageView_close);
        txt_save = (TextView) advertPoster.findViewById(R.id.txt_save);
        txt_poster = (TextView) advertPoster.findViewById(R.id.txt_poster);

        TextView text_jangli = (TextView) advertPoster.findViewById(R.id.text_jangli);
        TextView text_jangli_one = (TextView) advertPoster.findViewById(R.id.text_jangli_one);
        text_jangli.setText(tips);
        text_jangli_one.setText("邀请海报已生成");
        text_jangli_one.setTextColor(mContext.getResources().getColor(R.color.zhuse2));
        text_jangli.setTextColor(mContext.getResources().getColor(R.color.zhuse2));

        advertPosterWindow = new PopupWindow(advertPoster, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可以获取焦点
        advertPosterWindow.setFocusable(true);
        //设置popuwindow外部可以点击
        advertPosterWindow.setOutsideTouchable(true);
        //设置popuwindow背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A fully transparent background together with outside-touchable lets taps outside the
        // content close the popup.
        advertPosterWindow.setBackgroundDrawable(dw);
        advertPosterWindow.setClippingEnabled(false);
        advertPosterWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Removing the URL from the disk and memory caches makes displayImage download the poster
        // anew instead of showing a copy cached under the same URL.
        DiskCacheUtils.removeFromCache(imgurl, instance.getDiskCache());
        MemoryCacheUtils.removeFromCache(imgurl, instance.getMemoryCache());
        instance.displayImage(imgurl, im_poster);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advertPosterWindow.dismiss();
            }
        });

        // Listener setup is posted to the UI thread through the activity.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                txt_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap bitmap;
                        // loadImageSync returns the bitmap on the calling thread. The current
                        // millisecond time names the file, so each save gets a new name.
                        bitmap = instance.loadImageSync(imgurl);
                        String name = String.valueOf(System.currentTimeMillis());
                        FileUtils.saveBitmapToPhotAlbum(mContext, bitmap, name);
                        ToastUtil.show(mContext, "保存成功", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_poster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares the poster URL through the Wechat helper with an empty second
                        // argument.
                        new Wechat(mContext).shareAdvertPoster(imgurl, "");
                    }
                });
            }
        });
    }

}
