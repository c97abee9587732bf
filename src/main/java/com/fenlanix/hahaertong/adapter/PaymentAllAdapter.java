/*
 * Binds a list of ReservationBean orders to list rows, choosing for each row which price, time,
 * address, group-buy, sign-in, contract and action buttons to show from the order's status text
 * and string flags. Clicks are routed to order detail, payment, review, refund, sign-in, contract,
 * activity or shop screens. getView fills a recycled ViewHolder and attaches fresh listeners on
 * every bind, and those listeners read the shared list again when clicked. The zhifu field drives
 * two one-time prompts: a sign-contract dialog after payment and a popup after signing, each
 * guarded by flag or flagA. Cancelling, reviewing, viewing a contract and starting a group buy go
 * through Http with JsonDataInvoker callbacks.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.fenlanix.hahaertong.widget.NormalDialog;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部支付的适配器
 *
 */
public class PaymentAllAdapter extends BaseAdapter {
    /**
     * Held as an Activity rather than a plain Context because PLOnListen calls
     * startActivityForResult on it, and the dialogs and popup built here need an activity window.
     */
    private Activity context;

    /**
     * Row data, stored exactly as the caller passed it; rows read it by index, and the cancel
     * callback removes entries from it before calling notifyDataSetChanged.
     */
    private List<ReservationBean> list;
    private LayoutInflater inflater;

    /**
     * Stays 0 until the post-payment sign-contract dialog has been shown, then becomes 1. Nothing
     * here resets it, so the dialog appears at most once for each adapter instance.
     */
    private int flag = 0;
    /**
     * The same one-time guard for the sign-success popup: getView sets it to 1 the first time it
     * shows signSuggestWindow.
     */
    private int flagA = 0;
    /**
     * Full-screen popup built by initPopupWindow in the constructor, so it already exists when
     * getView first decides to show it.
     */
    private PopupWindow signSuggestWindow;
    /**
     * Content view of signSuggestWindow; getView also uses it as the anchor passed to
     * showAtLocation.
     */
    private View signSuggestView;
    /**
     * 判断是否支付成功了
     */
    private String zhifu;
    private String allPay;

    /**
     * The caller sets zhifu to "zhifu" right after a payment or to "signSuccess" right after
     * signing to trigger the matching prompt. zhifu must not be null whenever a row has a signed
     * contract, because that check trims it without a null test.
     */
    public PaymentAllAdapter(Activity context, List list, String allPay, String zhifu) {
        this.context = context;
        this.list = list;
        this.allPay = allPay;
        this.zhifu = zhifu;
        inflater = LayoutInflater.from(context);
        // Must run after context is assigned, because the popup's layout is inflated from it.
        initPopupWindow();
    }

    @Override
    public int getCount() {
        // The row count comes straight from list, so the list must be non-null and must change
        // only on the UI thread before notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an order's id shifts when a row above it is cancelled
        // and removed.
        return i;
    }

    /**
     * Binds one order row. It first runs the one-time contract prompts, then sets the sign-in,
     * contract, price, title, address, time, package and group-buy views, then the status label
     * and main button, and finally attaches click listeners. Several blocks write the same views,
     * and later blocks win. For example, the 待付款 status case hides the contract button that the
     * earlier status-text switch may have shown.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are recycled, so every branch below has to set both visibility and text
        // explicitly; otherwise state left over from another order would show on this row.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the row layout's root
            // element are not applied.
            convertView = inflater.inflate(R.layout.payment_fukuan_activity_list, null);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.spec_name = (TextView) convertView.findViewById(R.id.spec_name);
            holder.txt_n = (TextView) convertView.findViewById(R.id.txt_n);
            holder.txt_qufukuan = (TextView) convertView.findViewById(R.id.txt_qufukuan);
            holder.txt_contract = (TextView) convertView.findViewById(R.id.txt_contract);
            holder.lrl_dianji = (LinearLayout) convertView.findViewById(R.id.lrl_dianji);
            //符号
            holder.txt_fuhao = (TextView) convertView.findViewById(R.id.txt_fuhao);
            //拼团状态
            holder.txt_tingtuanstate = (TextView) convertView.findViewById(R.id.txt_tingtuanstate);
            //拼团倒计时
            holder.txt_pingtuantime = (TextView) convertView.findViewById(R.id.txt_pingtuantime);
            //邀请好友拼团
            holder.txt_pingtuan = (TextView) convertView.findViewById(R.id.txt_pingtuan);
            holder.youhui = (TextView) convertView.findViewById(R.id.youhui);
            holder.txt_check_order = (TextView) convertView.findViewById(R.id.txt_check_order);
            holder.txt_quxiao = (TextView) convertView.findViewById(R.id.txt_quxiao);
            holder.my_kabao = (TextView) convertView.findViewById(R.id.my_kabao);
            holder.txt_qiandao = (TextView) convertView.findViewById(R.id.txt_qiandao);
            // Saves the layout's original sign-in label in the tag, so a recycled row that earlier
            // showed 签到成功 can be switched back to the original label.
            holder.txt_qiandao.setTag(holder.txt_qiandao.getText());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReservationBean bean = list.get(position);

        // This prompt looks at the first order in the list, not the row being bound, so it is
        // evaluated on whichever getView call comes first after payment. Example: if the first
        // order has ishetong "1", an empty isshowht, and zhifu is "zhifu", the dialog opens once,
        // flag becomes 1 and zhifu is cleared.
        if (!TextUtils.isEmpty(list.get(0).getIshetong().trim()) && list.get(0).getIshetong().trim().equals("1")) {
            if (list.get(0).getIsshowht().trim().equals("")) {
                if (!TextUtils.isEmpty(zhifu) && zhifu.trim().equals("zhifu")) {
                    if (flag == 0) {
                        flag = 1;
                        // Clearing zhifu as well as setting flag means later binds no longer match
                        // either "zhifu" or "signSuccess" in this adapter.
                        zhifu = "";
                        NormalDialog.Builder builder = new NormalDialog.Builder(context);
                        builder.setMessage("下单成功，为保障参与人的合法权益，请立即签署合同。");
                        builder.setTitle("友情提醒");
                        //设置确定按钮
                        builder.setPositiveButton("立即签署", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                flag = 1;
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // addTime holds seconds, so appending "000" turns it into
                                // milliseconds; for example "60" becomes 60000. An empty or
                                // non-numeric addTime makes parseLong throw NumberFormatException.
                                long yzai = Long.parseLong(list.get(0).getAddTime() + "000");
                                String shijian = sdf.format(new Date(yzai));
                                Intent intent1 = new Intent();
                                intent1.putExtra("rid", list.get(0).getRid());
                                intent1.putExtra("shijian", shijian);
                                // The price sent from this dialog is spec_price, while
                                // ContractOnListener sends online_amount for the same extra.
                                intent1.putExtra("price", list.get(0).getSpec_price());
                                intent1.putExtra("docid", list.get(0).getDocumentid());
                                intent1.putExtra("hetong", list.get(0).getHetong());
                                GOTO.execute(context, SignContractActivity.class, intent1);
                                dialog.dismiss();
                            }
                        });
                        //设置取消按钮
                        builder.setNegativeButton("下次签署", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                flag = 1;
                                dialog.dismiss();
                            }
                        });
                        //设置对话框不可取消
                        final Dialog normalDialog = builder.create();
                        // With the dialog not cancelable, back or an outside tap cannot close it;
                        // only the two buttons can, and both set flag.
                        normalDialog.setCancelable(false);
                        normalDialog.show();
                    }
                }
            }
        }

        // Sign-in button: qiandao "1" restores the original label and shows the button only for
        // status 10, 20 or 30; "2" shows it as 签到成功; any other value hides it. A null qiandao or
        // status throws in the string switch.
        switch (bean.getQiandao()) {
            case "1":
                holder.txt_qiandao.setText((CharSequence) holder.txt_qiandao.getTag());
                switch (bean.getStatus()) {
                    case "10":
                    case "20":
                    case "30":
                        holder.txt_qiandao.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.txt_qiandao.setVisibility(View.GONE);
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
        //用户签署了合同提示
        if (list.get(position).getIshetong().trim().equals("1") && !list.get(position).getIsshowht().equals("") &&
                list.get(position).getIsshowht().trim().length() > 0) {
            // The sign-success popup is shown once, for the first row found with a signed contract
            // (ishetong "1" and a non-blank isshowht), and only while zhifu is "signSuccess".
            if ((zhifu.trim().equals("signSuccess")) && flagA == 0) {
                flagA = 1;
                signSuggestWindow.showAtLocation(signSuggestView, Gravity.CENTER, 0, 0);
            }
        }
        // For orders that are awaiting review, awaiting attendance, or completed (已完成), and that
        // need a contract, the button reads 签署合同 (sign contract) until isshowht is non-blank, then
        // 查看合同 (view contract). The two case bodies are identical, and every other status hides
        // the button.
        switch (bean.getStatus_text()) {
            case "待评论":
            case "待参加":
                if (list.get(position).getIshetong().trim().equals("1")) {
                    holder.txt_contract.setVisibility(View.VISIBLE);
                    holder.txt_contract.setText("签署合同");
                    if (!list.get(position).getIsshowht().equals("") && list.get(position).getIsshowht().trim().length() > 0) {
                        holder.txt_contract.setText("查看合同");
                    }
                } else {
                    holder.txt_contract.setVisibility(View.GONE);
                }
                break;
            case "已完成":
                if (list.get(position).getIshetong().trim().equals("1")) {
                    holder.txt_contract.setVisibility(View.VISIBLE);
                    holder.txt_contract.setText("签署合同");
                    if (!list.get(position).getIsshowht().equals("") && list.get(position).getIsshowht().trim().length() > 0) {
                        holder.txt_contract.setText("查看合同");
                    }
                } else {
                    holder.txt_contract.setVisibility(View.GONE);
                }
                break;
            default:
                holder.txt_contract.setVisibility(View.GONE);
        }
        // youhui_price must be non-null, since equals is called on it directly.
        if (!list.get(position).getYouhui_price().equals("")) {
            holder.youhui.setText(list.get(position).getYouhui_price());
        } else {
            holder.youhui.setText("");
        }
        holder.txt_title.setText(list.get(position).getGoodsName());

        //此处先判断有没有支付
        if (list.get(position).getOnline_amount() == null || list.get(position).getOnline_amount().equals("")) {
            holder.price.setVisibility(View.GONE);
            holder.txt_fuhao.setVisibility(View.GONE);
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.txt_fuhao.setVisibility(View.VISIBLE);
            holder.price.setText(" " + list.get(position).getOnline_amount());
        }
        // An empty goodsName marks a shop order: the address is labelled as the shop address, and
        // the title becomes the store name, with the shop name in parentheses when one is present.
        // Otherwise a non-null type selects the class-address label and a null type the
        // activity-address label.
        if(list.get(position).getGoodsName().equals("")){
            holder.address.setText("店铺地址：" + list.get(position).getPlace());
            if(!TextUtils.isEmpty(list.get(position).getShop_name())){
                holder.txt_title.setText(list.get(position).getStore_name() + "(" + list.get(position).getShop_name() + ")");
            }else {
                holder.txt_title.setText(list.get(position).getStore_name());
            }
        }else {
            if(list.get(position).getType() != null){
                holder.address.setText("上课地址：" + list.get(position).getPlace());
            }else {
                holder.address.setText("活动地址：" + list.get(position).getPlace());
            }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 24小时制
        // Uses the same seconds-to-milliseconds step as the contract dialog, shown here to the
        // minute in 24-hour form.
        long yzai = Long.parseLong(list.get(position).getAddTime() + "000");///由于得到的是秒，所以*1000
        String shijian = sdf.format(new Date(yzai));
        holder.txt_time.setText("订单时间：" + shijian);


        //当为活动时在加上时间
        if (list.get(position).getItem_date() != null && !list.get(position).getItem_date().equals("")) {
            holder.txt_time.setText("活动时间：" + list.get(position).getItem_date());
        }
        if (!TextUtils.isEmpty(list.get(position).getSpec_name().trim())) {
            holder.spec_name.setVisibility(View.VISIBLE);
            holder.spec_name.setText("套餐名称 : " + list.get(position).getSpec_name());
        } else {
            holder.spec_name.setVisibility(View.GONE);
        }
        // btw_time is the group-buy deadline in seconds, and s is the number of milliseconds still
        // left. Example: a deadline 90 seconds from now gives s of about 90000, which formatTime
        // renders as 1分30秒. The countdown text is computed only when the row binds, so it changes
        // only on a later rebind.
        if (list.get(position).getBtw_time() != null) {
            long yzais = Long.parseLong(list.get(position).getBtw_time() + "000");
            long s = yzais - System.currentTimeMillis();
            if (s <= 0) {
                holder.txt_tingtuanstate.setText("拼团状态：拼团结束");
                holder.txt_pingtuan.setVisibility(View.GONE);
                holder.txt_pingtuantime.setVisibility(View.GONE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
            } else {
                holder.txt_pingtuan.setText("邀请好友拼团");
                holder.txt_pingtuan.setVisibility(View.VISIBLE);
                holder.txt_pingtuantime.setVisibility(View.VISIBLE);
                holder.txt_tingtuanstate.setVisibility(View.VISIBLE);
                updateTextView(s, holder);
            }
        }
        // This block runs after the deadline block and overrides it. A null tuan_sta hides all
        // three group-buy views. Otherwise the state text is rebuilt from tuan_text, and the
        // invite button shows only while tuan_text contains 拼团中 (group in progress) and the order
        // is neither awaiting payment nor refunded.
        if (list.get(position).getTuan_sta() == null) {
            holder.txt_pingtuan.setVisibility(View.GONE);
            holder.txt_pingtuantime.setVisibility(View.GONE);
            holder.txt_tingtuanstate.setVisibility(View.GONE);
        } else {
            holder.txt_tingtuanstate.setText("拼团状态：" + list.get(position).getTuan_text());
            if (list.get(position).getTuan_text().contains("拼团中")) {
                switch (list.get(position).getStatus_text()) {
                    case "待付款":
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
        // Trial orders (if_try "1") skip the status switch: the status label becomes blank spaces
        // and the grey main button reads 查看详情 (view details).
        if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
            holder.txt_n.setText("   ");
            holder.txt_qufukuan.setText("查看详情");
            holder.txt_check_order.setVisibility(View.GONE);
            holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
            holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
        } else {
            // Sets the status label (txt_n) and the main button's text and style from status_text.
            // PLOnListen switches on the same strings, so a label added or renamed here must also
            // be handled there.
            switch (bean.getStatus_text()) {

                // Awaiting payment: the orange-filled pay button, with the contract, invite and
                // view-order buttons hidden.
                case "待付款":
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_n.setText("待付款");
                    holder.txt_contract.setVisibility(View.GONE);
                    holder.txt_check_order.setVisibility(View.GONE);
                    holder.txt_qufukuan.setText("去付款");
                    holder.txt_qufukuan.setTextColor(Color.parseColor("#ffffff"));
                    holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge3);
                    break;
                // Awaiting review: the label reads 待评价, the button leads to the review flow, and
                // all group-buy views are hidden.
                case "待评论":
                    holder.txt_n.setText("待评价");
                    holder.txt_qufukuan.setText("去评价");
                    holder.txt_pingtuantime.setVisibility(View.GONE);
                    holder.txt_tingtuanstate.setVisibility(View.GONE);
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_check_order.setVisibility(View.GONE);
                    holder.txt_qufukuan.setTextColor(Color.parseColor("#ff6e40"));
                    holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge);

                    break;
                // Awaiting attendance: the button reads 取消预约 (cancel booking) only when drawback
                // is "1" and the order is not a group buy (tuan_sta null); every other combination
                // reads 查看订单 (view order).
                case "待参加":
                    holder.txt_n.setText("待参加");
                    if (bean.getDrawback() != null) {
                        if(bean.getDrawback().equals("1")){
                            holder.txt_qufukuan.setText("取消预约");
                            if (bean.getTuan_sta() != null) {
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
                    holder.txt_check_order.setVisibility(View.GONE);
                    break;
                // Deposit paid: the price is forced visible. fu_weikuan "1" turns the main button
                // into the balance-payment button and adds a separate view-order button.
                // fu_weikuan must be non-null here.
                case "已付定金":
                    //尾款页面、查看订单
                    holder.txt_pingtuan.setVisibility(View.GONE);
                    holder.txt_n.setText(bean.getStatus_text());
                    holder.txt_contract.setVisibility(View.GONE);
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(" " + bean.getOnline_amount());
                    if (list.get(position).getFu_weikuan().equals("1")) {
                        holder.txt_qufukuan.setText("支付尾款");
                        holder.txt_check_order.setVisibility(View.VISIBLE);
                        holder.txt_check_order.setTextColor(Color.parseColor("#666666"));
                        holder.txt_check_order.setBackgroundResource(R.drawable.recharge4);
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#ffffff"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge3);
                    } else {
                        holder.txt_qufukuan.setText("查看订单");
                        holder.txt_n.setText(bean.getStatus_text());
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                        holder.txt_check_order.setVisibility(View.GONE);
                    }
                    break;

                // Any other status: orders with a goods name get a view-order button, and shop
                // orders get 查看店铺 (view shop).
                default:
                    if (list.get(position).getGoodsName() != null && !list.get(position).getGoodsName().equals("")) {
                        holder.txt_qufukuan.setText("查看订单");
                        holder.txt_n.setText(bean.getStatus_text());
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                        holder.txt_check_order.setVisibility(View.GONE);
                        holder.txt_pingtuan.setVisibility(View.GONE);
                    } else {
                        holder.txt_n.setText(bean.getStatus_text());
                        holder.txt_qufukuan.setText("查看店铺");
                        holder.txt_qufukuan.setTextColor(Color.parseColor("#666666"));
                        holder.txt_qufukuan.setBackgroundResource(R.drawable.recharge4);
                        holder.txt_check_order.setVisibility(View.GONE);
                    }
                    break;

            }
        }


        //状态为30并且is_chwka为1时
        //此处显示我的卡包
        if (list.get(position).getStatus().equals("30") && list.get(position).getIs_chwka().equals("1")) {
            holder.my_kabao.setVisibility(View.VISIBLE);
        } else {
            holder.my_kabao.setVisibility(View.GONE);
        }

        // A non-zero amount_nums relabels the price as a card-point cost; for example "5" shows
        // 消耗： and 5卡点. The price view's visibility is not changed here, so it stays hidden if
        // online_amount was empty.
        if (!(list.get(position).getAmount_nums() == null || list.get(position).getAmount_nums().equals("0") || list.get(position).getAmount_nums().equals(""))) {
            holder.txt_fuhao.setText("消耗：");
            holder.price.setText(list.get(position).getAmount_nums() + "卡点");
        } else {
            holder.txt_fuhao.setText("¥");
        }


        // Applied after the card-point check, so when both amount_marks and amount_nums are
        // non-zero, the points (积分) text is what shows.
        if (!(list.get(position).getAmount_marks() == null || list.get(position).getAmount_marks().equals("0") || list.get(position).getAmount_marks().equals(""))) {
            holder.txt_fuhao.setText("消耗：");
            holder.price.setText(list.get(position).getAmount_marks() + "积分");
        }

        // do_cancell "1" shows a cancel button. Confirming posts the user's token parameters with
        // a one-space remark to the cancel-reservation endpoint, using the rid of the bean
        // captured at bind time.
        if (list.get(position).getDo_cancell() != null && list.get(position).getDo_cancell().equals("1")) {
            holder.txt_quxiao.setVisibility(View.VISIBLE);
            holder.txt_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(context);
                    builder.setMessage("确定要取消吗?");
                    builder.setTitle("提示");
                    //设置确定按钮
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                            params.add("remark", " ");
                            final String serverURL = "https://www.kids-events.example/index.php?app=reservation_api&act=cancell_reservation&client_type=APP&rid=" + bean.getRid();
                            final CustomProgressDialog progressDialog = new CustomProgressDialog(context, R.style.CustomDialog);
                            progressDialog.show();
                            // The callback closes the progress dialog and the confirm dialog
                            // first. It then removes the row only when content equals "success",
                            // using the position captured when the listener was created.
                            Http.post(context, serverURL, params, new JsonDataInvoker() {
                                @Override
                                public void invoke(JSONObject object) throws JSONException {
                                    progressDialog.dismiss();
                                    dialog.dismiss();
                                    // get throws JSONException if the response has no content key.
                                    if (object.get("content").toString().equals("success")) {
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
                    //设置取消按钮
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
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
        //点击我的卡包
        holder.my_kabao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOTO.execute(context, MyKaBaoUI.class, new Intent());
            }
        });

        // New listeners are created on each bind, so a recycled view always acts on the order it
        // currently shows: the sign-in listener keeps the bean, and the others keep the position.
        holder.txt_qiandao.setOnClickListener(new qianDaoOnListen(bean));
        holder.lrl_dianji.setOnClickListener(new OnListen(position));
        holder.txt_qufukuan.setOnClickListener(new PLOnListen(position));
        holder.txt_check_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent();
                intent2.putExtra("rid", list.get(position).getRid());
                intent2.putExtra("from", "other");
                GOTO.execute(context, OrderDetailsActivity.class, intent2);
            }
        });

        // The same condition that labels the button 查看合同 picks the viewer listener; otherwise the
        // button opens the signing screen.
        if (!list.get(position).getIsshowht().equals("") && list.get(position).getIsshowht().trim().length() > 0) {
            holder.txt_contract.setOnClickListener(new CheckUpContractOnListener(position));
        } else {
            holder.txt_contract.setOnClickListener(new ContractOnListener(position));
        }

        // Captures the button's label and the group-state text as they stand after binding, and
        // PinTuanOnListen decides its action from that label. getView only ever writes 邀请好友拼团 to
        // this button, so any other label comes from the inflated layout.
        holder.txt_pingtuan.setOnClickListener(new PinTuanOnListen(holder.txt_pingtuan.getText().toString(), position, holder.txt_tingtuanstate.getText().toString()));
        return convertView;
    }


    //显示拼团倒计时
    @SuppressLint("SetTextI18n")
    private void updateTextView(long s, ViewHolder holder) {
        // Receives the remaining milliseconds already computed from btw_time.
        holder.txt_pingtuantime.setText("拼团倒计时：" + formatTime(s));
    }

    /**
     * Breaks a millisecond span into whole days, hours, minutes and seconds by subtracting each
     * larger unit, and leaves out any unit that is zero. Example: 90061000 gives 1天1小时1分1秒, while
     * 3600000 gives just 1小时. Sub-second remainders are dropped, so a span under 1000 ms returns
     * an empty string.
     */
    private String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        if (minute > 0) {
            sb.append(minute).append("分");
        }
        if (second > 0) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }

    /**
     * Cached child views of one row, stored in the row view's tag so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        TextView txt_title, price, txt_n, txt_time, address;
        TextView txt_contract;
        TextView txt_qufukuan;
        LinearLayout lrl_dianji;
        TextView txt_fuhao;
        TextView txt_tingtuanstate;
        TextView txt_pingtuan, txt_pingtuantime;
        TextView spec_name;
        TextView youhui;
        TextView txt_check_order,txt_quxiao;
        //我的卡包
        TextView my_kabao;
        //签到显示
        TextView txt_qiandao;
    }

    /**
     * Handler for the main action button. It routes trial orders to the activity page and
     * everything else by status_text, matching the labels that getView assigned. It clears zhifu
     * first, so neither prompt can fire on a later bind.
     */
    private class PLOnListen implements View.OnClickListener {
        int position;

        PLOnListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            zhifu = "";
            Intent intent = new Intent();
            if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
                intent.putExtra("id", list.get(position).getGoods_id());
                intent.putExtra("if_fty", "if");
                GOTO.execute(context, ActivityActivity.class, intent, true);
            } else {
                // A null status_text throws here, as it does in getView.
                switch (list.get(position).getStatus_text()) {
                    case "待付款":
                        intent.putExtra("rid", list.get(position).getRid());
                        intent.putExtra("type", "no");
                        intent.putExtra("fu_weikuan", "0");
                        GOTO.execute(context, OrderToPayActivity.class, intent);
                        break;
                    // Awaiting review: the goods info is fetched before the review screen opens.
                    // Every occurrence of the text null in the serialized response is turned into
                    // an empty string literal, so the model parses empty strings instead of JSON
                    // nulls.
                    case "待评论":
                        intent.putExtra("rid", list.get(position).getRid());
                        String url1 = "http://www.kids-events.example/index.php?app=reservation_api&act=goods_info&rid=" + list.get(position).getRid() + "&client_type=APP";
                        Http.get(context, url1, new JsonDataInvoker() {
                            @Override
                            public void onError(Context context) {
                                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void invoke(JSONObject object) throws JSONException {
                                String s = object.toString().replace("null", "\"\"");
                                JSONObject object1 = new JSONObject(s);
                                if (object1.has("data")) {
                                    try {
                                        JSONObject obj = object1.getJSONObject("data");
                                        OrderDetailsModel model = new OrderDetailsModel();
                                        model.parseJson(obj);
                                        // Store, goods and reservation ids go to the "ord"
                                        // preferences, and default consult and cont values go to
                                        // the "pingjia" preferences, before the review screen
                                        // starts.
                                        PreferencesUtil.saveString(context, "store_id", model.getStore_id(), "ord");
                                        PreferencesUtil.saveString(context, "goods_id", model.getGoods_id(), "ord");
                                        PreferencesUtil.saveString(context, "rid", model.getRid(), "ord");
                                        PreferencesUtil.saveString(context, "consult", "5", "pingjia");
                                        PreferencesUtil.saveString(context, "cont", "0", "pingjia");
                                        Intent intent = new Intent(context, PingJiaActivity.class);
                                        intent.putExtra("type", "去评价");
                                        // Started for a result with request code 789, so the
                                        // result is delivered to the hosting activity's
                                        // onActivityResult.
                                        context.startActivityForResult(intent, 789);
                                    } catch (JSONException e) {
                                        ToastUtil.show(context, "数据异常", 1);
                                    }
                                }
                            }
                        });
                        break;
                    // "1".equals stays false for a null drawback. A refundable booking opens
                    // RefundUI in cancel-booking mode; any other booking opens the order details.
                    case "待参加":
                        intent.putExtra("rid", list.get(position).getRid());
                        if("1".equals(list.get(position).getDrawback())){
                            intent.putExtra("type", "取消预约");
                            GOTO.execute(context, RefundUI.class, intent);
                        } else {
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class, intent);
                        }
                        break;
                    // fu_weikuan "1" opens the pay screen in balance mode (fu_weikuan "1"), the
                    // same screen that awaiting-payment orders open with "0".
                    case "已付定金":
                        intent.putExtra("rid", list.get(position).getRid());
                        if (list.get(position).getFu_weikuan().equals("1")) {
                            intent.putExtra("type", "no");
                            intent.putExtra("fu_weikuan", "1");
                            GOTO.execute(context, OrderToPayActivity.class, intent);
                        } else {
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class, intent);
                        }
                        break;
                    // Same split as in getView: named goods open the order details, and shop
                    // orders open the shop page by shop_id.
                    default:
                        if (list.get(position).getGoodsName() != null && !list.get(position).getGoodsName().equals("")) {
                            intent.putExtra("rid", list.get(position).getRid());
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class, intent);
                        } else {
                            intent.putExtra("id", list.get(position).getShop_id());
                            GOTO.execute(context, NearbysXiangQingActivity.class, intent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Opens the signing screen for one row. The order time is formatted to the minute when the
     * listener is built on each bind, so a bad addTime throws during getView rather than on click.
     */
    private class ContractOnListener implements View.OnClickListener {
        int position;
        private String shijian;

        ContractOnListener(int position) {
            this.position = position;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long yzai = Long.parseLong(list.get(position).getAddTime() + "000");
            shijian = sdf.format(new Date(yzai));
        }

        @Override
        public void onClick(View view) {
            zhifu = "";
            Intent intent1 = new Intent();
            intent1.putExtra("rid", list.get(position).getRid());
            intent1.putExtra("shijian", shijian);
            // This path sends online_amount as the price, while the post-payment dialog sends
            // spec_price.
            intent1.putExtra("price", list.get(position).getOnline_amount());
            intent1.putExtra("docid", list.get(position).getDocumentid());
            intent1.putExtra("hetong", list.get(position).getHetong());
            GOTO.execute(context, SignContractActivity.class, intent1);
        }
    }

    /**
     * Keeps the bean itself rather than a position. qiandao "2" only shows a toast; any other
     * value opens the on-site sign-in screen with the order's id, goods, reservation number,
     * place, date and contact.
     */
    private class qianDaoOnListen implements View.OnClickListener {
        private ReservationBean item;

        qianDaoOnListen(ReservationBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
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
     * Handler for a tap anywhere on the row. Trial orders open the activity page; awaiting-review,
     * awaiting-payment and awaiting-attendance orders open the order details; all other statuses
     * fall back to the same goods-or-shop split as the main button.
     */
    private class OnListen implements View.OnClickListener {
        int position;

        OnListen(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            zhifu = "";
            Intent intent = new Intent();
            if (list.get(position).getIf_try() != null && list.get(position).getIf_try().equals("1")) {
                intent.putExtra("id", list.get(position).getGoods_id());
                intent.putExtra("if_fty", "if");
                GOTO.execute(context, ActivityActivity.class, intent, true);
            } else {
                switch (list.get(position).getStatus_text()) {
                    case "待评论":
                    case "待付款":
                    case "待参加":
                        intent.putExtra("rid", list.get(position).getRid());
                        intent.putExtra("from", "other");
                        GOTO.execute(context, OrderDetailsActivity.class, intent);
                        break;
                    default:
                        if (list.get(position).getGoodsName() != null && !list.get(position).getGoodsName().equals("")) {
                            intent.putExtra("rid", list.get(position).getRid());
                            intent.putExtra("from", "other");
                            GOTO.execute(context, OrderDetailsActivity.class, intent);
                        } else {
                            intent.putExtra("id", list.get(position).getShop_id());
                            GOTO.execute(context, NearbysXiangQingActivity.class, intent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Asks the server for a contract viewer URL for the row's rid. Code 0 opens it in the web view
     * with isSign false; other codes do nothing; any exception while reading the response shows a
     * data-error toast.
     */
    private class CheckUpContractOnListener implements View.OnClickListener {
        private int position;

        CheckUpContractOnListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            zhifu = "";
            String url = "http://www.kids-events.example/index.php?app=reservationhetong&act=viewurl&hid=" + list.get(position).getRid();
            Http.get(context, url, new JsonDataInvoker() {

                @Override
                public void onError(Context context) {
                    super.onError(context);
                }

                @Override
                public void invoke(JSONObject result) {
                    Log.e("initChekupContract", "----------------------------------");
                    try {
                        if (result.has("code")) {
                            if (result.getInt("code") == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("url", result.get("viewUrl").toString());
                                intent.putExtra("isSign", false);
                                GOTO.execute(context, SignContractWebViewActivity.class, intent);
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(context, "数据异常", 0);
                    }
                }
            });

        }
    }

    /**
     * Handler for the group-buy button, acting on the label captured at bind time. 发起拼团 (start
     * group) posts a request to start a group and then shares a link. 邀请好友拼团 (invite friends)
     * shares right away using the order's existing tuan_sn. Any other label does nothing.
     */
    private class PinTuanOnListen implements View.OnClickListener {
        String pintuan, zhuangtai;
        int position;

        PinTuanOnListen(String pintuan, int position, String zhuangtai) {
            this.pintuan = pintuan;
            this.position = position;
            this.zhuangtai = zhuangtai;
        }

        @Override
        public void onClick(View v) {
            if (pintuan.equals("发起拼团")) {
                final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                dialog.show();
                FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                Http.post(context, "https://www.kids-events.example/index.php?app=fatuan&client_type=APP&rid=" + list.get(position).getRid(), params, new JsonDataInvoker() {
                    @Override
                    public void invoke(JSONObject object) throws JSONException {
                        dialog.dismiss();
                        // In this response, error "1" is treated as success, and content then
                        // holds the new group serial number used in the share link. Any other
                        // error value shows content as the message, and a missing error shows a
                        // failure toast.
                        String error = CommonUtil.getProString(object, "error");
                        if (error != null) {
                            if (error.equals("1")) {
                                // Only re-binds the rows; the list itself is not changed, so the
                                // row keeps its current group-buy data.
                                notifyDataSetChanged();
                                ToastUtil.show(context, "发起拼团成功！", 1);
                                String share_contxt = list.get(position).getShare_contxt();
                                if (share_contxt == null || share_contxt.equals("")) {
                                    share_contxt = "我参加了“" + list.get(position).getGoodsName() + "”";
                                }
                                ShareUtil.share(context, share_contxt, "拼团状态：拼团中", "http://www.kids-events.example/mobile/index.php?app=activity_tuan&client_type=APP&id=" +
                                        list.get(position).getGoods_id() + "&tuan_sn=" + CommonUtil.getProString(object, "content"), "http://www.kids-events.example/" + list.get(position).getDefaultImage(), null);
                            } else {
                                String content = CommonUtil.getProString(object, "content");
                                ToastUtil.show(context, content, 1);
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
                // Falls back to a generated share text naming the goods when the order has no
                // share text of its own.
                String share_contxt = list.get(position).getShare_contxt();
                if (share_contxt == null || share_contxt.equals("")) {
                    share_contxt = "我参加了“" + list.get(position).getGoodsName() + "”";
                }
                ShareUtil.share(context, share_contxt, zhuangtai, "http://www.kids-events.example/mobile/index.php?app=activity_tuan&client_type=APP&id=" +
                        list.get(position).getGoods_id() + "&tuan_sn=" + list.get(position).getTuan_sn(), "http://www.kids-events.example/" + list.get(position).getDefaultImage(), null);
            }

        }
    }

    /**
     * Builds the sign-success popup at full width and height with a transparent background. It is
     * focusable and closes when touched outside. A click on the content view dismisses it.
     */
    @SuppressLint("InflateParams")
    private void initPopupWindow() {
        signSuggestView = LayoutInflater.from(context).inflate(R.layout.sign_suggest_windows, null);
        signSuggestWindow = new PopupWindow(signSuggestView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        signSuggestWindow.setFocusable(true);
        signSuggestWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        signSuggestWindow.setBackgroundDrawable(dw);
        signSuggestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signSuggestWindow.dismiss();
            }
        });
        View lrl = signSuggestView.findViewById(R.id.lrl);
        // A touch on the lrl child also dismisses the popup. The listener returns false, so the
        // touch still reaches the view's normal handling.
        lrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                signSuggestWindow.dismiss();
                return false;
            }
        });
    }
}
