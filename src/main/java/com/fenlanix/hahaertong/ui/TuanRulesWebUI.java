/*
 * Shows the group-buying rules page in the shared web screen by supplying a fixed URL and the page
 * title.
 */
package com.fenlanix.hahaertong.ui;

/**
 * 拼团规则说明页（拼团页的“规则”）
 */
public class TuanRulesWebUI extends WebUI {

    /**
     * 拼团规则说明，与积分说明等放在同一模板目录
     */
    private static final String TUAN_RULES_URL = "http://www.app-server.example/mobile/templates/tuan_rules.html";

    @Override
    protected String getUrl() {
        return TUAN_RULES_URL;
    }

    @Override
    protected String getTitleText() {
        return "拼团规则";
    }
}
