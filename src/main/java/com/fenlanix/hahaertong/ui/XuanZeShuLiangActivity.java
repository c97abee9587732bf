/*
 * Shows a quantity picker for one item before ordering. onCreate sends users who are not logged in
 * to the login screen. Otherwise it reads the order details from the launching Intent's extras,
 * fills the views bound by init(), and fetches the item info over HTTP with the user's token pairs
 * added to the query. The reply sets the per-unit card point cost and, in points mode, replaces
 * the price with a points amount. Two image buttons change the quantity in edit_num and redraw the
 * total, and the next button passes everything on to PostInfoActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.PinTuanUserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class XuanZeShuLiangActivity extends Activity {
    TextView name;
    TextView txt_xiangmu, txt_price, txt_time, txt_use;
    TextView edit_num;
    TextView txt_didian;
    ImageView img_up;
    ImageView img_down;
    String goodsId;
    /**
     * Filled from place in onCreate and forwarded as the "danjia" extra.
     */
    String danjia;
    String txt_yearcard;
    String price;
    String place;
    String item_id;
    String spec_id;
    String jifennum;
    String isyouhuiquan;
    int isyear;
    boolean isusr;
    String date;
    String title;
    String adult_num;
    String child_num;
    String is_pintuan;
    String isFreeBuy;
    PinTuanUserBean person;
    /**
     * Per-order purchase limit as a string; only a positive integer value caps the quantity in the
     * img_down handler.
     */
    String limitSpecResers;
    /**
     * Holds the "jifencome" extra; the value "积分" switches the screen to points mode, which fixes
     * the quantity at one.
     */
    String jifen = "";
    /**
     * Card points per unit, set from the "nums" field of the server reply and multiplied by the
     * quantity in the consumption text; stays 0 until that reply arrives.
     */
    int card_cishu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 注入登录控制
        if (!AuthenticationContext.isAuthenticated()) {
            // Remembers this screen and its Intent so login can come back here; the return below
            // skips all layout and network setup.
            HistoryActivityStack.setLoginBack(XuanZeShuLiangActivity.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
            return;
        }
        setContentView(R.layout.xuanzeshuliang_activity);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        Bundle b = this.getIntent().getExtras();
        goodsId = b.getString("goodsId");
        price = b.getString("price");
        spec_id = b.getString("spec_id");
        item_id = b.getString("item_id");
        txt_yearcard = b.getString("txt_yearcard");
        // A value of 1 selects the card request URL and blocks raising the quantity.
        isyear = b.getInt("isyear", 0);
        isusr = b.getBoolean("isusr", false);
        title = b.getString("title");
        date = b.getString("date");
        place = b.getString("place");
        adult_num = b.getString("adult_num");
        child_num = b.getString("child_num");
        isyouhuiquan = b.getString("isyouhuiquan");
        jifen = b.getString("jifencome");
        limitSpecResers = b.getString("limit_spec_resers");
        isFreeBuy = b.getString("isFreeBuy");
        person = (PinTuanUserBean) b.getSerializable("person");
        is_pintuan = b.getString("is_pintuan");
        Log.e("XuanZe_is_pintuan", "is_pintuan == " + is_pintuan);
        // Replaces a missing extra with a non-matching value so the later jifen.equals calls
        // cannot throw; any value other than "积分" takes the normal price path.
        if (jifen == null) {
            jifen = "sb";
        }
        danjia = place;
        CommonUtil.back(this);
        // Must run before the setText calls below, because the view fields are null until init
        // binds them.
        init();
        if (!limitSpecResers.equals("") && !limitSpecResers.equals("0") && Integer.parseInt(limitSpecResers) > 0) {
            name.setText(txt_yearcard);
        } else {
            name.setText(txt_yearcard);
        }
        txt_didian.setText(place);
        txt_xiangmu.setText(title);
        txt_time.setText(date);

        // 时间为空时隐藏时间样式
        if (date.equals("")) {
            txt_time.setVisibility(View.GONE);
        }

        txt_price.setText(price);
        // Only the first two token pairs are used, each appended as "&name=value", so the list
        // needs at least two entries.
        List<NameValuePair> params = AuthenticationContext.getUserAuthentication()
                .getTokenParams();
        String name1 = "&" + params.get(0).getName() + "=" + params.get(0).getValue();
        String value1 = "&" + params.get(1).getName() + "=" + params.get(1).getValue();
        String url;
        // Year cards are requested with card_id and no item_id; other goods send both spec_id and
        // item_id.
        if (isyear == 1) {
            url = "https://www.shop.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&card_id=" + spec_id + name1 + value1; //card_id实际为spec_id
        } else {
            url = "https://www.shop.example/index.php?app=postinfo&client_type=APP&id=" + goodsId + "&spec_id=" + spec_id + "&item_id=" + item_id + name1 + value1;
        }
        // Dismissed in both onError and invoke, so it closes whether the request fails or
        // succeeds.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中...", R.anim.hei_loading);
        dialog.show();
        try {
            // The callbacks run once the response arrives, while the click listeners below are
            // attached straight away without waiting for it.
            Http.get(this, url, new JsonDataInvoker() {

                @Override
                public void onError(Context ctx) {
                    dialog.dismiss();
                    ToastUtil.show(ctx, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                }

                @Override
                public void invoke(JSONObject data) throws JSONException {
                    dialog.dismiss();
                    // For example "nums" = "2" gives card_cishu 2 and the text "畅玩卡消耗2卡点"; an
                    // empty or absent value leaves card_cishu at 0.
                    String cishu = CommonUtil.getProString(data, "nums");
                    if (cishu != null && !cishu.equals("")) {
                        card_cishu = Integer.parseInt(CommonUtil.getProString(data, "nums"));
                        txt_use.setText("畅玩卡消耗" + card_cishu + "卡点");
                    }
                    // The consumption line is shown only when "use_nums" is "1"; a missing field
                    // is treated as "0" and hides it.
                    String isxianshi = CommonUtil.getProString(data, "use_nums");
                    if (isxianshi == null) {
                        isxianshi = "0";
                    }
                    if (isxianshi.equals("1")) {
                        txt_use.setVisibility(View.VISIBLE);
                    } else {
                        txt_use.setVisibility(View.GONE);
                    }
                    // Checked after the card fields were applied; any "error" key shows the
                    // "content" text and closes the screen.
                    if (data.has("error")) {
                        ToastUtil.show(XuanZeShuLiangActivity.this, data.get("content").toString(), Toast.LENGTH_LONG);
                        finish();
                        return;
                    }
                    //积分
                    if (jifen.equals("积分")) {
                        txt_use.setVisibility(View.GONE);
                        findViewById(R.id.qian).setVisibility(View.GONE);
                        jifennum = CommonUtil.getProString(data, "spec_marks");
                        txt_price.setText(jifennum + "积分");
                    }
                }

            });
        } catch (RuntimeException e) {
            ToastUtil.show(this, "网址异常", Toast.LENGTH_LONG);
            return;
        }
        /**
         * ***************************************** 点击加法和减法事件
         * ****************************************************
         */
        img_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // img_up lowers the quantity by one and clamps it at 1, so 2 gives 1 and 1 also
                // gives 1; empty text is ignored, and points mode only shows a toast.
                if (!edit_num.getText().toString().equals("")) {
                    if (jifen.equals("积分")) {
                        ToastUtil.show(XuanZeShuLiangActivity.this, "最低选择一份", Toast.LENGTH_LONG);
                    } else {
                        int num = Integer.parseInt(edit_num.getText().toString().trim());
                        num--;
                        if (num <= 1) {
                            num = 1;
                        }
                        // The total is always rebuilt from the unit price extra, not from the
                        // displayed text, so repeated presses do not compound.
                        double yunsuan = CommonUtil.multiply(Double.parseDouble(price), Double.valueOf(num));
                        txt_price.setText(yunsuan + "");
                        edit_num.setText(num + "");
                        txt_use.setText("畅玩卡消耗" + card_cishu * num + "卡点");
                    }
                }
            }
        });
        /**
         * ***************************************** 点击加法和减法事件
         * ****************************************************
         */
        img_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // img_down raises the quantity, except for year cards and points mode, which only
                // show a toast.
                int num = 0;
                // Parsed before any branch, so edit_num must hold an integer even when the branch
                // below only shows a toast.
                int num1 = Integer.parseInt(edit_num.getText().toString().trim());
                num = num1;
                if (isyear == 1) {
                    ToastUtil.show(XuanZeShuLiangActivity.this, "畅玩卡每次只能购买一份", Toast.LENGTH_LONG);
                } else {
                    if (jifen.equals("积分")) {
                        ToastUtil.show(XuanZeShuLiangActivity.this, "积分每次只能兑换一份", Toast.LENGTH_LONG);
                    } else {
                        // With a positive limit the quantity rises only while below it; for limit
                        // "3" and quantity 3, the toast "限购3份" appears and the quantity stays 3.
                        if (!limitSpecResers.equals("") && !limitSpecResers.equals("0") && Integer.parseInt(limitSpecResers) > 0) {
                            if (num1 < Integer.parseInt(limitSpecResers)) {
                                num = Integer.parseInt(edit_num.getText().toString().trim());
                                num++;
                            } else {
                                ToastUtil.show(XuanZeShuLiangActivity.this, "限购" + Integer.parseInt(limitSpecResers) + "份", Toast.LENGTH_SHORT);
                            }
                            // Also runs when the limit was hit, rewriting the same total, quantity
                            // and card points.
                            double yunsuan = CommonUtil.multiply(Double.parseDouble(price), Double.valueOf(num));
                            txt_price.setText(yunsuan + "");
                            edit_num.setText(num + "");
                            txt_use.setText("畅玩卡消耗" + card_cishu * num + "卡点");
                        } else {
                            // Without a limit each press adds one with no upper bound.
                            if (!edit_num.getText().toString().equals("")) {
                                num = Integer.parseInt(edit_num.getText().toString().trim());
                                num++;
                            } else {
                                num = 1;
                            }
                            double yunsuan = CommonUtil.multiply(Double.parseDouble(price), Double.valueOf(num));
                            txt_price.setText(yunsuan + "");
                            edit_num.setText(num + "");
                            txt_use.setText("畅玩卡消耗" + card_cishu * num + "卡点");
                        }
                    }
                }
            }
        });
        findViewById(R.id.nextbtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // "price" carries the displayed total (or points text), while "danjia" carries the
                // place value kept in onCreate.
                Intent i = new Intent();
                i.putExtra("goodsId", goodsId);
                i.putExtra("goods_name", txt_xiangmu.getText().toString());
                i.putExtra("num", edit_num.getText().toString());
                i.putExtra("spec_id", spec_id);
                i.putExtra("item_id", item_id);
                i.putExtra("isyear", isyear);
                i.putExtra("price", txt_price.getText().toString());
                i.putExtra("danjia", danjia);
                i.putExtra("isusr", isusr);
                i.putExtra("date", date);
                i.putExtra("place", place);
                i.putExtra("title", title);
                // Adult and child counts are scaled by the quantity, e.g. adult_num "2" and
                // quantity "3" give "6"; both extras must be integer strings.
                String adult_total = Integer.parseInt(adult_num) * Integer.parseInt(edit_num.getText().toString()) + "";
                i.putExtra("adult_num", adult_total);
                String child_total = Integer.parseInt(child_num) * Integer.parseInt(edit_num.getText().toString()) + "";
                i.putExtra("child_num", child_total);
                i.putExtra("isyouhuiquan", isyouhuiquan);
                i.putExtra("jifencome", jifen);
                i.putExtra("jifennum", jifennum);
                i.putExtra("person", person);
                i.putExtra("is_pintuan", is_pintuan);
                i.putExtra("isFreeBuy", isFreeBuy);
                GOTO.execute(XuanZeShuLiangActivity.this, PostInfoActivity.class, i, false);
            }
        });
    }

    /**
     * 重写getResource方法，防止系统字体影响
     */
    @Override
    public Resources getResources() {// 重写getResources()方法
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1.0F) {// 非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1.0F; // 设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Binds the views used by onCreate and the click handlers; txt_price is bound to R.id.price.
     */
    protected void init() {
        txt_use = (TextView)findViewById(R.id.txt_use);
        txt_didian = (TextView)findViewById(R.id.txt_didian);
        edit_num = (TextView)findViewById(R.id.edit_num);
        name = (TextView)findViewById(R.id.name);
        img_up = (ImageView)findViewById(R.id.img_up);
        img_down = (ImageView)findViewById(R.id.img_down);
        txt_time = (TextView)findViewById(R.id.txt_time);
        txt_xiangmu = (TextView)findViewById(R.id.txt_xiangmu);
        txt_price = (TextView)findViewById(R.id.price);
    }
}
