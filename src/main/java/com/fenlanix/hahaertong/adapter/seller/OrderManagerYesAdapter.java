/*
 * Binds a list of order records into rows showing the buyer's avatar, name and order time, the
 * goods name, status name, an optional participation date, the order number and the paid amount.
 * It shows or hides the confirm and cancel buttons from each record's confirm and status codes.
 * Tapping a row opens the order detail screen with the record's rid. Confirm asks in a dialog and
 * then sends a GET; a response code of 200 posts message 1 to the handler given at construction,
 * and the cancel dialog receives that same handler. The track-record button opens a full-screen
 * popup whose text is posted to the server; the popup and its EditText live in fields so their
 * listeners and the network callbacks can reach them.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.annotation.SuppressLint;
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

public class OrderManagerYesAdapter extends BaseAdapter {
    /**
     * Backing rows. A null list shows no rows because getCount returns 0 for it, but getItem and
     * getView index it directly.
     */
    private List<OrderManagerBean> list;
    private Activity mContext;
    private LayoutInflater inflater;

    /**
     * Handler supplied by the owning screen. It gets empty message 1 after a confirmed order and
     * is passed to every CancelOrderDialog. It may be null, which orderConfirm checks for.
     */
    private Handler handlerOrderYes;
    /**
     * Holds only the most recently opened tracking popup. Each open replaces it, and the callbacks
     * in initReply dismiss whichever popup this field holds when the response arrives.
     */
    private PopupWindow genZongWindows;
    private EditText edittext;

    /**
     * The list reference is stored, not copied, so later edits to it appear only after
     * notifyDataSetChanged or setList.
     */
    public OrderManagerYesAdapter(Activity mContext, List list, Handler handler) {
        this.mContext = mContext;
        this.list = list;
        this.handlerOrderYes = handler;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list and redraws; passing null empties the view.
     */
    public void setList (List<OrderManagerBean> list){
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
        // The row position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // Reuses convertView when the ListView offers one, and reads the ViewHolder from its tag
        // to avoid repeated findViewById calls. A new row is inflated with a null parent.
        if (convertView == null){
            view = inflater.inflate(R.layout.order_manager_all_item, null);
            holder = new ViewHolder();
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.txtTitle =(TextView) view.findViewById(R.id.txt_title);
            holder.txtTime =(TextView) view.findViewById(R.id.txt_time);
            holder.txtOrderNumber =(TextView) view.findViewById(R.id.txt_order_number);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.orderConfirm =(TextView) view.findViewById(R.id.order_confirm);
            holder.trackRecord =(TextView) view.findViewById(R.id.track_record);
            holder.cancelOrder =(TextView) view.findViewById(R.id.cancel_order);
            holder.headerIcon = (RoundImageView) view.findViewById(R.id.headerIcon);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.lrl_dianji = (LinearLayout) view.findViewById(R.id.lrl_dianji);
            holder.statusNme = (TextView) view.findViewById(R.id.status_name);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Final so the listeners below capture this row's record. Listeners are reassigned on
        // every bind, so a recycled view always acts on its current record.
        final OrderManagerBean orderManagerBean = list.get(position);

        // Builds the avatar URL from the user id with size "big", and ImageLoader fills the round
        // icon from it.
        String facePath = CommonUtil.get_face(orderManagerBean.getUser_id(), "big");
        ImageLoader.getInstance().displayImage(facePath, holder.headerIcon, ImageConfig.defaulttouxiang);
        holder.username.setText(orderManagerBean.getUser_name());
        holder.time.setText(orderManagerBean.getAdd_time());
        holder.txtTitle.setText(orderManagerBean.getGoods_name());

        holder.statusNme.setText(orderManagerBean.getStatus_name());

        // The date line is hidden when the date is null or empty. Its text is still set on every
        // bind, so a recycled view never keeps an earlier row's date.
        if (TextUtils.isEmpty(orderManagerBean.getItem_date())){
            holder.txtTime.setVisibility(View.GONE);
        } else {
            holder.txtTime.setVisibility(View.VISIBLE);
        }
        holder.txtTime.setText("参加时间 : "+orderManagerBean.getItem_date());
        holder.txtOrderNumber.setText("订单编号 : "+orderManagerBean.getReservation_sn());
        holder.price.setText(orderManagerBean.getPay_amount()+"元");

        // Visibility depends on confirm first, then status. With confirm "1", the confirm button
        // shows for status "10" or "30", and cancel shows for "10", "30", "35", "50" or "60". For
        // example, confirm "1" with status "35" hides confirm and shows cancel. With "2", confirm
        // is hidden and cancel follows the same status set; with "3", both are hidden. Other
        // values change neither button. A null confirm or status throws NullPointerException in
        // the string switch.
        switch (orderManagerBean.getConfirm()){
            case "1":
                switch (orderManagerBean.getStatus()){
                    case "10":
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;

                    case "30":
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;

                    default:
                        holder.orderConfirm.setVisibility(View.GONE);
                        break;
                }

                switch (orderManagerBean.getStatus()){
                    case "10":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "35":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "50":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "60":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    default:
                        holder.cancelOrder.setVisibility(View.GONE);
                        break;
                }
                break;

            case "2":
                holder.orderConfirm.setVisibility(View.GONE);
                switch (orderManagerBean.getStatus()){
                    case "10":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "35":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "50":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "60":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    default:
                        holder.cancelOrder.setVisibility(View.GONE);
                        break;
                }
                break;

            case "3":
                holder.orderConfirm.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);
                break;

        }

        // The inner layout and the whole row (below) both open the detail screen with the same rid
        // extra.
        holder.lrl_dianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("rid",orderManagerBean.getRid());
                GOTO.execute(mContext, SellerOrderDetailsActivity.class,intent);
            }
        });

        // Confirmation needs a second tap in the dialog; only the positive button sends the
        // request.
        holder.orderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 请求确认有效订单
                 */
                XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
                builder.setMessage("是否确认为有效订单?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request runs asynchronously, so the dialog closes at once without
                        // waiting for the response.
                        orderConfirm(orderManagerBean);
                        dialog.dismiss();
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

        holder.trackRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跟踪记录
                initGenZongWindow(orderManagerBean);
            }
        });

        holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消预约
                CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(mContext, null, handlerOrderYes, orderManagerBean.getRid());
                Window window = cancelOrderDialog.getWindow();
                if (window != null)
                    window.setGravity(Gravity.BOTTOM);
                cancelOrderDialog.show();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("rid",orderManagerBean.getRid());
                GOTO.execute(mContext, SellerOrderDetailsActivity.class,intent);
            }
        });
        return view;
    }

    /**
     * Builds a new full-screen popup from the reply layout on every call, retitled for tracking,
     * and stores it and its EditText in fields before showing it at the bottom. The send button
     * rejects text that is empty after trimming, with a toast; otherwise it hands the text to
     * initReply, which closes the popup once the server answers.
     */
    private void initGenZongWindow(OrderManagerBean orderManagerBean){
        View view = LayoutInflater.from(mContext).inflate(R.layout.consult_reply_windows, null);
        edittext = (EditText) view.findViewById(R.id.edittext);
        TextView sendReply = (TextView) view.findViewById(R.id.send_reply);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_dismiss);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        View rview = view.findViewById(R.id.view);

        textView.setText("跟踪记录");
        sendReply.setText("确定");
        edittext.setHint("请输入跟踪内容");
        edittext.requestFocus();

        // Both dimensions are MATCH_PARENT so the view with id view can catch taps around the
        // form; tapping it or the close image dismisses the popup.
        genZongWindows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        genZongWindows.setContentView(view);
        genZongWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard's current state, so a hidden keyboard is shown.
            // Together with requestFocus above, this puts typing straight into the text field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //设置弹出窗体可点击
        genZongWindows.setFocusable(true);
        // Focusable lets the EditText inside the popup take keyboard input. On older platform
        // releases, dismissal on outside touch also needs a background drawable, so a fully
        // transparent one is set below.
        genZongWindows.setOutsideTouchable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        genZongWindows.setBackgroundDrawable(dw);

        rview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genZongWindows.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genZongWindows.dismiss();
            }
        });

        sendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击发送回复跟踪
                String content = edittext.getText().toString().trim();
                if (TextUtils.isEmpty(content)){
                    ToastUtil.show(mContext,"回复内容不能为空",Toast.LENGTH_SHORT);
                    return;
                }

                initReply(content,orderManagerBean);
            }
        });
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.consule_reply_fragment, null);
        genZongWindows.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Posts a form with rid, the user id and name from AuthenticationContext, and the message.
     * Here the parameter named context is the message text, not an Android Context. A network
     * error or any parsed response dismisses the popup. The server's msg is toasted, or a fallback
     * toast appears when msg is missing.
     */
    private void initReply(String context, final OrderManagerBean orderManagerBean){
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("rid",orderManagerBean.getRid());
        builder.add("user_id", AuthenticationContext.getUserAuthentication().getUserId());
        builder.add("user_name", AuthenticationContext.getUserAuthentication().getUsername());
        builder.add("message",context);
        String url = "http://www.kidsevents.example/index.php?app=shop_center&act=trace_record";
        Http.post(mContext, url, builder, new JsonDataInvoker() {
                    @Override
                    public void onError(Context context) {
                        super.onError(context);
                        genZongWindows.dismiss();
                    }
                    @Override
                    public void invoke(JSONObject object) {
                        genZongWindows.dismiss();
                        try {
                            ToastUtil.show(mContext,object.getString("msg"),Toast.LENGTH_SHORT);
                        } catch (JSONException e) {
                            ToastUtil.show(mContext, "出现异常了，您稍后再试", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
    private void initBottomTab(ViewHolder holder,String confirm,String status){
        switch (confirm){
            case "1":
                switch (status){
                    case "10":
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;

                    case "30":
                        holder.orderConfirm.setVisibility(View.VISIBLE);
                        break;

                    default:
                        holder.orderConfirm.setVisibility(View.GONE);
                        break;
                }

                switch (status){
                    case "10":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;
                    case "30":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "35":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "50":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    case "60":
                        holder.cancelOrder.setVisibility(View.VISIBLE);
                        break;

                    default:
                        holder.cancelOrder.setVisibility(View.GONE);
                        break;
                }
                break;

            case "2":
                holder.orderConfirm.setVisibility(View.GONE);


                break;

            case "3":
                holder.orderConfirm.setVisibility(View.GONE);
                holder.cancelOrder.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * Sends the rid as a query parameter of a GET. Code 200 toasts the server's msg and posts
     * message 1 so the owner can react; any other code only toasts msg. A missing code or msg
     * throws inside the try, which prints the stack trace, swallows the exception and shows no
     * toast.
     */
    private void orderConfirm(OrderManagerBean orderManagerBean){
        String url = "http://www.kidsevents.example/index.php?app=shop_center&act=confirm_reservation&rid="+
                orderManagerBean.getRid();
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject object) throws JSONException {
                try {
                    if (object.getInt("code") == 200) {
                        ToastUtil.show(mContext,object.getString("msg"),Toast.LENGTH_SHORT);
                        if (handlerOrderYes!= null) {
                            handlerOrderYes.sendEmptyMessage(1);
                        }
                    } else {
                        ToastUtil.show(mContext,object.getString("msg"),Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Caches one inflated row's child views and is stored in that row's tag. statusNme shows the
     * status label, and lrl_dianji is the tappable inner layout.
     */
    class ViewHolder{
        RoundImageView headerIcon;
        TextView statusNme;
        TextView username;
        TextView time;
        TextView txtTitle;
        TextView txtTime;
        TextView txtOrderNumber;
        TextView price;
        TextView orderConfirm;
        TextView trackRecord;
        TextView cancelOrder;
        ImageView imageView;
        LinearLayout lrl_dianji;
    }
}
