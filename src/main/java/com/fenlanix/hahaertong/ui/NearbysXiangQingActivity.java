/*
 * Loads one shop's detail record from the server using the "id" extra and fills this screen with
 * it. The parsed NearbysXiangQingModel feeds a header view, a reviews preview, gift rows, an
 * activity and course list, and a recommendation list. Its handlers start booking, follow or
 * unfollow, share, phone calls, map lookup and the review, album and intro pages. The booking
 * popup used by yuyue is inflated only inside the load callback, so booking works only after a
 * load has succeeded. Returning from any started-for-result activity reloads the data, and the
 * field first keeps the header from being added twice.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.GiftAdapter;
import com.fenlanix.hahaertong.adapter.NearbysXiangQingAdapter;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel;
import com.fenlanix.hahaertong.modle.NearbysXiangQingModel.Shop_act;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近列表详情页面
 *
 */
public class NearbysXiangQingActivity extends Activity {
    /**
     * 上下文
     */
    Activity context;

    /**
     * Bound in the load callback from the activity layout, not the header, and shows at most two
     * reviews.
     */
    ListView listview;
    /**
     * Gift list inside the header view; tapping any row opens the booking popup.
     */
    ListView list_gift;
    ImageView img_logo;
    /**
     * Name input inside the booking popup, prefilled from the member profile by yuyue.
     */
    EditText name;
    RatingBar ratingbarId;
    TextView txt_yuyue, txt_pingfen;
    TextView img_guanzhu, textView1;
    TextView txt_liulan, txt_adrres;
    /**
     * Phone input inside the booking popup; submission requires exactly 11 characters.
     */
    EditText tel;
    TextView shopadress;

    /**
     * Booking popup, created anew on every yuyue call and dismissed by its backdrop or a
     * successful submit response.
     */
    PopupWindow window;
    TextView shopName;
    /**
     * 其他布局
     */
    View nearby_list_diqu;


    /**
     * Reset to the top after every bind, so a reload also returns the page to its top.
     */
    ScrollView scroll;


    TextView txt_num;
    ListView xiangqing_list;
    ListView tuijian_list;
/**
 * 1 until the first load finishes adding the header; onActivityResult sets it to 2 before
 * reloading, so a second load skips addHeaderView.
 */
int first=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header and popup are not built here; the load callback inflates and binds them.
        super.onCreate(savedInstanceState);
        context = this;
        // 取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nearbys_xiangqing_activity);
        // Goes through the overridden getResources, so the font scale is reset before the first
        // resource lookup.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);

        CommonUtil.back(context);
        textView1 = (TextView) findViewById(R.id.txt_title);
        xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
        scroll = (ScrollView) findViewById(R.id.scroll);
        tuijian_list = (ListView) findViewById(R.id.tuijian_list);
        // Starts the only request that fills the page; until it answers, the header, popup and
        // handlers do not exist.
        jiazai();

    }

    /**
     * 让字体大小不随系统变化
     */
    @Override
    public Resources getResources() {
        // Called for every resource lookup, so the check runs often and only updates when the
        // scale differs. Example: a system scale of 1.3 is forced back to 1, and text renders at
        // its layout size.
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) {
                Configuration newConfig = res.getConfiguration();
                // Changes the configuration object in place and pushes it back with
                // updateConfiguration, so later lookups on the same Resources see scale 1.
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * 网络请求附近列表数据
     */
    private void jiazai() {
        // getExtras() must be non-null and hold "id"; the launching intent provides it as a
        // String.
        String url = "http://www.portal.example/index.php?" + "app=store_api&act=get_shopact&client_type=APP"
                + "&shop_id=" + getIntent().getExtras().getString("id");
        String uid;
        // The user id is added only when logged in, so anonymous loads send no user id and get no
        // per-user data such as follow state.
        if (AuthenticationContext.isAuthenticated()) {// 已登录
            uid = AuthenticationContext.getUserAuthentication().getUserId();
            url += "&user_id=" + uid;
        }
        // Shown before the request and dismissed in both the error and the success callback.
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();
        Log.e("NearbysXiangQing", "url== " + url);
        Http.get(context, url, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                dialog.dismiss();
            }

            @Override
            public void invoke(JSONObject response) throws JSONException {
                // A fresh header is inflated on each load, but it is attached to the list only
                // when first is 1.
                View view = LayoutInflater.from(context).inflate(R.layout.nearbys_xiangqing_activity_head, null);
                shopadress = (TextView) view.findViewById(R.id.shopadress);
                img_logo = (ImageView) view.findViewById(R.id.img_logo);
                shopName = (TextView) view.findViewById(R.id.shopName);
                // Like listview, txt_num and txt_pingfen, this view is looked up in the activity
                // layout, not the inflated header.
                ratingbarId = (RatingBar) findViewById(R.id.ratingbarId);
                listview = (ListView) findViewById(R.id.listview);
                txt_num = (TextView) findViewById(R.id.txt_num);
                img_guanzhu = (TextView) view.findViewById(R.id.img_guanzhu);
                txt_adrres = (TextView) view.findViewById(R.id.txt_adrres);
                txt_liulan = (TextView) view.findViewById(R.id.txt_liulan);
                txt_yuyue = (TextView) view.findViewById(R.id.txt_yuyue);
                txt_pingfen = (TextView) findViewById(R.id.txt_pingfen);
                list_gift = (ListView) view.findViewById(R.id.list_gift);
                // The dialog closes before parsing, so an exception during binding leaves no
                // spinner on screen.
                dialog.dismiss();
                final NearbysXiangQingModel model = new NearbysXiangQingModel();
                model.parseJson(response);

                /*
                 * 评论
                 */
                if (model.getShopreview() != null) {
                    // The count is written only when non-zero. Example: 5 reviews show "店铺评价(5)",
                    // while an empty list leaves the label text unchanged.
                    if (model.getShopreview().size() != 0) {
                        txt_num.setText("店铺评价(" + model.getShopreview().size() + ")");
                    }
                    List list = new ArrayList();
                    // More than two reviews: only the first two go to the adapter, and the section
                    // becomes clickable to open the full list. Example: 3 reviews show items 0 and
                    // 1.
                    if (model.getShopreview().size() > 2) {
                        list.add(model.getShopreview().get(0));
                        list.add(model.getShopreview().get(1));

                        findViewById(R.id.rel_pinglun).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // Passes the whole model, so NearbysGengDuoActivity reads the
                                // reviews from the model rather than fetching them again.
                                intent.putExtra("gengduo", model);
                                intent.putExtra("title", "评论详情");
                                intent.putExtra("type", "pinglun");
                                GOTO.execute(context, NearbysGengDuoActivity.class, intent);
                            }
                        });
                    } else {
                        // Two or fewer reviews: every review is shown and the "more" label is
                        // hidden, with no click handler on the section.
                        findViewById(R.id.txt_genduo).setVisibility(View.GONE);
                        list.addAll(model.getShopreview());
                    }
                    CousultAdapter adapter=new CousultAdapter(context, list);
                    listview.setAdapter(adapter);
                } else {
                    findViewById(R.id.rel_pinglun).setVisibility(View.GONE);
                }

                /*
                 * 礼品
                 */
                if (model.getGifts() != null) {
                    GiftAdapter adapter = new GiftAdapter(context, model.getGifts());
                    list_gift.setAdapter(adapter);
                    list_gift.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                long itemId) {
                            // Every gift row books the same shop; the row position is not used.
                            yuyue(model.getShop_id());
                        }
                    });
                }

                /**
                 * 关注情况
                 */
                if (model.getFavor() != null) {
                    // Only the exact string "false" means not followed; any other non-null value
                    // shows the followed label.
                    if (model.getFavor().equals("false")) {
                        img_guanzhu.setText("加关注");
                    } else {
                        img_guanzhu.setText("已关注");
                    }
                }
                /*
                 * 足迹
                 */
                int zuji = Integer.parseInt(model.getPageviews());
                if (zuji < 100000) {
                    txt_liulan.setText(zuji + "");
                } else {
                    txt_liulan.setText("100000" + "+");
                }

                /*
                 * 预约数
                 */
                txt_yuyue.setText(model.getAllreservation());

                txt_adrres.setText(model.getAddress());
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.brand_img_default)
                        .showImageOnFail(R.drawable.brand_img_default).build();
                ImageLoader.getInstance().displayImage(model.getStore_logo(),
                        img_logo, options);
                // The booking popup is inflated here, so yuyue depends on this callback having
                // run.
                nearby_list_diqu = LayoutInflater.from(context).inflate(
                        R.layout.nearbys_xiangqing_tankuang, null);

                name = (EditText) (nearby_list_diqu
                        .findViewById(R.id.parent_name));
                tel = (EditText) nearby_list_diqu
                        .findViewById(R.id.tel);


                LinearLayout lin_region = (LinearLayout) nearby_list_diqu.findViewById(R.id.lin_region);
                // The region picker inside the popup is hidden; only name and phone are collected.
                lin_region.setVisibility(View.GONE);
                // A view looked up by numeric id in the activity layout gets the same booking
                // action as the gift rows.
                findViewById(2131231827).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yuyue(model.getShop_id());
                    }
                });

                findViewById(R.id.shenbao_two).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share text combines store and shop name; the link points at the
                        // mobile shop page for this shop id, with the store logo as the image.
                        ShareUtil.share(context, "这个店铺不错：" + model.getStore_name() + "(" + model.getShop_name() + ")", model.getAddress(), "http://www.portal.example/mobile/index.php?" + "app=shopinfo&shop_id=" + model.getShop_id(), model.getStore_logo(), null);
                    }
                });

                findViewById(R.id.txt_pinglun).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NearbysPingJiaActivity.class);
                        intent.putExtra("shop_id", model.getShop_id());
                        intent.putExtra("store_id", model.getStore_id());
                        intent.putExtra("title", "店铺评价");
                        // Any return from the review page triggers a full reload through
                        // onActivityResult, which refreshes the reviews after a new one is posted.
                        startActivityForResult(intent, 10086);
                    }
                });
                /**
                 * 打电话
                 */
                findViewById(R.id.txt_dianhua).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.callTel(model.getTel(), context);
                    }
                });
                // A second call button inside the header dials the same number as txt_dianhua.
                view.findViewById(2131230885).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonUtil.callTel(model.getTel(), context);
                    }
                });
                /**
                 * 详情页
                 */
                if (model.getStore_id().equals("0") || model.getStore_id().equals("")) {
                    txt_pingfen.setText("店铺评分");
                    findViewById(R.id.img_gen).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.lin_jieshao).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("id", model.getStore_id());
                            GOTO.execute(context, NearbysIntroduceActivity.class, intent);
                        }
                    });
                }
                /*
                 * 相册
                 */
                if (model.getShopimage() == null) {
                    findViewById(R.id.lin_xiangce).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.img_num)).setText(model.getShopimage().size() + "张");
                    findViewById(R.id.lin_xiangce).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The whole model goes to the photo page, which takes its image list
                            // from it.
                            intent.putExtra("gengduo", model);
                            GOTO.execute(context, NearbysPhotoActivity.class, intent);
                        }
                    });
                }
                view.findViewById(R.id.txt_adrres).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A separate dialog covers the geocoding request, independent of the page
                        // load dialog.
                        final CustomProgressDialog dialog = new CustomProgressDialog(context, "加载中", R.anim.hei_loading);
                        dialog.show();
                        try {
                            // The address is URL-encoded as UTF-8 and appended to the geocoder
                            // base URL. UTF-8 support is required on the platform, so the catch
                            // below does not run in practice.
                            String address = SiteUrl.BAIDU_GEOCODER + URLEncoder.encode(model.getAddress(), "UTF-8");
                            Http.get(context, address, new JsonDataInvoker() {

                                @Override
                                public void onError(Context context) {
                                    ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                                    dialog.dismiss();
                                }

                                @Override
                                public void invoke(JSONObject response0) throws JSONException {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    // A status of "0" means success, with coordinates under
                                    // result.location as lat and lng. Any other status shows a
                                    // toast and no map.
                                    if (response0.get("status").toString().equals("0")) {
                                        JSONObject jo = (JSONObject) ((JSONObject) response0.get("result")).get("location");
                                        intent.putExtra("lat", Double.parseDouble(jo.get("lat").toString()));
                                        intent.putExtra("lng", Double.parseDouble(jo.get("lng").toString()));
                                        intent.putExtra("address", model.getAddress());
                                        GOTO.execute(context, PositionMapUI.class, intent);
                                    } else {
                                        ToastUtil.show(context, "此地址可能不在地球上！", Toast.LENGTH_LONG);
                                    }
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });

                img_guanzhu.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        if (!AuthenticationContext.isAuthenticated()) {//未登录
                            // Records this activity class with HistoryActivityStack before opening
                            // the login screen, then stops without a request.
                            HistoryActivityStack.setLoginBack(NearbysXiangQingActivity.class);
                            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
                            return;
                        }
                        UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();

                        // One request serves both follow and unfollow: the server's status text
                        // decides which happened. User id, username, shop id and token travel as
                        // query parameters.
                        String url = "https://www.portal.example/index.php?" + "app=store_api&act=add_shop&user_id=" + userAuthentication.getUserId();
                        url += "&username=" + userAuthentication.getUsername();
                        url += "&id=" + model.getShop_id();
                        url += "&token=" + userAuthentication.getToken();
                        Http.get(context,         url, new JsonDataInvoker() {
                            @Override
                            public void invoke(JSONObject response) throws JSONException {
                                if (response.has("status")) {
                                    String str = CommonUtil.getProString(response, "status");
                                    // The exact success messages are matched. On follow, the
                                    // number in txt_yuyue is parsed from its current text and
                                    // incremented; on unfollow it is decremented. That text must
                                    // therefore be a plain integer.
                                    if (str.equals("关注成功")) {
                                        img_guanzhu.setText("已关注");
                                        int num = Integer.parseInt(txt_yuyue.getText().toString());
                                        num = num + 1;
                                        txt_yuyue.setText(num + "");
                                    } else if (str.equals("取消关注成功")) {
                                        img_guanzhu.setText("加关注");
                                        int num = Integer.parseInt(txt_yuyue.getText().toString());
                                        num = num - 1;
                                        txt_yuyue.setText(num + "");
                                    }
                                    // Whatever status text came back is shown, including messages
                                    // that matched neither branch.
                                    ToastUtil.show(context, str, Toast.LENGTH_LONG);
                                } else {
                                    // With no status key, the server's "error" text is shown.
                                    ToastUtil.show(context, CommonUtil.getProString(response, "error"), Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }
                });

                /*
                 * 评分
                 */
                int pingfeninteger = 0;
                // The average is halved and truncated toward zero: "7.5" gives 3.75, which becomes
                // a rating of 3. A null average leaves the rating at 0.
                if (model.getAvgsort() != null) {
                    pingfeninteger = (int) (Float.parseFloat(model.getAvgsort()) / 2f);
                }
                ratingbarId.setRating(pingfeninteger);
                // The title adds the shop name in parentheses only when it is non-empty, for
                // example "Store(Branch)"; otherwise only the store name appears.
                if (model.getShop_name().equals("")) {
                    textView1.setText(model.getStore_name());
                } else {
                    textView1.setText(model.getStore_name() + "(" + model.getShop_name() + ")");
                }
                shopName.setText(model.getStore_name());
                // A non-empty shop name shows as "(name)" under the store name; otherwise that
                // label is hidden.
                if (!model.getShop_name().equals("") && model.getShop_name() != null) {
                    shopadress.setText("(" + model.getShop_name() + ")");
                } else {
                    shopadress.setVisibility(View.GONE);
                }
                // 头部只在首次加载时添加
                if (first==1){
                    // Adding the header again on a reload would stack a second copy above the
                    // list.
                    xiangqing_list.addHeaderView(view);
                }


                // Rows for the combined list: each section starts with a synthetic Shop_act that
                // carries the section title as goods name and a fixed type marker value.
                List<Shop_act> data = new ArrayList<Shop_act>();
                if (model.getShop_act() != null) {
                    Shop_act hd = new Shop_act();
                    hd.setGoods_name("活动");
                    hd.setType("真他妈是sb");
                    // isnum records truncation. Example: 5 activities give the header with isnum
                    // "1" plus items 0 and 1; 2 activities give isnum "0" plus both.
                    if (model.getShop_act().size() > 2) {
                        hd.setIsnum("1");
                        data.add(hd);
                        data.add(model.getShop_act().get(0));
                        data.add(model.getShop_act().get(1));
                    } else {
                        hd.setIsnum("0");
                        data.add(hd);
                        data.addAll(model.getShop_act());
                    }

                }
                // Courses follow the activities in the same list and are truncated the same way,
                // under their own synthetic header.
                if (model.getShop_edu()!=null){
                    Shop_act hd = new Shop_act();
                    hd.setGoods_name("课程/服务");
                    hd.setType("真他妈是sb");
                    if (model.getShop_edu().size() > 2) {
                        hd.setIsnum("1");
                        data.add(hd);
                        data.add(model.getShop_edu().get(0));
                        data.add(model.getShop_edu().get(1));
                    } else {
                        hd.setIsnum("0");
                        data.add(hd);
                        data.addAll(model.getShop_edu());
                    }

                }
                // Both sections share one adapter, which also receives the model and a display
                // name built as "store(shop)".
                NearbysXiangQingAdapter adapter2 = new NearbysXiangQingAdapter(
                        context, data, model,
                        model.getStore_name() + "(" + model.getShop_name() + ")", 0);
                xiangqing_list.setAdapter(adapter2);



                // The recommendation list gets a synthetic title row only when recommendations
                // exist; otherwise its adapter receives an empty list.
                List<Shop_act> tu = new ArrayList<Shop_act>();
                if (model.getShopstuijian() != null) {
                    Shop_act hd1 = new Shop_act();
                    hd1.setGoods_name("你可能还感兴趣");
                    hd1.setType("真他妈是sb");
                    tu.add(hd1);
                    tu.addAll(model.getShopstuijian());
                }
                NearbysXiangQingAdapter adapter3 = new NearbysXiangQingAdapter(
                        context, tu, model,
                        model.getStore_name() + "(" + model.getShop_name() + ")", 0);
                tuijian_list.setAdapter(adapter3);

                // Runs after all adapters are set, so the outer ScrollView starts at the top
                // rather than wherever the lists moved it.
                scroll.scrollTo(0, 0);
                scroll.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Takes the shop id used in the booking URL. A logged-out user is sent to login instead. A
     * logged-in user gets a member-info request that prefills the form, and the popup is shown at
     * once without waiting for it.
     */
    private void yuyue(final String id) {
        // Same login redirect as the follow button: the class is recorded for return and nothing
        // else runs.
        if (!AuthenticationContext.isAuthenticated()) {//未登录
            HistoryActivityStack.setLoginBack(NearbysXiangQingActivity.class);
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
            return;
        }
        // Starts from the token parameters of the current user, so the member-info request is
        // authenticated by the token alone.
        FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        /**
         * 查询用户信息
         */
        String url = "http://www.portal.example/index.php?" + "app=mmember&act=load_member_info";
        Http.post(context, url, body, new JsonDataInvoker() {


            @Override
            public void invoke(JSONObject response) throws JSONException {

                String real_name = CommonUtil.getProString(response, "real_name");
                String phone_mob = CommonUtil.getProString(response, "phone_mob");
                String phone_tel = CommonUtil.getProString(response, "phone_tel");


                // A fixed phone number takes priority over the mobile number. The phone field is
                // written only if one of them is non-empty, and the name only if real_name is
                // non-empty.
                if (phone_tel != null && !phone_tel.equals("")) {
                    tel.setText(phone_tel);
                } else if (phone_mob != null && !phone_mob.equals("")) {
                    tel.setText(phone_mob);
                }
                if (real_name != null && !real_name.equals("")) {
                    name.setText(real_name);
                }

            }
        });

        // A new PopupWindow wraps the same inflated view on every call, so typed values and button
        // state carry over between openings.
        window = new PopupWindow(nearby_list_diqu,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // 0x000000 has zero alpha, so the background is fully transparent; a non-null background
        // is what lets outside touches dismiss a PopupWindow on older platform versions.
        ColorDrawable dw = new ColorDrawable(0x000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(nearby_list_diqu, Gravity.BOTTOM, 0, 0);

        // The view with id "view" works as a backdrop that closes the popup when tapped.
        nearby_list_diqu.findViewById(R.id.view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });


        // The submit button is reset to enabled and the active drawable each time the popup opens,
        // undoing the grey state left by an earlier successful booking.
        nearby_list_diqu.findViewById(R.id.txtpost).setClickable(true);
        nearby_list_diqu.findViewById(R.id.txtpost).setBackground(getResources().getDrawable(R.drawable.ec7349));
        nearby_list_diqu.findViewById(R.id.txtpost).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String parent_name = name.getText().toString();
                String tel_num = tel.getText().toString();
                // An empty name stops submission with a toast before any request is sent.
                if (parent_name.equals("")) {
                    ToastUtil.show(context, "请填写姓名", Toast.LENGTH_LONG);
                    return;
                }
                // Only the length is checked, not the characters. Example: "1380013800" has 10
                // characters and is rejected; any 11 characters pass.
                if (tel_num.length() != 11) {
                    ToastUtil.show(context, "请输入11手机号", Toast.LENGTH_LONG);
                    return;
                }
                UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
                // A fresh builder holds the token parameters; user id, name and phone are added to
                // it.
                FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

                body.add("user_id", userAuthentication.getUserId());
                body.add("parent_name", parent_name);
                body.add("tel", tel_num);

               final CustomProgressDialog dialog = new CustomProgressDialog(context, "提交中", R.anim.hei_loading);
                dialog.show();
                // The shop id goes in the query string and the form fields in the body; the tag is
                // this click listener.
                OkHttpUtils.post("http://www.portal.example/index.php?" + "app=mreservation&act=shopreser&client_type=APP&id=" + id)
                        .tag(this)
                        .requestBody(body.build())
                        .execute(new BeanCallBack<String>(){

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                // On a network failure the popup stays open with its input kept,
                                // so the user can submit again.
                                super.onError(call, response, e);
                                dialog.dismiss();
                                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // The popup closes on every successful HTTP response, before the
                                // body is checked, so a rejected booking still closes it.
                                window.dismiss();
                                Log.e("response", "response===" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    Log.e("result", "result===" + jsonObject);
                                    if (jsonObject.has("status")) {
                                        // Only "success" disables the button, greys it out and
                                        // opens JoinSuccessActivity with the "course" text. Any
                                        // other status shows the server "msg" and re-enables the
                                        // button.
                                        if (jsonObject.get("status").equals("success")) {
                                            nearby_list_diqu.findViewById(R.id.txtpost).setClickable(false);
                                            nearby_list_diqu.findViewById(R.id.txtpost).setBackgroundColor(getResources().getColor(R.color.grey));
                                            Intent intent = new Intent();
                                            intent.putExtra("successlist", CommonUtil.getProString(jsonObject, "course"));
                                            GOTO.execute(context, JoinSuccessActivity.class, intent);
                                        } else {
                                            ToastUtil.show(context, CommonUtil.getProString(jsonObject, "msg"), Toast.LENGTH_LONG);
                                            nearby_list_diqu.findViewById(R.id.txtpost).setClickable(true);
                                            nearby_list_diqu.findViewById(R.id.txtpost).setBackground(getResources().getDrawable(R.drawable.ec7349));
                                        }
                                    } else {
                                        // A body without a status key only re-enables the button
                                        // and shows no message.
                                        nearby_list_diqu.findViewById(R.id.txtpost).setClickable(true);
                                        nearby_list_diqu.findViewById(R.id.txtpost).setBackground(getResources().getDrawable(R.drawable.ec7349));
                                    }
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    dialog.dismiss();
                                    nearby_list_diqu.findViewById(R.id.txtpost).setClickable(true);
                                    nearby_list_diqu.findViewById(R.id.txtpost).setBackground(getResources().getDrawable(R.drawable.ec7349));
                                }
                            }
                        });
            }
        });

    }

    /***************************判断网络*****************************/
    public boolean isNetworkConnected(Context context) {
        // Returns false when context is null, when no network is active, or when the active
        // network reports it is unavailable.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    /**
     * Reloads the whole page for any request code and result code, including a cancelled return.
     * Setting first to 2 keeps the new header from being added again.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        first=2;
        jiazai();
    }
}
