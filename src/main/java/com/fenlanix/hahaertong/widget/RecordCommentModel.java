/*
 * Posts comments and replies for one record, using an EditText and a post button that already
 * exist in the host activity. A tap on the button first checks login. If the user is not logged
 * in, it opens the login screen and registers a callback that posts after login; otherwise it
 * posts at once. post() sends the token params, record id, text and reply target as a form. On
 * success it clears the input, resets the reply target and calls PostComplete.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.R;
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
import com.fenlanix.hahaertong.bean.RecordCommentBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordCommentModel {

    private final Activity context;
    private final UI ui;
    private final RecordDataBean bean;
    /**
     * A null parent means the post is a top-level comment; a non-null parent makes it a reply to
     * that comment.
     */
    private RecordCommentBean parent;
    PostComplete postComplete;

    public RecordCommentModel(Activity activity, RecordDataBean bean, PostComplete postComplete) {
        this.context = activity;
        // UI looks up its views in the activity right away, so the activity's content view must be
        // set before this model is built.
        this.ui = new UI(activity);
        this.bean = bean;
        this.postComplete = postComplete;
    }

    public void setParent(RecordCommentBean parent) {
        this.parent = parent;
        // Setting a parent turns the next post into a reply. The parent is cleared after a
        // successful post, so later posts are top-level comments.
        ui.content.setHint("回复    " + parent.getUsername());
        ui.content.setFocusable(true);
    }

    public void post() {
        final String content = ui.content.getText().toString();
        // Empty input shows a toast and sends nothing.
        if (content == null || content.equals("") || content.length() < 1) {
            ToastUtil.show(context, "请输入评论", 1);
        } else {
            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            params.add("item_id", bean.getRecordId());
            params.add("content", content);
            // A top-level comment sends parentId "0", reply_user_id "0" and an empty
            // reply_user_name.
            params.add("parentId", parent == null ? "0" : parent.getCommentId());
            params.add("reply_user_name", parent == null ? "" : parent.getUsername());
            params.add("reply_user_id", parent == null ? "0" : parent.getUserId());
            // The progress dialog is indeterminate and cancelable. Cancelling it does not stop the
            // request, which still runs the callback.
            final ProgressDialog progress = ProgressDialog.show(context, "", "提交中...", true, true);
            Http.post(context, "https://learn.example/index.php?app=record&act=comment_post", params, new JsonDataInvoker() {
                @Override
                public void invoke(JSONObject resp) throws JSONException {
                    progress.dismiss();
                    // A response with "error" shows that message. Success needs "comment_id", and
                    // any other response shows a generic failure toast. On either failure, the
                    // text and reply target are kept so the user can send again.
                    if (resp.has("error")) {
                        ToastUtil.show(context, resp.getString("error"), 1);
                    } else {
                        if (resp.has("comment_id")) {
                            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // This toggles the soft keyboard to hide it after a successful post.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            ToastUtil.show(context, "发表成功！", 1);
                            ui.content.setText("");
                            ui.content.setHint("写评论");
                            parent = null;
                            if (postComplete != null){
                                postComplete.onSuccess();
                            }
                        } else {
                            ToastUtil.show(context, "提交失败,请稍后再试", 1);
                        }
                    }
                }
            });
        }
    }


    /**
     * Called only after a successful post. It may be null, in which case nothing is notified.
     */
    public interface PostComplete {
        void onSuccess();
    }


    public class UI {

        private final EditText content;
        private final Button postButton;

        public UI(Activity context) {
            // The content field is found by an id from the design library's R, and the post button
            // by the app's R.
            content = (EditText) context.findViewById(R.id.content);
            postButton = (Button) context.findViewById(com.fenlanix.hahaertong.ui.R.id.postButton);
            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AuthenticationContext.isAuthenticated()) {
                        // The pending post is registered before the login screen opens, so it runs
                        // after login with whatever text is then in the field.
                        HistoryActivityStack.setLoginBack(null, null, new LoginModel.OnLoginListener() {
                            @Override
                            public void onLogin() {
                                post();
                            }
                        });
                        GOTO.execute(context, LoginHomeActivity.class, new Intent());
                    } else {
                        post();
                    }
                }
            });
        }
    }

}
