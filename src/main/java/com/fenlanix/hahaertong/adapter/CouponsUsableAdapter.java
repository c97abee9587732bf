/*
 * Lists the coupons that can be offered for an order and hands the user's choice back to the
 * hosting Activity as result code 1007, then finishes it. Each row shows the coupon's name,
 * amount, validity range and rule text that can be expanded or collapsed. Only rows whose keyong
 * value is 1 can be picked. For goods, the chosen coupon's id, name and amount go back directly.
 * Otherwise initDingDan first asks the server to recalculate the order, and the returned price
 * goes back in place of the id. selectedIndex, changed through setSelect, marks the one row whose
 * rules are expanded.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.CouponUsacleBean;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsUsableAdapter extends BaseAdapter {

    private static final String TAG = "CouponsUsableAdapter";
    /**
     * Position of the row whose rule text is expanded, or -1 for none. getView compares it with
     * each row's position, so at most one row is open at a time.
     */
    private int selectedIndex = -1;

    private ArrayList<CouponUsacleBean> list;
    private Activity context;
    private TextView noUseCoupons;

    private boolean isGoods;
    private String dingdan_sn;

    private OnDetailClickedListener listener;

    /**
     * usenocoupons is a view outside the list. dingdan_sn is used only when isGoods is false, as
     * the order number sent to the server.
     */
    public CouponsUsableAdapter(Activity context, ArrayList<CouponUsacleBean> list, TextView usenocoupons, boolean isGoods, String dingdan_sn, OnDetailClickedListener listener) {
        this.context = context;
        this.list = list;
        this.noUseCoupons = usenocoupons;
        this.isGoods = isGoods;
        this.dingdan_sn = dingdan_sn;
        this.listener = listener;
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

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        // The holder caches the row's child views in the view's tag, so recycled rows skip the
        // findViewById calls.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.coupons_use_item, null);
            holder.rlr_weishiyong = (LinearLayout) view.findViewById(R.id.rlr_weishiyong);
            holder.txt_money = (TextView) view.findViewById(R.id.txt_money);
            holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            holder.useable = (TextView) view.findViewById(R.id.useable);
            holder.txt_use_scene = (TextView) view.findViewById(R.id.txt_use_scene);
            holder.coupons_price = (TextView) view.findViewById(R.id.coupons_price);
            holder.rel_coupons_price = (LinearLayout) view.findViewById(R.id.rel_coupons_price);
            holder.use_scene_tips = (TextView) view.findViewById(R.id.use_scene_tips);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final CouponUsacleBean couponUsacleBean = list.get(position);

        holder.txt_money.setText(couponUsacleBean.getName());
        holder.coupons_price.setText(couponUsacleBean.getAmount());
        // Both timestamps go through jiequ, which keeps their first 10 characters, so each must be
        // at least that long.
        holder.txt_time.setText("使用时间：" + jiequ(couponUsacleBean.getAdd_time()) + "—" + jiequ(couponUsacleBean.getEnd_time()));
        holder.txt_use_scene.setText(couponUsacleBean.getDescribe());
        Log.e("WeiKePay", " getView");
        if (couponUsacleBean.getKeyong() == 1) {
            holder.useable.setText("该券可用");
            holder.rel_coupons_price.setBackgroundResource(R.drawable.yhq_hong);
        } else {
            holder.useable.setTextColor(context.getResources().getColor(R.color.zhuse2));
            holder.useable.setText("该券不可用，超出使用限额");
            holder.rel_coupons_price.setBackgroundResource(R.drawable.yhq_hui);
        }
        // This listener is attached on every row bind, so the outside view responds only after at
        // least one row has been drawn. It returns an empty coupon id and an amount of "0".
        noUseCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("coupon_id", "");
                intent.putExtra("coupon_name", "不使用优惠券");
                intent.putExtra("coupon_amount", "0");
                context.setResult(1007, intent);
                context.finish();
            }
        });
        holder.rlr_weishiyong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (couponUsacleBean.getKeyong() == 1) {
                    // When the order is not for goods, the selection depends on the server
                    // response, so the Activity finishes only inside initDingDan's callback.
                    if (!isGoods) {

                        initDingDan(dingdan_sn, couponUsacleBean);

                    } else {
                        Intent intent = new Intent();
                        // position is captured when the listener is set, so a tap reads the entry
                        // that was bound to this row at that moment.
                        intent.putExtra("coupon_id", list.get(position).getId());
                        intent.putExtra("coupon_name", list.get(position).getName());
                        intent.putExtra("coupon_amount", list.get(position).getAmount());
                        context.setResult(1007, intent);
                        context.finish();
                    }
                } else {

                    ToastUtil.show(context, "该券不可用，超出使用限额", 0);
                }

            }
        });

        holder.rel_coupons_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick");

                // The adapter never changes selectedIndex here. A row expands only if the listener
                // calls setSelect.
                if (listener != null)
                    listener.onClicked(position);
            }
        });

        Drawable drawable1;
        Log.d(TAG, "selectedIndex: " + selectedIndex + ", position: " + position);
        if (selectedIndex == position) {
            drawable1 = this.context.getResources().getDrawable(R.drawable.ic_up_white);
            holder.txt_use_scene.setVisibility(View.VISIBLE);
            holder.use_scene_tips.setText("收起规则");
        } else {
            drawable1 = this.context.getResources().getDrawable(R.drawable.ic_down_white);
            holder.txt_use_scene.setVisibility(View.GONE);
            holder.use_scene_tips.setText("查看规则");
        }

        // setCompoundDrawables draws nothing without bounds, so the arrow is first sized to its
        // minimum width and height.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        holder.use_scene_tips.setCompoundDrawables(null, null, drawable1, null);
        return view;
    }

    /**
     * Sends the order number and the coupon's amount and id as unencoded query parameters. The
     * Activity finishes only on a response whose code is 200.
     */
    private void initDingDan(String dingdan_sn, final CouponUsacleBean couponUsacleBean) {
        String url = "http://www.app.example/index.php?app=evaluat&act=update_price&dingdan_sn=" + dingdan_sn
                + "&youhui=" + couponUsacleBean.getAmount() + "&youhui_id=" + couponUsacleBean.getId();
        Http.get(context, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject arg0) {
                Log.e("WeiKePay", " result=== " + arg0);

                try {
                    if (arg0.has("code")) {
                        if (arg0.getInt("code") == 200) {
                            Intent intent = new Intent();

                            intent.putExtra("coupon_name", couponUsacleBean.getName());
                            intent.putExtra("coupon_amount", couponUsacleBean.getAmount());
                            // If a 200 response has no price, get throws JSONException, which
                            // lands in the catch below and shows the error toast instead of
                            // finishing.
                            intent.putExtra("price", arg0.get("price").toString());

                            context.setResult(1007, intent);
                            context.finish();
                        } else {
                            ToastUtil.show(context, "请重新选择优惠券", 0);
                        }
                    } else {
                        // A response without a code key is handled the same as a code other than
                        // 200.
                        ToastUtil.show(context, "请重新选择优惠券", 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, "数据异常，请稍后重试", 0);
                }
            }
        });
    }


    /**
     * notifyDataSetChanged makes every visible row redraw its expanded or collapsed state. Pass -1
     * to collapse all rows.
     */
    public void setSelect(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSeletc() {
        return selectedIndex;
    }

    private class ViewHolder {
        TextView coupons_price;
        TextView txt_use_scene, use_scene_tips;
        LinearLayout rel_coupons_price;
        LinearLayout rlr_weishiyong;
        TextView txt_money;
        TextView txt_time;
        TextView useable;
    }

    /**
     * A 19-character datetime string keeps only its first 10 characters. A string shorter than 10
     * throws StringIndexOutOfBoundsException.
     */
    private String jiequ(String string) {
        return string.substring(0, 10);
    }

    /**
     * Callback for taps on a row's price area. It receives the position of that row.
     */
    public interface OnDetailClickedListener {
        void onClicked(int position);
    }
}
