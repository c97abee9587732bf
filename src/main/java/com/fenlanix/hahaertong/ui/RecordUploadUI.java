/*
 * Base for screens that upload a local recording and share it. Subclasses set context and bean,
 * call doUpload, pass the server reply to update, then call share. doUpload sends the file and its
 * course, item and activity fields as a multipart post, and hands only a non-empty reply on to the
 * caller's listener. update puts the server record id on bean, marks it uploaded and rewrites its
 * row in the local table. share builds its link from that record id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.ShareUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地录音的上传与分享（录音完成页、本地录音播放页共用）。
 * 子类在 onCreate 里设好 context 和 bean（本地录音），再调用 doUpload / share。
 */
public abstract class RecordUploadUI extends Activity {

    /**
     * 上传录音
     */
    private static final String UPLOAD_URL = "http://learn.kidsportal.example/index.php?app=record&act=upload";

    /**
     * Used for toasts, navigation and the local database, so it must be set before doUpload,
     * update or share.
     */
    protected Activity context;

    /**
     * 要上传的本地录音
     */
    protected RecordDataBean bean;

    /**
     * 本页已经上传成功
     */
    protected boolean uploaded = false;

    /**
     * Pins the font scale to 1, the same way as the recording screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 上传录音文件和它的课程、小节、活动信息；要先登录。上传完成后回调 listener（参数为服务器的返回）。
     */
    protected void doUpload(final HttpMultipartPost.OnPostExecuteListener listener) {
        // When the user is not logged in, this opens the login screen and never calls the
        // listener, so the user has to tap again after logging in.
        if (!AuthenticationContext.isAuthenticated()) {
            GOTO.execute(context, LoginHomeActivity.class);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", AuthenticationContext.getUserAuthentication().getUsername()));
        params.add(new BasicNameValuePair("token", AuthenticationContext.getUserAuthentication().getToken()));
        // textOf sends a missing field as an empty string, so every field is always in the
        // request.
        params.add(new BasicNameValuePair("course_id", textOf(bean.getCourseId())));
        params.add(new BasicNameValuePair("item_id", textOf(bean.getItemId())));
        params.add(new BasicNameValuePair("item_name", textOf(bean.getItemName())));
        params.add(new BasicNameValuePair("activity_id", textOf(bean.getActivityId())));
        params.add(new BasicNameValuePair("bgsounds", textOf(bean.getBgsounds())));
        // Duration in whole seconds, as RecordUI computes it.
        params.add(new BasicNameValuePair("duration", String.valueOf(bean.getDuration())));
        HttpMultipartPost post = new HttpMultipartPost(context, bean.getFilePath(), UPLOAD_URL, params, "luyin");
        post.setOnPostExecuteListener(new HttpMultipartPost.OnPostExecuteListener() {
            @Override
            public void onPostExecute(String result) {
                // An empty reply counts as a failure and the caller's listener is skipped. Any
                // non-empty reply is passed on without checking what it says.
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(context, "上传失败，请稍后再试", Toast.LENGTH_SHORT);
                    return;
                }
                listener.onPostExecute(result);
            }
        });
        post.execute();
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    /**
     * 记下上传结果：服务器给的 record_id，本地这条录音标为已上传（本地录音以 add_time 区分）。
     */
    protected void update(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // record_id is used first and id second. When both are missing, optString returns ""
            // and bean keeps its old record id; unparseable JSON also keeps it.
            String recordId = json.optString("record_id", json.optString("id"));
            if (!TextUtils.isEmpty(recordId)) {
                bean.setRecordId(recordId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The recording is marked uploaded even when the reply could not be parsed.
        bean.setIsUpload(1);
        bean.setStatus(1);
        uploaded = true;
        SQLiteClient client = SQLiteClientFactory.getClient(context);
        // Deleting and then inserting replaces this recording's row, found by the add_time that
        // RecordUI set at save time. Every row with that add_time is removed.
        client.delete("record", "add_time='" + bean.getAddTime() + "'");
        client.insert("record", bean);
    }

    /**
     * 分享已上传的录音
     */
    protected void share() {
        // The user's avatar is added only when logged in; otherwise the share goes out with no
        // picture.
        String face = AuthenticationContext.isAuthenticated()
                ? CommonUtil.get_face(AuthenticationContext.getUserAuthentication().getUserId(), "middle") : null;
        // The link is built from bean's record id, so share must follow update for a new upload.
        ShareUtil.share(context, bean.getItemName(), "快来听听我的录音~",
                "http://kids-app.example/record/" + bean.getRecordId(), face, null);
    }
}
