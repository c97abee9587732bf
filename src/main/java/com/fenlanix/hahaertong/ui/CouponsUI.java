/*
 * Shows the signed-in user's coupons on three swipeable pages (unused, used, expired) and lets the
 * user redeem a coupon code. onCreate sends unauthenticated users to the login screen and stops;
 * otherwise it wires the views and starts a load. initData posts the token form to the coupon
 * endpoint, parses the JSON array with Gson and sorts each coupon into one of three lists, then
 * viewPagefun builds one list page per bucket and keeps the ViewPager and RadioGroup in step. A
 * successful redemption calls initData again, which rebuilds the lists, adapters and pages from
 * scratch.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CouponsAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsUI extends Activity{
	private Activity context;
    private EditText edtCouponNum;
	private LinearLayout rel_youhuiquan;
	/**
	 * Coupons not yet expired whose is_use flag is "0"; rebuilt on every load.
	 */
	private ArrayList<CouponsModel> no_use;
	/**
	 * Coupons not yet expired with any is_use value other than "0".
	 */
	private ArrayList<CouponsModel> use;
	/**
	 * Coupons whose end date is before the load time, whatever their is_use flag.
	 */
	private ArrayList<CouponsModel> past;
	/**
	 * The instant a load starts; every coupon in one response is compared against this same value.
	 */
	private Date date;
	/**
	 * Held as fields so each list's click listener can read and change its own adapter's
	 * selection.
	 */
	private CouponsAdapter mAdapter1,mAdapter2,mAdapter3;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
        context = this;
		StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
		CommonUtil.back(this.context);
		// Returning here skips initView, initListener and initData, so no views are wired and no
		// request is sent; this class and the launching intent go to HistoryActivityStack before
		// the login screen opens.
		if(!AuthenticationContext.isAuthenticated()){//判断是否登录，false没登录
			HistoryActivityStack.setLoginBack(CouponsUI.class,getIntent());
			GOTO.execute(this.context, LoginHomeActivity.class, new Intent(), true);
			return;
		}
		initView();
		initListener();
		initData();

	}

	@Override
	public Resources getResources() {
		// Any fontScale other than 1 is reset to 1 in the shared configuration, so the system
		// font-size setting does not scale this screen's text; for example 1.3 becomes 1 on the
		// next call.
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1) { //非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1;  //设置默认
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}


	private void initListener() {
		findViewById(R.id.couponsShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享
				ShareUtil.share(context,
						context.getResources().getString(R.string.couponsShareTitle),
						context.getResources().getString(R.string.couponsShareDescption),
						"http://www.coupon-shop.example/mobile/index.php?app=mmy_coupon",
						"http://www.coupon-shop.example/mobile/shengxue/image/logo.png",null);
			}
		});
	}

	private void initData() {
		FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();//获取带令牌的请求参数
		date = new Date();
		// Shown until the response is handled or the request fails.
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
		dialog.show();
		OkHttpUtils
				.post("http://www.coupon-shop.example/index.php?app=balance&act=get_coupon&client_type=APP")
				.tag(this)
				.requestBody(builder.build())
				.execute(new BeanCallBack<String>() {
					@Override
					public void onError(Call call, Response response, Exception e) {
                       ToastUtil.show(context,"网络中断，请稍后再试",1);
						dialog.dismiss();
					}

					@Override
					public void onSuccess(String response, Call call, Response response1) {
						Log.e("CouponsUI"," response== "+response);
						try {
							no_use = new ArrayList<CouponsModel>();
							use = new ArrayList<CouponsModel>();
							past = new ArrayList<CouponsModel>();
							Gson gson = new Gson();
							ArrayList<CouponsModel> banner = gson.fromJson(response, new TypeToken<List<CouponsModel>>() {
							}.getType());
							// An empty array shows the tishi notice, but the pager is still built
							// with three empty pages.
							if (banner.size() == 0) {
								findViewById(R.id.tishi).setVisibility(View.VISIBLE);
							}
							// Expiry is checked first, so a used coupon whose end date has passed
							// lands in past, not use.
							for (int i = 0; i < banner.size(); i++) {
								try {
									// A coupon whose end date cannot be parsed hits the catch
									// below and is left out of all three lists.
									if (ConverToDate(banner.get(i).getEnd_time()).getTime() < date.getTime()) {
										past.add(banner.get(i));
									} else {
										if (banner.get(i).getIs_use().equals("0")) {
											no_use.add(banner.get(i));
										} else {
											use.add(banner.get(i));
										}
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// The dialog closes only after every coupon has been sorted, just
							// before the pages are built.
							dialog.dismiss();
							// 初始化数据
							viewPagefun();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
                  });
	}
	private void initView() {
		edtCouponNum = (EditText) this.findViewById(R.id.edt_coupon_num);
		TextView duihuan = (TextView) findViewById(R.id.text_duihuan);
		rel_youhuiquan = (LinearLayout) findViewById(R.id.rel_youhuiquan);
		rel_youhuiquan.setVisibility(View.VISIBLE);
		findViewById(R.id.couponsShare);//分享

		duihuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(edtCouponNum.getText().toString().trim())){
					clickListener();
				}else{//如果优惠券为空
					ToastUtil.show(CouponsUI.this.context,"优惠券码不能为空",0);
				}

			}
		});
	}

	//     初识化数据
	private void viewPagefun() {
		// Final so the RadioGroup listener can switch pages.
		final ViewPager viewPager = ((ViewPager) findViewById(R.id.vp_viewpager));

		List<View> list = new ArrayList<View>();
		// The three pages inflate the same layout, each with its own ListView and adapter; the int
		// passed to CouponsAdapter (0, 1, 2) matches the page index.
		View rootView = LayoutInflater.from(CouponsUI.this)
				.inflate(R.layout.coupons_page_item, null);
		ListView listView = (ListView) rootView
				.findViewById(R.id.coupons_list);
		mAdapter1 = new CouponsAdapter(context, no_use, 0,new CouponsAdapter.OnDetailClickedListener() {
			@Override
			public void onClicked(int index) {
				// Tapping the selected row clears the selection with -1, and tapping any other row
				// selects it; with row 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
				if (mAdapter1.getSeletc() == index) {
					mAdapter1.setSelect(-1);
				} else {
					mAdapter1.setSelect(index);
				}
			}
		});
		listView.setAdapter(mAdapter1);
		list.add(rootView);

		View rootView2 = LayoutInflater.from(CouponsUI.this)
				.inflate(R.layout.coupons_page_item, null);
		ListView listView2 = (ListView) rootView2
				.findViewById(R.id.coupons_list);
		mAdapter2 = new CouponsAdapter(context, use, 1,new CouponsAdapter.OnDetailClickedListener() {
			@Override
			public void onClicked(int index) {
				if (mAdapter2.getSeletc() == index) {
					mAdapter2.setSelect(-1);
				} else {
					mAdapter2.setSelect(index);
				}
			}
		});
		listView2.setAdapter(mAdapter2);
		list.add(rootView2);

		View rootView3 = LayoutInflater.from(CouponsUI.this)
				.inflate(R.layout.coupons_page_item, null);
		ListView listView3 = (ListView) rootView3
				.findViewById(R.id.coupons_list);
		mAdapter3 = new CouponsAdapter(context, past, 2,new CouponsAdapter.OnDetailClickedListener() {
			@Override
			public void onClicked(int index) {
				if (mAdapter3.getSeletc() == index) {
					mAdapter3.setSelect(-1);
				} else {
					mAdapter3.setSelect(index);
				}
			}
		});
		listView3.setAdapter(mAdapter3);
		list.add(rootView3);

		// 绑定Adapter
		viewPager.setAdapter(new MyPagerAdapter(list));

		RadioButton rb1 = (RadioButton) findViewById(R.id.no_use);
		// The group listener is attached further down, so this check does not fire it; the empty
		// notice and red text for page 0 are therefore set by hand here.
		rb1.setChecked(true);
		if (no_use.size() == 0) {
			findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tishi2).setVisibility(View.GONE);
		}
		rb1.setTextColor(getResources().getColor(R.color.hongse));
		// Swiping checks the matching radio button, which fires the group listener below to switch
		// to the same page and recolour the labels.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {// 当viewpager改变时.将对应按钮选中
				switch (arg0) {
					case 0:
						((RadioButton) findViewById(R.id.no_use)).setChecked(true);
						if (no_use.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						// The redeem bar is shown only on the unused page.
						rel_youhuiquan.setVisibility(View.VISIBLE);
						break;
					case 1:
						((RadioButton) findViewById(R.id.use)).setChecked(true);
						if (use.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						rel_youhuiquan.setVisibility(View.GONE);
						break;
					case 2:
						((RadioButton) findViewById(R.id.past)).setChecked(true);
						if (past.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						rel_youhuiquan.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 设置radiogroup监听
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.setNewsHorizontalRadioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// arg1 is the checked button's id; the cases map it to page 0, 1 or 2 and show
				// tishi2 only when that page's list is empty.
				switch (arg1) {
					case R.id.no_use:
						viewPager.setCurrentItem(0);
						rel_youhuiquan.setVisibility(View.VISIBLE);
						if (no_use.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						break;
					case R.id.use:
						viewPager.setCurrentItem(1);
						rel_youhuiquan.setVisibility(View.GONE);
						if (use.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						break;
					case R.id.past:
						viewPager.setCurrentItem(2);
						rel_youhuiquan.setVisibility(View.GONE);
						if (past.size() == 0) {
							findViewById(R.id.tishi2).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.tishi2).setVisibility(View.GONE);
						}
						break;

				}
				((RadioButton) findViewById(R.id.no_use)).setTextColor(Color.parseColor("#333333"));
				((RadioButton) findViewById(R.id.use)).setTextColor(Color.parseColor("#333333"));
				((RadioButton) findViewById(R.id.past)).setTextColor(Color.parseColor("#333333"));
				((RadioButton) findViewById(arg1))
						.setTextColor(getResources().getColor(R.color.hongse));
			}
		});

	}

	//优惠券点击事件处理
	private void clickListener() {
		// The token fields go in the form body, while the trimmed code is URI-encoded into the
		// query string so spaces or symbols in it do not break the URL.
		FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();//获取带令牌的请求参数
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();
		Http.post(this,
				"http://www.coupon-shop.example/index.php?app=balance&client_type=APP&act=exchange&coupon_num="+Uri.encode(edtCouponNum.getText().toString().trim()),builder,new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				//toast 网络异常 请稍后再试
				ToastUtil.show(context,"网络中断，请稍后再试", 1);
				dialog.dismiss();
			}
			@Override
			public void invoke(JSONObject data) throws JSONException {
				// The dialog closes before the status is checked, so it closes on every response
				// that reaches here.
				dialog.dismiss();
				// The match holds only when status arrives as the string "1" or "-1"; any other
				// value closes the dialog and shows nothing.
				if(data.get("status").equals("1")){
					ToastUtil.show(CouponsUI.this,data.get("message").toString(),0);
					// Reloads the whole screen so a newly redeemed coupon shows up; a second
					// progress dialog opens for the reload.
					initData();
				}else if(data.get("status").equals("-1")){
					ToastUtil.show(CouponsUI.this,data.get("message").toString(),0);
				}
			}
		});

	}
	// 将String类型转化为data类型的时间
	private Date ConverToDate(String strDate) throws ParseException {
		// Uses the default time zone and reads only the date at the start of the string, so an end
		// date parses to midnight starting that day; a coupon therefore counts as expired from the
		// first moment of its end day.
		return new SimpleDateFormat("yyyy-MM-dd").parse(strDate);
	}


}
