/*
 * Fixes the setup order of its subclasses: onCreate hides the title bar and sets the layout id
 * returned by initLayout, then calls initStatus, initView, initData and initListener in that
 * order. Only initLayout and initStatus must be implemented; the other hooks default to doing
 * nothing. getResources pins the font scale to 1, as ZiXunActivity does.
 */
package com.fenlanix.hahaertong.ui.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

//base 类
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉actionbar标题栏
        setContentView(initLayout());
        // Views are set up before data and listeners, so subclasses can use views bound in
        // initView from initData and initListener.
        initStatus();
        initView();
        initData();
        initListener();
    }
    //获取布局文件
    protected abstract int initLayout();
    //初始化状态栏
    protected abstract void initStatus();
    //初始化View的方法
    protected void initView() {
        //留给子类去实现
    }

    /**
     * 处理数据的方法
     */
    protected void initData() {
        //留给子类去实现
    }
    //监听事件
    protected void initListener() {
        //留给子类去实现
    }
    //app字体无限大处理
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration config = res.getConfiguration(); // 获得设置对象
            config.fontScale = 1; // 设置正常字体大小的倍数
            res.updateConfiguration(config,
                    res.getDisplayMetrics()); // 设置参数
        }
        return res;
    }
}
