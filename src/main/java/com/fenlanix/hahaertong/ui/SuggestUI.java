/*
 * Shows a feedback screen that loads the user's earlier suggestions and their replies from a
 * server into a list, and lets the user submit new feedback text. onCreate binds the views, starts
 * the asynchronous GET in initData, and wires the post button to post. initData parses the
 * response into SuggestReplyBean objects and hands them to the inner SuggestAdapter, which builds
 * one row per suggestion. post checks the text length, sends the text with token parameters and
 * device details to SiteUrl.SUGGEST, and on a status of "1" moves to SuggestSuccessUI.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.SuggestReplyBean;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见建议
 **/
public class SuggestUI extends Activity {
	private Activity context;
	private EditText contentText;
	/**
	 * Sent as the "type" form field on every post; no shown code changes it.
	 */
	private String type = "phone";
	EditText phone;
	private ListViewForScrollView suggestList;
	/**
	 * Stays null until a load succeeds in parsing, which is why post checks it before use.
	 */
	private SuggestAdapter suggestAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.suggest);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		contentText = (EditText) findViewById(R.id.content);
		suggestList = (ListViewForScrollView) findViewById(R.id.suggest_list);
		initData();
		((Button) findViewById(R.id.post)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post();
			}
		});
		CommonUtil.back(context);

	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1.0f) {
				android.content.res.Configuration config = res.getConfiguration();
				config.fontScale = 1.0f;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
		String url;
		// Signed-in users get their username and token as query parameters so the server can
		// return their own history; otherwise the URL carries no identity.
		if (AuthenticationContext.isAuthenticated()) {
			url = "https://www.kidsite.example/index.php?app=suggest&client_type=APP&username=" + AuthenticationContext.getUserAuthentication().getUsername() + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
		} else {
			url = "http://www.kidsite.example/index.php?app=suggest&client_type=APP";
		}
		// Tagging the request with this activity lets OkHttpUtils find or cancel it by tag.
		OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>(){
			@Override
			public void onSuccess(String s, Call call, Response response) {
				// Visibility depends only on the raw body being non-empty and is set before
				// parsing, so a body of "[]" keeps the list visible with zero rows.
				if (s != null && s.length() > 0) {
					suggestList.setVisibility(View.VISIBLE);
				} else {
					suggestList.setVisibility(View.GONE);
				}
				ArrayList<SuggestReplyBean> arrayList=new ArrayList<>();
				try {
					// Each array element becomes one bean through parseJson; a JSONException at
					// any element skips the adapter setup, leaving any earlier adapter in place.
					JSONArray jsonArray=new JSONArray(s);
					for (int i = 0; i < jsonArray.length(); i++) {
						SuggestReplyBean bean=new SuggestReplyBean();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						bean.parseJson(jsonObject);
						arrayList.add(bean);
					}
					suggestAdapter=new SuggestAdapter(context,arrayList);
					suggestList.setAdapter(suggestAdapter);
					suggestAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
			}
		});
	}

	private void post() {
		// Read from the UserBean singleton and sent as the "num" field.
		final String phone_mod = UserBean.getBean().getPhone_mod();
		String content = contentText.getText().toString();
		// Text shorter than 8 characters, including empty text, shows a toast and sends nothing; a
		// 7-character entry stops here.
		if (content == null || content.equals("") || content.length() < 8) {
			ToastUtil.show(context, "描述好像太少了吧，再多点哦", 1);
			return;
		}
		// Starts from the current authentication's token parameters, then the feedback and device
		// fields are appended.
		final FormBody.Builder body = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		body.add("content", content);
		body.add("type", type);
		body.add("num", phone_mod);

		body.add("app_type", "Android");
		body.add("sys_version", android.os.Build.VERSION.RELEASE);
		// Brand and model are joined with an underscore, so brand B and model M give "B_M".
		body.add("mobile_model", android.os.Build.BRAND + "_" + android.os.Build.MODEL);
		body.add("user_id", AuthenticationContext.userAuthentication.getUserId());
		// Shown until a JSON response reaches invoke, where it is dismissed.
		final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
		dialog.show();
		Http.post(this, SiteUrl.SUGGEST, body, new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				// Uses the context that Http passes in, not the activity field.
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
			}

			@Override
			public void invoke(JSONObject json) throws JSONException {
				Log.e("意见反馈", body.toString() + "//////////////" + json.toString());
				dialog.dismiss();
				// A response without a status returns quietly after the dialog has already been
				// closed.
				if (CommonUtil.getProString(json, "status") == null) {
					return;
				}
				// Only the string "1" counts as success: the server's "content" text is shown,
				// then SuggestSuccessUI is opened.
				if (CommonUtil.getProString(json, "status").equals("1")) {
					ToastUtil.show(context, CommonUtil.getProString(json, "content"), 1);
					GOTO.execute(context, SuggestSuccessUI.class, new Intent(), true);
					// Only refreshes an adapter that an earlier load created; no new data is
					// fetched here.
					if (suggestAdapter != null) {
						suggestAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Binds one row per SuggestReplyBean, showing the suggestion text, its add time and its
	 * replies.
	 */
	class SuggestAdapter extends BaseAdapter {
		private final Context mContext;
		private final ArrayList<SuggestReplyBean> arrayList;
		private final LayoutInflater inflater;

		SuggestAdapter(Activity context, ArrayList<SuggestReplyBean> arrayList) {
			mContext = context;
			this.arrayList = arrayList;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list is treated as zero rows.
			return  arrayList!=null?arrayList.size():0;
		}

		@Override
		public Object getItem(int i) {
			return arrayList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			SuggestAdapter.ViewHolder holder;
			// Inflates a row only when no recycled view is offered and caches its child views in
			// the tag, so reused rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.suggest_reply_xiangqing, null);
				holder.suggestContent = (TextView) convertView.findViewById(R.id.suggest_content);
				holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
				holder.suggestReply=(LinearLayout)convertView.findViewById(R.id.suggest_reply);
				holder.suggestTime=(TextView)convertView.findViewById(R.id.suggest_time);
				convertView.setTag(holder);
			} else {
				holder = (SuggestAdapter.ViewHolder) convertView.getTag();
			}
			holder.suggestContent.setText(arrayList.get(i).getContent());
			holder.suggestTime.setText(arrayList.get(i).getAdd_time());
			// Replies are joined by newlines with none after the last, so replies A, B, C give
			// "A\nB\nC"; a null or empty reply list shows the fixed placeholder text instead.
			List<SuggestReplyBean.ReplyBean> reply = arrayList.get(i).getReply();
			if (reply!=null){
				if (reply.size()>0){
					StringBuffer stringBuffer = new StringBuffer("");
					for (int j = 0; j <reply.size() ; j++) {
						if (j==reply.size()-1){
							stringBuffer.append(reply.get(j).getContent());
						}else {
							stringBuffer.append(reply.get(j).getContent()+"\n");
						}
					}
					holder.replyContent.setText(stringBuffer);
				}else {
					holder.replyContent.setText("暂未回复！");
				}
			}else {
				holder.replyContent.setText("暂未回复！");
			}
			return convertView;
		}

		/**
		 * Holds the row's child views found once at inflation and kept in the row view's tag.
		 */
		class ViewHolder {
			TextView suggestContent;
			TextView replyContent;
			LinearLayout suggestReply;
			TextView suggestTime;
		}
	}
}
