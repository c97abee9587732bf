/*
 * Builds and submits one order. onCreate reads the chosen item and purchase flags from the Intent
 * extras, and initData then fetches the order info. The reply sets the unit price, whether coupons
 * are allowed, which traveller fields to collect and the prefilled contact details, and sets
 * loaded so that submitting becomes possible. Quantity, chosen travellers and coupon live in
 * fields changed by the buttons and by onActivityResult, and showPrice recomputes the total from
 * them. post validates the form, sends everything in one form body and, depending on the server's
 * payment_code and online_amount, opens PaymentAllActivity or OrderToPayActivity.
 */
package com.fenlanix.hahaertong.ui.orderpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.CouponsChooseActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;

/**
 * 确认订单：购买流程（BuyNowDialogNew、PackageNewAdapter、PinTuanDialog、FreeChargeDialog、YearCardAdapter）的终点。
 * 按套餐（spec_id，年卡时是 card_id）向服务器取下单信息，选数量、出行人（SelectChuXingRenActivity）、
 * 优惠券（CouponsChooseActivity），填联系人后提交订单；要付钱的订单转到 OrderToPayActivity 支付
 */
public class OrderPaymentActivity extends Activity {

    private static final String TAG = "OrderPaymentActivity";

    /**
     * The traveller request also expects resultCode 1006 back. The coupon request expects
     * resultCode 1.
     */
    private static final int REQUEST_CHUXINGREN = 1006;//选择出行人
    private static final int REQUEST_COUPONS = 1007;//选择优惠券

    private Activity context;
    private Bundle data;

    /**
     * Used in both the fetch url and the submit body, as card_id when isYearCard is true and as
     * spec_id otherwise.
     */
    private String spec_id;//套餐ID，年卡时为卡ID
    private String goodsId;
    /**
     * Defaults to "0" when the extra is missing. It is only passed on to SelectChuXingRenActivity.
     */
    private String adult_num;//每份套餐的大人数
    private String child_num;//每份套餐的小孩数
    private String jifen;
    private String is_pintuan;//1 拼团
    private String isFreeBuy;//1 免费购
    private boolean isYearCard;
    private String person;//参加的团 tuan_sn
    private String tuan_type;

    /**
     * Starts at 1. The minus button stops at 1, and the plus button sets no upper limit here.
     */
    private int number = 1;//购买份数
    /**
     * Parsed from the server price, or from the yufu extra for a year card. It stays 0 until the
     * reply arrives or when parsing fails.
     */
    private float unitPrice = 0;//单价
    /**
     * Subtracted once from the whole total, not per unit.
     */
    private int coupon_money = 0;
    private String coupon_id = "";
    /**
     * An empty string means no travellers are chosen. setNumber clears it because a selection
     * belongs to one quantity.
     */
    private String child = "";//已选出行人（EditModel 列表的 JSON）
    /**
     * Ends up "1" only when the server allows coupons, the item is not a year card and the
     * jifencome extra is not "积分".
     */
    private String use_coupon = "0";//1 可以使用优惠券
    /**
     * Filled with the keys of ufield.fields from the order info and handed to the traveller
     * picker.
     */
    private ArrayList<String> date_ufield_fields = new ArrayList<>();//出行人要填的字段
    /**
     * Becomes true only after an order-info reply without an error key. Taps on submit do nothing
     * before that.
     */
    private boolean loaded = false;
    /**
     * Set to 1 when a submit starts. It goes back to 0 on each failed form check and when the
     * request returns or fails.
     */
    private int dianji = 0;//防止重复提交

    private TextView txt_goods_name, txt_spec_name, txt_number, txt_chuxingren_num, txt_coupons_num, txt_price;
    private EditText edit_name, edit_phone, edit_remarks;
    private View lay_chuxingren;

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        Resources res = super.getResources();
        // Writes fontScale 1.0 into the configuration and updates these Resources in place
        // whenever the scale differs.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user who is not logged in has this activity and its Intent stored with setLoginBack
        // and is sent to login. The return comes before setContentView, so none of the views or
        // requests are set up.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(OrderPaymentActivity.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_payment);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        context = this;

        //获取传值
        data = getIntent().getExtras();
        spec_id = data.getString("spec_id");
        goodsId = data.getString("goodsId");
        // Missing string extras become "0" or "", so the later equals calls have a value. person
        // and tuan_type may stay null, and post then leaves them out of the body.
        adult_num = data.getString("adult_num") == null ? "0" : data.getString("adult_num");
        child_num = data.getString("child_num") == null ? "0" : data.getString("child_num");
        jifen = data.getString("jifencome") == null ? "" : data.getString("jifencome");
        is_pintuan = data.getString("is_pintuan") == null ? "0" : data.getString("is_pintuan");
        isFreeBuy = data.getString("isFreeBuy") == null ? "0" : data.getString("isFreeBuy");
        isYearCard = data.getBoolean("isYearCard", false);
        person = data.getString("person");
        tuan_type = data.getString("tuan_type");

        // init must run first because the order-info reply writes into the views that init looks
        // up.
        init();
        initData();
    }

    private void init() {
        txt_goods_name = (TextView) findViewById(R.id.txt_goods_name);
        txt_spec_name = (TextView) findViewById(R.id.txt_spec_name);
        txt_number = (TextView) findViewById(R.id.txt_number);
        txt_chuxingren_num = (TextView) findViewById(R.id.txt_chuxingren_num);
        txt_coupons_num = (TextView) findViewById(R.id.txt_coupons_num);
        txt_price = (TextView) findViewById(R.id.price);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_remarks = (EditText) findViewById(R.id.edit_remarks);
        lay_chuxingren = findViewById(R.id.lay_chuxingren);

        //年卡一次买一张
        if (isYearCard) {
            findViewById(R.id.lay_number).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at 1 or more. At 1, minus does nothing.
                if (number > 1) {
                    setNumber(number - 1);
                }
            }
        });
        findViewById(R.id.btn_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(number + 1);
            }
        });

        //选择出行人
        lay_chuxingren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection and the quantity. The quantity goes both as an int
                // extra "number" and as a string extra "num", with the per-package adult and child
                // counts.
                Intent intent = new Intent(context, SelectChuXingRenActivity.class);
                intent.putExtra("child", child);
                intent.putExtra("number", number);
                intent.putExtra("goods_id", goodsId);
                intent.putStringArrayListExtra("ufield", date_ufield_fields);
                intent.putExtra("adult_num", adult_num);
                intent.putExtra("child_num", child_num);
                intent.putExtra("num", String.valueOf(number));
                startActivityForResult(intent, REQUEST_CHUXINGREN);
            }
        });

        //选择优惠券
        findViewById(R.id.lay_coupons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the coupon list when initData left use_coupon at "1".
                if (use_coupon.equals("1")) {
                    Intent intent = new Intent(context, CouponsChooseActivity.class);
                    intent.putExtra("id", goodsId);
                    startActivityForResult(intent, REQUEST_COUPONS);
                } else {
                    ToastUtil.show(context, "不支持使用优惠券", Toast.LENGTH_SHORT);
                }
            }
        });

        findViewById(R.id.postinfo_tijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the order info has loaded and while a submit is in progress.
                if (loaded && dianji == 0) {
                    dianji = 1;
                    post();
                }
            }
        });
    }

    //份数变了，已选的出行人作废
    private void setNumber(int n) {
        // Any quantity change drops chosen travellers. For example, going from 2 to 3 clears
        // child, and the picker must be opened again.
        number = n;
        txt_number.setText(String.valueOf(number));
        if (!child.equals("")) {
            child = "";
            txt_chuxingren_num.setText("请选择出行人");
        }
        showPrice();
    }

    private void showPrice() {
        // Example: unitPrice 59.5, number 2 and coupon_money 20 give 99.0. A coupon of 150 would
        // make the total negative, so it is shown as 0.
        float total = unitPrice * number - coupon_money;
        if (total < 0) {
            total = 0;
        }
        txt_price.setText("¥ " + total);
    }

    //下单信息
    private void initData() {
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中...", R.anim.hei_loading);
        dialog.show();
        List<NameValuePair> para = AuthenticationContext.getUserAuthentication().getTokenParams();
        // These are the first two pairs from getTokenParams, each formatted as "&name=value". The
        // list needs at least two entries, or get(1) throws.
        String tk = "&" + para.get(0).getName() + "=" + para.get(0).getValue();
        String tm = "&" + para.get(1).getName() + "=" + para.get(1).getValue();
        // Example: goodsId 12 and spec_id 5 add "&id=12&spec_id=5", or "&id=12&card_id=5" for a
        // year card.
        String url = SiteUrl.ACTIVITYGET_URL + "&id=" + goodsId + (isYearCard ? "&card_id=" : "&spec_id=") + spec_id;
        // 日志中不输出令牌参数
        Log.e(TAG, "url===" + url);
        Http.get(this, url + tk + tm, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                // A reply with an error key shows the server's content text and closes the screen,
                // and loaded stays false.
                if (result.has("error")) {//后台返回错误
                    ToastUtil.show(context, CommonUtil.getProString(result, "content"), Toast.LENGTH_SHORT);
                    finish();
                    return;
                }
                loaded = true;
                txt_goods_name.setText(CommonUtil.getProString(result, "goods_name"));
                String spec_name = CommonUtil.getProString(result, "spec_name");
                if (spec_name != null && !spec_name.equals("")) {
                    txt_spec_name.setText("套餐：" + spec_name);
                } else {
                    txt_spec_name.setVisibility(View.GONE);
                }

                String price = CommonUtil.getProString(result, "price");
                //年卡试用：预付金额
                if (isYearCard && data.getString("yufu") != null) {
                    price = data.getString("yufu");
                    txt_spec_name.setVisibility(View.VISIBLE);
                    txt_spec_name.setText("预付" + data.getString("yufu") + "元，可抵用" + data.getString("diyong") + "元");
                }
                try {
                    // Strips "¥" and commas before parsing, so "¥1,280.50" becomes 1280.5. A null
                    // price or text that does not parse gives 0.
                    unitPrice = Float.parseFloat(price == null ? "0" : price.replace("¥", "").replace(",", ""));
                } catch (NumberFormatException e) {
                    unitPrice = 0;
                }
                showPrice();

                use_coupon = CommonUtil.getProString(result, "use_coupon") == null ? "0" : CommonUtil.getProString(result, "use_coupon");
                // Coupons are turned off when the server does not send "1", for a year card, or
                // when paying with points.
                if (!use_coupon.equals("1") || isYearCard || jifen.equals("积分")) {
                    use_coupon = "0";
                    txt_coupons_num.setText("不支持使用优惠券");
                }

                //——————————————选择出行人————————————————
                if (!result.has("ufield") || result.get("ufield").toString().equals("false")) {
                    lay_chuxingren.setVisibility(View.GONE);
                } else {
                    lay_chuxingren.setVisibility(View.VISIBLE);
                    date_ufield_fields.clear();
                    JSONObject ufield = result.optJSONObject("ufield");
                    JSONObject fields = ufield == null ? null : ufield.optJSONObject("fields");
                    if (fields != null) {
                        Iterator<String> it = fields.keys();
                        while (it.hasNext()) {
                            date_ufield_fields.add(it.next());
                        }
                    }
                }

                // Only non-empty values replace what is in the contact fields.
                String real_name = CommonUtil.getProString(result, "real_name");
                String phone_mob = CommonUtil.getProString(result, "phone_mob");
                if (real_name != null && !real_name.equals("")) {
                    edit_name.setText(real_name);
                }
                if (phone_mob != null && !phone_mob.equals("")) {
                    edit_phone.setText(phone_mob);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example after backing out of a picker, leaves every selection
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CHUXINGREN && resultCode == 1006) {//出行人
            child = data.getStringExtra("child");
            // The selection is kept as the JSON string it came in and parsed only to count it. For
            // example, two entries show "已选2位出行人".
            List<EditModel> list = new Gson().fromJson(child, new TypeToken<List<EditModel>>() {
            }.getType());
            txt_chuxingren_num.setText("已选" + (list == null ? 0 : list.size()) + "位出行人");
        } else if (requestCode == REQUEST_COUPONS && resultCode == 1) {//优惠券
            int money = data.getIntExtra("coupon_money", 0);
            // The coupon may not exceed the subtotal before discount. With unitPrice 30 and number
            // 2 the subtotal is 60, so a coupon of 80 is refused and the previous coupon stays.
            if (money > unitPrice * number) {
                ToastUtil.show(context, "优惠劵必须小于支付的总金额！", Toast.LENGTH_SHORT);
                return;
            }
            coupon_money = money;
            coupon_id = data.getStringExtra("id");
            txt_coupons_num.setText(data.getStringExtra("name"));
            showPrice();
        }
    }

    //提交订单
    private void post() {
        // The body starts from the authentication fields returned by getTokenBodyParams, and the
        // order fields are added to it.
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        body.add("id", goodsId);

        String name = edit_name.getText().toString().trim();
        // Each failed check resets dianji so the submit button works again.
        if (name.equals("")) {
            dianji = 0;
            ToastUtil.show(this, "请填写联系人姓名", Toast.LENGTH_SHORT);
            return;
        }
        String phone = edit_phone.getText().toString().trim();
        // Only the length is checked: exactly 11 characters after trimming.
        if (phone.length() != 11) {
            dianji = 0;
            ToastUtil.show(this, "请填写11位的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        body.add("linkman", name);
        body.add("phone_mob", phone);
        body.add("is_pintuan", is_pintuan);
        body.add("isfreebuy", isFreeBuy);

        //出行人是显示状态才进行非空判断
        if (lay_chuxingren.getVisibility() == View.VISIBLE) {
            if (child.equals("")) {
                dianji = 0;
                ToastUtil.show(this, "请选择出行人", Toast.LENGTH_SHORT);
                return;
            }
            body.add("child", child);
        }

        // A year card is sent as card_id without a quantity. Other orders send spec_id and
        // spec_count equal to number.
        if (isYearCard) {//年卡
            body.add("card_id", spec_id);
        } else {
            body.add("spec_id", spec_id);
            body.add("spec_count", String.valueOf(number));
        }
        // Optional values are added only when they are set. message is sent even when empty.
        if (!coupon_id.equals("")) {
            body.add("coupon", coupon_id);
        }
        if (person != null) {
            body.add("tuan_sn", person);
        }
        if (tuan_type != null) {
            body.add("tuan_type", tuan_type);
        }
        body.add("message", edit_remarks.getText().toString());

        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        Http.post(this, SiteUrl.INTMENTPSOT_URL, body, new JsonDataInvoker() {
            @Override
            public void onError(Context c) {
                dianji = 0;
                ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                Log.e(TAG + "post", "post result== " + result);
                dialog.dismiss();
                dianji = 0;
                // Any error value other than "0", including a missing one, counts as failure. The
                // server's content is shown and the user stays on the form.
                if (!"0".equals(CommonUtil.getProString(result, "error"))) {
                    ToastUtil.show(context, CommonUtil.getProString(result, "content"), Toast.LENGTH_SHORT);
                    return;
                }
                String payment_code = CommonUtil.getProString(result, "payment_code");
                String online_amount = CommonUtil.getProString(result, "online_amount");
                // No payment step is needed when payment_code is null, empty, "nums" or "marks",
                // or when online_amount is "0". The user then goes to PaymentAllActivity with num
                // 0. Otherwise OrderToPayActivity opens with the returned rid and fu_weikuan "0".
                if (payment_code == null || payment_code.equals("") || payment_code.equals("nums") || payment_code.equals("marks")
                        || "0".equals(online_amount)) {
                    //不用支付：免费、卡点或积分抵用
                    StatService.trackCustomEvent(context, "paySuccessID", "完成支付");
                    ToastUtil.show(context, "预约成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    intent.putExtra("num", 0);
                    intent.putExtra("zhifu", "");
                    GOTO.execute(context, PaymentAllActivity.class, intent, true);
                } else {
                    StatService.trackCustomEvent(context, "payID", "点击去支付");
                    Intent intent = new Intent();
                    intent.putExtra("rid", CommonUtil.getProString(result, "rid"));
                    intent.putExtra("type", "no");
                    intent.putExtra("fu_weikuan", "0");
                    GOTO.execute(context, OrderToPayActivity.class, intent, true);
                }
            }
        });
    }
}
