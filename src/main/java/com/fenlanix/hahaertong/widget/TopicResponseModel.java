/*
 * Wires an activity's content field and post button to posting a reply on one topic. A button tap
 * posts straight away for a signed-in user. For a signed-out user, it registers a login callback
 * and opens the login screen, so that post runs after login. post checks the text, adds the topic
 * id and the content to the token form and shows a progress dialog before sending. On success it
 * hides the keyboard, clears the field and calls the optional PostComplete.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.model.LoginModel;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.SiteUrl;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题的回复框：绑定宿主页面的输入框和发表按钮，发表对一个话题的回复
 */
public class TopicResponseModel {

    private final Activity context;
    private final UI ui;
    private final TopicBean bean;
    /**
     * Optional: when it is null, a successful post only clears the field.
     */
    PostComplete postComplete;

    public TopicResponseModel(Activity activity, TopicBean bean, PostComplete postComplete) {
        this.context = activity;
        this.bean = bean;
        this.postComplete = postComplete;
        // The activity's layout must already be set, because UI looks up R.id.content and
        // R.id.postButton straight away.
        this.ui = new UI(activity);
    }

    public void post() {
        final String content = ui.content.getText().toString();
        // Input made only of spaces is rejected, but the text is sent as typed, without trimming.
        if (content.trim().length() < 1) {
            ToastUtil.show(context, "请输入回复内容", 1);
        } else {
            // Starts from the signed-in user's token parameters, so a post needs an authenticated
            // session.
            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            // A topic opened from a link (extra "id") has no bean until the page has loaded it.
            params.add("topic_id", bean != null ? bean.getTopicId() : context.getIntent().getStringExtra("id"));
            params.add("content", content);
            // The progress dialog is indeterminate and can be cancelled by the user; the response
            // handler dismisses it first.
            final ProgressDialog progress = ProgressDialog.show(context, "", "提交中...", true, true);
            Http.post(context, SiteUrl.ADD_TOPIC_RESPONSE, params, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject resp) throws JSONException {
                    progress.dismiss();
                    // An "error" key in the JSON response means the post was refused; its message
                    // is shown and the typed text is kept.
                    if (resp.has("error")) {
                        ToastUtil.show(context, resp.getString("error"), 1);
                    } else {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the keyboard using the field's window token before the field is
                        // cleared.
                        imm.hideSoftInputFromWindow(ui.content.getWindowToken(), 0);
                        ToastUtil.show(context, "发表成功！", 1);
                        ui.content.setText("");
                        if (postComplete != null) {
                            postComplete.onSuccess();
                        }
                    }
                }
            });
        }
    }

    public interface PostComplete {
        void onSuccess();
    }

    /**
     * Declared as an inner class so its click handler can call the outer post().
     */
    public class UI {

        private final EditText content;
        private final Button postButton;

        public UI(Activity context) {
            content = (EditText) context.findViewById(R.id.content);
            postButton = (Button) context.findViewById(R.id.postButton);
            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signed-out users log in first; the reply is posted from the login callback.
                    if (!AuthenticationContext.isAuthenticated()) {
                        // The callback keeps a reference to this model, so post later reads the
                        // field as it is at that moment.
                        HistoryActivityStack.setLoginBack(null, null, new LoginModel.OnLoginListener() {
                            @Override
                            public void onLogin() {
                                post();
                            }
                        });
                        GOTO.execute(TopicResponseModel.this.context, LoginHomeActivity.class, new Intent());
                    } else {
                        post();
                    }
                }
            });
        }
    }
}
