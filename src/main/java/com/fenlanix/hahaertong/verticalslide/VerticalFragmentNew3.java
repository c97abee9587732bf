/*
 * Shows a web page for an item chosen by the id that launched the hosting activity. Once the
 * activity exists, it requests a JSON descriptor for that id, adding the signed-in user's token
 * and username when there is one. It then loads the returned "webUrl" with the id appended. A
 * JavaScript bridge lets the page open another detail screen for an id the page supplies.
 * onCreateView must run first, since rootView holds the WebView that is looked up later.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.Constants;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.lgc.view.ToolUitl;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class VerticalFragmentNew3 extends Fragment {
	private View rootView;
	private CustWebView webView;
	private Activity context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.vertical_fragment_new3, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// The WebView is pushed down by the status bar height plus 40dp, which needs the layout to
		// give it LinearLayout params.
		webView = (CustWebView) rootView.findViewById(R.id.vertical_new_webview);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		int statusBarHeight2 = ToolUitl.getStatusBarHeight2(context);
		params.setMargins(0, statusBarHeight2+ Constants.dip2px(context, 40), 0, 0);
		webView.setLayoutParams(params);
		Bundle extras = context.getIntent().getExtras();
		// Needs the launching intent to carry an "id" extra; the same id goes into the JSON
		// request and into the page URL.
		final String goodsId=extras.getString("id");
		
		String path= "https://www.hahaertong.com/mobile/index.php?app=activity&act=get_json&id="+goodsId;
		if (AuthenticationContext.isAuthenticated()) {
			UserAuthentication authication = AuthenticationContext
					.getUserAuthentication();
			// Credentials are appended only while a user is signed in.
			path += "&token="+authication.getToken()+"&username="+authication.getUsername();
		}
		
		DataContext.getJson(context, path, 600, new JsonDataInvoker() {
			@Override
			public void invoke(JSONObject jo) {
				try {
					// Nothing is loaded when the reply lacks "webUrl". For example, a webUrl
					// ending "?a=1" with id 7 gives "?a=1&goods_id=7".
					if(jo.has("webUrl")&&jo.get("webUrl")!=null){
						String webUrl = jo.getString("webUrl");
						webDetails(webUrl+"&goods_id=" + goodsId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Context context) {
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private View webDetails(String webUrl) {
		JSObject myJavaScriptInterface = new JSObject(context);
		final WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setSupportZoom(false);
		// support js
		settings.setJavaScriptEnabled(true);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(2);
		} 
		webView.setWebViewClient(new WebViewClient() {
		    // Opens every followed link in this same WebView instead of handing it to another app.
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	view.loadUrl(url);
		        return true;
		    }
		});
		webView.loadUrl(webUrl); 
		// Pages reach the bridge as ad_appjs, for example ad_appjs.OpenGoods("7").
		webView.addJavascriptInterface(myJavaScriptInterface, "ad_appjs");
		return webView;
	}
	
	// android 调用js交互webview
		class JSObject {
			private Activity mContext;
			JSObject(Activity c) {
				mContext = c;
			}
			@JavascriptInterface
			public void OpenGoods(final String id) {
				// Bridge calls arrive off the UI thread, so the navigation is posted to it.
				context.runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("id",id);
						GOTO.execute(mContext, ActivityActivity.class, intent);
					}
				});
			}
		}
}
