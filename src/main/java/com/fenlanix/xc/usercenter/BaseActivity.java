/*
 * Base screen that fixes the startup order for its subclasses. onCreate sets the layout id
 * returned by initLayout, applies the system bar setup, then runs the initView, initData and
 * initListener hooks in that order. Only initLayout must be supplied; the three hooks do nothing
 * by default. getResources is overridden so that text ignores the system font size setting.
 */
package com.fenlanix.xc.usercenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.fenlanix.hahaertong.ui.R;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first so that initView and the later hooks can find their views;
        // looking them up before this would return null.
        setContentView(initLayout());
        initImmersionBar();
        initView();
        initData();
        initListener();
    }
    protected abstract int initLayout();
    protected void initView(){}
    protected void initListener(){}
    protected void initData(){}
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res!=null&& res.getConfiguration().fontScale != 1f) { //非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1f;  //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Subclasses may override this to supply their own bar settings. The settings in the chain
     * take effect only when init() runs at its end.
     */
    protected void initImmersionBar() {
        //所有子类都将继承这些相同的属性
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .transparentNavigationBar()  //透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .transparentBar()             //透明状态栏和导航栏，不写默认状态栏为透明色，导航栏为黑色（设置此方法，fullScreen()方法自动为true）
                .statusBarAlpha(0.3f)  //状态栏透明度，不写默认0.0f
                .navigationBarAlpha(0.4f)  //导航栏透明度，不写默认0.0F
                .barAlpha(0.3f)  //状态栏和导航栏透明度，不写默认0.0f
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)  //修改flyme OS状态栏字体颜色
                .fullScreen(true)      //有导航栏的情况下，activity全屏显示，也就是activity最下面被导航栏覆盖，不写默认非全屏
                .hideBar(BarHide.FLAG_HIDE_BAR)  //隐藏状态栏或导航栏或两者，不写默认不隐藏
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一，默认为false，当为true时一定要指定statusBarColor()，不然状态栏为透明色
                .supportActionBar(true) //支持ActionBar使用
                .removeSupportAllView() //移除全部View支持
                .addTag("tag")  //给以上设置的参数打标记
                .getTag("tag")  //根据tag获得沉浸式参数
                .reset()  //重置所以沉浸式参数
                .keyboardEnable(false)  //解决软键盘与底部输入框冲突问题
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();  //必须调用方可应用以上所配置的参数
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
