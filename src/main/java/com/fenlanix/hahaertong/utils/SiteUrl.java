/*
 * Collects the HTTP endpoint addresses the app calls, each formed by joining one of two base hosts
 * with a PHP entry script and app/act query parameters. Most addresses are static strings that can
 * be read without an instance. A small group of category and region addresses are instance fields,
 * and the constructor adds the version to two of them. A single shared instance is created by init
 * and returned by url(), so init must run before url() or getVersion() are used, or getVersion()
 * throws a NullPointerException on the null instance.
 */
package com.fenlanix.hahaertong.utils;

public class SiteUrl {
    /**
     * Main host; nearly every endpoint below is this string followed by a path and a query whose
     * app and act parameters pick the server-side handler.
     */
    public static final String SITE_URL = "http://www.kidsapp.example";
    /**
     * Second host, used by the listen, course-search, story-category, my-collect and
     * record-message endpoints further down.
     */
    public static final String XUE_SITE_URL = "http://xue.kidsapp.example";
    /**
     * Because the base and the suffix are both constants, static final strings like this one are
     * fixed when the class is loaded and cannot be reassigned.
     */
    public static final String VERSION_URL = SITE_URL + "/index.php?app=default&act=get_hahaertong_version";
    public static final String MEMBER_INFO = SITE_URL + "/index.php?app=mmember&act=load_member_info";
    public static final String LOAD_CONTACT_INFO = SITE_URL + "/index.php?app=mmember&act=load_contact_info";
    public static final String MY_ADDRESS_LIST = SITE_URL + "/index.php?app=mmember&act=my_address_list";
    public static final String SAVE_ADDRESS = SITE_URL + "/index.php?app=mmember&act=add_address";
    /**
     * Unlike the final constants, this and the other static fields declared without final can be
     * reassigned at run time, so readers get whatever value was last stored.
     */
    public static String HOT_TICKETS = SITE_URL + "/mobile/index.php?app=listtickets&act=get_hotdata";
    public static String LIST_TICKETS = SITE_URL + "/mobile/index.php?app=listtickets&act=get_json";
    public static String LIST_COURSE = SITE_URL + "/index.php?app=app_shop_list";
    public static String LIST_SERVICE = SITE_URL + "/index.php?app=msearch&act=mlist_service";

    /**
     * Instance field rather than static, so it is read through the object returned by url(). The
     * constructor appends the version to it, so with init("ver=3") it ends in act=mlist&ver=3.
     */
    public String REGION = SITE_URL + "/index.php?app=region&act=mlist";
    public String ACTIVITY_CATES = SITE_URL + "/index.php?app=activity&act=mcates";

    /**
     * These instance fields, like REGION_PROVINCES through REGION_DATA below, keep their declared
     * value; only REGION and ACTIVITY_CATES get the version suffix.
     */
    public String TUAN_CATES = SITE_URL + "/index.php?app=listtuan&act=mcates";
    public String GOODS_CATES = SITE_URL + "/index.php?app=msearch&act=mcates";
    public String SHOP_CATES = SITE_URL + "/index.php?app=list&act=mcates";
    public String REGION_PROVINCES = SITE_URL + "/index.php?app=region&act=get_provinces";
    public String REGION_CITY = SITE_URL + "/index.php?app=region&act=get_cities";
    public String REGION_ZONE = SITE_URL + "/index.php?app=region&act=get_zones";
    /**
     * Goes through the /mobile/ entry script rather than the root index.php, as several endpoints
     * below also do.
     */
    public String REGION_DATA = SITE_URL + "/mobile/index.php?app=region&act=get_all";
    public static final String LIST_TOPICGROUP = SITE_URL + "/index.php?app=topic";
    public static final String LIST_TOPICRESPONSE = SITE_URL + "/index.php?app=topic&act=load_comment";
    public static final String ADD_TOPIC_RESPONSE = SITE_URL + "/index.php?app=topic&act=response_post";

    /**
     * Built on the second host, so these listen and course addresses resolve against a different
     * host from the SITE_URL ones.
     */
    public static String LISTEN_dATA = XUE_SITE_URL + "/index.php?app=listen";
    public static String LIST_LISTEN = XUE_SITE_URL + "/index.php?app=course_search&act=get_json"; //課程詳情列表
    public static final String LISTEN_INFO = XUE_SITE_URL + "/index.php?app=course&act=listen";
    public static String STORY_CATE = XUE_SITE_URL + "/index.php?app=data&act=get_story_cate";
    public static final String COURSE_INFO = SITE_URL + "/mobile/index.php?app=course&act=get_json";
    public static final String TICKETS_INFO = SITE_URL + "/mobile/index.php?app=tickets&act=get_json";
    public static final String ACTIVITY_INFO = SITE_URL + "/mobile/index.php?app=activity&act=get_json";

    public static final String SHOP_INFO_DESC = SITE_URL + "/index.php?app=list&act=minfo_desc";
    public static final String SHOP_REVIEWS = SITE_URL + "/index.php?app=list&act=show_reviews";
    public static final String GOODS_INFO_DESC = SITE_URL + "/index.php?app=msearch&act=minfo_desc";

    public static String ORDER_INFO = SITE_URL + "/index.php?app=mmy_tuan&act=order_info";
    public static String BUY_ORDER_INFO = SITE_URL + "/index.php?app=mmy_tuan&act=buy_order_info";
    public static String MY_ORDER = SITE_URL + "/index.php?app=mmy_tuan&act=order_list";
    public static String MY_ORDERSN = SITE_URL + "/index.php?app=mmy_tuan&act=ordersn_list";
    public static String MY_ORDER_FAVOR = SITE_URL + "/index.php?app=mmy_tuan&act=my_order_favor";

    public static String MY_FAVOR_TICKETS = SITE_URL + "/mobile/index.php?app=mmy_favorite&act=list_team"; //门票
    public static String MY_FAVOR_SHOP = SITE_URL + "/index.php?app=mmy_favorite&act=list_shop";
    public static String MY_FAVOR_LISTEN = XUE_SITE_URL + "/index.php?app=listen&act=my_collect";
    public static String MY_FAVOR_COURSE = SITE_URL + "/mobile/index.php?app=mmy_favorite&act=list_course";
    public static String MY_FAVOR_ACTIVITY = SITE_URL + "/mobile/index.php?app=mmy_favorite&act=list_activity";
    public static String MY_FAVOR_SERVICE = SITE_URL + "/index.php?app=mmy_favorite&act=list_service";
    public static final String ACTIVITYGET_URL = SITE_URL + "/index.php?app=postinfo&client_type=APP";

    public static String QQLOGIN = SITE_URL + "/index.php?app=qqconnect&act=mobile_login";
    public static String UPDATE_NICKNAME = SITE_URL + "/index.php?app=qqconnect&act=update_nickname";
    public static final String MESSAGE_INFO = SITE_URL + "/mobile/index.php?app=message&act=get_data&client_type=APP";
    public static final String POST_INFO_URL = SITE_URL + "/index.php?app=mreservation&is_mobile=1";
    public static final String LIST_SHOP = SITE_URL + "/index.php?app=list&act=mlist";
    public static final String JIGOU_URL = SITE_URL + "/index.php?app=store_api&act=get_shopact&client_type=APP";
    public static final String JINGXUAN_URL = SITE_URL + "/index.php?app=store_api&act=vip_store";
    public static final String KECHENG_URL = SITE_URL + "/index.php?app=store_api&act=get_sty";
    public static final String SHOP_INFO = SITE_URL + "/index.php?app=list&act=minfo";
    public static final String FENDIAN_URL = SITE_URL + "/index.php/?app=store_api&act=get_allshop";
    public final static String TODAY_TOPIC = SITE_URL + "/index.php?app=topic&act=load_today";
    public final static String TOPIC_INFO = SITE_URL + "/index.php?app=topic&act=load";
    public final static String TOPIC_DESCRIPTION = SITE_URL + "/index.php?app=topic&act=detail";
    public final static String CALENDAR_URL = SITE_URL + "/index.php?app=my_goods_count&act=get_goods_count&client_type=APP";
    public final static String FAVOR_URL = SITE_URL + "/index.php?app=mmy_favorite&act=add";
    public static String SUGGEST = SITE_URL + "/index.php?app=suggest&act=add";

    public final static String COUPONS_URL = SITE_URL + "/index.php?app=balance&act=get_coupon_available&client_type=APP";
    public final static String COUPONGET_URL = SITE_URL + "/index.php?app=balance&act=get_coupon&client_type=APP";
    public final static String BALACEBUTTON_URL = SITE_URL + "/index.php?app=balance&act=get_discopon&client_type=APP";
    public final static String BALACEPAY_URL = SITE_URL + "/index.php?app=balance&act=pay_reservation&client_type=APP";
    public final static String RESERVATION_PAY = SITE_URL + "/index.php?app=postinfo&act=pay";
    public final static String BALACEPAY_SHARE_URL = SITE_URL + "/index.php?app=balance&act=pay_audio&client_type=APP";
    public final static String BALACEHISTORY_URL = SITE_URL + "/index.php?app=balance&act=get_balance_history&client_type=APP";
    public final static String EXCHANGE_COUPON = SITE_URL + "/index.php?app=balance&client_type=APP&act=exchange";
    public final static  String HOME_AD = SITE_URL + "/index.php?app=default&act=mobile_ad";
    public static final String home = SITE_URL + "/index.php?app=default&act=mhome";
    public static String MY_RESERVATION = SITE_URL + "/index.php?app=msearch&act=mmy_list";

    public static final String UNFAVOR_URL = SITE_URL + "/index.php?app=mmy_favorite&act=drop";
    public static final String MESSAGE_BABYSHOW_INFO = XUE_SITE_URL + "/index.php?app=record&act=message";
    /**
     * Not built from either base host; it targets the Baidu map geocoding service, and since the
     * string ends with an empty address= parameter, the address to look up is appended to it.
     */
    public static String BAIDU_GEOCODER = "http://api.map.baidu.com/geocoder/v2/?output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_SHA1_FINGERPRINT;com.fenlanix.hahaertong.ui&address=";
    public static  final String LOGO = SITE_URL + "/mobile/shengxue/image/logo.png";
    public static  final String ORDER_PAY_URL = SITE_URL + "/index.php?app=reservinfo&act=signup&client_type=APP";//预约的立即支付
    public static final String ORDERPAY_URL = SITE_URL + "/index.php?app=orderpaynotify&act=get_out_id&client_type=APP";
    public static  final String REFUNDAPPLY_URL = SITE_URL + "/index.php?app=balance&act=refund_apply_reservation&client_type=APP";//退款

    public  static final String DITE_ACTIVITY=SITE_URL+"/index.php?app=my_goods_count&act=get_activity_day&client_type=APP"; //点击某天后的活动列表
    /**
     * Shared instance; it stays null until init is called, and each later init call replaces it
     * with a new object.
     */
    public static SiteUrl instance;
    /**
     * Version text kept exactly as passed to the constructor; getVersion() returns it from the
     * shared instance.
     */
    public String version = "";
    public static final String POP_AD =SITE_URL+"/index.php?app=ad_api&act=get_pop";
    public final static String REMOTE_MESSAGE=SITE_URL+"/index.php?app=default&act=remote_message";
    public static final String YEARCARD_URL = SITE_URL + "/index.php?app=yearcard&act=get_yearcardmould&client_type=APP"; //年卡
    public static final String YUYUE_URL = SITE_URL + "/index.php?app=reservation&act=app_post&client_type=APP"; //预约
    /**
     * Stores the version and appends it after an ampersand to this object's REGION and
     * ACTIVITY_CATES only. Each new object starts from the declared initializers, so calling init
     * twice does not stack two suffixes.
     */
    public SiteUrl(String version){
        this.version = version;
        REGION += "&" + version;
        ACTIVITY_CATES += "&" + version;
    }

    public final static String YUYUEREGION_URL = SITE_URL + "/index.php?app=store_api&act=select_shop";//预约选择店得列表
    public final static String TIME_URL = SITE_URL + "/index.php?app=postinfo&act=get_itemlist";//预约选择时间段的列表
    /**
     * Uses its own host literal instead of SITE_URL, so changing SITE_URL does not move this
     * endpoint.
     */
    public static final String INTMENT_URL = "http://dev.kidsapp.example/index.php?app=postinfo&client_type=APP";//预约
    public static final String YEARCARDID_URL = SITE_URL + "/index.php?app=yearcard&act=get_yearcardgoods&client_type=APP";//年卡的选择时间段的商品的ID
    public final static String INTMENTPSOT_URL = SITE_URL + "/index.php?app=postinfo&act=signup&client_type=APP";//预约
    public final static String ADD_CHILD = SITE_URL + "/index.php?app=shop_api&act=app_add_child&client_type=APP";//预约添加孩子
    public static final String GUANGGAO_URL =SITE_URL +  "/mobile/index.php?act=ad_app";  //广告得URL
    public static final String LIST_ACTIVITY = SITE_URL + "/mobile/index.php?app=listactivity&act=get_json";
    public static final String ACTIVITY_FREE_BUY = SITE_URL + "/mobile/index.php?app=activity&act=get_goodsfree_spec";
    public static final String ADD_RECORD_CHILD = SITE_URL + "/mobile/index.php?app=group_record&act=getchild&client_type=APP";
    public static String TEL_LOG = SITE_URL + "/index.php?app=telview";
    /**
     * Returns the shared instance, which is null until init has run; instance fields such as
     * REGION are reached through it.
     */
    public static SiteUrl url() {
        return instance;
    }

    /**
     * Dereferences the shared instance, so it throws NullPointerException if init has not been
     * called yet.
     */
    public static String getVersion() {
        return instance.version;
    }

    /**
     * Builds the shared instance from the given version; this must happen before url() or
     * getVersion() are used.
     */
    public static void init(String version) {
        instance = new SiteUrl(version);
    }

}
