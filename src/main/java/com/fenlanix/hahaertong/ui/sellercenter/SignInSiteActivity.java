/*
 * Shows one booking's on-site check-in ticket. It reads six strings from the launching Intent's
 * extras and puts them into labelled text views. The booking number is also rendered as a square
 * QR bitmap with CodeUtils. getResources pins the font scale to 1.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DensityUtils;

/**
 * 现场签到：用户的订单列表（PaymentAllAdapter、PaymentOtherAdapter）打开，显示订单信息和预约单号的二维码，
 * 到达现场后由商家扫码签到
 */
public class SignInSiteActivity extends Activity {

    /**
     * These fields only carry the extras inside onCreate. No other method reads them.
     */
    private String goodsName;//商品名称
    private String reserNumber;//预约单号
    private String goodsPlace;//地点
    private String goodsTime;//预约时间
    private String contactName;//联系人
    private String contactPhone;//联系电话

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        Resources res = super.getResources();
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
        // Must come before setContentView, or Android refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_in_site);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        // Needs the Intent to carry an extras Bundle. A missing key reads as null and appears as
        // the text null after its label.
        Bundle extras = getIntent().getExtras();
        goodsName = extras.getString("GoodsName");
        reserNumber = extras.getString("ReserNumber");
        goodsPlace = extras.getString("GoodsPlace");
        goodsTime = extras.getString("GoodsTime");
        contactName = extras.getString("ContactName");
        contactPhone = extras.getString("ContactPhone");

        ((TextView) findViewById(R.id.txt_goods_name)).setText(goodsName);
        ((TextView) findViewById(R.id.txt_reser_number)).setText("预约单号：" + reserNumber);
        ((TextView) findViewById(R.id.txt_goods_time)).setText("预约时间：" + goodsTime);
        ((TextView) findViewById(R.id.txt_goods_place)).setText("地点：" + goodsPlace);
        ((TextView) findViewById(R.id.txt_contact)).setText("联系人：" + contactName + "  " + contactPhone);

        //签到二维码
        int size = DensityUtils.dp2px(this, 200);
        // Width and height are both the converted 200dp, so the code is square.
        Bitmap code = CodeUtils.createImage(reserNumber, size, size, null);
        // When no bitmap is returned, the ImageView keeps whatever the layout gave it.
        if (code != null) {
            ((ImageView) findViewById(R.id.img_sign_code)).setImageBitmap(code);
        }
    }
}
