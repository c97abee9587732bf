/*
 * Binds per-goods order summaries into rows: goods name, online time, total order count, today's
 * orders and today's sign-ins. The two daily counts are colored dis_button when they equal "0" and
 * zhuse2 otherwise. The order-management button and a whole-row tap open the order management
 * screen, and the sign-in button opens the sign-in list; each passes the record's goods_id in the
 * intent. The list is held by reference and replaced through setList, which redraws.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.seller.SellerOrderBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.sellercenter.OrderManagerActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SignTabulatActivity;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderAllAdapter extends BaseAdapter {
    private List<SellerOrderBean> list;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * Accepts a raw List. Its elements must be SellerOrderBean, or the assignment in getView
     * throws ClassCastException.
     */
    public SellerOrderAllAdapter(Activity mContext, List list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Takes only an ArrayList; null shows no rows.
     */
    public void setList (ArrayList<SellerOrderBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflating against the parent without attaching (false) keeps the row root's layout
            // params while the ListView attaches the row itself.
            view = inflater.inflate(R.layout.bus_payment_all_item, parent,false);
            holder.goodsName =(TextView) view.findViewById(R.id.goods_name);
            holder.goodsTime =(TextView) view.findViewById(R.id.goods_time);
            holder.goodsOrderll =(TextView) view.findViewById(R.id.goods_order_all);
            holder.orderToday =(TextView) view.findViewById(R.id.order_today);
            holder.signToday =(TextView) view.findViewById(R.id.sign_today);
            holder.orderManeger =(TextView) view.findViewById(R.id.order_maneger);
            holder.signData =(TextView) view.findViewById(R.id.sign_data);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final SellerOrderBean sellerOrderBean = list.get(position);

        holder.goodsName.setText(sellerOrderBean.getGoods_name());
        holder.goodsTime.setText("上线时间 : " +sellerOrderBean.getAdd_time());
        holder.goodsOrderll.setText("订单总数 : "+sellerOrderBean.getRnum());

        // equals is called on the value, so a null tnum or qiandao throws. Exactly "0" selects
        // dis_button, and any other text, such as "3", selects zhuse2. Both branches set a color,
        // so a recycled row never keeps the previous row's color.
        if (sellerOrderBean.getTnum().equals("0")){
            holder.orderToday.setTextColor(mContext.getResources().getColor(R.color.dis_button));
        }else {
            holder.orderToday.setTextColor(mContext.getResources().getColor(R.color.zhuse2));
        }
        if (sellerOrderBean.getQiandao().equals("0")){
            holder.signToday.setTextColor(mContext.getResources().getColor(R.color.dis_button));
        }else {
            holder.signToday.setTextColor(mContext.getResources().getColor(R.color.zhuse2));
        }
        holder.orderToday.setText(sellerOrderBean.getTnum());
        holder.signToday.setText(sellerOrderBean.getQiandao());

        // Opens the same screen with the same extra as the whole-row tap below.
        holder.orderManeger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("goods_id",sellerOrderBean.getGoods_id());
                GOTO.execute(mContext, OrderManagerActivity.class,intent);
            }
        });

        holder.signData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 签到
                Intent intent = new Intent();
                intent.putExtra("goods_id",sellerOrderBean.getGoods_id());
                GOTO.execute(mContext, SignTabulatActivity.class,intent);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("goods_id",sellerOrderBean.getGoods_id());
                GOTO.execute(mContext, OrderManagerActivity.class,intent);
            }
        });

        return view;
    }

    class ViewHolder{
        TextView goodsName;
        TextView goodsTime;
        TextView goodsOrderll;
        TextView orderToday;
        TextView signToday;
        TextView orderManeger;
        TextView signData;
    }
}
