/*
 * Shows the account balance history. Each entry is displayed as a spending, refund or top-up row,
 * chosen by its type code. A top-up row also shows its payment result. Unpaid top-ups get a pay
 * button that opens a popup offering two ways to pay through RechargeUI. Dates are read from a
 * seconds-based timestamp string and split into a date line and a time line.
 */
package com.fenlanix.hahaertong.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.BalanceHistoryModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RechargeUI;
import com.fenlanix.hahaertong.view.PopupWindowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BalanceAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<BalanceHistoryModel> list;

    public BalanceAdapter(Activity context, ArrayList<BalanceHistoryModel> models) {
        this.context = context;
        list = models;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.activity_balance_item, null);
            holder.txt_money = (TextView) contentView
                    .findViewById(R.id.txt_money);
            holder.txt_type = (TextView) contentView
                    .findViewById(R.id.txt_type);
            holder.txt_time = (TextView) contentView
                    .findViewById(R.id.txt_time);
            holder.txt_time_date = (TextView) contentView
                    .findViewById(R.id.txt_time_date);
            holder.btn_pay = (TextView) contentView
                    .findViewById(R.id.btn_pay);
            holder.txt_topup = (TextView) contentView
                    .findViewById(R.id.txt_topup);
            holder.img_balance = (ImageView) contentView
                    .findViewById(R.id.img_balance);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }
        // Type "0" is spending: the amount is shown with a minus sign along with the order id, and
        // there is no pay button.
        if (list.get(position).getType().equals("0")) {
            holder.txt_money.setText("-" + list.get(position).getAmount());
            holder.img_balance.setImageResource(R.drawable.yue_img_xiao);
            holder.btn_pay.setVisibility(View.GONE);
            holder.txt_topup.setText("订单号：" + list.get(position).getOrder_id());
        } else if (list.get(position).getType().equals("2")) {
            holder.img_balance.setImageResource(R.drawable.yue_img_tui);
            holder.btn_pay.setVisibility(View.GONE);
            holder.txt_topup.setText("订单号：" + list.get(position).getOrder_id());
            holder.txt_money.setText("+" + list.get(position).getAmount());
        } else {
            // Any other type is treated as a top-up. Its result code picks the status text: "0"
            // means awaiting payment, "1" means payment succeeded, and anything else means payment
            // failed.
            String type = "";
            switch (list.get(position).getResult()) {
                case "0":
                    type = "待付款";
                    // btn_pay is shown only for unpaid top-ups; every other branch hides it.
                    holder.btn_pay.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    holder.btn_pay.setVisibility(View.GONE);
                    type = "付款成功";
                    break;
                default:
                    holder.btn_pay.setVisibility(View.GONE);
                    type = "付款失败";
                    break;
            }
            holder.txt_type.setText(type);
            holder.img_balance.setImageResource(R.drawable.yue_img_chong);
            // For top-ups, the describe field is shown after the order number label instead of
            // order_id.
            holder.txt_topup.setText("订单号：" + list.get(position).getDescribe());
            holder.txt_money.setText("+" + list.get(position).getAmount());
        }
        // A new listener is attached on every bind, so a recycled row always pays for its current
        // position.
        holder.btn_pay.setOnClickListener(new ClickListener(position));
        // 日期格式化
        SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format_time = new SimpleDateFormat("HH:mm");

        if (list.get(position).getCreate_time() != null) {
            // The stored time is in seconds. Appending "000" turns it into milliseconds for Date.
            // For example, "1500000000" becomes 1500000000000. A string that is not numeric makes
            // parseLong throw.
            long time = Long.parseLong(list.get(position).getCreate_time() + "000");
            //调用format进行格式化
            Date date = new Date(time);
            String format_date_time = format_date.format(date);
            String format_time_time = format_time.format(date);
            holder.txt_time.setText(format_date_time);
            holder.txt_time_date.setText(format_time_time);
            holder.txt_time_date.setVisibility(View.VISIBLE);
        } else {
            // With no timestamp, the date line shows an unknown-time message and the time line is
            // hidden.
            holder.txt_time.setText("未知时间");
            holder.txt_time_date.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * 去充值的类
     **/
    private class ClickListener implements View.OnClickListener {

        /**
         * The popup view is inflated again on each click. The two pay buttons are looked up inside
         * it.
         */
        View pay;
        int position;

        ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            pay = LayoutInflater.from(context)
                    .inflate(R.layout.popupwindow_pay, null);
            // Shows the entry's amount in the popup before it is displayed.
            PopupWindowView.popuppay(context, pay).setText(
                    list.get(position).getAmount());
            PopupWindowView.popupshow(pay);
            // 微信支付
            pay.findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // WeChat pay builds a fresh RechargeUI and passes it the entry's
                    // recharge_consume_id. The popup is then closed.
                    RechargeUI recharge = new RechargeUI();
                    recharge.weChatPay(list.get(position).getRecharge_consume_id(),context);
                    PopupWindowView.popupdismiss(pay);
                }
            });
            pay.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The other pay button follows the same steps through appPay, with the same
                    // id.
                    RechargeUI recharge = new RechargeUI();
                    recharge.appPay(list.get(position).getRecharge_consume_id(), context);
                    PopupWindowView.popupdismiss(pay);
                }
            });
        }

    }

    private class ViewHolder {
        TextView txt_money, txt_topup, txt_time_date;
        TextView txt_type, txt_time;
        TextView btn_pay;
        ImageView img_balance;
    }

}
