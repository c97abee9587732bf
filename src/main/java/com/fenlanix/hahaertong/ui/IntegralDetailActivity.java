/*
 * Loads the signed-in user's points usage records from the server and shows them in a list.
 * onCreate first checks login. If the user is signed in, it adds the auth token pairs to the
 * request URL, shows a loading dialog and sends an asynchronous GET request. The callback parses
 * the JSON "content" array into IntegralDetailBean objects and binds them through the inner
 * adapter, which sets each row's sign and color from the record's status. The getResources
 * override keeps the font scale fixed, both for the activity and for the adapter's color lookups.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.IntegralDetailBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegralDetailActivity extends Activity {

	private Activity context ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_detail_activity) ;

		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);//状态栏颜色

		context = this ;
		CommonUtil.back(context);//监听标题
		// If the user is not signed in, this activity and its intent are stored as the return
		// target, login opens, and onCreate returns before any token is read or a request is sent.
		if(!AuthenticationContext.isAuthenticated()){
			HistoryActivityStack.setLoginBack(IntegralDetailActivity.class, getIntent()) ;
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
            return;
        }
		
		List<NameValuePair> params= AuthenticationContext.getUserAuthentication().getTokenParams() ;
		// Requires the token parameter list to have at least two entries. Each of the first two is
		// appended as a query pair, so name "a" with value "x" adds "&a=x".
		String sId = "&"+params.get(0).getName()+"="+params.get(0).getValue() ;
		String cId = "&"+params.get(1).getName()+"="+params.get(1).getValue() ;
		
		//请求网络数据
		final String url = "https://www.kidsapp.example/index.php?app=marks_sign&act=marks_use_record&client_type=APP"+sId+cId ;
		final CustomProgressDialog dialog = new CustomProgressDialog(this,"加载中",R.anim.hei_loading);

		dialog.show();
		// The request is tagged with this activity. Both callback branches dismiss the dialog, so
		// the spinner never stays open after a response or an error.
		OkHttpUtils.get(url).tag(context).execute(new BeanCallBack<String>() {

			@Override
			public void onError(Call call, Response response, Exception e) {
				ToastUtil.show(IntegralDetailActivity.this,"网络中断，请稍后再试",1);
				dialog.dismiss();
			}

			@Override
			public void onSuccess(String result, Call call, Response response) {

				dialog.dismiss();

				// 解析json
				ArrayList<IntegralDetailBean> arrayList = new ArrayList<IntegralDetailBean>();
				try {
					JSONObject requestJSON = new JSONObject(result);
					if (requestJSON.has("content")) {// 判断是否有内容
						// The content value is parsed again from its string form. The ListView and
						// adapter are set up only after every element has parsed, so an empty
						// array shows an empty list.
						JSONArray jsonArray = new JSONArray(requestJSON.get("content").toString());
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							IntegralDetailBean bean = new IntegralDetailBean();
							bean.parseJson(jsonObject);
							arrayList.add(bean);
						}
						ListView listView = (ListView) findViewById(R.id.mListView);
						JFDetailAdapter mAdapter = new JFDetailAdapter(context, arrayList,
								R.layout.integral_detail_acticity_item);
						listView.setAdapter(mAdapter);
					} else {
						ToastUtil.show(context,"数据异常",1);
					}
				} catch (Exception e) {
					// Any exception in parsing or binding, such as a body that is not JSON, shows
					// this re-login message.
					ToastUtil.show(context, "该账号客户端没有授权，请重新登录",1);
				}
			}
		});

	}


	//禁用系统调节字体
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			// Whenever the system font scale is not 1, it is reset to 1 on this same Resources
			// object, so text sizes ignore the user's font setting.
			if (res.getConfiguration().fontScale != 1f) {//非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1f; //设置默认
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}

	/**
	 * The TextView fields are overwritten for each row in convert, so they only hold the most
	 * recently bound row.
	 */
	public class JFDetailAdapter extends MyLBaseAdapter<IntegralDetailBean> {
		
		TextView txt_name;
		TextView txt_time;
		TextView txt_num;

		JFDetailAdapter(Context context, List<IntegralDetailBean> mList, int res) {
			super(context, mList, res);
		}

		@Override
		public void convert(ViewHolder helper, IntegralDetailBean item, int position) {
			
			txt_name = (TextView) helper.findViewById(R.id.txt_name);
			txt_name.setText(item.getTypes());
			
			txt_time = (TextView) helper.findViewById(R.id.txt_time);
			txt_time.setText(item.getAdd_time());
			
			txt_num = (TextView) helper.findViewById(R.id.txt_num);
			String num = null ;
			// A status of exactly "1" shows a gain in orange, and any other status shows a
			// deduction in the slave_text color. For example, marks "20" with status "1" shows
			// "+20".
			if(item.getStatus().equals("1")){
				num = "+"+item.getMarks() ;
				txt_num.setTextColor(Color.parseColor("#fcaf1a"));
			}else{
				num = "-"+item.getMarks();
				txt_num.setTextColor(getResources().getColor(R.color.slave_text));
			}
			
			txt_num.setText(num);
		}

	}
}
