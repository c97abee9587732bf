/*
 * Gives WebUI the fixed contact page address and the title shown above it.
 */
package com.fenlanix.hahaertong.ui;

/**
 * 设置里的“联系我们”：显示站点的联系我们说明页（与用户协议同一系统文章接口）
 */
public class LianXiUI extends WebUI {

    private static final String LIANXI_URL = "http://www.app-server.example/index.php?app=article&act=wap_system&code=contact";

    @Override
    protected String getUrl() {
        return LIANXI_URL;
    }

    @Override
    protected String getTitleText() {
        return "联系我们";
    }
}
