/*
 * Binds a list of course orders to rows and wires each row's buttons to navigation, sharing or
 * payment. getView reuses row views through a ViewHolder, picks which action buttons to show from
 * the order's status code, fills the text fields, then attaches fresh click listeners that hold
 * that row's model. The pay action calls initPay, which sends a GET request with a progress dialog
 * open and, on a non-zero result code, opens the payment screen with fields taken from the JSON
 * response. The hosting Activity is used for inflation, toasts, dialogs and every screen launch.
 */
package com.fenlanix.hahaertong.adapter.weike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.weike.WeikeOrderModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeiKePayUI;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderDetailUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课订单adapter
 */
public class WeiKeOrderAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * getView or getCount.
     */
    private List<WeikeOrderModel> list;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * Takes a raw List, so the element type is not checked here; a non-WeikeOrderModel element
     * fails with a ClassCastException only when getView reads it.
     */
    public WeiKeOrderAdapter(Activity context, List list) {
        this.mContext = context;
        this.list = list;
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
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.weike_order_item, null);
            holder.lrlOrder = convertView.findViewById(R.id.lrl_order);
            holder.orderStatus = convertView.findViewById(R.id.orderStatus);
            holder.price = convertView.findViewById(R.id.price);
            holder.weikeName = convertView.findViewById(R.id.weikeName);
            holder.weikeAuthor = convertView.findViewById(R.id.weikeAuthor);
            holder.weikeDescribe = convertView.findViewById(R.id.weikeDescribe);
            holder.tuanstate = convertView.findViewById(R.id.tuanstate);
            holder.bianhao = convertView.findViewById(R.id.bianhao);
            holder.tuantime = convertView.findViewById(R.id.tuantime);
            holder.yaoqing = convertView.findViewById(R.id.yaoqing);
            holder.study = convertView.findViewById(R.id.study);
            holder.checkOrder = convertView.findViewById(R.id.check_order);
            holder.topayOrder = convertView.findViewById(R.id.topay_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeikeOrderModel model = list.get(position);
        int order_status = model.getDingdan_status();
        // For the five known codes (50, 40, 35, 30, 15), initButton hides all four action buttons
        // first and then only that status's buttons are shown. This matters because a recycled row
        // may still show buttons from the order it displayed before. For example, 40 shows only
        // yaoqing, and 15 shows only topayOrder.
        switch (order_status) {
            case 50://拼团成功
                initButton(holder);
                holder.orderStatus.setText("拼团成功");
                holder.study.setVisibility(View.VISIBLE);
                holder.checkOrder.setVisibility(View.VISIBLE);
                break;
            case 40://拼团中
                initButton(holder);
                holder.orderStatus.setText("拼团中");
                holder.yaoqing.setVisibility(View.VISIBLE);
                break;
            case 35://拼团失败
                initButton(holder);
                holder.checkOrder.setVisibility(View.VISIBLE);
                holder.orderStatus.setText("拼团失败");
                break;
            case 30://已完成
                initButton(holder);
                holder.orderStatus.setText("已完成");
                holder.study.setVisibility(View.VISIBLE);
                holder.checkOrder.setVisibility(View.VISIBLE);
                break;
            case 15://待付款
                initButton(holder);
                holder.orderStatus.setText("待付款");
                holder.topayOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // These fields are set for every row whatever its status, so recycled rows never keep
        // another order's text.
        holder.price.setText(model.getPrice());
        holder.weikeName.setText(model.getTitle());
        holder.weikeAuthor.setText("作者：" + model.getSharer());
        holder.weikeDescribe.setText(model.getLable());
        holder.bianhao.setText("订单编号：" + model.getDingdan_sn());

        // New listeners are created on each bind so that each one captures the model of the
        // current position, not the position this view was first inflated for.
        holder.yaoqing.setOnClickListener(new YaoQingClick(model));
        holder.topayOrder.setOnClickListener(new OrderToPay(model));
        holder.checkOrder.setOnClickListener(new CheckOrderDetails(model));
        holder.study.setOnClickListener(new ItemToDetails(model));
        // A tap on the whole row does the same as the study button and opens the course player.
        convertView.setOnClickListener(new ItemToDetails(model));
        return convertView;
    }

    /**
     * Sets all four action buttons to GONE so a status case can then turn on only the ones it
     * needs.
     */
    private void initButton(ViewHolder holder) {
        holder.study.setVisibility(View.GONE);
        holder.checkOrder.setVisibility(View.GONE);
        holder.yaoqing.setVisibility(View.GONE);
        holder.topayOrder.setVisibility(View.GONE);
    }

    private class ViewHolder {
        TextView weikeDescribe, weikeAuthor, weikeName, orderStatus, price, tuanstate, yaoqing, study, checkOrder, topayOrder, tuantime, bianhao;
        LinearLayout lrlOrder;
    }

    /**
     * 查看详情 item点击事件
     */
    private class ItemToDetails implements View.OnClickListener {
        private WeikeOrderModel model;

        ItemToDetails(WeikeOrderModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Passes the course's experience id, not the order id, because the player screens are
            // keyed by course.
            Intent intent = new Intent();
            intent.putExtra("id", model.getExperience_id());
            // A wk_type of "1" opens the audio screen; any other value opens the video screen.
            if (model.getWk_type().equals("1")) {//音频课程
                GOTO.execute((Activity) mContext, WeikeAudioUI.class, intent);
            } else { //视频课程
                GOTO.execute((Activity) mContext, WeikeVideoUI.class, intent);
            }
        }
    }

    /**
     * 查看详情事件
     */
    private class CheckOrderDetails implements View.OnClickListener {
        private WeikeOrderModel model;

        CheckOrderDetails(WeikeOrderModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Status 15 is blocked with a toast even though the button is only shown for other
            // statuses, so a click from any path is still refused.
            if (model.getDingdan_status() == 15){//待付款状态
                ToastUtil.show(mContext, "付款后方可查看详情", 1);
                return;
            }
            Intent intent = new Intent();
            // The detail screen receives the order's own id under "dingdan_id", unlike the player
            // screens, which get the course id.
            intent.putExtra("dingdan_id", model.getId());
            GOTO.execute((Activity) mContext, WeikeOrderDetailUI.class, intent);
        }
    }
    /**
     * 支付
     */
    private class OrderToPay implements View.OnClickListener {
        private WeikeOrderModel model;
        OrderToPay(WeikeOrderModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            initPay(model);
        }
    }


    private class YaoQingClick implements View.OnClickListener {
        private WeikeOrderModel model;

        YaoQingClick(WeikeOrderModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Shares the title, with the sharer and label as body text and the header image. The
            // link carries experience_id and tuan_sn so the recipient can join the same group.
            ShareUtil.share((Activity) mContext, model.getTitle(), model.getSharer() + "\n" + model.getLable(),
                    "http://www.weike-shop.example/index.php?app=evaluat&act=get_share_exps&experience_id="
                            + model.getExperience_id() + "&tuan_sn="+model.getTuan_sn()
                    , model.getHeader_img(), null);
        }
    }

    /**
     * 去支付
     */
    private void initPay(final WeikeOrderModel model) {
        // The logged-in user's id goes into the pay URL, so a user must be authenticated before
        // this runs.
        String user_id = AuthenticationContext.getUserAuthentication().getUserId();
        String payUrl = "http://www.weike-shop.example/index.php?app=evaluat&act=buyaudio_app&client_type=APP&experience_id="
               +model.getExperience_id()+"&is_pintuan="+model.getIs_pintuan()+
                "&user_id=" + user_id;
        // tuan_sn is added only when it is non-null and non-empty, so an order with no group
        // leaves the parameter out.
        if (model.getTuan_sn() !=null && !TextUtils.isEmpty(model.getTuan_sn()) ){
            payUrl +="&tuan_sn="+model.getTuan_sn();
        }
        Log.e("initPay___payUrl ", "payUrl == " + payUrl);
        // The dialog stays up until one of the two callbacks dismisses it.
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, R.style.CuProgressDialog);
        dialog.show();
        Http.get(mContext, payUrl, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject data) throws JSONException {
                Log.e("post___result ", "post result== " + data);
                dialog.dismiss();
                // A code of 0 is the failure path and shows the server's message. Any other code,
                // or no code field at all, is taken as success.
                if (data.has("code") && data.getInt("code") == 0) {
                    ToastUtil.show(mContext, data.getString("message"), 1);
                } else {
                    Intent intent = new Intent();
                    // Each key must be present in the response, because get throws JSONException
                    // on a missing key and that stops invoke before the pay screen opens.
                    intent.putExtra("dingdan_id", data.get("dingdan_id").toString());
                    intent.putExtra("experience_id", data.get("experience_id").toString());
                    intent.putExtra("goods_name", data.get("title").toString());
                    intent.putExtra("rid", data.get("dingdan_sn").toString());
                    intent.putExtra("online_amount", data.get("price").toString());
                    intent.putExtra("nickname", data.get("nickname").toString());
                    intent.putExtra("subtitle", data.get("subtitle").toString());
                    intent.putExtra("pintuan_type", data.get("pintuan_type").toString());
                    intent.putExtra("is_coupon", data.get("is_coupon").toString());
                    // coupom_nums is read with getInt, so it is passed as an int extra while the
                    // other response fields go as strings.
                    intent.putExtra("coupom_nums", data.getInt("coupom_nums"));
                    // wk_type and is_pintuan come from the local order model, not from the
                    // response.
                    intent.putExtra("wk_type", model.getWk_type());
                    intent.putExtra("is_pintuan", model.getIs_pintuan());
                    intent.putExtra("zhifu", "weikeOrder");
                    StatService.trackCustomEvent(mContext, "payID", "点击去支付");
                    GOTO.execute((Activity) mContext, WeiKePayUI.class, intent, false);
                }
            }
        });
    }
}
