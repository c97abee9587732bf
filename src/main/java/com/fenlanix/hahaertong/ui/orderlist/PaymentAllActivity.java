/*
 * Shows the user's orders as five swipeable pages (all, to pay, to join, to appraise, refund) in a
 * ViewPager that is kept in step with a row of five radio buttons, after sending signed-out users
 * to the login screen. onCreate reads the starting page from the "num" extra, builds the
 * fragments, then wires the pager and radio group. Swiping checks the matching button, and
 * checking a button moves the pager and recolours the labels. When opened on page 0 with a "zhifu"
 * extra equal to "zhifu", onResume fires a one-time HzSDK PAY event whose links open in
 * HdhzWebView. Back navigation, by key or icon, starts HaHaErTongActivity with numpage 3.
 */
package com.fenlanix.hahaertong.ui.orderlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.enums.HzSDKEventType;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.views.HzSDKTriggerView;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentAllFragment;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentRefundFragment;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentToAppraiseFragment;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentToJoinFragment;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentToPayFragment;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentAllActivity extends AppCompatActivity {

    private Activity context;
    private ViewPager pagerView;
    /**
     * Index of the page to open, from 0 to 4 in the order the fragments are added in showDate. It
     * stays 0 when the extra is missing or the user is not signed in.
     */
    private int num = 0; //传进来的值
    private PaymentAllFragment paymentAllFragment;
    private PaymentToPayFragment paymentToPayFragment;
    private PaymentToJoinFragment paymentToJoinFragment;
    private PaymentToAppraiseFragment paymentToAppraiseFragment;
    private PaymentRefundFragment paymentRefundFragment;
    /**
     * Built fresh on each payment trigger in initPayHdhz, where username and mobile are filled at
     * the same time.
     */
    private HzSDKBean sdkBean;
    private String username;
    private String  mobile;
    /**
     * Raw "zhifu" extra. onResume fires the payment event only while it equals "zhifu", and
     * initPayHdhz clears it so the event fires once per launch.
     */
    private String zhifu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_payment_all);
        // Clears two static fields on BootUI each time this screen is created; they are shared
        // with other screens.
        BootUI.date_type = "";
        BootUI.date_id = "";

        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e),0);
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does the same as the back key in onKeyDown: it starts
                // HaHaErTongActivity with numpage 3 rather than finishing this activity.
                Intent intent = new Intent(context, HaHaErTongActivity.class);
                intent.putExtra("numpage", 3);
                startActivity(intent);
            }
        });

        if (!AuthenticationContext.isAuthenticated()) {
            // Records this class and its intent so login can come back here. Fragments and the
            // pager stay unset on this path, and zhifu stays null, so onResume does not trigger
            // the payment event.
            HistoryActivityStack.setLoginBack(PaymentAllActivity.class, getIntent());
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
        } else {
            Intent intent = getIntent();
            // For example, num=3 opens the fourth page and highlights radio_toappraise.
            num = intent.getIntExtra("num", 0);
            zhifu = intent.getStringExtra("zhifu");
            ((TextView) findViewById(R.id.content)).setText("我的订单");
            // initFragment must run before showDate, which puts these instances into the adapter
            // list.
            initFragment();
            showDate();
        }

    }


    @Override
    public Resources getResources() { //还原字体大小
        // Runs on every resource lookup, including the getColor calls in this class. If the system
        // font scale is, say, 1.3, the shared Configuration is set back to 1.0 and pushed into the
        // Resources, so text sizes ignore the user's font setting.
        Resources res = super.getResources();
        if (res != null
                && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0F;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initFragment() {

        // One instance of each page fragment, kept for the activity's lifetime. The adapter list
        // and onActivityResult both refer to these same objects.
        paymentAllFragment = new PaymentAllFragment();
        paymentToPayFragment = new PaymentToPayFragment();
        paymentToJoinFragment = new PaymentToJoinFragment();
        paymentToAppraiseFragment = new PaymentToAppraiseFragment();
        paymentRefundFragment = new PaymentRefundFragment();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 789 with RESULT_OK is passed on, and only to the appraise fragment.
        // Every other result is dropped here.
        if (requestCode == 789 && resultCode == RESULT_OK) {
            paymentToAppraiseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showDate() {

        pagerView = (ViewPager) this.findViewById(R.id.viewPager);
        // 记录有哪一些适配器使用
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(paymentAllFragment);
        list.add(paymentToPayFragment);
        list.add(paymentToJoinFragment);
        list.add(paymentToAppraiseFragment);
        list.add(paymentRefundFragment);
        // The list order fixes the page indices: 0 all, 1 to pay, 2 to join, 3 to appraise, 4
        // refund. onPageSelected, onCheckedChanged and initTabItem hard-code the same mapping.
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager(), list);
        pagerView.setAdapter(adapter);

        // Both calls run before the listeners below are attached, so checking the button inside
        // initTabItem does not fire onCheckedChanged. That is why initTabItem colours the label
        // itself.
        pagerView.setCurrentItem(num);
        initTabItem(num);
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageSelected(int index) {
                // Checking the matching button fires onCheckedChanged, whose setCurrentItem
                // targets the page already shown. Re-checking a button that is already checked
                // raises no event, so the two listeners do not loop.
                switch (index) {
                    case 0:
                        ((RadioButton) findViewById(R.id.radio_quanbu)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) findViewById(R.id.radio_topay)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) findViewById(R.id.radio_tohuodong)).setChecked(true);
                        break;
                    case 3:
                        ((RadioButton) findViewById(R.id.radio_toappraise)).setChecked(true);
                        break;
                    case 4:
                        ((RadioButton) findViewById(R.id.radio_refund)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        RadioGroup prizeGroup = (RadioGroup) findViewById(R.id.radiogroup2);

        prizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than the five buttons leaves the page unchanged. All labels are
                // then reset to the default colour, and the checked one is drawn in hongse.
                switch (checkedId) {
                    case R.id.radio_quanbu:            //全部
                        pagerView.setCurrentItem(0);
                        break;
                    case R.id.radio_topay:            //待付款
                        pagerView.setCurrentItem(1);
                        break;
                    case R.id.radio_tohuodong:            //待参加
                        pagerView.setCurrentItem(2);
                        break;
                    case R.id.radio_toappraise:            //待评论
                        pagerView.setCurrentItem(3);
                        break;
                    case R.id.radio_refund:            //退款
                        pagerView.setCurrentItem(4);
                        break;
                    default:
                        break;
                }

                ((RadioButton) findViewById(R.id.radio_quanbu)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(R.id.radio_topay)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(R.id.radio_tohuodong)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(R.id.radio_toappraise)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(R.id.radio_refund)).setTextColor(Color.parseColor("#666666"));
                ((RadioButton) findViewById(checkedId)).setTextColor(getResources().getColor(R.color.hongse));

            }
        });

        // Runs after the radio listener is attached, so a "tab" extra goes through
        // onCheckedChanged and moves the pager, overriding num. Its value is used as a view id,
        // not a page index.
        Bundle bundle = getIntent().getExtras();
        //判断Bundle中是否有数据
        if (bundle != null && bundle.containsKey("tab")) {
            ((RadioButton) this.findViewById(bundle.getInt("tab"))).setChecked(true);
        }

    }

    /**
     * Resets all five labels to the default colour, then highlights, selects and checks the button
     * for index. An index outside 0 to 4 leaves every label in the default colour and checks no
     * button.
     */
    private void initTabItem(int index) {
        ((RadioButton) findViewById(R.id.radio_quanbu)).setTextColor(Color.parseColor("#666666"));
        ((RadioButton) findViewById(R.id.radio_topay)).setTextColor(Color.parseColor("#666666"));
        ((RadioButton) findViewById(R.id.radio_tohuodong)).setTextColor(Color.parseColor("#666666"));
        ((RadioButton) findViewById(R.id.radio_toappraise)).setTextColor(Color.parseColor("#666666"));
        ((RadioButton) findViewById(R.id.radio_refund)).setTextColor(Color.parseColor("#666666"));
        switch (index) {
            case 0:

                RadioButton radioButton0 = (RadioButton) findViewById(R.id.radio_quanbu);
                radioButton0.setTextColor(getResources().getColor(R.color.hongse));
                pagerView.setCurrentItem(0);
                radioButton0.setChecked(true);

                break;

            case 1:

                RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_topay);
                radioButton1.setTextColor(getResources().getColor(R.color.hongse));
                pagerView.setCurrentItem(1);
                radioButton1.setChecked(true);

                break;
            case 2:

                RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio_tohuodong);
                radioButton2.setTextColor(getResources().getColor(R.color.hongse));
                pagerView.setCurrentItem(2);
                radioButton2.setChecked(true);

                break;
            case 3:

                RadioButton radioButton3 = (RadioButton) findViewById(R.id.radio_toappraise);
                radioButton3.setTextColor(getResources().getColor(R.color.hongse));
                pagerView.setCurrentItem(3);
                radioButton3.setChecked(true);


                break;

            case 4:

                RadioButton radioButton4 = (RadioButton) findViewById(R.id.radio_refund);
                radioButton4.setTextColor(getResources().getColor(R.color.hongse));
                pagerView.setCurrentItem(4);
                radioButton4.setChecked(true);


                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to HzSDK; it is paired with onActivityResume in onResume.
        HzSDK.getInstance().onActivityPause(PaymentAllActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopShow runs on every destroy, whether or not a trigger was made.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        HzSDK.getInstance().onActivityResume(PaymentAllActivity.this);



        // The event fires only on the all-orders page and only while zhifu is still "zhifu". For
        // example, num=1 with zhifu "zhifu" never triggers.
        if(num==0 && zhifu !=null && zhifu.equals("zhifu")){
            initPayHdhz();
        }
    }


    //支付后触发悬浮活动
    private void initPayHdhz(){

        Log.e("initPayHdhz","-----------");

        // Cleared first so that a later onResume, such as after returning from HdhzWebView, does
        // not trigger again.
        zhifu = "";
        username = AuthenticationContext.getUserAuthentication().getUsername();
        mobile = Setting.get("phone_mod");

        sdkBean = new HzSDKBean();
        // Sets up a PAY event carrying the user's name and the phone number stored under
        // "phone_mod", plus icon and title-bar styling for HzSDK's views.
        sdkBean.setEvent(HzSDKEventType.PAY.getType());
        sdkBean.setUserName(username);
        sdkBean.setMobile(mobile);
        sdkBean.setIconAutoPullOver(true);
        sdkBean.setIconAutoHidden(true);
        sdkBean.setIconAutoTransparent(false);
        sdkBean.setHzBackIcon(R.drawable.back);
        sdkBean.setHzBarBackground(getResources().getColor(R.color.colorWhite));
        sdkBean.setHzBarTitleColor(Color.BLACK);
        sdkBean.setHzRightIcon(R.drawable.huodong_icon_share);


        sdkBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public boolean dismissWithTrigger(boolean hiddenByUser, HzSDKTriggerView triggerView) {
                // Tells the trigger view to dismiss itself, and returns true whether or not the
                // user hid it.
                triggerView.onDismiss();
                return true;
            }

            @Override
            public boolean onWebViewOpen(Context mContext, String Url) {

                // Opens the link in HdhzWebView, passing it as the "url" extra, and returns false.
                startActivity(new Intent(mContext, HdhzWebView.class)
                        .putExtra("url", Url));
                return false;
            }

            @Override
            public void onWebViewFinish() {

            }

            @Override
            public void onWebViewShareClick(Context mContext, String title, String content, String imgUrl, String goalUrl, String platforms) {

            }
        });

        // Hands the configured bean to HzSDK, with this activity as the host.
        HzSDK.getInstance().trigger(this, sdkBean);

    }






    /**
     * Serves the fixed fragment list by position, so page indices follow the list order built in
     * showDate.
     */
    private class InfoAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> list;

        InfoAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles are given; the radio group supplies the tab labels instead.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的 Fragment
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed whenever the data set changes, so the
            // pager asks getItem for each page again.
            return POSITION_NONE;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here. Every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://监控/拦截/屏蔽返回键
                Intent intent = new Intent(context, HaHaErTongActivity.class);
                intent.putExtra("numpage", 3);
                startActivity(intent);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
