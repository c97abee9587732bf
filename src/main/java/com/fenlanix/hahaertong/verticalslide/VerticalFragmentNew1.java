/*
 * Fragment that fills the first information page of an activity detail screen from several JSON
 * endpoints. onActivityCreated reads the activity id from the host's intent and then triggers the
 * main detail load, the pop-up ad and the first review. The main load fills store info, banner,
 * group-buy, pre-pay, consult and seckill sections, then init() picks the package list and wires
 * the host's buy button to postClick. Two WeakHandlers drive one-second loops: handler refreshes
 * the other-groups list and endHandler runs the seckill countdown, reloading when it ends. The
 * EventBus registration in onCreateView is undone in onDestroy.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.HeaderIconAdapter;
import com.fenlanix.hahaertong.adapter.OtherTuanAdapter;
import com.fenlanix.hahaertong.adapter.PackageNewAdapter;
import com.fenlanix.hahaertong.adapter.TuanRulesAdapter;
import com.fenlanix.hahaertong.adapter.YearCardAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.OtherTuanBean;
import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.clander.TestAdapter;
import com.fenlanix.hahaertong.modle.ReviewModel;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.modle.YearCardScpeModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.GlobalApplication;
import com.fenlanix.hahaertong.ui.GoodsReviewUI;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhiDingUI;
import com.fenlanix.hahaertong.ui.ZiXunActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.DensityUtils;
import com.fenlanix.hahaertong.utils.ImageConfig;
import com.fenlanix.hahaertong.utils.MessageEvent;
import com.fenlanix.hahaertong.utils.ScreeUtils;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.utils.TimeUtils;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.BuyNowDialogNew;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.hahaertong.widget.TuiJianRoundImage;
import com.fenlanix.hahaertong.widget.YuFuDJDialog;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.CusListViewDialog;
import com.fenlanix.lgc.view.ListViewForScrollView;
import com.fenlanix.lgc.view.TextViewDialog;
import com.fenlanix.xc.usercenter.UserActivity;
import com.fenlanix.xc.widget.HorizontalProgress;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情界面第一个信息页面
 */
@SuppressLint({"SetTextI18n", "SimpleDateFormat"})
public class VerticalFragmentNew1 extends Fragment {
    private static final String TAG = "VerticalFragmentNew1";

    // Inflated in onCreateView; every section lookup in this fragment goes through it, so none of
    // the init methods may run before onCreateView has returned.
    private View rootView;

    // Countdown fields written once per second by initMiaoShaTimer and initMiaoShaTimerEnd;
    // textDays is hidden whenever the whole-day part is zero.
    private TextView textDays;
    private TextView textHours;
    private TextView textMinutes;
    private TextView textSeconds;
    // lrlPintuan is the host activity's group-buy bar, found in initView or handed in by
    // verticalValue, while lrl_pintuan below is this fragment's own group-buy section, found in
    // loadData; the seckill timers hide both.
    private LinearLayout lrlSeckill;
    private LinearLayout lrlPintuan;
    private LinearLayout lrl_pintuan;
    private TextView miaoShaTime;
    // Unix times in seconds as strings from the "miaosha" object; the timers multiply them by 1000
    // to get milliseconds. While miaoShaTimerStart is still null, both timer methods return at
    // once.
    private String miaoShaTimerStart;
    private String miaoShaTimerEnd;
    // Activity id from the intent extra "id"; it is appended to every request URL and passed on in
    // the intents opened from this page.
    private String id;
    private OtherTuanAdapter otherTuanAdapter;
    // Both hold the host Activity: mActivity is set in onAttach and is used only for the
    // ActivityActivity check in init, mContext is set in onActivityCreated and is used everywhere
    // else.
    private Activity mContext, mActivity;
    // post is assigned only in verticalValue, so the pre-pay branch in loadData, which checks post
    // != null, runs only when the host has called that method.
    private TextView post;
    private LinearLayout lrl_post;
    private View liuyan;
    // Host view that loadData makes visible when the main request fails.
    private View adjustView;
    // Taken from the intent extra "jifencome" (empty when absent) and forwarded unchanged to
    // PackageNewAdapter and BuyNowDialogNew.
    private String jifen = "";

    // Lets the host push its bottom-bar views in. initView later looks up lrl_post, lrlPintuan and
    // liuyan again from the activity and overwrites them, so only post keeps the value given here.
    public void verticalValue(LinearLayout lrl_post, LinearLayout lrl_pintuan, TextView post, View liuyan) {
        this.lrl_post = lrl_post;
        this.lrlPintuan = lrl_pintuan;
        this.post = post;
        this.liuyan = liuyan;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the view exists, so a MessageEvent can arrive at any time after this
        // point; onDestroy is the matching unregister.
        EventBus.getDefault().register(this);
        // With a null parent the layout's root LayoutParams are not applied and the view is not
        // attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.vertical_fragment_new1, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        application = (GlobalApplication) getActivity().getApplication();
        // Order matters: mContext must already be set for the popup inflater; initView must run
        // before loadData and initReView because it reads id from the intent; the popup must exist
        // before initGuangGao's callback shows or dismisses it.
        initADPopupWindow();
        initView();
        loadData();
        initGuangGao();
        initReView();

        // Reads id when clicked, so it always sends the value that initView stored.
        rootView.findViewById(R.id.lrl_dingzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                GOTO.execute(mContext, ZhiDingUI.class, intent);
            }
        });
    }

    // Keeps the host so init can later update ActivityActivity's tips view with the first
    // year-card price.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        Log.d(TAG, "getActivity(): " + getActivity());
    }

    // Cleared and refilled on each year-card response; the same instance is handed to
    // YearCardAdapter, so the adapter sees the newest list.
    private ArrayList<YearCardScpeModel> mYearCardScpeModelList = new ArrayList<>();

    // Requests the review list for id and shows only its first entry; an empty list hides the
    // section. Any exception thrown while parsing or binding is caught and printed, which leaves
    // the remaining views and listeners of this step unset.
    private void initReView() {
        final LinearLayout reviewInclude = (LinearLayout) rootView.findViewById(R.id.lrl_review);
        final TextView review_num = (TextView) rootView.findViewById(R.id.review_num);
        final TextView reviewUsername = (TextView) rootView.findViewById(R.id.reviewusername);
        final TextView reviewTime = (TextView) rootView.findViewById(R.id.review_time);
        final RatingBar ratingBarId = (RatingBar) rootView.findViewById(R.id.ratingbarId);
        // This id is taken from another library's R class; the view is shown only when the first
        // review's zhiding_status is "1".
        final ImageView image = (ImageView) rootView.findViewById(com.uuzuche.lib_zxing.R.id.image);

        final RoundImageView reviewIcon = (RoundImageView) rootView.findViewById(R.id.reviewIcon);
        final TextView reviewContent = (TextView) rootView.findViewById(R.id.review_content);
        final LinearLayout chaKanReview = (LinearLayout) rootView.findViewById(R.id.chakan_review);
        final LinearLayout lrl_image_pinglun = (LinearLayout) rootView.findViewById(R.id.lrl_image_pinglun);
        final TuiJianRoundImage image_pinglun1 = (TuiJianRoundImage) rootView.findViewById(R.id.image_pinglun1);
        final TuiJianRoundImage image_pinglun2 = (TuiJianRoundImage) rootView.findViewById(R.id.image_pinglun2);
        final TuiJianRoundImage image_pinglun3 = (TuiJianRoundImage) rootView.findViewById(R.id.image_pinglun3);
        final TextView text_pinglun = (TextView) reviewInclude.findViewById(R.id.text_pinglun);
        OkHttpUtils.get("http://www.portal.example/index.php?app=shop_api&act=get_review_list&client_type=APP&id=" + id).tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("initReView", " s=== " + s);
                        try {
                            // Gson cannot infer the element type of a generic list, so the
                            // anonymous TypeToken passes ArrayList<ReviewModel> as the target
                            // type.
                            ArrayList<ReviewModel> list = new Gson().fromJson(s, new TypeToken<ArrayList<ReviewModel>>() {
                            }.getType());
                            Log.e("initReView", " list=== " + list.size());
                            if (list.size() > 0) {
                                Log.e("initConsult", " 1111111111111111-------------- ");
                                reviewInclude.setVisibility(View.VISIBLE);
                                final ReviewModel reviewModel = list.get(0);
                                // The image row starts hidden and is shown again only when the
                                // review has at least one image.
                                lrl_image_pinglun.setVisibility(View.GONE);
                                if (reviewModel.getZhiding_status().equals("1")) {
                                    image.setVisibility(View.VISIBLE);
                                }
                                review_num.setText("活动评论(" + list.size() + ")");
                                // sort1 must be an integer string; anything else throws
                                // NumberFormatException and reaches the catch below, so none of
                                // the later fields are filled.
                                ratingBarId.setRating(Integer.parseInt(reviewModel.getSort1()));
                                ImageLoader.getInstance().displayImage(reviewModel.getUser_face(), reviewIcon, ImageConfig.defaulttouxiang);
                                reviewUsername.setText(reviewModel.getUser_name());
                                reviewContent.setText(reviewModel.getContent());
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                // add_time is in seconds; appending "000" turns it into
                                // milliseconds, e.g. "1500000000" becomes 1500000000000 before
                                // being formatted as yyyy-MM-dd.
                                long lcc = Long.parseLong(reviewModel.getAdd_time() + "000");
                                String createdstr = sdf.format(new Date(lcc));
                                reviewTime.setText(createdstr);
                                // One to three images fill that many slots and make the unused
                                // slots INVISIBLE so the row keeps its width; with more, the first
                                // three are shown and text_pinglun counts the rest, e.g. 5 images
                                // give "+2".
                                if (reviewModel.getImg().size() > 0) {
                                    lrl_image_pinglun.setVisibility(View.VISIBLE);
                                    text_pinglun.setVisibility(View.GONE);
                                    if (reviewModel.getImg().size() == 1) {
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(0).getFile_path(), image_pinglun1);
                                        image_pinglun2.setVisibility(View.INVISIBLE);
                                        image_pinglun3.setVisibility(View.INVISIBLE);
                                    } else if (reviewModel.getImg().size() == 2) {
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(0).getFile_path(), image_pinglun1);
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(1).getFile_path(), image_pinglun2);
                                        image_pinglun3.setVisibility(View.INVISIBLE);
                                    } else if (reviewModel.getImg().size() == 3) {
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(0).getFile_path(), image_pinglun1);
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(1).getFile_path(), image_pinglun2);
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(2).getFile_path(), image_pinglun3);
                                    } else if (reviewModel.getImg().size() > 3) {
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(0).getFile_path(), image_pinglun1);
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(1).getFile_path(), image_pinglun2);
                                        ImageLoader.getInstance().displayImage(reviewModel.getImg().get(2).getFile_path(), image_pinglun3);
                                        text_pinglun.setVisibility(View.VISIBLE);
                                        text_pinglun.setText("+" + (reviewModel.getImg().size() - 3));
                                    }
                                }
                                // Each slot opens the pager at its own index over the full image
                                // list, so tapping the third slot of a five-image review starts at
                                // image 2 of 5.
                                image_pinglun1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageBrower(0, reviewModel.getImg());
                                    }
                                });
                                image_pinglun2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageBrower(1, reviewModel.getImg());
                                    }
                                });
                                image_pinglun3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        imageBrower(2, reviewModel.getImg());
                                    }
                                });
                                // Opens the full review screen for the same activity id.
                                chaKanReview.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.putExtra("id", id);
                                        GOTO.execute(mContext, GoodsReviewUI.class, intent);
                                    }
                                });

                            } else {
                                reviewInclude.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

    }

    private void initView() {
        // Clears the "info" and "finals" preference entries before this page starts.
        PreferencesUtil.saveClear(mContext, "info");
        PreferencesUtil.saveClear(mContext, "finals");
        Intent intent = mContext.getIntent();
        final Bundle b = intent.getExtras();
        // The intent is expected to carry extras holding "id"; "jifencome" falls back to an empty
        // string.
        id = b.getString("id");
        jifen = b.getString("jifencome", "");
        miaoShaTime = (TextView) rootView.findViewById(R.id.miaosha_time);
        textDays = (TextView) rootView.findViewById(R.id.days);
        textHours = (TextView) rootView.findViewById(R.id.hours);
        textMinutes = (TextView) rootView.findViewById(R.id.minutes);
        textSeconds = (TextView) rootView.findViewById(R.id.seconds);
        final CustScrollView custScrollView = (CustScrollView) rootView.findViewById(R.id.custScrollView);
        //滑动到顶部
        custScrollView.scrollTo(0, 0);
        // scrollTo jumps to the top at once; smoothScrollTo to the same point then stops any
        // scroll animation already running towards another position.
        custScrollView.smoothScrollTo(0, 0);
        // These header views belong to the host activity's layout rather than rootView, so they
        // are looked up through getActivity().
        final TextView textView1 = (TextView) getActivity().findViewById(R.id.textView);
        final ImageView back = (ImageView) getActivity().findViewById(R.id.img_back);
        final View viewbg = getActivity().findViewById(R.id.viewbg);
        liuyan = getActivity().findViewById(R.id.txt_liuyan);
        lrlPintuan = (LinearLayout) getActivity().findViewById(R.id.lrl_pintuan);
        lrl_post = (LinearLayout) getActivity().findViewById(R.id.lrl_post);
        adjustView = getActivity().findViewById(R.id.adjustView);
        final ImageView img_share = (ImageView) getActivity().findViewById(R.id.img_share);
        // Scroll threshold for the opaque header: 200dp in pixels, e.g. 600 px at a density of 3.
        final int height = Constants.dip2px(mContext, 200);
        textView1.setAlpha(0);
        StatusBarUtil.statusBarLightMode(mContext);
        // Scrolling past 100 px posts MessageEvent "2" on every scroll callback, not only once.
        // Below height the header is transparent and only the back and share icons show; at or
        // beyond it the header background and title become fully visible.
        custScrollView.setOnScrollListener(new CustScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY > 100) {
                    EventBus.getDefault().post(new MessageEvent("2", ""));
                }
                if (scrollY < height) {
                    Log.e(TAG, " height== " + height);
                    viewbg.setAlpha(0);
                    textView1.setAlpha(0);
                    back.setAlpha(1f);
                    img_share.setAlpha(1f);
                    StatusBarUtil.statusBarLightMode(mContext);
                    viewbg.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    StatusBarUtil.setColor(mContext, getResources().getColor(R.color.transparent));
                } else {
                    // The status-bar colour depends on the platform level: below API 23 one colour
                    // resource is used, from 23 on a different one.
                    if (Build.VERSION.SDK_INT < 23)
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.daohanglan_e));
                    else
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.baise));
                    StatusBarUtil.statusBarLightMode(mContext);
                    viewbg.setAlpha(1);
                    textView1.setAlpha(1);
                    back.setAlpha(1f);
                    img_share.setAlpha(1f);
                    viewbg.setBackgroundColor(mContext.getResources().getColor(R.color.baise));
                }
            }
        });
    }

    // Filled by initGuangGao and read by imageAdvert's click listener.
    WelcomeModel model;

    /**
     * 初始化广告弹窗
     */
    private void initGuangGao() {
        // A new model is made for each call, and every element of the returned array is parsed
        // into this single instance.
        model = new WelcomeModel();
        // Logged-in users add their user name and token to the query; anonymous users call the
        // plain endpoint.
        OkHttpUtils.get(AuthenticationContext.isAuthenticated() ? "https://www.portal.example/index.php?app=ad_api&act=get_pop&user_name="
                + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken() : "http://www.portal.example/index.php?app=ad_api&act=get_pop").tag(this)
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONArray jArrayDate = new JSONArray(s);
                            for (int i = 0; i < jArrayDate.length(); i++) {
                                JSONObject jsonObject = jArrayDate.getJSONObject(i);
                                model.parseJson(jsonObject);
                            }

                            // An empty JSON array means there is no ad, so the popup is dismissed
                            // and no image is loaded.
                            if (s.equals("[]")) {
                                advertHomeWindow.dismiss();
                            } else {
                                // The target scales the popup image to the screen width minus 30dp
                                // and keeps the bitmap's aspect ratio, e.g. a 1080 px screen at
                                // density 3 gives 990 px, and a 600x800 bitmap then gets 800 * 990
                                // / 600 = 1320 px height.
                                Glide.with((Activity) mContext)
                                        .load(model.getPicture())
                                        .asBitmap()
                                        .placeholder(R.drawable.tudiushi)
                                        .error(R.drawable.tudiushi)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null) {
                                                    int bitmapWidth = resource.getWidth();
                                                    int bitmapHeight = resource.getHeight();
                                                    ViewGroup.LayoutParams params = imageAdvert.getLayoutParams();
                                                    params.width = ScreeUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30);
                                                    params.height = (int) (bitmapHeight * ((float) params.width / bitmapWidth));
                                                    imageAdvert.setPadding(0, 0, 0, 0);
                                                    imageAdvert.setLayoutParams(params);
                                                    imageAdvert.setImageBitmap(resource);
                                                }

                                            }
                                        });

                                if (model != null) {
                                    // Only a "_is_coupon" item is ever shown: for a logged-in user
                                    // whose application coupon flag is already set it is
                                    // dismissed, otherwise it is shown centred after a one-second
                                    // delay. Any other item dismisses the popup.
                                    if (model.getItem().equals("_is_coupon")) {
                                        if (AuthenticationContext.isAuthenticated()) {
                                            if (application.getCoupons()) {
                                                advertHomeWindow.dismiss();
                                            } else {
                                                // A Handler created here posts to the thread that
                                                // runs this callback; the delay gives the host
                                                // layout a moment before the popup is shown.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                                    }
                                                }, 1000);
                                            }

                                        } else {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    advertHomeWindow.showAtLocation(advertHomeView, Gravity.CENTER, 0, 0);
                                                }
                                            }, 1000);
                                        }
                                    } else {
                                        advertHomeWindow.dismiss();
                                    }
                                } else {
                                    advertHomeWindow.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // Shared application object; its coupons flag records that a coupon has already been claimed,
    // and initGuangGao reads it to skip the coupon popup.
    private GlobalApplication application;

    /**
     * 新客广告
     */
    private PopupWindow advertHomeWindow;
    // Views inside the ad popup: the ad image, the result image shown after a claim, and the close
    // button.
    private View advertHomeView;
    private ImageView imageAdvert;
    private ImageView success;
    private ImageView imageDismiss;

    private void initADPopupWindow() {
        advertHomeView = LayoutInflater.from(mContext).inflate(R.layout.advert_home, null);
        imageAdvert = (ImageView) advertHomeView.findViewById(R.id.image_advert);
        success = (ImageView) advertHomeView.findViewById(R.id.success);
        imageDismiss = (ImageView) advertHomeView.findViewById(R.id.image_dismiss);
        // The popup fills the screen; being focusable and outside-touchable with a transparent
        // background drawable lets the back key and outside touches dismiss it.
        advertHomeWindow = new PopupWindow(advertHomeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        advertHomeWindow.setFocusable(true);
        advertHomeWindow.setOutsideTouchable(true);
        ColorDrawable color = new ColorDrawable(0x00000000);
        advertHomeWindow.setBackgroundDrawable(color);
        // With clipping disabled the popup may extend past the screen bounds, so it can also cover
        // the status bar area.
        advertHomeWindow.setClippingEnabled(false);
        advertHomeWindow.dismiss();
        // Tapping the ad acts only for a "_is_coupon" item: logged-in users go to
        // ShareUtil.shareCoupons with the ad fields and the "verticalFragment" tag, others are
        // sent to the login screen.
        imageAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (model.getItem()) {
                    case "_is_coupon":
                        Intent intent = new Intent();
                        if (AuthenticationContext.isAuthenticated()) {
                            ShareUtil.shareCoupons(mContext, model.getTitle(), model.getDes(), model.getLink(), model.getPic(), "verticalFragment", model.getUrl());
                        } else {
                            GOTO.execute(mContext, LoginHomeActivity.class, intent);
                        }
                        break;
                }
            }
        });
        // Closing only hides the popup; unlike the success image it does not set the application
        // coupon flag.
        imageDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advertHomeWindow.dismiss();
            }
        });
        // Tapping the success image marks the coupon as claimed so later calls to initGuangGao
        // dismiss instead of showing the popup.
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                application.setCoupons(true);
                advertHomeWindow.dismiss();
            }
        });

    }

    // Delivered on the main thread; only code "5" is handled, and its message is used as the URL
    // prefix for getCoupons after a five-second delay.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(final MessageEvent event) {
        if (event.getCode().equals("5")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCoupons(event.getMessage());
                }
            }, 5000);
        }
    }

    private void getCoupons(String message) {
        // The URL is the event message with the user id appended, so this needs a logged-in user.
        String url = message + AuthenticationContext.getUserAuthentication().getUserId();
        Log.e(TAG, " url== " + url);
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject result) {
                // On any response the close button is hidden and the coupon flag is set before the
                // code is checked; code 200 and code 300 each swap the ad for a different result
                // image.
                imageDismiss.setVisibility(View.GONE);
                application.setCoupons(true);
                Log.e(TAG, " result== " + result);
                try {
                    if (result.has("code") && result.getInt("code") == 200) {
                        imageAdvert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.get_success);
                    } else if (result.has("code") && result.getInt("code") == 300) {
                        imageAdvert.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                        success.setImageResource(R.drawable.coupon_yl);
                    } else {
                        // Other codes show the server's "data" field as a toast and leave the ad
                        // image in place.
                        ToastUtil.show(mContext, result.get("data").toString(), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Context context) {
                // A network error clears the coupon flag so the ad can be offered again later.
                application.setCoupons(false);
                ToastUtil.show(mContext, "未能成功领取优惠券", Toast.LENGTH_SHORT);
            }
        });
    }

    // Main detail request. Besides onActivityCreated it is also called from endHandler message 2
    // when a seckill ends, which reruns the whole fill and attaches new listeners.
    private void loadData() {
        String url = "https://www.portal.example/mobile/index.php?app=activity&act=get_json&id=" + id;

        // Logged-in users add token and user name so the response can carry user-specific state.
        if (AuthenticationContext.isAuthenticated()) {
            UserAuthentication userAuthentication = AuthenticationContext.getUserAuthentication();
            url = url + "&token=" + userAuthentication.getToken() + "&username="
                    + userAuthentication.getUsername();
        }
        // The progress dialog is dismissed at the start of both callbacks, so it closes whether
        // the request succeeds or fails.
        final CustomProgressDialog dialog = new CustomProgressDialog(mContext, R.style.CustomDialog);
        dialog.show();
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                dialog.dismiss();
                adjustView.setVisibility(View.VISIBLE);
                new TextViewDialog(mContext, R.layout.textview_dialog_layout, "提示",
                        "网络中断，请稍后再试", "我知道了", "ConnectError").show();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                Log.e(">>>>>", result.toString());
                // storeinfo is read as a string and parsed again into its own JSONObject.
                JSONObject storejo = new JSONObject(result.get("storeinfo").toString());
                // store_logo is a path relative to the site root, so the host prefix is added
                // before loading.
                String store_logo = "http://www.portal.example/" + CommonUtil.getProString(storejo, "store_logo");
                final String store_name = CommonUtil.getProString(storejo, "store_name");
                String allreservation = CommonUtil.getProString(storejo, "allreservation");
                String store_renzheng = CommonUtil.getProString(storejo, "age");
                String view = CommonUtil.getProString(storejo, "view");
                String allgoods = CommonUtil.getProString(storejo, "allgoods");
                String jianjie;
                // A null jianjie becomes an empty string so setText below never gets null.
                if (CommonUtil.getProString(storejo, "jianjie") == null) {
                    jianjie = "";
                } else {
                    jianjie = CommonUtil.getProString(storejo, "jianjie");
                }
                ImageView iv = (ImageView) rootView.findViewById(R.id.img_renzheng);
                TextView tv = (TextView) rootView.findViewById(R.id.txt_yuer);
                TextView title_act = (TextView) rootView.findViewById(R.id.title_act);
                title_act.setText(store_name);
                ImageView img_hahaertong = (ImageView) rootView.findViewById(R.id.hatongimg);
                DisplayImageOptions defaulttouxiang = new DisplayImageOptions.Builder().
                        showImageForEmptyUri(R.drawable.brand_img_default)
                        .showImageOnFail(R.drawable.brand_img_default)
                        .build();
                ImageLoader.getInstance().displayImage(store_logo, img_hahaertong, defaulttouxiang);
                // An age of "0" hides the certification icon and shows the intro text; otherwise
                // the text is set but visibility is left as laid out.
                if (store_renzheng != null && store_renzheng.equals("0")) {
                    iv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(jianjie);
                } else {
                    tv.setText(jianjie);
                }
                TextView txt_liulan = ((TextView) rootView.findViewById(R.id.txt_liulan));
                // View counts are capped for display: 99999 shows as "99999", 250000 as "100000+",
                // and a non-numeric value as "0".
                try {
                    int viewNum = Integer.parseInt(view);
                    if (viewNum < 100000) {
                        txt_liulan.setText(viewNum + "");
                    } else {
                        txt_liulan.setText("100000+");
                    }
                } catch (NumberFormatException e) {
                    txt_liulan.setText("0");
                }
                TextView textView539 = (TextView) rootView.findViewById(R.id.allactivity);
                textView539.setText(allreservation);
                String mStoreId = CommonUtil.getProString(storejo, "store_id");
                TextView storeacount = (TextView) rootView.findViewById(R.id.allgoods);
                storeacount.setText(allgoods);
                final String storeId = mStoreId;
                rootView.findViewById(R.id.rel_dianpu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("id", storeId);
                        GOTO.execute(mContext, NearbysIntroduceActivity.class, intent);
                    }
                });

                // The shared data provider is cleared before the new bean is parsed; bean.toView
                // then fills views from the parsed fields.
                DataContext.getDataProvider().clear();
                final ActivityBean bean = new ActivityBean();
                bean.parseJson(result);
                bean.toView(mContext);
                Banner banner = (Banner) rootView.findViewById(R.id.banner);
                //设置指示器样式和图片加载器
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                // Banner images are loaded through UniversalImageLoader with memory and disk
                // caching off and RGB_565, which uses two bytes per pixel instead of four.
                banner.setImages(bean.getImagesUrl()).setImageLoader(new com.youth.banner.loader.ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.tudiushi)				// resource or drawable
                                .showImageOnFail(R.drawable.tudiushi)					// resource or drawable
                                .showImageOnLoading(R.drawable.tudiushi).cacheInMemory(false)
                                .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                                .build();
                        ImageLoader.getInstance().displayImage((String) path, imageView, imageOptions);
                    }
                }).start();

                // getJSONObject and getString throw JSONException when the key is absent, which
                // ends invoke before any later section is filled; the share values are captured
                // for the share click.
                JSONObject share_info = result.getJSONObject("share_info");
                final String title = share_info.get("title").toString();
                final String des = share_info.get("des").toString();
                final String pic = share_info.get("pic").toString();
                final String link = share_info.get("link").toString();
                rootView.findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.share(mContext, title, des, link, pic, null);
                    }
                });

                TextView date = (TextView) rootView.findViewById(R.id.date);
                date.setText(result.getString("date"));
                TextView age = (TextView) rootView.findViewById(R.id.age);
                age.setText(result.getString("age") + "岁\t\t" + result.getString("canjia_way"));

                LinearLayout youhui = (LinearLayout) rootView.findViewById(R.id.youhui);
                TextView coupon = (TextView) rootView.findViewById(R.id.coupon);
                TextView nums = (TextView) rootView.findViewById(R.id.nums);
                // Each tag shows only when its flag is the string "1"; the container below is
                // hidden only when both tags are hidden.
                if (result.has("use_coupon") && result.getString("use_coupon").equals("1")) {
                    coupon.setVisibility(View.VISIBLE);
                } else {
                    coupon.setVisibility(View.GONE);
                }

                if (result.has("use_nums") && result.getString("use_nums").equals("1")) {
                    nums.setVisibility(View.VISIBLE);
                } else {
                    nums.setVisibility(View.GONE);
                }

                if (coupon.getVisibility() == View.GONE && nums.getVisibility() == View.GONE) {
                    youhui.setVisibility(View.GONE);
                } else {
                    youhui.setVisibility(View.VISIBLE);
                }

                ListViewForScrollView zidingyilist = (ListViewForScrollView) rootView.findViewById(R.id.zidingyilist);
                zidingyilist.setFocusable(false);
                // zidingyi is parsed as an array of strings; "[]" and "[null]" are skipped so the
                // list stays hidden.
                if (result.has("zidingyi")) {
                    JSONArray jArray3 = new JSONArray(result.get("zidingyi").toString());
                    if (!jArray3.toString().equals("[null]") && !jArray3.toString().equals("[]")) {
                        int length = jArray3.length();
                        ArrayList<String> inventionList = new ArrayList<>();
                        for (int j = 0; j < length; j++) {
                            String inventionBean = jArray3.getString(j);
                            inventionList.add(inventionBean);
                        }

                        if (inventionList.size() > 0) {
                            zidingyilist.setVisibility(View.VISIBLE);
                            TestAdapter testAdapter = new TestAdapter(inventionList, mContext);
                            zidingyilist.setAdapter(testAdapter);
                        }
                    }
                }
                // From here lrl_pintuan points at this fragment's group-buy section; the seckill
                // timers rely on it being set, and they start only after this line.
                lrl_pintuan = (LinearLayout) rootView.findViewById(R.id.lrl_pintuan);
                final LinearLayout pintuan = (LinearLayout) rootView.findViewById(R.id.pintuanwanfa);
                final TextView type = (TextView) rootView.findViewById(R.id.pintuantype);
                final TextView tips = (TextView) rootView.findViewById(R.id.pintuanTips);
                final ListView tuanlist = (ListView) rootView.findViewById(R.id.list_tuan);

                final LinearLayout llRule = (LinearLayout) rootView.findViewById(R.id.lrl_rule);
                final ListView otherTuanList = (ListView) rootView.findViewById(R.id.list_tuan_other);
                // A non-blank gf_id hides both group-buy bars. Otherwise the bars are shown when
                // tuan_status is neither "" nor "1"; nothing else sets their visibility here, so
                // in the remaining case they keep their current state.
                if (!bean.getGf_id().trim().equals("") && bean.getGf_id().trim().length() > 0) {
                    lrl_pintuan.setVisibility(View.GONE);
                    lrlPintuan.setVisibility(View.GONE);
                } else if (!(bean.getTuan_status().equals("") || bean.getTuan_status().equals("1"))) {
                    lrl_pintuan.setVisibility(View.VISIBLE);
                    lrlPintuan.setVisibility(View.VISIBLE);
                    // Tuan type "0" lists the cash-back tiers; any other type shows the rule block
                    // instead.
                    if (bean.getTuan_type().equals("0")) {
                        tips.setText("以原价支付，拼团成功后返优惠");
                        type.setText("返现团");
                        String tuan1 = bean.getPeople_num() + "份拼团成功后，每份返 " +
                                bean.getTuan_price();
                        Spannable t1 = new SpannableString(tuan1);
                        // The span colours from the first "¥" to the end of the line.
                        int index1 = tuan1.indexOf("¥");
                        t1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5722")),
                                index1, t1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The first line comes from the bean's own people_num and tuan_price, then
                        // one line per tuan_ruls entry, e.g. a base of 3 and a single rule of 5
                        // give two lines.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(tuan1);
                        if (bean.getTuan_ruls() != null && bean.getTuan_ruls().size() > 0) {
                            for (int i = 0, length = bean.getTuan_ruls().size(); i < length; i++) {
                                ActivityBean.TuanRuls tuanRuls = bean.getTuan_ruls().get(i);
                                list.add(tuanRuls.getPeople_num() + "份拼团成功后，每份返 " + tuanRuls.getTuan_price());
                            }
                        }

                        if (list.size() != 0) {
                            tuanlist.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.pintuanview).setVisibility(View.VISIBLE);
                            TuanRulesAdapter tuanRulesAdapter = new TuanRulesAdapter(mContext, list, R.layout.pintuan_listview_item);
                            tuanlist.setAdapter(tuanRulesAdapter);
                        }
                    } else {
                        // Non-"0" group types skip the tier list and reveal llRule.
                        tips.setText("拼团成功，享受团购价格；拼团失败，自动退款");
                        type.setText("立减团");
                        llRule.setVisibility(View.VISIBLE);
                    }
                    // The other-groups request is made only in this branch, so handler's refresh
                    // loop starts only for activities with an active group buy.
                    initLoadDate(bean);
                }
                // Opens the group-buy explanation dialog with the bean's tuan type and image.
                pintuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CusListViewDialog(mContext, bean.getTuan_type(), bean.getPintuan_img()).show();
                    }
                });
                TextView textView52 = (TextView) rootView.findViewById(R.id.reservations);
                GridView grid = (GridView) rootView.findViewById(R.id.join_act);//商品买家
                textView52.setText("累计已售" + bean.getReservations() + "份");
                // The buyer grid shows only when there are buyers; a tap passes the buyer at that
                // position as "user_id".
                if (bean.getBuyers() == null || bean.getBuyers().size() == 0) {
                    rootView.findViewById(R.id.sold).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.sold).setVisibility(View.VISIBLE);
                    grid.setAdapter(new HeaderIconAdapter(mContext, bean.getBuyers(), R.layout.activity_kudos));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id", bean.getBuyers().get(position));
                            GOTO.execute(mContext, UserActivity.class, intent);
                        }
                    });

                }
                //预付
                final LinearLayout lrl_yufu = (LinearLayout) rootView.findViewById(R.id.lrl_yufu);
                final TextView yufu_person_num = (TextView) rootView.findViewById(R.id.yufu_person_num);
                final TextView yufu_time = (TextView) rootView.findViewById(R.id.yufu_time);
                final TextView need_person_num = (TextView) rootView.findViewById(R.id.need_person_num);
                final HorizontalProgress yufu_progress = (HorizontalProgress) rootView.findViewById(R.id.yufu_progress);

                // Pre-pay mode needs both the yufu_process object and a post view; it hides the
                // host group-buy bar and switches the buy button's background and text.
                if (result.has("yufu_process") && post != null) {
                    lrlPintuan.setVisibility(View.GONE);
                    lrl_post.setBackground(mContext.getResources().getDrawable(R.drawable.payment_advance));
                    post.setText("预付定金");
                    lrl_yufu.setVisibility(View.VISIBLE);
                    JSONObject processOBject = result.getJSONObject("yufu_process");
                    yufu_person_num.setText(processOBject.getString("reservation_num"));
                    yufu_time.setText(processOBject.getString("remain_time"));
                    need_person_num.setText(processOBject.getString("reach_num"));
                    String num = processOBject.getString("reach_num"),
                            yishou = processOBject.getString("reservation_num");
                    // The percentage is computed in integer arithmetic before the 0.5 is added,
                    // e.g. 7 booked of 20 gives 700 / 20 = 35, and 35.5 casts back to 35.
                    int progress = (int) (((Integer.parseInt(yishou) * 100) / Integer.parseInt(num)) + 0.5);
                    yufu_progress.setProgress(progress);
                } else {
                    lrl_yufu.setVisibility(View.GONE);
                }

                // goods_id and goods_name are read before the consult section so the click
                // listeners below can capture them.
                final String goodId = result.getString("goods_id");
                final String item_name = result.getString("goods_name");
                //预约咨询
                final LinearLayout lrl_consult = (LinearLayout) rootView.findViewById(R.id.lrl_consult);
                final LinearLayout lrl_consult_kong = (LinearLayout) rootView.findViewById(R.id.consult_kong);
                final TextView text_zixun = (TextView) rootView.findViewById(R.id.zixunnum);
                final TextView username = (TextView) rootView.findViewById(R.id.ziXunUserName);
                final TextView updateTime = (TextView) rootView.findViewById(R.id.ziXunTime);
                final RoundImageView headerIcon = (RoundImageView) rootView.findViewById(R.id.ziXunHeaderIcon);
                final TextView content = (TextView) rootView.findViewById(R.id.ziXunContent);
                final LinearLayout lrl_reple_store = (LinearLayout) rootView.findViewById(R.id.lrl_reple_store);
                final TextView reple_store = (TextView) rootView.findViewById(R.id.zixun_reple_store);
                final TextView reple_content = (TextView) rootView.findViewById(R.id.zixun_replycontent);
                final LinearLayout chakan_zixun = (LinearLayout) rootView.findViewById(R.id.chakan_zixun);
                // With a consults object the latest question is shown: nick_name falls back to
                // user_name when empty, time_post is in seconds and gets "000" appended, and the
                // store reply row shows only when reply_content is non-empty.
                if (result.has("consults") && result.get("consults") != null) {
                    lrl_consult_kong.setVisibility(View.GONE);
                    lrl_consult.setVisibility(View.VISIBLE);
                    final JSONObject consultsObject = result.getJSONObject("consults");
                    String liuyanshu = consultsObject.getInt("liuyanshu") + "";
                    text_zixun.setText("活动咨询" + "(" + liuyanshu + ")");
                    String touxiang = consultsObject.getString("user_face");
                    ImageLoader.getInstance().displayImage(touxiang, headerIcon, ImageConfig.defaulttouxiang);


                    if (consultsObject.getString("nick_name").equals("") || consultsObject.getString("nick_name") == null) {
                        String user_name = consultsObject.getString("user_name");
                        username.setText(user_name);
                    } else {
                        username.setText(consultsObject.getString("nick_name"));
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    long lcc = Long.parseLong(consultsObject.getString("time_post") + "000");
                    String time = sdf.format(new Date(lcc));
                    updateTime.setText(time);
                    content.setText(consultsObject.getString("question_content"));

                    //商家回复
                    if (!consultsObject.getString("reply_content").equals("") && consultsObject.getString("reply_content") != null) {
                        lrl_reple_store.setVisibility(View.VISIBLE);
                        reple_store.setText(consultsObject.getString("store_name"));
                        reple_content.setText(consultsObject.getString("reply_content"));
                    } else {
                        lrl_reple_store.setVisibility(View.GONE);
                    }
                } else {
                    lrl_consult_kong.setVisibility(View.VISIBLE);

                }
                // This entry passes the activity id as goods_id, whereas the host's liuyan view
                // and the empty-state row pass goods_id from the response.
                chakan_zixun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("goods_id", id);
                        intent.putExtra("store_id", storeId);
                        intent.putExtra("item_name", item_name);
                        GOTO.execute(mContext, ZiXunActivity.class, intent);

                    }
                });
                liuyan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("goods_id", goodId);
                        intent.putExtra("store_id", storeId);
                        intent.putExtra("item_name", item_name);
                        GOTO.execute(mContext, ZiXunActivity.class, intent);
                    }
                });


                lrl_consult_kong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("goods_id", goodId);
                        intent.putExtra("store_id", storeId);
                        intent.putExtra("item_name", item_name);
                        GOTO.execute(mContext, ZiXunActivity.class, intent);
                    }
                });
                //初始化秒杀
                lrlSeckill = (LinearLayout) rootView.findViewById(R.id.lrl_seckill);
                // The seckill section is hidden first, so a reload without "miaosha" leaves it
                // hidden.
                final TextView surplus_num = (TextView) rootView.findViewById(R.id.surplus_num);
                lrlSeckill.setVisibility(View.GONE);
                // Status 0 starts the countdown to the start (message 0), status 1 the countdown
                // to the end (message 1); any other status shows the section without a timer.
                if (result.has("miaosha") && result.get("miaosha") != null) {
                    lrlSeckill.setVisibility(View.VISIBLE);
                    JSONObject object = result.getJSONObject("miaosha");
                    final String descript = object.getString("descript");
                    int num = object.getInt("shengyu");
                    surplus_num.setText("剩余" + num + "份");
                    final int miaoShaStatus = object.getInt("miaosha_status");
                    miaoShaTimerEnd = object.getString("end_time");
                    miaoShaTimerStart = object.getString("start_time");
                    if (miaoShaStatus == 0) {
                        endHandler.sendEmptyMessage(0);
                        miaoShaTime.setText("距开始：");
                    }
                    if (miaoShaStatus == 1) {
                        endHandler.sendEmptyMessage(1);
                        miaoShaTime.setText("距结束：");
                    }
                    // Tapping the section opens the rules dialog, whose button leads to the same
                    // purchase path as the main buy button.
                    lrlSeckill.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showText(descript, miaoShaStatus, bean, result);
                        }
                    });
                }
                // Runs last, after every section above has been filled from the same response.
                init(bean, result);
            }
        });
    }

    // One-second refresh loop for the other-groups adapter. Clearing all pending messages before
    // re-posting keeps at most one tick queued; the loop is started by initLoadDate and stopped in
    // onDestroy.
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handler.removeCallbacksAndMessages(null);
                    handler.removeMessages(0);
                    otherTuanAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
            return false;
        }
    });

    // Requests the other open groups for this activity and binds them to list_tuan_other.
    private void initLoadDate(ActivityBean bean) {
        final ListView otherTuanList = (ListView) rootView.findViewById(R.id.list_tuan_other);
        String url = "http://www.portal.example/mobile/index.php?app=activity_tuan&act=get_json&id=" + id;
        Http.get(mContext, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject result) throws JSONException {
                if (result.has("othertuaninfo")) {
                    JSONArray jarray = new JSONArray(result.get("othertuaninfo").toString());
                    final String is_chwka = bean.getIs_chwka();
                    final ArrayList<OtherTuanBean> list = new ArrayList<>();
                    // The adapter is given the list before it is filled; notifyDataSetChanged
                    // after the loop makes the new rows appear.
                    otherTuanAdapter = new OtherTuanAdapter(mContext, list, is_chwka, bean);
                    otherTuanList.setAdapter(otherTuanAdapter);

                    for (int i = 0; i < jarray.length(); i++) {
                        OtherTuanBean tuanBean = new OtherTuanBean();
                        tuanBean.parseJson(jarray.getJSONObject(i));
                        list.add(tuanBean);
                    }

                    // The list view and the refresh loop start only when at least one other group
                    // was returned.
                    if (list.size() > 0) {
                        otherTuanList.setVisibility(View.VISIBLE);
                        otherTuanAdapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onError(Context context) {
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示秒杀规则
     */
    private void showText(String title, int status, ActivityBean bean, JSONObject result) {
        // The dialog title is fixed and descript becomes the body; status and the parsed data are
        // passed through so the button can start a purchase.
        new TextDialog(mContext, "秒杀规则", title, status, bean, result).show();
    }

    // Inner (non-static) dialog so its button can call the fragment's postClick directly.
    private class TextDialog extends Dialog {
        private Activity context;
        private String title;
        private int status;
        private String content;
        private ActivityBean bean;
        private JSONObject result;

        TextDialog(Activity context, String title, String content, int status, ActivityBean bean, JSONObject result) {
            super(context, R.style.MyDialog);
            this.context = context;
            this.title = title;
            this.content = content;
            this.status = status;
            this.bean = bean;
            this.result = result;
        }

        /**
         * Screen height in pixels from the default display's metrics.
         */
        private int getScreenHeight(Activity activity) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            return dm.heightPixels;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.textview_dialog_layout);
            // A height of 0 falls back to MATCH_PARENT so the window never gets a zero height.
            int height = getScreenHeight(context);
            Window window = getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height);

                TextView txt_title = (TextView) findViewById(R.id.txt_title);
                txt_title.setText(title);
                TextView txt_text = (TextView) findViewById(R.id.txt_content);
                txt_text.setMovementMethod(ScrollingMovementMethod.getInstance());
                txt_text.setText(content);
                txt_text.setTextColor(context.getResources().getColor(R.color.dis_button));
                TextView txt_btn = (TextView) findViewById(R.id.txt_btn);
                // Status 1, an ongoing seckill, gets a different button label from every other
                // status.
                if (status == 1) {
                    txt_btn.setText("立即抢购");
                } else {
                    txt_btn.setText("立即购买");
                }


                txt_btn.setTextColor(context.getResources().getColor(R.color.zhuse2));
                // Dismisses itself first, then runs the same checks as the main buy button.
                txt_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        postClick(bean, result);
                    }
                });
            }

        }
    }

    // Picks the package list and sets the buy button's state. A year-card activity (is_chwka "1")
    // fetches its templates from the server; otherwise the bean's spec list goes to
    // PackageNewAdapter with jifen and a fixed "0".
    private void init(final ActivityBean bean, final JSONObject result) {
        final ListView packageList = (ListView) rootView.findViewById(R.id.package_list);
        packageList.setFocusable(false);
        lrl_post.setClickable(true);

        //年卡套餐
        if (bean.getIs_chwka().equals("1")) {
            //去后台请求年卡数据
            OkHttpUtils.get("http://www.portal.example/index.php?app=yearcard&act=get_yearcardmould" +
                    "&client_type=APP&goods_id=" + bean.getGoodsId()).tag(this)
                    .execute(new BeanCallBack<String>() {
                        // Gson fills the year-card list from the response; the adapter also gets
                        // the full detail JSON and the bean.
                        @Override
                        public void onSuccess(String response, Call call, Response response1) {
                            ArrayList<YearCardScpeModel> yearCardScpeModelList = new Gson().fromJson(response, new TypeToken<List<YearCardScpeModel>>() {
                            }.getType());

                            mYearCardScpeModelList.clear();
                            mYearCardScpeModelList.addAll(yearCardScpeModelList);
                            YearCardAdapter yearCardAdapter = new YearCardAdapter(mContext, result,
                                    mYearCardScpeModelList, bean.getGoods_Id(), bean);
                            packageList.setAdapter(yearCardAdapter);

                            // instanceof is false for null, so this also covers a fragment not yet
                            // attached. The tips line shows the first template's pre-pay and
                            // deduction amounts.
                            if (mActivity != null && mActivity instanceof ActivityActivity) {
                                ActivityActivity activity = (ActivityActivity) mActivity;
                                if (activity.getTips() != null && mYearCardScpeModelList.size() > 0) {
                                    YearCardScpeModel yearCardScpeModel = mYearCardScpeModelList.get(0);
                                    activity.getTips().setText("预付¥ " + yearCardScpeModel.getYufu() + "起，抵¥ " + yearCardScpeModel.getDiyong() + "起");
                                }
                            }
                        }
                    });

        } else {
            if (bean.getSpec() != null) {
                ArrayList packageList1 = new ArrayList<>(bean.getSpec());
                PackageNewAdapter packageAdpater = new PackageNewAdapter(mContext, packageList1, bean, jifen, "0");
                packageList.setAdapter(packageAdpater);
            }
        }
        // For a non-year-card activity for which CommonUtil.getHsehSet returns true on the stock
        // list, the button is greyed and no click listener is attached.
        if (bean.getIs_chwka().equals("0") && (lrl_post != null) &&
                CommonUtil.getHsehSet(bean.getStockList())) {
            lrlPintuan.setVisibility(View.GONE);
            lrl_post.setBackground(mContext.getResources().getDrawable(R.drawable.not_buy));
            post.setText("活动已报满");
        } else {
            // jieshu 1 and 2 grey the button with their own text and toast; only the last branch
            // wires the click to postClick.
            if ((bean.getJieshu() == 1) && (lrl_post != null)) {
                ToastUtil.show(mContext, "活动已结束", Toast.LENGTH_SHORT);
                post.setText("活动已结束");
                lrlPintuan.setVisibility(View.GONE);
                lrl_post.setBackground(mContext.getResources().getDrawable(R.drawable.not_buy));
            } else if ((bean.getJieshu() == 2) && (lrl_post != null)) {
                ToastUtil.show(mContext, "活动已下架", Toast.LENGTH_SHORT);
                lrlPintuan.setVisibility(View.GONE);
                post.setText("活动已下架");
                lrl_post.setBackground(mContext.getResources().getDrawable(R.drawable.not_buy));
            } else if (lrl_post != null) {
                //立即购买
                lrl_post.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postClick(bean, result);
                    }
                });
            }
        }
    }

    /**
     * 活动立即购买实现
     */
    private void postClick(ActivityBean bean, JSONObject result) {
        // Checks run in this order: jieshu 1, jieshu 2, then the stock check for non-year-card
        // activities, and only then the purchase dialogs.
        if (bean.getJieshu() == 1) {
            ToastUtil.show(mContext, "活动已结束", Toast.LENGTH_SHORT);
        } else if (bean.getJieshu() == 2) {
            ToastUtil.show(mContext, "活动已下架", Toast.LENGTH_SHORT);
        } else if (!bean.getIs_chwka().equals("1") && CommonUtil.getHsehSet(bean.getStockList())) {
            ToastUtil.show(mContext, "活动已报满", Toast.LENGTH_SHORT);
        } else {
            // Pre-pay activities whose is_show is "1" get the confirmation dialog first; all
            // others go straight to the buy dialog.
            if (result.has("yufu_process")) {
                String isShow = result.optJSONObject("yufu_process").optString("is_show");
                Log.d("WeiKaiKaFragment", "is_show: " + isShow);
                if ("1".equals(isShow)) {
                    yufuDialog(bean, result);
                } else {
                    showByNowDialogNew(bean, result);
                }
            } else {
                showByNowDialogNew(bean, result);
            }
        }
    }

    // Gravity is set on the window before show so the buy dialog opens at the bottom of the
    // screen.
    private void showByNowDialogNew(ActivityBean bean, JSONObject result) {
        BuyNowDialogNew byNowDialog = new BuyNowDialogNew(mContext, result, bean, jifen, id);
        Window window = byNowDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        byNowDialog.show();
    }

    // Static, so the guard is shared by every instance of this fragment: it is set when the
    // confirmation opens and reset by either button, which keeps repeated taps from stacking
    // dialogs.
    private static boolean dialoging;

    // show_title and show_content fall back to empty strings when absent, since optString is used.
    private void yufuDialog(final ActivityBean bean, final JSONObject result) {
        JSONObject jsonObject = result.optJSONObject("yufu_process");
        final String showTitle = jsonObject.optString("show_title");
        final String showContent = jsonObject.optString("show_content");
        if (dialoging) {
            return;
        }
        dialoging = true;
        YuFuDJDialog.Builder builder = new YuFuDJDialog.Builder(mContext);
        builder.setMessage(showContent);
        builder.setTitle(showTitle);
        // Confirming clears the guard and opens the buy dialog with the same bean and result.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //点“确认”后隐藏原弹窗，弹出购买弹窗
                dialoging = false;
                showByNowDialogNew(bean, result);
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialoging = false;
                dialog.dismiss();
            }
        });

        YuFuDJDialog dialog = builder.create();
        // Not cancelable, so back or outside taps cannot close it without going through a button
        // that resets dialoging.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 秒杀结束倒计时
     */
    private void initMiaoShaTimerEnd() {
        // Shows the time left until the seckill ends and hides both group-buy bars while it runs.
        if (miaoShaTimerStart == null) {
            return;
        }
        lrlPintuan.setVisibility(View.GONE);
        lrl_pintuan.setVisibility(View.GONE);
        //获取当前的时间戳
        long time = System.currentTimeMillis();
        //秒杀结束的时间戳
        long endTime = Long.valueOf(miaoShaTimerEnd) * 1000;

        // Once the end is reached it hides the section and queues message 2. The caller then
        // queues the next tick, but handling message 2 clears every pending message and reloads,
        // which stops the loop.
        if (time >= endTime) {
            lrlSeckill.setVisibility(View.GONE);
            endHandler.sendEmptyMessage(2);
        }
        // Now and the end time are both formatted to whole seconds and parsed back, so the
        // difference is whole seconds. diff is now minus end, negative before the end; Java
        // division truncates towards zero, so all parts share that sign and abs() shows them, e.g.
        // 10:00:00 to 11:30:45 gives -5445000 ms, hours -1, minutes -30, seconds -45, shown as
        // 01:30:45.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createDate = sdf.format(date);
        String formatEndTime = TimeUtils.formatData(Long.valueOf(miaoShaTimerEnd));

        //准备结束时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1;
        Date d2;
        try {
            d1 = df.parse(createDate);
            d2 = df.parse(formatEndTime);
            //得到当前时间的毫秒
            long createLong = d1.getTime();
            //得到结束的毫秒
            long pauseLong = d2.getTime();
            //多少毫秒后结束
            long diff = createLong - pauseLong;
            //多少天后结束
            long days = diff / (1000 * 60 * 60 * 24);
            //多少小时后结束
            long hours = (diff - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
            //多少分钟后结束
            long minutes = (diff - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);
            //多少秒后结束
            long seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

            miaoShaTime.setText("距结束：");
            if (Math.abs(days) > 0) {
                textDays.setVisibility(View.VISIBLE);
            } else {
                textDays.setVisibility(View.GONE);
            }
            textDays.setText(Math.abs(days) + "天");
            textHours.setText("" + getTwoLength(Math.abs(hours)));
            textMinutes.setText("" + getTwoLength(Math.abs(minutes)));
            textSeconds.setText("" + getTwoLength(Math.abs(seconds)));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
    private String getTwoLength(long data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }

    // Countdown to the seckill start, driven by message 0 of endHandler.
    private void initMiaoShaTimer() {
        if (miaoShaTimerStart == null) {
            return;
        }
        long time = System.currentTimeMillis();
        long interval = Long.valueOf(miaoShaTimerStart) * 1000;
        long endTime = Long.valueOf(miaoShaTimerEnd) * 1000;
        // Once started it hides both group-buy bars; if the end has also passed it returns without
        // updating the views, otherwise it queues message 1, whose handling clears the pending
        // message 0 and switches the loop to the end countdown.
        if (time >= interval) {
            lrlPintuan.setVisibility(View.GONE);
            lrl_pintuan.setVisibility(View.GONE);
            if (time >= endTime) {
                return;
            }
            endHandler.sendEmptyMessage(1);
        }
        // Same whole-second split as the end countdown, but against the start time, e.g. 09:59:50
        // to a 10:00:00 start gives -10000 ms and shows 00:00:10.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatDate = sdf.format(date);
        String formatStartTime = TimeUtils.formatData(Long.valueOf(miaoShaTimerStart));

        //准备开始时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1;
        Date d2;
        try {
            d1 = df.parse(formatDate);
            d2 = df.parse(formatStartTime);
            //得到当前时间的毫秒
            long createLong = d1.getTime();
            //得到开始的毫秒
            long pauseLong = d2.getTime();
            //多少毫秒后开始
            long diff = createLong - pauseLong;
            //多少天后开始
            long days = diff / (1000 * 60 * 60 * 24);
            //多少小时后开始
            long hours = (diff - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
            //多少分钟后开始
            long minutes = (diff - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60))) / (1000 * 60);
            //多少秒后开始
            long seconds = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

            miaoShaTime.setText("距开始：");
            if (Math.abs(days) > 0) {
                textDays.setVisibility(View.VISIBLE);
            } else {
                textDays.setVisibility(View.GONE);
            }
            textDays.setText(Math.abs(days) + "天");
            textHours.setText("" + getTwoLength(Math.abs(hours)));
            textMinutes.setText("" + getTwoLength(Math.abs(minutes)));
            textSeconds.setText("" + getTwoLength(Math.abs(seconds)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects every image path of the review and opens the pager at the tapped index.
    private void imageBrower(int position, ArrayList<ReviewModel.ImgBean> picList) {
        ArrayList<String> url = new ArrayList();
        for (int i = 0; i < picList.size(); i++) {
            url.add(picList.get(i).getFile_path());

        }
        Intent intent = new Intent(mContext, ImagePagerUI.class);
        intent.putExtra("image_urls", url);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);

    }


    // Drives the seckill countdown: 0 ticks the start countdown, 1 ticks the end countdown, and 2
    // stops the loop and reloads the page. Each case clears all pending messages before
    // re-posting, so only one timer chain exists at a time.
    private WeakHandler endHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    endHandler.removeMessages(0);
                    endHandler.removeCallbacksAndMessages(null);
                    initMiaoShaTimer();
                    endHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    endHandler.removeMessages(1);
                    endHandler.removeCallbacksAndMessages(null);
                    initMiaoShaTimerEnd();
                    endHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    endHandler.removeMessages(0);
                    endHandler.removeMessages(1);
                    endHandler.removeCallbacksAndMessages(null);
                    loadData();
                    break;
            }
            return false;
        }
    });

    // Stops both one-second loops so no tick touches views after destruction, and undoes the
    // EventBus registration made in onCreateView.
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
        endHandler.removeMessages(0);
        endHandler.removeMessages(1);
        endHandler.removeMessages(2);
        endHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
