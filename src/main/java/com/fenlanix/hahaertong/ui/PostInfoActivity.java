/*
 * Builds an order confirmation screen for an item. It works out which discount applies, collects
 * contact and traveller details, and submits a sign-up form that routes to a success, payment or
 * trial screen. On creation it sends an unauthenticated user to login. Otherwise it reads the
 * item's extras and fetches the user's cards and coupons from the postinfo endpoint. The reply
 * callback preselects a card or coupon and installs the listeners that let the user change that
 * choice. coupon_id and card_id hold the chosen discount, and each selection path clears one when
 * it sets the other. The oldNums and coupon_price values caught by the callback decide which
 * options are allowed. Travellers come back from the picker screen through onActivityResult into
 * child, and onResume renders them. The dianji flag blocks repeated submits until post() refuses
 * the form or a reply arrives.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.XuanZeAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.modle.ActivityModel;
import com.fenlanix.hahaertong.modle.EditModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.ListViewDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostInfoActivity extends Activity {
    /**
     * Submit button. Its label switches between the pay text and the reserve text, depending on
     * whether a coupon or a card is chosen.
     */
    private Button post;
    /**
     * Item count from the extras. It is multiplied by card_cishu to get the points a card must
     * cover, and it is passed on to the traveller picker.
     */
    private String num;
    /**
     * Price text as received, with the currency sign and thousands commas stripped so that
     * Float.parseFloat can read it. In points mode it is forced to "0".
     */
    private String price;
    /**
     * Form builder that post() fills, starting from the user's token parameters.
     */
    private FormBody.Builder body;

    private TextView txt_xiangmu;
    private LinearLayout lay_card, lay_coupons, lrl_coupons;
    private TextView txt_card, txt_card_num, txt_coupons, txt_coupons_num, txt_use, txt_lrl_coupons;
    private String goodsId, spec_id;
    /**
     * An empty string means nothing is chosen. post() sends card_id as "nums" when it is set, and
     * coupon_id as "coupon" only when no card is set.
     */
    private String coupon_id = "", card_id = "";//优惠券卡券id，优惠券卡券不能同时使用，只能选择其中一个
    /**
     * Highest coupon amount the server allows for this item. A zero or missing value is replaced
     * with 10000000, so the cap then never rejects a coupon.
     */
    private float coupon_price;//抵用金额
    /**
     * Amount of the coupon picked through the coupon dialog; 0 means none. Only that dialog sets
     * it, and choosing a card or "no coupon" clears it.
     */
    private int coupon_money = 0;//抵用金额
    /**
     * Set to 1 when submit is pressed. It is reset to 0 on each validation refusal, on cancelling
     * the points confirmation, and on a server reply or error.
     */
    private int dianji = 0;//记录点击次数，如果点击了一次，后面再点击无效
    private Activity content;
    private String date;
    private String place;
    private String adult_num;
    private String child_num;
    private String item_id;
    private TextView didian;//活动地点
    private TextView txt_time;//活动日期时间
    /**
     * A value of 1 marks a card-type item. Its spec_id is then sent as card_id instead of
     * spec_id/item_id, and the coupon section is hidden.
     */
    private int isyear;

    /**
     * Card points needed per item, taken from the server's "nums" field. It stays 0 when that
     * field is absent or empty.
     */
    private int card_cishu = 0;//卡点个数

    private EditText edit_phone, edit_name, edit_remarks;
    private LinearLayout quxuanze;//出行人内部布局
    private ImageView gengduo;//更多图标
    /**
     * Group-buy data passed in as a serializable extra. When present, its tuan_sn is sent with the
     * form.
     */
    private PinTuanUserBean person;//拼团所需数据
    private ListView xuanze_list;//选择出行人列表
    /**
     * JSON list of chosen travellers returned by OrderInfoChuXingRenActivity; empty means none is
     * chosen. onResume parses it for display, and post() requires it whenever the traveller picker
     * is visible.
     */
    private String child = "";
    /**
     * Equal to "积分" when the item is redeemed with points. That mode hides prices and discounts
     * and sends jifennum as "marks".
     */
    private String jifen;
    private String jifennum;
    /**
     * Passed through unchanged into the form as "isfreebuy" and "is_pintuan".
     */
    private String isFreeBuy, is_pintuan;
    private TextView txt_price;
    /**
     * Extras bundle kept so that post() and the payment hand-off can read "num" again.
     */
    private Bundle data;
    private boolean isusr;//是否可以使用优惠卷畅玩卡
    ArrayList<ActivityModel.Reservationists> mDatascontacts;
    private static final String TAG = "PostInfoActivity";

    /**
     * Everything below the login check runs only for an authenticated user. Otherwise the views
     * are never bound, which is why onDestroy null-checks them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this screen and its intent as the place to return to after login, then opens the
        // login screen.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(PostInfoActivity.class, this.getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
        } else {
            setContentView(R.layout.activity_post);
            StatusBarUtil.setColor(this, this.getResources().getColor(R.color.daohanglan_e), 0);
            content = this;
            CommonUtil.back(content);
            //获取传值
            data = content.getIntent().getExtras();
            // Only isyear and isusr have defaults. price, date, jifen, spec_id and num are
            // dereferenced or parsed below, so the caller must supply them.
            goodsId = data.getString("goodsId");
            price = data.getString("price");
            // For example, "¥1,280.00" becomes "1280.00".
            price = price.replace("¥", "");
            price = price.replace(",", "");
            spec_id = data.getString("spec_id");
            item_id = data.getString("item_id");
            isyear = data.getInt("isyear", 0);
            isusr = data.getBoolean("isusr", false);
            final String title = data.getString("title");
            date = data.getString("date");
            place = data.getString("place");
            adult_num = data.getString("adult_num");
            child_num = data.getString("child_num");
            jifen = data.getString("jifencome");
            jifennum = data.getString("jifennum");
            isFreeBuy = data.getString("isFreeBuy");
            is_pintuan = data.getString("is_pintuan");
            num = data.getString("num");

            person = (PinTuanUserBean) data.getSerializable("person");

            // init() binds every view field, so it must run before any of them is touched.
            init();

            //活动时间地点
            didian.setText(place);
            // An empty date hides the time row, although the empty text is still set on it
            // afterwards.
            if (date.equals("")) {
                txt_time.setVisibility(View.GONE);
            }
            txt_price.setText(price);
            txt_time.setText(date);
            txt_xiangmu.setText(title);

            // In points mode the currency mark is hidden and price becomes "0". Any price
            // comparison made later in this mode therefore works against zero.
            if (jifen.equals("积分")) {
                findViewById(R.id.qian).setVisibility(View.GONE);
                price = "0";
            }

            // Hides the discount section for items whose spec_id is "wu" or that do not allow
            // discounts. Card-type items (isyear 1) hide it as well, even when discounts are
            // allowed.
            if (spec_id.equals("wu") || !isusr) {
                // 活动详情不支持使用优惠卷卡券
                txt_lrl_coupons.setVisibility(View.GONE);
                lrl_coupons.setVisibility(View.GONE);
                findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
            } else {
                lrl_coupons.setVisibility(View.VISIBLE);
                txt_lrl_coupons.setVisibility(View.VISIBLE);
                if (isyear == 1) {// 畅玩卡不能使用优惠卷
                    txt_lrl_coupons.setVisibility(View.GONE);
                    lrl_coupons.setVisibility(View.GONE);
                }
            }

            //获取我的卡包优惠卡劵
            try {
                // The loading dialog is dismissed in both onError and invoke.
                final CustomProgressDialog dialog = new CustomProgressDialog(content, "加载中...", R.anim.hei_loading);
                dialog.show();
                // The first two token pairs are appended as query parameters. With fewer than two
                // pairs the list access throws, and the RuntimeException catch below shows the URL
                // error toast.
                List<NameValuePair> para = AuthenticationContext.getUserAuthentication().getTokenParams();
                String tk = "&" + para.get(0).getName() + "=" + para.get(0).getValue();//字符串拼接
                String tm = "&" + para.get(1).getName() + "=" + para.get(1).getValue();

                // Normal items send spec_id and item_id. A card-type item sends its spec_id under
                // the name card_id and omits item_id.
                String url = "https://www.service.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&spec_id=" + spec_id + "&item_id=" + item_id + tk + tm;
                if (isyear == 1) {
                    url = "https://www.service.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&card_id=" + spec_id + tk + tm;
                }

                // 日志中不输出令牌参数
                Log.e(TAG, "url===" + url.replace(tk, "").replace(tm, ""));
                // The callback does all the discount setup, so no card or coupon listener exists
                // until the reply arrives.
                Http.get(PostInfoActivity.this, url, new JsonDataInvoker() {
                    @Override
                    public void onError(Context c) {
                        ToastUtil.show(c, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                        dialog.dismiss();
                    }

                    @Override
                    public void invoke(JSONObject result) throws JSONException {
                        dialog.dismiss();
                        // Any "error" key counts as a failure, whatever its value. The server's
                        // content text is shown and the screen closes.
                        if (result.has("error")) {//后台返回错误
                            ToastUtil.show(content, result.get("content").toString(), Toast.LENGTH_SHORT);
                            finish();
                        } else {

                            // Parsed only when present and non-empty, so card_cishu otherwise
                            // stays 0 and oldNums becomes 0.
                            if (CommonUtil.getProString(result, "nums") != null && !CommonUtil.getProString(result, "nums").equals("")) {
                                card_cishu = Integer.parseInt(CommonUtil.getProString(result, "nums"));
                            }

                            // A missing or empty coupon_price reads as "0", and the check that
                            // follows turns that into the 10000000 cap.
                            String coupon_prices = CommonUtil.getProString(result, "coupon_price") != null && !CommonUtil.getProString(result, "coupon_price").equals("") ? CommonUtil.getProString(result, "coupon_price") : "0";
                            coupon_price = Float.parseFloat(coupon_prices);
                            if (coupon_price <= 0) {
                                coupon_price = 10000000;//非常大
                            }
                            // Points a card must hold to pay for the order. For example, num "2"
                            // with nums "3" gives 6. A non-numeric num throws here.
                            final int oldNums = Integer.parseInt(num) * card_cishu;

                            // Only "1" enables coupons (use_coupon) or cards (use_nums), and a
                            // missing field counts as "0". These finals are also read by the click
                            // listeners below.
                            final String use_coupon = CommonUtil.getProString(result, "use_coupon") == null ? "0" : CommonUtil.getProString(result, "use_coupon");//1可以使用优惠券，其他代表不可
                            final String use_nums = CommonUtil.getProString(result, "use_nums") == null ? "0" : CommonUtil.getProString(result, "use_nums");//1可以使用畅玩卡，其他代表不可

                            // If both are disabled, the whole discount section is hidden. If only
                            // one is disabled, its row says it is unsupported, and its tap handler
                            // shows a toast.
                            if (use_coupon.equals("0") && use_nums.equals("0")) {
                                txt_lrl_coupons.setVisibility(View.GONE);
                                findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
                            } else {
                                if (use_coupon.equals("0")) {
                                    txt_coupons_num.setText("不支持使用优惠券");
                                } else if (use_nums.equals("0")) {
                                    txt_card_num.setText("不支持使用畅玩卡");
                                }
                            }

                            //——————————————选择行程人————————————————
                            if (result.get("ufield").toString().equals("false")) {
                                quxuanze.setVisibility(View.GONE);
                                findViewById(R.id.txt_chuxingren).setVisibility(View.GONE);
                            } else {
                                quxuanze.setVisibility(View.VISIBLE);
                                findViewById(R.id.txt_chuxingren).setVisibility(View.VISIBLE);
                            }

                            // Prefills contact fields from the account only when the server sends
                            // non-empty values.
                            final String real_name = CommonUtil.getProString(result, "real_name");
                            final String phone_mob = CommonUtil.getProString(result, "phone_mob");
                            if (real_name != null && !real_name.equals("")) {
                                edit_name.setText(real_name);
                            }
                            if (phone_mob != null && !phone_mob.equals("")) {
                                edit_phone.setText(phone_mob);
                            }
                            //点击添加和更多图标
                            findViewById(R.id.txt_xuanze).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(content, OrderInfoChuXingRenActivity.class);
                                    intent.putExtra("child_num", child_num);
                                    intent.putExtra("adult_num", adult_num);
                                    intent.putExtra("url", result.toString());
                                    intent.putExtra("child", child);
                                    intent.putExtra("num", num);
                                    startActivityForResult(intent, 1006);
                                }
                            });
                            quxuanze.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(content, OrderInfoChuXingRenActivity.class);
                                    intent.putExtra("child_num", child_num);
                                    intent.putExtra("adult_num", adult_num);
                                    intent.putExtra("url", result.toString());
                                    intent.putExtra("child", child);
                                    intent.putExtra("num", num);
                                    startActivityForResult(intent, 1006);
                                }
                            });
                            xuanze_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(content, OrderInfoChuXingRenActivity.class);
                                    intent.putExtra("child_num", child_num);
                                    intent.putExtra("adult_num", adult_num);
                                    intent.putExtra("url", result.toString());
                                    intent.putExtra("child", child);
                                    intent.putExtra("num", num);
                                    startActivityForResult(intent, 1006);
                                }
                            });
//———————————————————————我的卡包显示与选择—————————————————————————————
                            final List<ItemBean> list_card = new ArrayList<>();
                            list_card.add(new ItemBean("", "不使用畅玩卡", 22, "0"));
                            if (result.has("numsinfo")) {
                                JSONArray jsonArray = new JSONArray(result.get("numsinfo").toString());
                                // The server may send "[null]" or "[]" for no cards, and both
                                // leave only the "no card" entry.
                                if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {//优惠券或卡券列表不为空
                                    final int size = jsonArray.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject jsonData = jsonArray.getJSONObject(i);
                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setId(CommonUtil.getProString(jsonData, "id"));
                                        itemBean.setName(CommonUtil.getProString(jsonData, "card_name"));
                                        // A missing difday counts as 0. type holds the card's
                                        // remaining points, which are compared with oldNums.
                                        String difday = CommonUtil.getProString(jsonData, "difday") == null ? "0" : CommonUtil.getProString(jsonData, "difday");//剩余有效天数
                                        itemBean.setType(CommonUtil.getProString(jsonData, "nums"));//设置卡点个数
                                        // For example, 30 days and 5 points give "30天有效（5次）".
                                        itemBean.setContext(difday + "天有效（" + itemBean.getType() + "次）");
                                        itemBean.setDifday(Integer.parseInt(difday));
                                        list_card.add(itemBean);
                                    }
                                }
                            }
                            //---------------------我的优惠券显示与选择------------------------
                            final List<ItemBean> list_coupons = new ArrayList<>();
                            list_coupons.add(new ItemBean("", "不使用优惠券", 22, "0"));
                            if (result.has("couponinfo")) {
                                JSONArray jsonArray = new JSONArray(result.get("couponinfo").toString());
                                if (!jsonArray.toString().equals("[null]") && !jsonArray.toString().equals("[]")) {//优惠券或卡券列表不为空
                                    final int size = jsonArray.length();
                                    //优惠券到期时间
                                    Date date = new Date();
                                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");

                                    for (int i = 0; i < size; i++) {
                                        JSONObject jsonData = jsonArray.getJSONObject(i);
                                        ItemBean itemBean = new ItemBean();
                                        itemBean.setType(CommonUtil.getProString(jsonData, "amount"));
                                        itemBean.setId(CommonUtil.getProString(jsonData, "id"));
                                        String yx_time = CommonUtil.getProString(jsonData, "end_time");
                                        //剩余有效天数
                                        int difday = 0;
                                        try {
                                            // If the day count cannot be computed, difday stays 0
                                            // and the coupon is still listed.
                                            difday = CommonUtil.getDistanceDays(s.format(date), yx_time);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The name gets the day count appended, for example
                                        // "代金券(12天有效)".
                                        itemBean.setName(CommonUtil.getProString(jsonData, "name") + "(" + difday + "天有效)");
                                        itemBean.setDifday(difday);
                                        list_coupons.add(itemBean);
                                    }
                                }
                            }

//-----------------------------------设置控件默认开始---------------------------------------
                            if (use_nums.equals("1") && list_card.size() > 1) {//可用畅玩卡抵用
                                //-----------------选择卡劵------------------
                                int danshu = 1600;
                                boolean isCanUse = true;
                                for (int i = 1; i < list_card.size(); i++) {
                                    //筛选条件
                                    boolean isyouxiao = Integer.parseInt(list_card.get(i).getType()) >= oldNums;
                                    boolean date = list_card.get(i).getDifday() <= danshu;
                                    //卡点足够，有效期最近
                                    if (isyouxiao & date) {
                                        isCanUse = false;
                                        danshu = list_card.get(i).getDifday();
                                        isSelect(list_card, i);
                                        coupon_id = "";
                                        card_id = list_card.get(i).getId();
                                        txt_card_num.setText(list_card.get(i).getName());
                                        lay_card.setBackgroundResource(R.drawable.nk_gouxuan);
                                        txt_card.setTextColor(getResources().getColor(R.color.zhuse2));
                                        txt_use.setVisibility(View.VISIBLE);

                                        // A card covers the whole order, so the price shows 0.0
                                        // and the button offers reservation instead of payment.
                                        txt_price.setText("0.0");
                                        txt_use.setText("畅玩卡已消耗" + oldNums + "卡点");
                                        post.setText("立即预约");
                                    }
                                }
                                //-----------------选择优惠券------------------
                                //有可用的卡劵就不选优惠卷
                                if (isCanUse && use_coupon.equals("1") && list_coupons.size() > 1) {//可用优惠券抵用
                                    for (int i = 1; i < list_coupons.size(); i++) {
                                        int juan_money = Integer.parseInt(list_coupons.get(i).getType());
                                        boolean canUse = Float.parseFloat(price) >= juan_money && coupon_price >= juan_money;

                                        if (canUse) {
                                            isSelect(list_coupons, i);
                                            // The reduced price is a float, so its text ends in
                                            // ".0", for example "70.0".
                                            float cha = Float.parseFloat(price) - Integer.parseInt(list_coupons.get(i).getType());
                                            txt_price.setText(cha + "");
                                            card_id = "";
                                            coupon_id = list_coupons.get(i).getId();
                                            txt_coupons_num.setText(list_coupons.get(i).getName());
                                            lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
                                            txt_coupons.setTextColor(getResources().getColor(R.color.zhuse2));
                                            txt_use.setVisibility(View.VISIBLE);
                                            txt_use.setText("已用券优惠" + juan_money + "元");
                                            post.setText("立即支付");
                                            break;//只用一张
                                        }
                                    }
                                }
                            } else {
                                if (use_coupon.equals("1") && list_coupons.size() > 1) {//可用优惠券抵用
                                    for (int i = 1; i < list_coupons.size(); i++) {
                                        int juan_money = Integer.parseInt(list_coupons.get(i).getType());
                                        boolean canUse = Float.parseFloat(price) >= juan_money && coupon_price >= juan_money;

                                        if (canUse) {
                                            isSelect(list_coupons, i);
                                            coupon_id = list_coupons.get(i).getId();
                                            card_id = "";
                                            float cha = Float.parseFloat(price) - Integer.parseInt(list_coupons.get(i).getType());
                                            txt_price.setText(cha + "");
                                            txt_coupons_num.setText(list_coupons.get(i).getName());
                                            lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
                                            txt_coupons.setTextColor(getResources().getColor(R.color.zhuse2));
                                            txt_use.setVisibility(View.VISIBLE);
                                            txt_use.setText("已用券优惠" + juan_money + "元");
                                            post.setText("立即支付");
                                            break;//只用一张
                                        }
                                    }
                                }
                            }

//-----------------------------------设置控件默认结束---------------------------------------
                            //畅玩卡点击事件
                            lay_card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (use_nums.equals("1")) {//畅玩卡可用
                                        showFilter(list_card, new ListViewDialog.OnListViewItemClickListener() {
                                            @Override
                                            public void onClick(ItemBean itemBean, int i) {
                                                // A card with fewer points than oldNums is refused.
                                                // The "no card" entry is excepted by name, because
                                                // its type "0" would otherwise fail whenever oldNums
                                                // > 0.
                                                if (Integer.parseInt(itemBean.getType()) < oldNums && !itemBean.getName().equals("不使用畅玩卡")) {
                                                    ToastUtil.show(content, "畅玩卡卡点不够", Toast.LENGTH_SHORT);
                                                } else {
                                                    isSelect(list_card, i);
                                                    txt_card_num.setText(itemBean.getName());
                                                    // Dropping the card restores the full price only
                                                    // when no coupon amount is recorded. The button goes
                                                    // back to payment either way.
                                                    if (itemBean.getName().equals("不使用畅玩卡")) {
                                                        card_id = "";
                                                        if (coupon_money == 0) {//优惠券未勾选，恢复原值
                                                            txt_price.setText(price);
                                                            txt_use.setVisibility(View.GONE);
                                                        }
                                                        post.setText("立即支付");

                                                        lay_card.setBackgroundColor(Color.WHITE);
                                                        txt_card.setTextColor(getResources().getColor(R.color.hei222));
                                                    } else {
                                                        // Picking a card drops any coupon, shows 0.0, and
                                                        // resets the coupon row label to match whether
                                                        // coupons are supported.
                                                        coupon_money = 0;
                                                        coupon_id = "";
                                                        card_id = itemBean.getId();
                                                        txt_use.setVisibility(View.VISIBLE);
                                                        txt_use.setText("畅玩卡已消耗" + oldNums + "卡点");
                                                        post.setText("立即预约");
                                                        txt_price.setText("0.0");
                                                        lay_card.setBackgroundResource(R.drawable.nk_gouxuan);
                                                        txt_card.setTextColor(getResources().getColor(R.color.zhuse2));
                                                        lay_coupons.setBackgroundColor(Color.WHITE);
                                                        txt_coupons.setTextColor(getResources().getColor(R.color.hei222));
                                                        if (use_coupon.equals("0")) {
                                                            txt_coupons_num.setText("不支持使用优惠券");
                                                        } else {
                                                            txt_coupons_num.setText("不使用优惠券");
                                                        }
                                                    }
                                                }

                                            }

                                        }, "选择畅玩卡");
                                    } else {
                                        ToastUtil.show(content, "此活动不支持畅玩卡", Toast.LENGTH_SHORT);
                                    }


                                }
                            });

                            //优惠券点击事件
                            lay_coupons.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (use_coupon.equals("1")) {//优惠券可用
                                        showFilter(list_coupons, new ListViewDialog.OnListViewItemClickListener() {
                                            @Override
                                            public void onClick(ItemBean itemBean, int i) {
                                                final int juan_money = Integer.parseInt(itemBean.getType());
                                                // A coupon must be no larger than the price and no
                                                // larger than coupon_price. The "no coupon" entry,
                                                // with type "0", always passes the price check.
                                                if (juan_money <= Float.parseFloat(price)) {//判断优惠券抵用金额
                                                    if (juan_money > coupon_price) {
                                                        ToastUtil.show(content, "只能使用" + coupon_price + "元以内的优惠券", Toast.LENGTH_SHORT);
                                                        return;
                                                    }

                                                    isSelect(list_coupons, i);
                                                    txt_coupons_num.setText(itemBean.getName());
                                                    // Clearing the coupon restores the full price only
                                                    // when no card is chosen, then forgets the coupon
                                                    // amount and id.
                                                    if (itemBean.getName().equals("不使用优惠券")) {
                                                        if (card_id.equals("")) {//畅玩卡没有使用
                                                            txt_use.setVisibility(View.GONE);
                                                            txt_price.setText(price);
                                                        }
                                                        coupon_money = 0;
                                                        coupon_id = "";
                                                        lay_coupons.setBackgroundColor(Color.WHITE);
                                                        txt_coupons.setTextColor(getResources().getColor(R.color.hei222));
                                                    } else {
                                                        coupon_id = itemBean.getId();
                                                        card_id = "";
                                                        post.setText("立即支付");
                                                        txt_use.setVisibility(View.VISIBLE);
                                                        txt_use.setText("已用券优惠" + juan_money + "元");
                                                        coupon_money = Integer.parseInt(itemBean.getType());
                                                        float cha = Float.parseFloat(price) - coupon_money;//计算优惠后金额
                                                        txt_price.setText(cha + "");
                                                        lay_coupons.setBackgroundResource(R.drawable.nk_gouxuan);
                                                        txt_coupons.setTextColor(getResources().getColor(R.color.zhuse2));
                                                        lay_card.setBackgroundColor(Color.WHITE);
                                                        txt_card.setTextColor(getResources().getColor(R.color.hei222));


                                                        if (use_nums.equals("0")) {
                                                            txt_card_num.setText("不支持使用畅玩卡");
                                                        } else {
                                                            txt_card_num.setText("不使用畅玩卡");
                                                        }
                                                    }
                                                } else {
                                                    ToastUtil.show(content, "优惠券不能高于价格", Toast.LENGTH_SHORT);
                                                }
                                            }
                                        }, "选择优惠券");
                                    } else {
                                        ToastUtil.show(content, "此活动不支持优惠券", Toast.LENGTH_SHORT);
                                    }

                                }
                            });


                            //积分显示
                            if (jifen.equals("积分")) {//积分显示
                                txt_use.setVisibility(View.GONE);
                                txt_price.setText(jifennum + "积分");
                                txt_lrl_coupons.setVisibility(View.GONE);
                                findViewById(R.id.lrl_coupons).setVisibility(View.GONE);
                            }

                        }
                    }
                });
            } catch (RuntimeException e) {
                ToastUtil.show(PostInfoActivity.this, "网址异常", Toast.LENGTH_SHORT);
            }

            // The listener is attached regardless of how the load went. Submitting before the
            // reply arrives uses whatever card_id and coupon_id hold at that moment.
            findViewById(R.id.postinfo_tijiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the points confirmation opens, so a second tap is
                    // ignored. Cancelling the dialog clears it again.
                    if (dianji == 0) {//只有没有点击才可以进行操作
                        dianji = 1;
                        if (jifen.equals("积分")) {
                            XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(content);
                            builder.setMessage("本次兑换将消耗" + jifennum + "积分，是否确认");
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    post();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dianji = 0;
                                }
                            });
                            builder.create().show();
                        } else {
                            post();
                        }
                    }
                }
            });
        }
    }

    /*
       * 防止系统缩放字体
       */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {//非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0f;//设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /*
     * 选择优惠券或卡券
     */
    private void isSelect(List<ItemBean> list, int i) {
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setSelected(false);
        }
        list.get(i).setSelected(true);
    }

    /**
     * 显示过滤条件
     */
    private void showFilter(List<ItemBean> list, ListViewDialog.OnListViewItemClickListener listener, String str) {
        new ListViewDialog(content, R.layout.listview_dialog_layout, list, listener, false, str).show();
    }

    /**
     * Binds every view field used by the screen. onCreate calls it only for a logged-in user.
     */
    private void init() {
        post = (Button) findViewById(R.id.postinfo_tijiao);

        lay_card = (LinearLayout) findViewById(R.id.lay_card);
        txt_card = (TextView) findViewById(R.id.txt_card);
        txt_card_num = (TextView) findViewById(R.id.txt_card_num);
        lay_coupons = (LinearLayout) findViewById(R.id.lay_coupons);
        txt_coupons = (TextView) findViewById(R.id.txt_coupons);
        txt_coupons_num = (TextView) findViewById(R.id.txt_coupons_num);

        txt_use = (TextView) findViewById(R.id.txt_use);
        didian = (TextView) findViewById(R.id.didian);

        quxuanze = (LinearLayout) findViewById(R.id.quxuanze);
        xuanze_list = (ListView) findViewById(R.id.xuanze_list);
        gengduo = (ImageView) findViewById(R.id.gengduo);
        txt_lrl_coupons = (TextView) findViewById(R.id.txt_lrl_coupons);
        lrl_coupons = (LinearLayout) findViewById(R.id.lrl_coupons);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_xiangmu = (TextView) findViewById(R.id.txt_xiangmu);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_name = (EditText) findViewById(R.id.edit_name);
        txt_price = (TextView) findViewById(R.id.price);
        edit_remarks = (EditText) findViewById(R.id.edit_remarks);
    }


    /**
     * onActivityResult is delivered before onResume, so a newly returned child is drawn here. The
     * add prompt is swapped for a list built by Gson from the child JSON.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!child.equals("")) {
            Log.e(TAG, "onResume == " + child);
            Gson mGson = new Gson();
            findViewById(R.id.txt_xuanze).setVisibility(View.GONE);
            findViewById(R.id.txt_chu).setVisibility(View.GONE);
            xuanze_list.setVisibility(View.VISIBLE);
            gengduo.setVisibility(View.VISIBLE);

            ArrayList<EditModel> alChu = mGson.fromJson(child, new TypeToken<List<EditModel>>() {
            }.getType());
            XuanZeAdapter adapter = new XuanZeAdapter(this, alChu);
            xuanze_list.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests the result code, not the request code. The traveller screen must finish with 1006
        // for its selection to be kept.
        if (resultCode == 1006) {
            child = data.getStringExtra("child");
            Log.e("onActivityResult", "child == " + child);
        }
    }

    /**
     * Validates the inputs in order: name, an 11-character phone, then travellers when the picker
     * is visible. Each failure shows a toast, clears dianji and sends nothing.
     */
    private void post() {
        // The form starts from the user's token parameters, and every field below is appended to
        // that builder.
        body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        if (goodsId != null) {
            body.add("id", goodsId);
        }

        String name = edit_name.getText().toString().trim();
        // trim() never returns null, so this branch depends only on the trimmed name being
        // non-empty. The failure case is handled at the end of the method.
        if (name != null && !name.equals("")) {
            body.add("linkman", name);
            body.add("is_pintuan", is_pintuan);

            body.add("isfreebuy", isFreeBuy);

            String phone = edit_phone.getText().toString().trim();
            // Only the length is checked: any 11 characters pass.
            if (phone.length() != 11) {
                dianji = 0;
                ToastUtil.show(this, "请填写11位的手机号码", Toast.LENGTH_SHORT);
                return;
            }
            body.add("phone_mob", phone);

            // Picker visibility comes from the server's ufield, so travellers are mandatory
            // exactly when the server asked for them.
            if (quxuanze.getVisibility() == View.VISIBLE) {//如果出行人是显示状态才进行非空判断
                if (child.equals("")) {
                    dianji = 0;
                    ToastUtil.show(this, "请选择出行人", Toast.LENGTH_SHORT);
                    return;
                }
                body.add("child", child);
            }

            // Items whose spec_id is "wu" send no spec fields. A card-type item sends spec_id as
            // card_id. Other items send spec_id, item_id and the count from the extras.
            if (!spec_id.equals("wu")) {//只有在活动时才有此项 判空
                String numb = data.getString("num");

                if (isyear == 1) {//卡劵
                    body.add("card_id", spec_id);
                } else {
                    body.add("spec_id", spec_id);
                    body.add("item_id", item_id);
                    body.add("spec_count", numb);
                }
            }

            // At most one discount is sent, with a card taking precedence over a coupon. Points
            // mode sends neither and adds "marks" instead.
            if (!card_id.equals("") && !jifen.equals("积分")) {
                body.add("nums", card_id);
            } else if (!coupon_id.equals("") && !jifen.equals("积分")) {
                body.add("coupon", coupon_id);
            }

            if (jifen.equals("积分")) {//积分
                body.add("marks", jifennum);
            }
            // Refused when the recorded coupon amount exceeds the price. For example, price "50"
            // with coupon_money 60 shows the toast and sends nothing.
            if (!spec_id.equals("wu") && isusr && Float.parseFloat(price) < coupon_money) {
                // 活动详情，且支持使用优惠劵
                dianji = 0;
                ToastUtil.show(this, "优惠劵必须小于支付的总金额！", Toast.LENGTH_SHORT);

            } else {
                if (item_id != null) {
                    body.add("item_id", item_id);
                }
                if (edit_name.getText().toString().equals("")) {
                    body.add("name", edit_name.getText().toString());
                }
                if (edit_phone.getText().toString().equals("")) {
                    body.add("phone_mob", edit_phone.getText().toString());
                }

                // Joins the existing group by its tuan_sn when group-buy data was passed in.
                if (person != null) {
                    body.add("tuan_sn", person.getTuan_sn());
                }
                String edit = edit_remarks.getText().toString();
                body.add("message", edit);
                final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
                dialog.show();

                //调试用，只输出参数名，不输出令牌等参数值
                for (int i = 0; i < body.build().size(); i++) {
                    Log.e(TAG, body.build().encodedName(i));
                }

                // Sign-up action on the same endpoint used for loading. The result decides where
                // the user goes next.
                String url = "https://www.service.example/index.php?app=postinfo&act=signup&client_type=APP";
                Http.post(this,
                        url,
                        body,
                        new JsonDataInvoker() {
                            @Override
                            public void onError(Context en) {
                                // Clears the submit guard so the user can retry after a network
                                // failure.
                                dianji = 0;
                                ToastUtil.show(en, "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                                dialog.dismiss();
                            }

                            @Override
                            public void invoke(JSONObject result) throws JSONException {
                                Log.e(TAG + "post", "post result== " + result);
                                dialog.dismiss();
                                dianji = 0;
                                // Only an "error" value of "0" counts as success. Any other value
                                // shows the server's content text.
                                if (CommonUtil.getProString(result, "error").equals("0")) {
                                    // An empty payment_code, or a price of "免费", means nothing is
                                    // owed. An if_try of "1" returns to ActivityActivity with the
                                    // item id. Otherwise the user lands on PaymentAllActivity with
                                    // num 0.
                                    if (CommonUtil.getProString(result, "payment_code").equals("") || price.equals("免费")) {//不是支付
                                        Intent intent = new Intent();
                                        if (result.has("if_try") && result.get("if_try").equals("1")) {
                                            intent.putExtra("id", goodsId);
                                            intent.putExtra("if_try", "1");
                                            ToastUtil.show(content, "申请成功", Toast.LENGTH_SHORT);
                                            GOTO.execute(content, ActivityActivity.class, intent, true);

                                        } else {
                                            ToastUtil.show(content, "预约成功", Toast.LENGTH_SHORT);
                                            intent.putExtra("num", 0);
                                            intent.putExtra("zhifu", "");
                                            GOTO.execute(content, PaymentAllActivity.class, intent, true);
                                        }
                                    } else {
                                        // "nums" (card used) and "marks" (points spent) finish
                                        // without payment, and the card case also logs a
                                        // paySuccessID event. Any other code leads to online
                                        // payment.
                                        switch (CommonUtil.getProString(result, "payment_code")) {
                                            case "nums"://使用卡抵用成功
                                                StatService.trackCustomEvent(content, "paySuccessID", "完成支付");
                                                ToastUtil.show(content, "预约成功", Toast.LENGTH_SHORT);
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("num", 0);
                                                intent2.putExtra("zhifu", "");
                                                GOTO.execute(content, PaymentAllActivity.class, intent2, true);
                                                break;
                                            case "marks"://积分兑换成功
                                                ToastUtil.show(content, "预约成功", Toast.LENGTH_SHORT);
                                                Intent intent1 = new Intent();
                                                intent1.putExtra("num", 0);
                                                intent1.putExtra("zhifu", "");
                                                GOTO.execute(content, PaymentAllActivity.class, intent1, true);
                                                break;
                                            default:
                                                // Card-type items are marked as allowing discounts
                                                // for the payment screen. rid, online_amount and
                                                // sgrade are read with get(), which throws if the
                                                // server omits them.
                                                if (isyear == 1) {
                                                    isusr = true;
                                                }
                                                Intent intent5 = new Intent();
                                                intent5.putExtra("id", goodsId);
                                                intent5.putExtra("goods_name", txt_xiangmu.getText().toString());
                                                intent5.putExtra("num", data.getString("num"));
                                                intent5.putExtra("rid", result.get("rid").toString());
                                                intent5.putExtra("price", price);
                                                intent5.putExtra("online_amount", result.get("online_amount").toString());
                                                intent5.putExtra("sgrade", result.get("sgrade").toString());
                                                intent5.putExtra("isusr", isusr);
                                                intent5.putExtra("date", date);
                                                intent5.putExtra("place", place);
                                                intent5.putExtra("successlist", CommonUtil.getProString(result, "course"));
                                                intent5.putExtra("isFromShare", false);//是否从分享界面跳转过来

                                                //订单价格为0，直接通知免费报名成功
                                                if (result.get("online_amount").toString().equals("0")) {
                                                    ToastUtil.show(content, "预约成功", Toast.LENGTH_SHORT);
                                                    intent5.putExtra("num", 0);
                                                    intent5.putExtra("zhifu", "");
                                                    GOTO.execute(content, PaymentAllActivity.class, intent5, true);
                                                } else {
                                                    StatService.trackCustomEvent(content, "payID", "点击去支付");
                                                    GOTO.execute(content, OrderToPayActivity.class, intent5, true);
                                                }
                                                break;
                                        }

                                    }
                                } else {
                                    // Server-side refusal: shows its content text, and the user
                                    // can submit again.
                                    dianji = 0;
                                    ToastUtil.show(content, CommonUtil.getProString(result, "content"), Toast.LENGTH_SHORT);
                                }
                            }
                        });
            }
        } else {
            dianji = 0;
            ToastUtil.show(this, "请填写联系人姓名", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 保存
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保存
        if (edit_name != null) {
            PreferencesUtil.saveString(this, "name", edit_name.getText().toString());
        }
        if (edit_phone != null) {
            PreferencesUtil.saveString(this, "phone", edit_phone.getText().toString());
        }
    }
}
