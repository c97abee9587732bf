/*
 * Base activity for login screens. Subclasses supply the layout and a UI that exposes the username
 * field, the password field and the login button. onCreate sets the layout before initUI, so getUI
 * runs after the views exist. A button click passes null to HistoryActivityStack.setLoginBack,
 * sets HaHaErTongActivity.NUM to 1, and then validates the input. It saves the username, shows a
 * cancelable progress dialog and posts the signed form to the login URL, with a LoginModel taking
 * the reply.
 */
package com.fenlanix.android.core.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.SiginManager;
import com.fenlanix.android.core.tools.SiteURL;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import okhttp3.FormBody;

/**
 * 登录UI的基类
 * 
 * 
 */
public abstract class BaseLoginUI extends Activity {

	public interface UI {

		EditText getUsername();

		EditText getPassword();

		Button getLoginButton();
	}

	protected Activity context;

	protected UI ui;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLoginContentView());
		initUI();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Resets any system font scale, for example 1.3, to 1.0 so that text keeps its designed
		// size.
		if (res != null && res.getConfiguration().fontScale != 1.0f) {
			Configuration config = res.getConfiguration();
			config.fontScale = 1.0f;
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * 获取视图资源ID
	 */
	protected abstract int getLoginContentView();

	/**
	 * 获取UI层
	 */
	protected abstract UI getUI();

	/**
	 * 初始化UI组件
	 */
	protected void initUI() {
		ui = getUI();
		ui.getLoginButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HistoryActivityStack.setLoginBack(null);
				HaHaErTongActivity.NUM = 1;
				doLogin();

			}
		});
	}

	/**
	 * 登录
	 */
	protected void doLogin() {
		String username = ui.getUsername().getText().toString();
		String password = ui.getPassword().getText().toString();

		if (validatePostData(username, password)) {
			FormBody.Builder builder = new FormBody.Builder();
			builder.add("username", username);
			builder.add("password", password);
			builder.add("sign", SiginManager.getLoginSign(username, password));

			// The username is saved before the request is sent, so it stays stored even if the
			// login fails.
			PreferencesUtil.saveString(context, "username",
					username, "user");

			// Indeterminate and cancelable. The dialog is handed to the LoginModel together with
			// the request.
			ProgressDialog pd = ProgressDialog.show(context, "", "登录中...",
					true, true);

			Http.post(BaseLoginUI.this,
					SiteURL.LOGIN_URL, builder,
					new LoginModel(BaseLoginUI.this, pd, null, null,"login"));

		}
	}

	/**
	 * 验证登录数据
	 */
	private boolean validatePostData(String username, String password) {

		// The username is checked first, so only one toast shows, and whitespace-only input is
		// rejected.
		if (username == null || username.trim().equals("")) {
			ToastUtil.show(context, "请输入用户名", Toast.LENGTH_LONG);
			return false;
		}
		if (password == null || password.trim().equals("")) {
			ToastUtil.show(context, "请输入密码", Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}
}
