/*
 * Shows a full-height list of purchase options for one activity, and tapping an option opens order
 * payment with that option's ids. When the activity's getIs_chwka() is "1", the list is year-card
 * templates fetched by goods id, parsed with Gson and shown by YearCardAdapter. Otherwise, if the
 * activity has specs, it shows them with TuanDialogAdapter. The jifen string is shared by the rows
 * and the click handler: when it is "积分", prices are shown as points and the value is passed on to
 * payment as jifencome.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.YearCardAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.modle.YearCardScpeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BuyNowDialogNew extends Dialog {
    private Activity context;
    private JSONObject result;
    private ActivityBean bean;
    private ListView listView;
    private String jifen;

    /**
     * goodsId is accepted but not stored; the fetch below reads the goods id from bean instead.
     */
    public BuyNowDialogNew(Activity context, JSONObject result, ActivityBean bean, String jifen, String goodsId) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.result = result;
        this.bean = bean;
        this.jifen = jifen;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pintuandialog);
        // Screen height minus status bar, e.g. 1920 - 72 = 1848; a zero result falls back to
        // MATCH_PARENT.
        int with = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, with == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : with);
        getWindow();
        setCanceledOnTouchOutside(true);
        // Both the dismiss and dismiss_out views close the dialog.
        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyNowDialogNew.this.dismiss();
            }
        });
        findViewById(R.id.dismiss_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyNowDialogNew.this.dismiss();
            }
        });
        listView = findViewById(R.id.pintuan_dialog_list);
        // getIs_chwka() must not be null here, or equals throws NullPointerException.
        if (bean.getIs_chwka().equals("1")) {
            OkHttpUtils.get("http://www.kidsevents.example/index.php?app=yearcard&act=get_yearcardmould&client_type=APP&goods_id=" + bean.getGoodsId())
                    .tag(this)
                    .execute(new BeanCallBack<String>() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Gson gson = new Gson();
                            // The response is expected to be a JSON array of year-card templates;
                            // the adapter also gets the raw result JSON and the bean.
                            ArrayList<YearCardScpeModel> lists = gson.fromJson(s, new TypeToken<List<YearCardScpeModel>>() {
                            }.getType());
                            YearCardAdapter adapter = new YearCardAdapter(BuyNowDialogNew.this.context, result, lists, bean.getGoods_Id(), bean);
                            listView.setAdapter(adapter);
                        }
                    });
        } else if (bean.getSpec() != null) {
            // Copies the specs into a new list, so the adapter does not hold the bean's own list.
            List<ActivityBean.Spec> specs = new ArrayList<>(bean.getSpec());
            TuanDialogAdapter adapter = new TuanDialogAdapter(context, specs, R.layout
                    .activity_package_item_new);
            listView.setAdapter(adapter);
        }
    }

    private class TuanDialogAdapter extends MyLBaseAdapter<ActivityBean.Spec> {
        /**
         * Row views are reassigned on every convert call, so they refer only to the row being
         * bound at that moment.
         */
        RelativeLayout package_item;
        TextView package_name;
        TextView package_button;
        TextView package_price;
        TextView adult_price, child_price;
        TextView fuhao;
        LinearLayout lrl_adult, lrl_child, lrl_price;
        View view;

        TuanDialogAdapter(Context context, List<ActivityBean.Spec> mData, int itemView) {
            super(context, mData, itemView);
        }

        @Override
        public void convert(ViewHolder holder, final ActivityBean.Spec spec, int position) {
            package_item = holder.findViewById(R.id.package_item);
            package_name = holder.findViewById(R.id.package_name);
            fuhao = holder.findViewById(R.id.fuhao);
            lrl_price = holder.findViewById(R.id.lrl_price);
            lrl_adult = holder.findViewById(R.id.lrl_adult);
            lrl_child = holder.findViewById(R.id.lrl_child);
            adult_price = holder.findViewById(R.id.adult_price);
            child_price = holder.findViewById(R.id.child_price);
            package_price = holder.findViewById(R.id.package_price);
            package_button = holder.findViewById(R.id.package_button);
            view = holder.findViewById(R.id.view);
            package_price.setText(spec.getPrice());
            // In points mode the currency symbol is hidden and the marks value is shown instead,
            // e.g. "200积分".
            if (jifen.equals("积分")) {
                fuhao.setVisibility(View.GONE);
                package_price.setText(spec.getMarks() + "积分");
            }
            // Out-of-stock specs hide both the item and its divider view; both states are set
            // explicitly.
            if (spec.getStocks().equals("0")) {
                view.setVisibility(View.GONE);
                package_item.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                package_item.setVisibility(View.VISIBLE);
            }
            adult_price.setText(spec.getAdult_price());
            child_price.setText(spec.getChild_price());
            // Prices are parsed as doubles; a non-numeric or null price throws here, and "0" or
            // "0.00" hides the line.
            if (Double.parseDouble(spec.getAdult_price()) > 0) {
                lrl_adult.setVisibility(View.VISIBLE);
            } else {
                lrl_adult.setVisibility(View.GONE);
            }
            if (Double.parseDouble(spec.getChild_price()) > 0) {

                lrl_child.setVisibility(View.VISIBLE);
            } else {
                lrl_child.setVisibility(View.GONE);
            }
            // The price container is hidden only when both the adult and child lines are hidden.
            if (lrl_child.getVisibility() == View.GONE && lrl_adult.getVisibility() == View.GONE) {
                lrl_price.setVisibility(View.GONE);
            } else {
                lrl_price.setVisibility(View.VISIBLE);
            }
            package_name.setText(spec.getSpec_name());
            // The row and its button each get their own listener instance for the same spec.
            package_item.setOnClickListener(new PinTuanClick(spec));
            package_button.setOnClickListener(new PinTuanClick(spec));
        }

        //团购点击
        private class PinTuanClick implements View.OnClickListener {
            ActivityBean.Spec spec;

            PinTuanClick(ActivityBean.Spec spec) {
                this.spec = spec;
            }

            Intent mIntent;

            @Override
            public void onClick(View v) {
                mIntent = new Intent();
                mIntent.putExtra("spec_id", spec.getSpec_id());
                mIntent.putExtra("goodsId", spec.getGoods_id());
                mIntent.putExtra("adult_num", spec.getAdult_num());
                mIntent.putExtra("child_num", spec.getChild_num());
                mIntent.putExtra("jifencome", jifen);
                //是否为团购
                mIntent.putExtra("is_pintuan", "0");
                mIntent.putExtra("isFreeBuy", "0");
                mIntent.putExtra("isYearCard", false);

                // Passes the dialog's activity, the target class and the intent to GOTO.execute;
                // the dialog stays open.
                GOTO.execute(BuyNowDialogNew.this.context, OrderPaymentActivity.class, mIntent);

            }
        }
    }
}
