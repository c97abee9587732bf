/*
 * Holds the server base address and the endpoint URLs built from it, each being the base plus an
 * index.php query that picks an app and an act. All of them concatenate SITE_URL, so changing the
 * base moves every endpoint at once.
 */
package com.fenlanix.android.core.tools;

public class SiteURL {

    /**
     * Has no trailing slash, because each endpoint below starts its path with "/".
     */
    public static final String SITE_URL = "http://www.site.example";

    public static final String MOBILE_VERIFY_URL = SITE_URL + "/index.php?app=mmember&act=verify";
    public static final String REGISTER_URL = SITE_URL + "/index.php?app=mmember&act=register";
    public static final String MREGISTER_URL = SITE_URL + "/index.php?app=mmember&act=mregister";

    /**
     * BaseLoginUI posts its signed username and password form to this endpoint.
     */
    public static final String LOGIN_URL = SITE_URL + "/index.php?app=mmember&act=login";
    public static final String LOGOUT_URL = SITE_URL + "/index.php?app=mmember&act=logout";
    public static final String POST_UPDATEPWD = SITE_URL + "/index.php?app=findpwd_api&act=updatepwd"; // 更改密码
    public static final String GET_BIND_URL = SITE_URL + "/index.php?app=findpwd_api&act=addmobile"; // 待绑定手机号
    public static final String GET_FINDPWD_MESG_URL = SITE_URL + "/index.php?app=findpwd_api&act=findpwd"; // 找回密码
    public static final String GET_VERIFICATION_MESG_URL = SITE_URL + "/index.php?app=mmember&act=send_verifycode"; // 注册验证码
    public static final String GET_BIND_MESG_URL = SITE_URL + "/index.php?app=findpwd_api&act=mobilevali";// 绑定验证码

    public static final String LIST_TUAN = SITE_URL + "/index.php?app=listtuan&act=mlist";
}
