/*
 * Shows the signed-in user's income: a total and two lists, goods rebates and invited-friend
 * earnings, switched by a radio group. onCreate sends unauthenticated users to login and stops
 * there. Otherwise it posts the user's token to the income endpoint and parses the JSON reply into
 * the two lists. The rebate list is then shown through one adapter whose backing list, Datas, is
 * also refilled by the tab listener. showDate wires the tabs and preselects one from an optional
 * "tab" extra.
 */
package com.fenlanix.hahaertong.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.modle.InComeModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【描述】  收入界面.
 */
public class InComeActivity extends Activity {

	Activity context ;

	ListView list;

	/**
	 * The only list the adapter holds; tab switches clear and refill it in place, so
	 * notifyDataSetChanged is enough to update the screen.
	 */
	ArrayList<InComeModle> Datas;

	ComeAdapter mAdapter;
	ScrollView scrollview;
	TextView txt_income_qian;
	/**
	 * Replaced by fresh lists on each successful reply; before that, they are empty.
	 */
	ArrayList<InComeModle> fanxianDatas = new ArrayList<InComeModle>();
	ArrayList<InComeModle> haoyouDatas = new ArrayList<InComeModle>();
	TextView txt_kong;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incomel_activity);

		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);//状态栏颜色
		// The return skips all view binding and loading; setLoginBack records this screen and its
		// intent, so login can come back here.
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(InComeActivity.class, getIntent());
			GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);
			return;
		}

		context = this;
		CommonUtil.back(this);//监听标题

		Datas = new ArrayList<InComeModle>();

		scrollview = (ScrollView) findViewById(R.id.scrollview);

		list = (ListView)findViewById(R.id.mListView);

		txt_kong = (TextView) findViewById(R.id.txt_kong);

		// Called last, because its callbacks use the list, scroll view and empty-state text bound
		// above.
		loadData();
	}

	//禁用系统调节字体
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1f) {//非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1f; //设置默认
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}

	/**
	 * 请求收入数据
	 */
	public void loadData() {

		// The form body carries the user's token parameters from the authentication context.
		FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

		// Stays up until either callback dismisses it.
		final CustomProgressDialog dialog = new CustomProgressDialog(this);
		dialog.show();

		String url = "http://www.kidsapp.example/mobile/index.php?app=mmy_income&act=get_json";
		Log.e("InCome_url", "url==" + url);

		OkHttpUtils.post(url).tag(this).requestBody(params.build())
				.execute(new BeanCallBack<String>() {
					@Override
					public void onError(Call call, Response response, Exception e) {
						dialog.dismiss();
						// On failure, showDate is never reached, so no tab listener is installed.
						ToastUtil.show(context, "网络中断，请稍后再试", 1);
					}

					@Override
					public void onSuccess(String result, Call call, Response response) {

						scrollview.scrollTo(0, 0);
						scrollview.smoothScrollTo(0, 0);

						dialog.dismiss();

						// 解析Json
						try {
							JSONObject requestJSON = new JSONObject(result);
							txt_income_qian = (TextView) findViewById(R.id.txt_income_qian);
							// The total is shown with a yuan sign; for example, an income_count of
							// 12.50 displays "¥12.50".
							txt_income_qian.setText("¥"+CommonUtil.getProString(requestJSON, "income_count"));

							fanxianDatas = new  ArrayList<InComeModle>();
							// Goods entries fill add_time, goods_name and fanxian, and are the
							// only rows that set goods_name.
							JSONArray income_goods = new JSONArray(requestJSON.get("income_goods").toString());
							for (int i = 0; i < income_goods.length(); i++) {
								JSONObject jsonObject = income_goods.getJSONObject(i);
								InComeModle data = new InComeModle();
								data.setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
								data.setGoods_name(CommonUtil.getProString(jsonObject, "goods_name"));
								data.setFanxian(CommonUtil.getProString(jsonObject, "fanxian"));
								fanxianDatas.add(data);
							}

							haoyouDatas=  new  ArrayList<InComeModle>();
							// Friend entries set user_name and nick_name in place of goods_name.
							JSONArray income_friends = new JSONArray(requestJSON.get("income_friends").toString());
							for (int i = 0; i < income_friends.length(); i++) {
								JSONObject jsonObject = income_friends.getJSONObject(i);
								InComeModle data = new InComeModle();
								data.setAdd_time(CommonUtil.getProString(jsonObject, "add_time"));
								data.setUser_name(CommonUtil.getProString(jsonObject, "user_name"));
								data.setFanxian(CommonUtil.getProString(jsonObject, "fanxian"));
								data.setNick_name(CommonUtil.getProString(jsonObject, "nick_name"));
								haoyouDatas .add(data);
							}


						} catch (JSONException e) {
							// A malformed reply only prints the trace; any rows parsed before the
							// error are still shown below.
							e.printStackTrace();
						}
						// The screen opens on the rebate tab, so only rebate rows are copied in at
						// first.
						Datas.addAll(fanxianDatas);//刚刚启动默认展示返现

						if (Datas.size() == 0) {
							findViewById(R.id.showKongView).setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.showKongView).setVisibility(View.GONE);
						}

						// Datas is passed to the adapter, so later in-place edits to it reach the
						// screen.
						mAdapter = new ComeAdapter(context, Datas, R.layout.income_activity_itme);
						list.setAdapter(mAdapter);




						// Runs only after parsing, so the tab listener swaps between lists that
						// are already filled.
						showDate();
					}
				});
	}

	public void showDate() {

		// Checked before the listener is attached, so this first check does not trigger the swap
		// logic.
		final RadioButton tittitleBtn = (RadioButton) findViewById(R.id.fanxian);

		tittitleBtn.setChecked(true);
		tittitleBtn.setTextColor(getResources().getColor(R.color.zhuse2));

		RadioGroup titradioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		//标题
		titradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Cleared first, so each tab shows only its own rows and never both.
				Datas.clear();

				if (checkedId == R.id.fanxian) {
					Datas.addAll(fanxianDatas);
					mAdapter.notifyDataSetChanged();
					txt_kong.setText("你还没有活动返现哦");
				}else  if (checkedId == R.id.haoyou) {
					Datas.addAll(haoyouDatas);
					mAdapter.notifyDataSetChanged();
					txt_kong.setText("你还没有邀请好友哦");
				}

				// Shows the empty view, with the text chosen above, whenever the selected list has
				// no rows.
				if (Datas.size() == 0) {
					findViewById(R.id.showKongView).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.showKongView).setVisibility(View.GONE);
				}

				((RadioButton) findViewById(R.id.fanxian)).setTextColor(Color.parseColor("#666666"));
				((RadioButton) findViewById(R.id.haoyou)).setTextColor(Color.parseColor("#666666"));
				// Both tabs are reset to grey first, so only the checked one keeps the highlight
				// colour.
				RadioButton checkedTitle = (RadioButton) findViewById(checkedId);
				checkedTitle.setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});


		// The "tab" extra holds a radio button's view id; checking the friends tab here fires the
		// listener above, which swaps the list.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("tab")) {
				RadioButton title = (RadioButton) findViewById(bundle.getInt("tab"));
				title.setChecked(true);
			}

		}

	}

	//内部类 
	public class ComeAdapter extends MyLBaseAdapter<InComeModle> {

		/**
		 * Reassigned for whichever row is being bound, so they only ever refer to the latest row.
		 */
		ImageView defaultImage;
		TextView txt_title;
		TextView txt_tit1;
		TextView txt_price;

		ComeAdapter(Context context, List<InComeModle> mList, int res) {
			super(context, mList, res);
		}

		@SuppressLint("SetTextI18n")
		@Override
		public void convert(ViewHolder helper, InComeModle item, int position) {
			txt_title = (TextView) helper.findViewById(R.id.txt_title);

			// Later checks overwrite earlier ones: goods_name beats a non-empty nick_name, which
			// beats user_name. For example, a friend row with an empty nick_name shows its
			// user_name.
			if (item.getUser_name() != null){
				txt_title.setText("成功邀请好友   "+item.getUser_name());
			}

			if (item.getNick_name() != null &&  ! item.getNick_name().equals("")){
				txt_title.setText("成功邀请好友   "+item.getNick_name());
			}

			if (item.getGoods_name() != null){
				txt_title.setText(item.getGoods_name());
			}



			txt_tit1 = (TextView) helper.findViewById(R.id.txt_tit1);
			txt_tit1.setText(item.getAdd_time());


			txt_price = (TextView) helper.findViewById(R.id.txt_price);
			// The amount is shown with an income label and a yuan sign.
			txt_price.setText("收入：¥"+item.getFanxian());


		}

	}
}
