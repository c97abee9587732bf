/*
 * Binds a list of reservation orders to rows showing title, price or points cost, address, time,
 * group-buy countdown and status-dependent action buttons, and wires each button to a screen
 * launch or a server request. getView reads one ReservationBean per row through a recycled
 * ViewHolder, and the order of its blocks matters because later blocks overwrite visibility and
 * text set by earlier ones. Click listeners are small inner classes that capture the row position,
 * or the bean, at bind time and read the shared list when clicked. Shared mutable state is the
 * list itself, the zhifu mode string cleared by several listeners, and a once-only counter
 * guarding the contract-sign prompt popup built in the constructor.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.modle.OrderDetailsModel;
import com.fenlanix.hahaertong.photo.activity.PingJiaActivity;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RefundUI;
import com.fenlanix.hahaertong.ui.SignContractActivity;
import com.fenlanix.hahaertong.ui.SignContractWebViewActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SignInSiteActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOtherAdapter extends BaseAdapter {
    /**
     * Hosting activity; it is an Activity rather than a plain Context because PLOnListen calls
     * startActivityForResult on it, so the review result returns to this activity.
     */
    private Activity context;
    /**
     * Same list object the caller passed in, not a copy; a successful cancel removes entries from
     * it, and the caller's reference sees that removal too.
     */
    private List<ReservationBean> list;
    /**
     * Content view and popup are built once in initPopupWindow from the constructor, so getView
     * can show the popup without null checks.
     */
    private View signSuggestView;
    private LayoutInflater inflater;
    /**
     * Mode string from the caller; getView shows the sign prompt only while it trims to
     * "signSuccess", and OnListen, PLOnListen and both contract listeners reset it to empty, so
     * after the user taps into an order the prompt can no longer appear.
     */
    private String zhifu;
    private String allPay;
    private PopupWindow signSuggestWindow;
    /**
     * 0 until the prompt popup has been shown, then 1 for the life of this adapter, so rows
     * binding again on scroll never reopen it.
     */
    private int signSuggestShown = 0;

    /**
     * The raw List is stored as List<ReservationBean>; elements are only cast when getView reads
     * them. initPopupWindow runs here so the popup exists before any row is bound.
     */
    public PaymentOtherAdapter(Activity context, List list, String allPay, String zhifu) {
        this.context = context;
        this.list = list;
        this.allPay = allPay;
        this.zhifu = zhifu;
        inflater = LayoutInflater.from(context);
        initPopupWindow();
    }

    @Override
    public int getCount() {
        // Reads the live list, so a row removed in the cancel callback disappears once
        // notifyDataSetChanged runs.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and so not stable: after a cancel removes a row, every later row's id
        // drops by one.
        return position;
    }

    /**
     * Binds one reservation to a row. Every change is made on a possibly recycled view, so each
     * block sets both states (visible or gone, text or empty). Blocks run in order and later ones
     * win; for example the group-buy block and the status switch can hide buttons that the
     * countdown block just showed.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings({"static-access", "unused", "unused"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up only when a new row is inflated; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.payment_fukuan_activity_list, null);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.txt_title = (TextView) convertView
                    .findViewById(R.id.txt_title);
            holder.txt_time = (TextView) convertView
                    .findViewById(R.id.rl_rltime);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.spec_name = (TextView) convertView.findViewById(R.id.spec_name);
            holder.txt_n = (TextView) convertView.findViewById(R.id.txt_n);
            holder.txt_qufukuan = (TextView) convertView
                    .findViewById(R.id.txt_qufukuan);
            holder.txt_contract = (TextView) convertView.findViewById(R.id.txt_contract);
            holder.lrl_dianji = (LinearLayout) convertView
                    .findViewById(R.id.lrl_dianji);
            holder.txt_fuhao = (TextView) convertView.findViewById(R.id.txt_fuhao);
            holder.txt_tingtuanstate = (TextView) convertView.findViewById(R.id.txt_tingtuanstate);
            holder.txt_pingtuantime = (TextView) convertView.findViewById(R.id.txt_pingtuantime);
            holder.txt_pingtuan = (TextView) convertView.findViewById(R.id.txt_pingtuan);
            holder.youhui = (TextView) convertView.findViewById(R.id.youhui);
            holder.txt_check_order = (TextView) convertView.findViewById(R.id.txt_check_order);
            holder.txt_quxiao = (TextView) convertView.findViewById(R.id.txt_quxiao);
            holder.my_kabao = (TextView) convertView.findViewById(R.id.my_kabao);
            holder.txt_qiandao = (TextView) convertView.findViewById(R.id.txt_qiandao);
            // Keeps the sign-in button's label as inflated from the layout, so a recycled row that
            // showed the success text can be restored when qiandao is "1".
            holder.qiandaoText = holder.txt_qiandao.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReservationBean item = list.get(position);
        //-------------------------------签到按钮状态-------------------------------
        switch (item.getQiandao()) {
            case "1":
                holder.txt_qiandao.setText(holder.qiandaoText);
                switch (item.getStatus()) {
                    case "10":
                        holder.txt_qiandao.setVisibility(View.VISIBLE);
                        break;
                    case "20":
                        holder.txt_qiandao.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        holder.txt_qiandao.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.txt_qiandao.setVisibility(View.GONE);
                        break;
                }
                break;
            case "2":
                holder.txt_qiandao.setVisibility(View.VISIBLE);
                holder.txt_qiandao.setText("签到成功");
                break;
            default:
                holder.txt_qiandao.setVisibility(View.GONE);
                break;
        }

        /*套餐名称*/
        if (!TextUtils.isEmpty(list.get(position).getSpec_name().trim())) {
            holder.spec_name.setVisibility(View.VISIBLE);
            holder.spec_name.setText("套餐名称 : " + list.get(position).getSpec_name());
        } else {
            holder.spec_name.setVisibility(View.GONE);
        }

        /*电子合同签署弹框*/
        if (item.getIshetong().trim() != null && item.getIshetong().trim().equals("1")
                && !item.getIsshowht().equals("") && item.getIsshowht().trim().length() > 0
                && zhifu.trim().equals("signSuccess") && signSuggestShown == 0) {
            signSuggestShown = 1;
            signSuggestWindow.showAtLocation(signSuggestView, Gravity.CENTER, 0, 0);
        }

        // Contract button is visible only for status texts 待参加, 待评论 and 已完成 with ishetong "1"; it
        // reads 签署合同 by default and 查看合同 when isshowht is non-blank. All other statuses hide it.
        switch (list.get(position).getStatus_text()) {
            case "待参加":
                if (item.getIshetong().trim() != null && item.getIshetong().trim().equals("1")) {
                    holder.txt_contract.setVisibility(View.VISIBLE);
                    holder.txt_contract.setText("签署合同");
                    if (!item.getIsshowht().equals("") && item.getIsshowht().trim().length() > 0) {
                        holder.txt_contract.setText("查看合同");
                    }

                } else {
                    holder.txt_contract.setVisibility(View.GONE);
                }
                break;
            case "待评论":
                if (item.getIshetong().trim() != null && item.getIshetong().trim().equals("1")) {
                    holder.txt_contract.setVisibility(View.VISIBLE);
                    holder.txt_contract.setText("签署合同");
                    if (!item.getIsshowht().equals("") && item.getIsshowht().trim().length() > 0) {
                        holder.txt_contract.setText("查看合同");
                    }
                } else {
                    holder.txt_contract.setVisibility(View.GONE);
                }
                break;
            case "已完成":
                if (item.getIshetong().trim() != null && item.getIshetong().trim().equals("1")) {
                    holder.txt_contract.setVisibility(View.VISIBLE);
                    holder.txt_contract.setText("签署合同");
                    if (!item.getIsshowht().equals("") && item.getIsshowht().trim().length() > 0) {
                        holder.txt_contract.setText("查看合同");
                    }
                } else {
                    holder.txt_contract.setVisibility(View.GONE);
                }
                break;
            default:
                holder.txt_contract.setVisibility(View.GONE);
                break;
        }


        // Cleared explicitly when empty so a recycled row does not keep the previous item's
        // discount text.
        if (!item.getYouhui_price().equals("")) {
            holder.youhui.setText(item.getYouhui_price());
        } else {
            holder.youhui.setText("");
        }


        holder.txt_title.setText(item.getGoodsName());
        // No online amount hides both price and currency sign; the points and card-point blocks
        // further down may still rewrite their text but not their visibility.
        if (item.getOnline_amount().equals("") || item.getOnline_amount() == null) {
            holder.price.setVisibility(View.GONE);
            holder.txt_fuhao.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.txt_fuhao.setVisibility(View.VISIBLE);
            holder.price.setText(" " + item.getOnline_amount());
        }

        /*判断是地址，上课还是活动*/
        if (item.getGoodsName().equals("")) {
            holder.address.setText("店铺地址：" + item.getPlace());
            if (!item.getShop_name().equals("")) {
                holder.txt_title.setText(item.getStore_name() + "(" + item.getShop_name() + ")");
            } else {
                holder.txt_title.setText(item.getStore_name());
            }
        } else {
            if (item.getType() != null) {
                holder.address.setText("上课地址：" + item.getPlace());
            } else {
                holder.address.setText("活动地址：" + item.getPlace());
            }
        }
        // addTime is in seconds; appending "000" as text turns it into milliseconds before
        // parsing, e.g. "1500000000" becomes 1500000000000.
        SimpleDateFormat sdr = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        long lcc = Long.parseLong(item.getAddTime() + "000");
        String time = sdr.format(new Date(lcc));

        holder.txt_time.setText("订单时间：" + time);
        // A non-empty item_date replaces the order time with the activity time in the same view.
        if (item.getItem_date() != null && !item.getItem_date().equals("")) {
            holder.txt_time.setText("活动时间：" + item.getItem_date());
        }


        /*拼团时间倒计时 */
        if (item.getBtw_time() != null) {
            long btw_time = 0;

            btw_time = Long.parseLong(item.getBtw_time() + "000");
            btw_time = btw_time - System.currentTimeMillis();

            if (btw_time <= 0) {
                holder.txt_tingtuanstate.setText("拼团状态：拼团结束");
                holder.txt_pingtuan.setVisibility(View.GONE);
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
            } else {
                holder.txt_pingtuan.setText("邀请好友拼团");
                holder.txt_pingtuan.setVisibility(View.VISIBLE);
                holder.txt_pingtuantime.setVisibility(View.VISIBLE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                updateTextView(btw_time, holder);
            }

        }

        // Overrides the visibilities just set. Without tuan_sta every group-buy view is hidden;
        // with it the status label shows tuan_text, and the share button and countdown appear only
        // when tuan_text contains 拼团中 and the order is neither 待付款 nor 已退款. Any other tuan_text
        // shows the status label alone.
        if (item.getTuan_sta() == null) {
            holder.txt_pingtuan.setVisibility(View.GONE);
            holder.txt_pingtuantime.setVisibility(View.GONE);
            holder.txt_tingtuanstate.setVisibility(View.GONE);
        } else {
            holder.txt_tingtuanstate.setText("拼团状态：" + list.get(position).getTuan_text());
            holder.txt_pingtuan.setVisibility(View.GONE);
            holder.txt_pingtuantime.setVisibility(View.GONE);
            holder.txt_tingtuanstate.setVisibility(View.GONE);
            if (list.get(position).getTuan_text().contains("拼团中")) {
                switch (list.get(position).getStatus_text()) {
                    case "待付款":
                        holder.txt_pingtuan.setVisibility(View.GONE);
                        holder.txt_pingtuantime.setVisibility(View.GONE);
                        holder.txt_tingtuanstate.setVisibility(View.GONE);
                        break;

                    case "已退款":
                        holder.txt_pingtuan.setVisibility(View.GONE);
                        holder.txt_pingtuantime.setVisibility(View.GONE);
                        holder.txt_tingtuanstate.setVisibility(View.GONE);
                        break;

                    default:
                        holder.txt_pingtuan.setText("邀请好友拼团");
                        holder.txt_pingtuan.setVisibility(View.VISIBLE);
                        holder.txt_pingtuantime.setVisibility(View.VISIBLE);
                        holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                holder.txt_pingtuan.setVisibility(View.GONE);
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
            }
        }


        // Trial items (if_try "1") skip the status switch: the status label is blanked and the
        // main button reads 查看详情 in the grey style; their taps lead to ActivityActivity in both
        // OnListen and PLOnListen.
        if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
            holder.txt_n.setText("  ");
            holder.txt_qufukuan.setText("查看详情");
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        } else {
            // PLOnListen switches on the same status strings to choose where each label set here
            // leads.
            switch (item.getStatus_text()) {
                case "待付款":
                    // Unpaid orders hide the share button, overriding the group-buy block above.
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_n.setText("待付款");
                    holder.txt_contract.setVisibility(View.GONE);
                    holder.txt_qufukuan.setText("去付款");
                    holder.txt_qufukuan.setTextColor(Color.parseColor("#ffffff"));
                    holder.txt_qufukuan
                            .setBackgroundResource(R.drawable.recharge3);
                    break;
                case "待评论":
                    holder.txt_n.setText("待评价");
                    holder.txt_qufukuan.setText("去评价");
                    // Orders awaiting review hide every group-buy view even if the block above
                    // showed them.
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.GONE);
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_qufukuan.setTextColor(Color.parseColor("#ff6e40"));
                    holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge);
                    break;
                case "待参加":
                    holder.txt_n.setText("待参加");
                    // The label is 取消预约 only when drawback is "1" and the order has no tuan_sta;
                    // every other combination reads 查看订单.
                    if (list.get(position).getDrawback() != null) {
                        if (list.get(position).getDrawback().equals("1")) {
                            holder.txt_qufukuan.setText("取消预约");

                            if (item.getTuan_sta() != null) {
                                holder.txt_qufukuan.setText("查看订单");

                            }
                        } else {
                            holder.txt_qufukuan.setText("查看订单");
                        }
                    } else {
                        holder.txt_qufukuan.setText("查看订单");
                    }
                    holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                    holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                    break;

                default:
                    // Entries without a goods name are store orders, so the button leads to the
                    // store page instead of the order page.
                    if (item.getGoodsName() != null && !item.getGoodsName().equals("")) {
                        holder.txt_qufukuan.setText("查看订单");
                        holder.txt_n.setText(item.getStatus_text());
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                    } else {
                        holder.txt_n.setText(item.getStatus_text());
                        holder.txt_qufukuan.setText("查看店铺");
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                    }
                    break;
            }
        }

        // The card shortcut is shown only for status "30" together with is_chwka "1".
        if (item.getStatus().equals("30") && item.getIs_chwka().equals("1")) {
            holder.my_kabao.setVisibility(View.VISIBLE);
        } else {
            holder.my_kabao.setVisibility(View.GONE);
        }

        // A non-zero amount_nums switches the sign to 消耗： and the price to card points; a non-zero
        // amount_marks is checked afterwards and wins, so nums "3" with marks "50" ends as 50积分.
        // With neither set the ¥ sign is restored.
        if (item.getAmount_nums() != null && !item.getAmount_nums().equals("0") && !item.getAmount_nums().equals("")) {
            holder.txt_fuhao.setText("消耗：");
            holder.price.setText(item.getAmount_nums() + "卡点");
        } else {
            holder.txt_fuhao.setText("¥");
        }


        if (item.getAmount_marks() != null && !item.getAmount_marks().equals("0") && !item.getAmount_marks().equals("")) {
            holder.txt_fuhao.setText("消耗：");
            holder.price.setText(item.getAmount_marks() + "积分");
        }

        // The cancel button and its listener exist only when do_cancell is "1"; a confirm dialog
        // stands between the tap and the request.
        if (item.getDo_cancell() != null && item.getDo_cancell().equals("1")) {
            holder.txt_quxiao.setVisibility(View.VISIBLE);
            holder.txt_quxiao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                    builder.setMessage("确定要取消吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {

                            // Starts from the logged-in user's token parameters and adds a fixed
                            // remark before posting the cancel request for this rid.
                            FormBody.Builder bodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

                            bodyParams.add("remark", "不小心点错");
                            String url = "https://www.parentapp.example/index.php?app=reservation_api&act=cancell_reservation&client_type=APP&rid="
                                    + item.getRid();

                            final CustomProgressDialog progressDialog = new CustomProgressDialog(context,
                                    "加载中...", R.anim.hei_loading);
                            progressDialog.show();
                            Http.post(context, url, bodyParams, new JsonDataInvoker() {
                                @Override
                                public void invoke(JSONObject resp) throws JSONException {
                                    // Both the progress dialog and the confirm dialog close as
                                    // soon as any response arrives, whatever its content.
                                    progressDialog.dismiss();
                                    dialog.dismiss();

                                    String content = resp.get("content").toString();
                                    // Only a content of "success" counts; the entry at the
                                    // position captured at bind time is removed from the shared
                                    // list, and notifyDataSetChanged rebinds rows so later items
                                    // move up one index.
                                    if (content != null && content.equals("success")) {
                                        list.remove(position);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context, "取消成功!", 1);
                                    } else {
                                        ToastUtil.show(context, "取消失败!", 1);
                                    }
                                }
                            });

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
            });
        } else {
            holder.txt_quxiao.setVisibility(View.GONE);
        }


        // Set on every bind, even while the card shortcut is hidden; a gone view receives no taps.
        holder.my_kabao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GOTO.execute(context, MyKaBaoUI.class, new Intent());
            }
        });


        //sign
        holder.txt_qiandao.setOnClickListener(new qianDaoOnListen(item));

        // The whole row uses OnListen and the main button PLOnListen; both take the bind-time
        // position.
        holder.lrl_dianji.setOnClickListener(new OnListen(position));

        holder.txt_qufukuan.setOnClickListener(new PLOnListen(position));

        // The same non-blank isshowht test that chose the 查看合同 label chooses the viewing listener,
        // so label and action agree.
        if (!item.getIsshowht().equals("") && item.getIsshowht().trim().length() > 0) {
            holder.txt_contract
                    .setOnClickListener(new CheckUpContractOnListener(position));

        } else {
            holder.txt_contract.setOnClickListener(new ContractOnListener(position));
        }

        // Receives the share button's and status label's text as they stand after all blocks
        // above; the button text decides at tap time whether to start a group buy or invite
        // friends to one.
        holder.txt_pingtuan.setOnClickListener(new PinTuanOnListen(holder.txt_pingtuan.getText().toString(), position, holder.txt_tingtuanstate.getText().toString()));
        return convertView;
    }

    /**
     * Formats the remaining milliseconds and writes them after the 拼团倒计时 prefix.
     */
    @SuppressLint("SetTextI18n")
    private void updateTextView(long endTime, ViewHolder holder) {
        String btw_time = formatTime(endTime);
        holder.txt_pingtuantime.setText("拼团倒计时：" + btw_time);

    }

    /**
     * 格式化
     */
    private String formatTime(Long ms) {

        // Unit sizes in milliseconds; a day is 86400000, which fits in an int. Each unit is taken
        // from what the larger units leave: 90061000 ms gives 1 day, 1 hour, 1 minute and 1
        // second, so 1天1小时1分1秒.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();

        // Zero units are left out, middle ones included: 86405000 ms gives 1天5秒, and anything
        // under one second yields an empty string.
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }

        return sb.toString();
    }

    /**
     * Caches the row's views in the convertView tag so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView txt_title, txt_time, address, price, txt_n, txt_qufukuan, txt_tingtuanstate,
                txt_pingtuantime, txt_pingtuan, txt_fuhao, youhui, txt_qiandao,
                txt_check_order, txt_quxiao, my_kabao, txt_contract, spec_name;
        LinearLayout lrl_dianji;
        CharSequence qiandaoText;
    }

    /**
     * Whole-row tap: trial items open ActivityActivity with the goods id; 待付款, 待评论 and 待参加 open
     * OrderDetailsActivity with the rid and from "other"; other statuses open the order too, or
     * for store entries without a goods name, NearbysXiangQingActivity with the shop id.
     */
    private class OnListen implements View.OnClickListener {
        int position;

        OnListen(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {

            // Clearing zhifu keeps the sign prompt from appearing once the user has left the list
            // through this row.
            zhifu = "";
            Intent intent = new Intent();
            if (list.get(position).getIf_try() != null
                    && list.get(position).getIf_try().equals("1")) {
                intent.putExtra("id", list.get(position).getGoods_id());
                intent.putExtra("if_fty", "if");
                GOTO.execute(context, ActivityActivity.class, intent, true);

            } else {
                switch (list.get(position).getStatus_text()) {
                    case "待付款":
                        intent.putExtra("rid", list.get(position).getRid());
                        intent.putExtra("from", "other");
                        GOTO.execute(context, OrderDetailsActivity.class,
                                intent);
                        break;
                    case "待评论":
                        intent.putExtra("rid", list.get(position).getRid());
                        intent.putExtra("from", "other");
                        GOTO.execute(context, OrderDetailsActivity.class,
                                intent);
                        break;
                    case "待参加":
                        intent.putExtra("rid", list.get(position).getRid());
                        intent.putExtra("from", "other");
                        GOTO.execute(context, OrderDetailsActivity.class,
                                intent);
                        break;

                    default:
                        if (list.get(position).getGoodsName() != null && !list.get(position).getGoodsName().equals("")) {
                            intent.putExtra("rid", list.get(position).getRid());
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class,
                                    intent);
                        } else {
                            intent.putExtra("id", list.get(position)
                                    .getShop_id());
                            GOTO.execute(context,
                                    NearbysXiangQingActivity.class, intent);
                        }

                        break;
                }
            }
        }
    }

    /**
     * Main-button tap; the action follows the same status texts that set the button's label in
     * getView.
     */
    class PLOnListen implements View.OnClickListener {

        int position;

        PLOnListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            zhifu = "";
            Intent intent = new Intent();
            if (list.get(position).getIf_try() != null
                    && list.get(position).getIf_try().equals("1")) {
                intent.putExtra("id", list.get(position).getGoods_id());
                intent.putExtra("if_fty", "if");
                GOTO.execute(context, ActivityActivity.class, intent, true);

            } else {
                switch (list.get(position).getStatus_text()) {
                    case "待付款":
                        intent.putExtra("rid", list.get(position).getRid());
                        // The pay screen gets the rid with type "no" and fu_weikuan "0".
                        intent.putExtra("type", "no");
                        intent.putExtra("fu_weikuan", "0");
                        GOTO.execute(context, OrderToPayActivity.class,
                                intent);
                        break;
                    case "待评论":
                        intent.putExtra("rid", list.get(position).getRid());
                        // Fetches the order's goods info first and stores store_id, goods_id and
                        // rid in preferences before opening the review screen, whose intent
                        // carries only the type extra.
                        String url = "http://www.parentapp.example/index.php?app=reservation_api&act=goods_info&rid="
                                + list.get(position).getRid()
                                + "&client_type=APP";

                        Http.get(context, url, new JsonDataInvoker() {
                            @Override
                            public void onError(Context context) {
                                // A failed request only shows a toast; no screen is opened.
                                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void invoke(JSONObject j) throws JSONException {
                                // Replaces every occurrence of the text null in the serialized
                                // JSON with an empty quoted string, so JSON null values reach
                                // parseJson as ""; the replacement also applies inside string
                                // values.
                                String json = j.toString().replace("null", "\"\"");
                                JSONObject json1 = new JSONObject(json);
                                // Without a data key nothing happens; a data value that is not an
                                // object falls into the catch and shows 数据异常.
                                if (json1.has("data")) {
                                    JSONObject resp = null;
                                    try {
                                        resp = (JSONObject) json1.getJSONObject("data");

                                        OrderDetailsModel goodsInfo = new OrderDetailsModel();
                                        goodsInfo.parseJson(resp);
                                        PreferencesUtil.saveString(context, "store_id", goodsInfo.getStore_id(), "ord");
                                        PreferencesUtil.saveString(context, "goods_id", goodsInfo.getGoods_id(), "ord");
                                        PreferencesUtil.saveString(context, "rid", goodsInfo.getRid(), "ord");
                                        // Also seeds review defaults: consult "5" and cont "0" in
                                        // the pingjia preferences.
                                        PreferencesUtil.saveString(context, "consult", "5", "pingjia");
                                        PreferencesUtil.saveString(context, "cont", "0", "pingjia");

                                        Intent intent = new Intent(context, PingJiaActivity.class);
                                        intent.putExtra("type", "去评价");
                                        // Started for result with request code 789, so the outcome
                                        // returns to the hosting activity's onActivityResult.
                                        context.startActivityForResult(intent, 789);
                                    } catch (JSONException e) {
                                        ToastUtil.show(context, "数据异常", 1);
                                    }
                                }
                            }
                        });
                        break;
                    case "待参加":
                        intent.putExtra("rid", list.get(position).getRid());
                        // Orders with drawback "1" open RefundUI; all others open order details
                        // with from "other".
                        if ("1".equals(list.get(position).getDrawback())) {
                            intent.putExtra("rid", list.get(position).getRid());

                            GOTO.execute(context, RefundUI.class,
                                    intent);
                        } else {
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class,
                                    intent);
                        }

                        break;

                    default:
                        // Same store-versus-order choice as the default label in getView.
                        if (list.get(position).getGoodsName() != null && !list.get(position).getGoodsName().equals("")) {
                            intent.putExtra("rid", list.get(position).getRid());
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class,
                                    intent);
                        } else {
                            intent.putExtra("id", list.get(position)
                                    .getShop_id());
                            GOTO.execute(context,
                                    NearbysXiangQingActivity.class, intent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens SignContractActivity with the order's rid, formatted order time, online amount,
     * document id and contract field.
     */
    class ContractOnListener implements View.OnClickListener {
        int position;
        private String shijian;


        /**
         * The order time is formatted when the listener is built during getView, so the string is
         * ready before any tap and parsing happens on every bind.
         */
        ContractOnListener(int position) {
            this.position = position;
            SimpleDateFormat sdr = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            long lcc = Long.parseLong(list.get(position).getAddTime() + "000");
            shijian = sdr.format(new Date(lcc));
        }

        @Override
        public void onClick(View v) {

            zhifu = "";
            Intent intent = new Intent();
            intent.putExtra("rid", list.get(position).getRid());
            intent.putExtra("shijian", shijian);
            intent.putExtra("price", list.get(position).getOnline_amount());
            intent.putExtra("docid", list.get(position).getDocumentid());
            intent.putExtra("hetong", list.get(position).getHetong());
            GOTO.execute(context, SignContractActivity.class, intent);

        }
    }


    /**
     * 查看合同
     */
    class CheckUpContractOnListener implements View.OnClickListener {

        /**
         * Bind-time row index; the rid read from it is sent as the contract id.
         */
        private int position;

        CheckUpContractOnListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Requests a viewing URL for the contract keyed by the order's rid; only code 0 opens
            // SignContractWebViewActivity with that URL and isSign false. Any other code does
            // nothing, and a missing viewUrl throws inside the try and shows 数据异常.
            zhifu = "";

            String url = "http://www.parentapp.example/index.php?app=reservationhetong&act=viewurl" +
                    "&hid=" + list.get(position).getRid();

            Http.get(context, url, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    // Falls through to JsonDataInvoker's own error handling.
                    super.onError(context);
                }

                @Override
                public void invoke(JSONObject json) throws JSONException {

                    Log.e("initChekupContract", "----------------------------------");

                    try {
                        if (json.has("code") && json.getInt("code") == 0) {
                            Intent intent = new Intent();

                            intent.putExtra("url", json.get("viewUrl").toString());
                            intent.putExtra("isSign", false);

                            GOTO.execute(context, SignContractWebViewActivity.class, intent);
                        }

                    } catch (Exception e) {
                        ToastUtil.show(context, "数据异常", 0);
                    }
                }
            });


        }
    }

    /**
     * Share-button handler; the label captured at bind time picks between starting a group buy
     * (发起拼团) and inviting friends to an existing one (邀请好友拼团), and any other label makes the tap
     * do nothing. zhuangtai is the status label's text, used as the invite's share title.
     */
    class PinTuanOnListen implements View.OnClickListener {

        int position;
        String pintuan;
        String zhuangtai;

        PinTuanOnListen(String pintuan, int position, String zhuangtai) {
            this.position = position;
            this.pintuan = pintuan;
            this.zhuangtai = zhuangtai;
        }

        @Override
        public void onClick(View v) {

            if (pintuan.equals("发起拼团")) {
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                dialog.show();
                // Starts a group buy for this rid with the user's token parameters; the progress
                // dialog is dismissed on both the response and the error path.
                FormBody.Builder bodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

                String url = "http://www.parentapp.example/index.php?app=fatuan&client_type=APP&rid=" + list.get(position).getRid();

                Http.post(context, url, bodyParams, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject resp) throws JSONException {
                        dialog.dismiss();
                        String error = CommonUtil.getProString(resp, "error");

                        // error "1" means success, and the share link uses the new group number
                        // returned in content; any other error value shows content as the message;
                        // no error value shows a generic failure.
                        if (error != null) {
                            if (error.equals("1")) {
                                ToastUtil.show(context, "发起拼团成功！", 1);
                                String shareContent = list.get(position).getShare_contxt();
                                // Falls back to a 我参加了“name” sentence when the item has no share
                                // text.
                                if (shareContent == null || shareContent.equals("")) {
                                    shareContent = "我参加了“" + list.get(position).getGoodsName()+"”";
                                }

                                ShareUtil.share(context, shareContent, "拼团状态：拼团中",
                                        "http://www.parentapp.example/mobile/index.php?app=activity_tuan&client_type=APP&id=" + list.get(position).getGoods_id() + "&tuan_sn=" + CommonUtil.getProString(resp, "content"),
                                        "http://www.parentapp.example/" + list.get(position).getDefaultImage(), null);
                            } else {
                                ToastUtil.show(context, CommonUtil.getProString(resp, "content"), 1);
                            }
                        } else {
                            ToastUtil.show(context, "发起拼团失败！", 1);
                        }
                    }

                    @Override
                    public void onError(Context context) {
                        ToastUtil.show(context, "网络中断，请稍后再试", 1);
                        dialog.dismiss();
                    }
                });
            } else if (pintuan.equals("邀请好友拼团")) {
                // Invites reuse the item's stored tuan_sn in the link and the same fallback
                // sentence when the share text is empty.
                String shareContent = list.get(position).getShare_contxt();
                if (shareContent == null || shareContent.equals("")) {
                    shareContent = "我参加了“" + list.get(position).getGoodsName()+"”";
                }

                ShareUtil.share(context, shareContent, zhuangtai, "http://www.parentapp.example/mobile/index.php?app=activity_tuan&client_type=APP" +
                                "&id=" + list.get(position).getGoods_id()
                                + "&tuan_sn=" + list.get(position).getTuan_sn(),
                        "http://www.parentapp.example/" + list.get(position).getDefaultImage(), null);
            }
        }
    }

    /**
     * Sign-in tap: an order already signed in (qiandao "2") only shows a toast; any other value
     * sends the order's ids, names, place, date and contact to SignInSiteActivity.
     */
    private class qianDaoOnListen implements View.OnClickListener {

        private ReservationBean item;

        qianDaoOnListen(ReservationBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item.getQiandao().equals("2")) {
                ToastUtil.show(context, "订单已成功签到", 0);
            } else {
                Intent intent = new Intent();
                intent.putExtra("Rid", item.getRid());
                intent.putExtra("GoodsId", item.getGoods_id());
                intent.putExtra("GoodsName", item.getGoodsName());
                intent.putExtra("ReserNumber", item.getReservationSn());
                intent.putExtra("GoodsPlace", item.getPlace());
                intent.putExtra("GoodsTime", item.getItem_date());
                intent.putExtra("ContactName", item.getParentName());
                intent.putExtra("ContactPhone", item.getTel());
                GOTO.execute(context, SignInSiteActivity.class, intent);
            }
        }
    }

    /**
     * Builds the full-screen prompt popup: focusable so it takes input, outside-touchable, with a
     * transparent ColorDrawable background.
     */
    private void initPopupWindow() {
        signSuggestView = LayoutInflater.from(context).inflate(R.layout.sign_suggest_windows, null);
        signSuggestWindow = new PopupWindow(signSuggestView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        signSuggestWindow.setFocusable(true);
        signSuggestWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        signSuggestWindow.setBackgroundDrawable(dw);

        // Tapping anywhere on the content view closes the popup.
        signSuggestView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signSuggestWindow.dismiss();
            }
        });

        // Any touch on the lrl child also closes it; returning false lets the event go on to other
        // handlers.
        signSuggestView.findViewById(R.id.lrl).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                signSuggestWindow.dismiss();
                return false;
            }
        });
    }


}
