/*
 * Builds one row per spec of a single activity and opens the order page for the tapped spec.
 * getView fills a recycled row from the spec at its position, switching the price between money
 * and points by jifen, and hiding the adult and child price lines whose value is not above zero. A
 * click listener made for each row puts that spec's ids and counts, the adapter-wide jifen and
 * isPintuan, and the activity's tuan_type into an Intent. It then hands the Intent and
 * OrderPaymentActivity to GOTO.execute.
 */
package com.fenlanix.hahaertong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;

import java.util.List;

/**
 * 活动详情页的套餐列表：每个规格显示名称、价格、成人/儿童价，点击去下单。
 */
public class PackageNewAdapter extends BaseAdapter {

    private Activity context;
    /**
     * The adapter reads the caller's list itself, and getCount returns 0 for a null list, so
     * getView is then never asked for a row.
     */
    private List<ActivityBean.Spec> list;
    private ActivityBean bean;
    /**
     * "积分" 时按积分显示价格；原样传给下单页
     */
    private String jifen;
    /**
     * 是否为团购，传给下单页的 is_pintuan
     */
    private String isPintuan;

    /**
     * The raw List is stored unchecked as List<ActivityBean.Spec>, so it must hold only specs; any
     * other element fails with a ClassCastException when getView reads it.
     */
    public PackageNewAdapter(Activity context, List list, ActivityBean bean, String jifen, String isPintuan) {
        this.context = context;
        this.list = list;
        this.bean = bean;
        this.jifen = jifen;
        this.isPintuan = isPintuan;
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
        // Rows are recycled, so every view touched below is set on every call, with both branches
        // written out; otherwise a row would keep the state of the spec it showed before.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.activity_package_item_new, null);
        }
        final ActivityBean.Spec spec = list.get(position);
        RelativeLayout package_item = (RelativeLayout) convertView.findViewById(R.id.package_item);
        TextView package_name = (TextView) convertView.findViewById(R.id.package_name);
        TextView fuhao = (TextView) convertView.findViewById(R.id.fuhao);
        LinearLayout lrl_price = (LinearLayout) convertView.findViewById(R.id.lrl_price);
        LinearLayout lrl_adult = (LinearLayout) convertView.findViewById(R.id.lrl_adult);
        LinearLayout lrl_child = (LinearLayout) convertView.findViewById(R.id.lrl_child);
        TextView adult_price = (TextView) convertView.findViewById(R.id.adult_price);
        TextView child_price = (TextView) convertView.findViewById(R.id.child_price);
        TextView package_price = (TextView) convertView.findViewById(R.id.package_price);
        TextView package_button = (TextView) convertView.findViewById(R.id.package_button);
        View view = convertView.findViewById(R.id.view);

        // The money price is set first and, in points mode, overwritten with the marks: marks 200
        // shows "200积分" with the currency sign hidden.
        package_price.setText(spec.getPrice());
        fuhao.setVisibility(View.VISIBLE);
        // 积分兑换时显示积分
        if ("积分".equals(jifen)) {
            fuhao.setVisibility(View.GONE);
            package_price.setText(spec.getMarks() + "积分");
        }
        // 库存为 0 的规格不显示
        if ("0".equals(spec.getStocks())) {
            view.setVisibility(View.GONE);
            package_item.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            package_item.setVisibility(View.VISIBLE);
        }
        adult_price.setText(spec.getAdult_price());
        child_price.setText(spec.getChild_price());
        // Both prices must be numeric strings; adult "0.00" and child "35" hide the adult line and
        // show the child line.
        lrl_adult.setVisibility(Double.parseDouble(spec.getAdult_price()) > 0 ? View.VISIBLE : View.GONE);
        lrl_child.setVisibility(Double.parseDouble(spec.getChild_price()) > 0 ? View.VISIBLE : View.GONE);
        // This reads the visibilities set just above, so it must stay after them; when both lines
        // are gone, as for prices "0" and "0", the whole price block is hidden.
        if (lrl_child.getVisibility() == View.GONE && lrl_adult.getVisibility() == View.GONE) {
            lrl_price.setVisibility(View.GONE);
        } else {
            lrl_price.setVisibility(View.VISIBLE);
        }
        package_name.setText(spec.getSpec_name());
        package_button.setText("立即购买");
        // A new listener is built for each row so a click uses the spec now bound to this recycled
        // view, which is why spec is final.
        View.OnClickListener buy = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("spec_id", spec.getSpec_id());
                intent.putExtra("goodsId", spec.getGoods_id());
                intent.putExtra("adult_num", spec.getAdult_num());
                intent.putExtra("child_num", spec.getChild_num());
                intent.putExtra("jifencome", jifen);
                intent.putExtra("tuan_type", bean.getTuan_type());
                //是否为团购
                intent.putExtra("is_pintuan", isPintuan);
                // These are fixed values: orders started from this list are never free-buy or
                // year-card orders.
                intent.putExtra("isFreeBuy", "0");
                intent.putExtra("isYearCard", false);
                GOTO.execute(context, OrderPaymentActivity.class, intent);
            }
        };
        // Tapping the row and tapping the button start the same order.
        package_item.setOnClickListener(buy);
        package_button.setOnClickListener(buy);
        return convertView;
    }
}
