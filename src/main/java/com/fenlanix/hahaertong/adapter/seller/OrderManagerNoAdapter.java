/*
 * Shows a seller's reservation orders as list rows, one row per OrderManagerBean, each with
 * avatar, buyer name, goods name, event date, order number, amount and status. getView binds a row
 * and then asks initBottomTab which of the confirm and cancel buttons the confirm and status codes
 * allow. Confirm opens a yes/no dialog; on yes, orderConfirm sends a GET and on code 200 sends
 * message 1 to the host's Handler. Cancel opens CancelOrderDialog with that same Handler. Track
 * opens a full-screen popup whose text initReply posts. initGenZongWindow and initReply share the
 * popup and its input through fields, so each reply closes the newest popup.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.fenlanix.hahaertong.bean.seller.OrderManagerBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.sellercenter.SellerOrderDetailsActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.widget.CancelOrderDialog;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagerNoAdapter extends BaseAdapter {
    /**
     * Kept as an Activity rather than a plain Context because it is the parent for the dialogs and
     * popups and the source for screen navigation.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    private List<OrderManagerBean> list;
    /**
     * Holds the newest tracking popup; every tap on the track button replaces it, and initReply's
     * callbacks dismiss whatever it holds when the response arrives.
     */
    private PopupWindow genZongWindows;
    /**
     * May be null: orderConfirm checks it before sending, and it is passed as is to
     * CancelOrderDialog.
     */
    private Handler handler;
    /**
     * The raw List is stored unchecked in the typed field, so its elements must be
     * OrderManagerBean or the casts in getView fail; a null list is allowed and shows as zero
     * rows.
     */
    public OrderManagerNoAdapter(Activity mContext, List list, Handler handler) {

        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list reference itself and redraws, so a caller changing the same list later
     * must call notifyDataSetChanged again.
     */
    public void setList(List<OrderManagerBean> list) {
        this.list = list;
        notifyDataSetChanged();//只是进行适配器更新即可
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only when no recycled row is supplied; recycled rows reuse the
        // cached holder from their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.order_manager_all_item, null);
            holder = new ViewHolder();
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.txtTitle = (TextView) view.findViewById(R.id.txt_title);
            holder.txtTime = (TextView) view.findViewById(R.id.txt_time);
            holder.txtOrderNumber = (TextView) view.findViewById(R.id.txt_order_number);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.orderConfirm = (TextView) view.findViewById(R.id.order_confirm);
            holder.trackRecord = (TextView) view.findViewById(R.id.track_record);
            holder.cancelOrder = (TextView) view.findViewById(R.id.cancel_order);
            holder.headerIcon = (RoundImageView) view.findViewById(R.id.headerIcon);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.lrl_dianji = (LinearLayout) view.findViewById(R.id.lrl_dianji);
            holder.statusName = (TextView) view.findViewById(R.id.status_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final so the click listeners below capture this row's bean; since every listener is set
        // again on each bind, a recycled row never acts on the order it showed before.
        final OrderManagerBean orderManagerBean = list.get(i);
        //添加头像
        String user_id = orderManagerBean.getUser_id();
        String avatarUrl = CommonUtil.get_face(user_id,"big");
        ImageLoader.getInstance().displayImage(avatarUrl, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(orderManagerBean.getUser_name());
        holder.time.setText(orderManagerBean.getAdd_time());
        holder.txtTitle.setText(orderManagerBean.getGoods_name());
        //状态
        holder.statusName.setText(orderManagerBean.getStatus_name());

        // A missing event date hides the line, though its text is still set and would read with
        // "null" or an empty date if shown.
        if (TextUtils.isEmpty(orderManagerBean.getItem_date())) {
            holder.txtTime.setVisibility(View.GONE);
        } else {
            holder.txtTime.setVisibility(View.VISIBLE);
        }
        holder.txtTime.setText("参加时间 : " + orderManagerBean.getItem_date());
        holder.txtOrderNumber.setText("订单编号 : " + orderManagerBean.getReservation_sn());
        // The empty-string prefix turns the amount into text, e.g. 99.5 becomes "99.5元".
        holder.price.setText("" + orderManagerBean.getPay_amount() + "元");
        //底部显示
        initBottomTab(holder,orderManagerBean.getConfirm(),orderManagerBean.getStatus());
        //个人信息的点击事件
        holder.lrl_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入到详情页
                Intent intentDetails = new Intent();
                intentDetails.putExtra("rid", orderManagerBean.getRid());
                GOTO.execute(mContext, SellerOrderDetailsActivity.class, intentDetails);
            }
        });

        holder.orderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //二次确认弹窗
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
                builder.setMessage("是否确认为有效订单?");
                builder.setTitle("提示");
                // The request started by orderConfirm runs asynchronously, so the dialog closes at
                // once without waiting for the server.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        orderConfirm(orderManagerBean);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        holder.trackRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initGenZongWindow(orderManagerBean);
            }
        });
        holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog gets the host's Handler and this order's rid; the window may be null
                // before show, hence the check before moving it to the bottom of the screen.
                final CancelOrderDialog customDialog = new CancelOrderDialog(mContext, handler,null,orderManagerBean.getRid());
                Window win = customDialog.getWindow();
                if (win != null) {
                    win.setGravity(Gravity.BOTTOM);
                }
                customDialog.show();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到详情页
                Intent intentDetails = new Intent();
                intentDetails.putExtra("rid", orderManagerBean.getRid());
                GOTO.execute(mContext, SellerOrderDetailsActivity.class, intentDetails);
            }
        });

        return view;
    }

    //初始化跟踪泡泡
    private EditText edittext;
    /**
     * Builds a new popup on every call rather than reusing one, resetting the title, button text
     * and hint each time.
     */
    private void initGenZongWindow(final OrderManagerBean bean) {
        View menuView = LayoutInflater.from(mContext).inflate(R.layout.consult_reply_windows, null);

        //实例化控件
        edittext = (EditText) menuView.findViewById(R.id.edittext);
        TextView send = (TextView) menuView.findViewById(R.id.send_reply);
        ImageView dismiss = (ImageView) menuView.findViewById(R.id.image_dismiss);
        TextView title = (TextView) menuView.findViewById(R.id.textView);
        View view = menuView.findViewById(R.id.view);

        title.setText("跟踪记录");
        send.setText("确定");
        edittext.setHint("请输入跟踪内容");

        // Focus is requested first so the soft keyboard, opened by the toggle below, types into
        // this box.
        edittext.requestFocus();

        // Fills the whole screen; the child named view covers the area around the panel and
        // dismisses the popup when tapped.
        genZongWindows = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的View

        genZongWindows.setContentView(menuView);
        // ADJUST_RESIZE shrinks the popup above the keyboard so the input and send button stay
        // visible.
        genZongWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Focusable lets the EditText take keyboard input; outside touches, together with the
        // background set below, let taps outside close the popup.
        genZongWindows.setFocusable(true);
        genZongWindows.setOutsideTouchable(true);

        // Colour 0 is fully transparent, so the background only enables outside-touch dismissal
        // and draws nothing.
        ColorDrawable dw = new ColorDrawable(0);
        genZongWindows.setBackgroundDrawable(dw);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genZongWindows.dismiss();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                genZongWindows.dismiss();
            }
        });

        //监听弹窗的底部发送事件
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Trimmed first, so input of only spaces counts as empty and gets a toast with no
                // request.
                String reply = edittext.getText().toString().trim();

                if (TextUtils.isEmpty(reply)) {
                    ToastUtil.show(mContext, "回复内容不能为空", Toast.LENGTH_SHORT);
                    return;
                }

                // The popup stays open until initReply's callback dismisses it, on success or on
                // error.
                initReply(reply,bean);
            }
        });
        //弹窗显示时所依附的视图
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.consule_reply_fragment, null);

        // The freshly inflated layout serves only as the parent passed to showAtLocation; bottom
        // gravity with zero offsets places the popup at the screen bottom.
        genZongWindows.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }
    //跟踪记录接口
    private void initReply(String reply,OrderManagerBean bean){

        // The form sends the order's rid, the signed-in user's id and name from
        // AuthenticationContext, and the trimmed message.
        FormBody.Builder params = new FormBody.Builder();
        params.add("rid", bean.getRid());
        params.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        params.add("user_name", AuthenticationContext.getUserAuthentication().getUsername());
        params.add("message", reply);
        // Unlike orderConfirm, this callback does not check a code field; whatever msg the server
        // returns is shown.
        Http.post(mContext, "http://www.shop.example/index.php?app=shop_center&act=trace_record", params, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                // The base handling runs first, then the popup closes, so a failed request does
                // not leave it open.
                super.onError(context);
                genZongWindows.dismiss();
            }
            @Override
            public void invoke(JSONObject data) {
                genZongWindows.dismiss();
                try {
                    // A reply without a msg string falls to the catch and shows a generic retry
                    // toast instead.
                    String msg = data.getString("msg");
                    ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                } catch (JSONException e) {
                    ToastUtil.show(mContext, "出现异常了，您稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }
    //初始化底部显示情况
    private void initBottomTab(ViewHolder holder,String confirm,String status){
        //判断显示便签
        switch (confirm) {
            // Both codes are switched on as Strings, so both must be non-null. With confirm "1",
            // the confirm button shows only for status 10 or 30; cancel shows for 60, 10, 30, 35
            // and 50. E.g. status "35" hides confirm but shows cancel.
            case "1":
                //代表用户确认
                //显示确定订单按钮
                switch (status) {
                    case "10":
                        //待付款
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        //待报名
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;
                    default:
                        //都不显示
                        holder.orderConfirm.setVisibility(View.GONE);
                        break;
                }
                switch (status){
                    case "60":
                        //已拒绝
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        //待付款
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        //待报名
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "35":
                        //待成行
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "50":
                        //已取消
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.cancelOrder.setVisibility(View.GONE);
                        break;
                }
                break;
            // Confirm is always hidden here; cancel follows the same status set as confirm "1".
            case "2":
                //未确认(确认为无效订单)
                holder.orderConfirm.setVisibility(View.GONE);
                switch (status){
                    case "60":
                        //已拒绝
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "10":
                        //待付款
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        //待报名
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "35":
                        //待成行
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "50":
                        //已取消
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.cancelOrder.setVisibility(View.GONE);
                        break;
                }
                break;
            // Both buttons are hidden whatever the status.
            case "3":
                //拒绝
                holder.orderConfirm.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);
                break;
            // Any other confirm value changes neither button, so a recycled row keeps the
            // visibility from its previous order; the track button is never touched by this
            // method.
            default:
                break;
        }
    }

    /**
     * 待确认-----可无约的订单
     */
    private void orderConfirm(OrderManagerBean bean) {
        // The rid is appended to the query string without URL encoding.
        String url = "http://www.shop.example/index.php?app=shop_center&act=confirm_reservation&rid=" + bean.getRid();
        // Errors thrown inside invoke are caught below, so the declared JSONException never leaves
        // this callback.
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject data)  throws JSONException {
                try {
                    int code = data.getInt("code");
                    // Only code 200 sends message 1, letting the host react, e.g. reload the list;
                    // any other code just shows the server's msg.
                    if (code == 200) {
                        String msg = data.getString("msg");
                        ToastUtil.show(mContext, msg, Toast.LENGTH_SHORT);
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        ToastUtil.show(mContext, data.getString("msg"), Toast.LENGTH_SHORT);
                    }

                } catch (Exception e) {
                    // A missing code or msg is only printed to the log; the user sees no toast in
                    // that case.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Caches each row's child views in the row's tag so a recycled row skips the findViewById
     * lookups; not static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {

        TextView username;
        TextView time;
        TextView txtTitle;
        TextView txtTime;
        TextView txtOrderNumber;
        TextView price;
        TextView orderConfirm;
        TextView trackRecord;
        TextView cancelOrder;
        RoundImageView headerIcon;
        ImageView imageView;
        LinearLayout lrl_dianji;
        TextView statusName;

    }
}
