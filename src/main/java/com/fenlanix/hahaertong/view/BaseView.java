/*
 * Holds an Activity and one inflated layout. Subclasses must call setContentView before
 * findViewById or getView, because both read the inflated view.
 */
package com.fenlanix.hahaertong.view;

import android.app.Activity;
import android.view.View;

/**
 * 由布局建立的一块页面（如 ViewPager 的一页）：子类在构造时 setContentView，再用 getView 取出放进容器
 */
public class BaseView {

    protected final Activity context;
    private View view;

    public BaseView(Activity context) {
        this.context = context;
    }

    public void setContentView(int layoutResID) {
        // Inflated without a parent; the caller attaches the result to a container.
        view = context.getLayoutInflater().inflate(layoutResID, null);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public View getView() {
        return view;
    }
}
