/*
 * Shows one top-level comment, the author, text and reply count passed in through Intent extras,
 * above its list of replies, and lets a signed-in user post a reply from a popup window or from
 * the bottom input box. Both posting paths send the same four form fields to the add_comment
 * endpoint and call initData on a status of "1". initData fetches the reply list with a GET and
 * rebinds a fresh adapter. The handler given to that adapter reloads the list when it receives
 * what == 1. Taps made while signed out open LoginHomeActivity instead of posting.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.SecondPingLunAdapter;
import com.fenlanix.hahaertong.bean.FollowCommentAllBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RoundImageView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;
import com.fenlanix.xc.usercenter.UserActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论页面
 */
public class SecondPingLunActivity extends Activity {

    /**
     * Filled from Intent extras in onCreate. Any of them is null if the extra was not supplied,
     * and follow_comment_num is only ever displayed.
     */
    private String follow_comment_num;
    private String commentator_id;
    private String commentator_name;
    private String content;
    private String topic_id;
    private String comment_id;
    private Activity context;
    private TextView commentFuHuiFu;
    private ListViewForScrollView listView;
    /**
     * A new PopupWindow is created each time the reply popup is opened, and postPinglun dismisses
     * whichever one is current.
     */
    private PopupWindow pinglunWindows;
    private EditText editTextContent;
    /**
     * Read once when the popup is built, then overwritten in postPinglun with the text actually
     * sent.
     */
    private String pinglun;
    private TextView textview_pinglun;
    private EditText textViewContent;
    /**
     * Message what == 1 triggers a full reload via initData; other codes are ignored. Returning
     * false leaves the message unconsumed by this callback.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                initData();
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, which displays commentator_id,
        // commentator_name, content and follow_comment_num. They must also come before initData,
        // which puts topic_id and comment_id into the URL. initListener runs last because it
        // attaches to views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondlevel_pinglun);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        CommonUtil.back(this);
        context = this;
        // 获取传递进来的数据
        Intent intent = getIntent();
        follow_comment_num = intent.getStringExtra("follow_comment_num");
        topic_id = intent.getStringExtra("topic_id");
        comment_id = intent.getStringExtra("comment_id");
        Log.e(" SecondPingLun", "follow_comment_num == " + follow_comment_num);
        commentator_id = intent.getStringExtra("commentator_id");
        commentator_name = intent.getStringExtra("commentator_name");
        content = intent.getStringExtra("content");

        initView();
        initData();
        initListener();

    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
    private void initListener() {

        // 评论给
        commentFuHuiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signed-in users get the popup; others are sent to the login screen and the
                // popup is never built.
                if(AuthenticationContext.isAuthenticated()) {
                    // 显示二级评论的弹出窗口
                    initPingLunWindow();
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // 底部评论
        textview_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AuthenticationContext.isAuthenticated()) {
                    // Credentials are read at tap time, so a login completed after the screen
                    // opened is used.
                    String username = AuthenticationContext.getUserAuthentication().getUsername();
                    String token = AuthenticationContext.getUserAuthentication().getToken();
                    initErLiPingLun(username, token);

                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 弹出评论窗口(二级)
     */
    private void initPingLunWindow() {
        // Builds a new view and PopupWindow on every tap, so text typed into an earlier popup is
        // not kept.
        View erjiPingLunWindow = LayoutInflater.from(context).inflate(R.layout.pinglun_windows, null);
        // 评论内容 评论
        editTextContent = (EditText) erjiPingLunWindow.findViewById(R.id.edittext_content);
        TextView pinglunTextView = (TextView) erjiPingLunWindow.findViewById(R.id.post_pinglun);
        editTextContent.requestFocus();//设置焦点
        // 实例化一个PopWindow
        pinglunWindows = new PopupWindow(erjiPingLunWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        pinglunWindows.setContentView(erjiPingLunWindow);
        // ADJUST_RESIZE lets the popup move above the soft keyboard instead of being covered by
        // it.
        pinglunWindows.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置键盘自动弹起实质
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it shows the keyboard when hidden but would
        // hide one already visible.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // 设置popWindow可以获取焦点
        pinglunWindows.setFocusable(true);
        // 设置popWindow可以使用外部
        pinglunWindows.setOutsideTouchable(true);

        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        pinglunWindows.setBackgroundDrawable(dw);

        //评论的内容
        pinglun = editTextContent.getText().toString().trim();
        // 发起评论
        pinglunTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AuthenticationContext.isAuthenticated()) {
                    String username = AuthenticationContext.getUserAuthentication().getUsername();
                    String token = AuthenticationContext.getUserAuthentication().getToken();
                    postPinglun(username, token);
                } else {
                    Intent intent = new Intent(context, LoginHomeActivity.class);
                    context.startActivity(intent);
                }

            }
        });
        // 最终：显示PopupWindow
        View rootview = LayoutInflater.from(context).inflate(R.layout.activity_secondlevel_pinglun, null);
        // The anchor is a freshly inflated copy of the activity layout rather than the on-screen
        // one.
        pinglunWindows.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 点击弹出窗口中的评论(二级)
     * @param username
     * @param token
     */
    private void postPinglun(String username, String token) {
        // Text is trimmed before the check, so input made only of spaces becomes "" and is
        // rejected with a toast. Both conditions are true exactly when the string is empty.
        pinglun = editTextContent.getText().toString().trim();
        if (pinglun.length() == 0 && pinglun.equals("")) {
            ToastUtil.show(context, "请输入评论内容", 0);
            return;
        }

        final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后...", R.anim.hei_loading);
        dialog.show();
        // 回复  所需要的包含:关键字 username  token, client_type=APP
        String pinglunUrl = "https://www.portal.example/index.php?app=evaluat&act=add_comment&client_type=APP&" +
                "username="+ username +"&token="+token;
        // Splitting on "&token=" and keeping part [0] logs the URL up to the username, so the
        // token never reaches the log.
        Log.e("initErLiPingLun", "pinglunUrl == " + pinglunUrl.split("&token=")[0]);
        // 获取token的post请求
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        //添加参数到builder中
        builder.add("topic_id", topic_id);
        // reviewed_id is the top comment's author and fu_id is the top comment's id, so the reply
        // is attached to that comment in topic_id.
        builder.add("reviewed_id", commentator_id);
        builder.add("fu_id", comment_id);
        builder.add("content", pinglun);

        // Both callbacks dismiss the progress dialog and the popup, so a failed post still closes
        // the popup and discards its text.
        Http.post(context, pinglunUrl, builder, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                dialog.dismiss();
                pinglunWindows.dismiss();
                ToastUtil.show(context, "网络连接失败，请稍后再试", 0);
            }

            @Override
            public void invoke(JSONObject s) throws JSONException {
                dialog.dismiss();
                pinglunWindows.dismiss();
                Log.e("initErLiPingLun", "s == " + s.toString());
                // The status is compared as a string, so a JSON number 1 and a string "1" both
                // count as success. A missing "status" key makes get throw JSONException out of
                // invoke.
                if (s.get("status").toString().equals("1")) {
                    ToastUtil.show(context, "回复成功", 0);
                    // 刷新
                    initData();
                } else {
                    ToastUtil.show(context, "回复失败", 0);
                }

            }
        });
    }

    /**
     * 点击底部直接回复(二级)
     *
     * @param username
     * @param token
     */
    private void initErLiPingLun(String username, String token) {

        // This local variable shadows the field, and the bottom box is not cleared after a
        // successful post.
        String pinglun = textViewContent.getText().toString().trim();
        if (pinglun.length() == 0 && pinglun.equals("")) {
            ToastUtil.show(context, "请输入内容", 0);
            return;
        }
        // 回复  所需要的包含:关键字 username  token, client_type=APP
        String pinglunUrl = "https://www.portal.example/index.php?app=evaluat&act=add_comment&client_type=APP&" +
                "username=" + username + "&token=" + token;
        Log.e("initErLiPingLun", "pinglunUrl == " + pinglunUrl.split("&token=")[0]);
        // The dialog appears only after validation passes, so an empty input never shows it.
        final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后...", R.anim.hei_loading);
        dialog.show();
        // 获取token的post请求
        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        //添加参数到builder中
        builder.add("topic_id", topic_id);
        builder.add("reviewed_id", commentator_id);
        builder.add("fu_id", comment_id);
        builder.add("content", pinglun);

        Http.post(context, pinglunUrl, builder, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                // Unlike postPinglun, no popup is involved here, so only the dialog is dismissed.
                dialog.dismiss();
                ToastUtil.show(context, "网络连接失败，请稍后再试", 0);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                dialog.dismiss();
                Log.e("initErLiPingLun", "result == " + result.toString());
                if (result.get("status").toString().equals("1")) {
                    ToastUtil.show(context, "回复成功", 0);
                    // 刷新
                    initData();
                } else {
                    ToastUtil.show(context, "回复失败", 0);
                }

            }
        });
    }

    /**
     * Fetches the replies of comment_id under topic_id. Credentials are appended only when signed
     * in, so signed-out users still get the list. It runs from onCreate, after each successful
     * post, and on handler message 1.
     */
    private void initData() {

        String url = "https://www.portal.example/index.php?app=evaluat&act=getmore_comment&" +
                "topic_id=" + topic_id + "&comment_id=" + comment_id + "&client_type=APP";

        if (AuthenticationContext.isAuthenticated()) {
            url = url + "&username=" + AuthenticationContext.getUserAuthentication().getUsername()
                    + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        }

        // Logs only the part before "&token=", as in the posting methods.
        Log.e("SecondPingLun", "url == " + url.split("&token=")[0]);
        GetRequest getRequest = OkHttpUtils.get(url);

        @SuppressWarnings("unchecked")
        GetRequest tag = (GetRequest) getRequest.tag(this);
        tag.execute(new BeanCallBack<String>() {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.show(context, "网络连接失败，请稍后再试", 0);
            }

            @Override
            public void onSuccess(String response, Call call, Response response1) {

                try {
                    // Expects a "comments" array and a "topic_details" object in the response.
                    // Either key missing throws JSONException, which lands in the catch below.
                    JSONObject mResultData = new JSONObject(response);
                    Object comments = mResultData.get("comments");
                    // The array's JSON text is parsed again by Gson into FollowCommentAllBean
                    // items, using TypeToken to keep the generic list type.
                    ArrayList<FollowCommentAllBean> arrayList = new Gson().fromJson(comments.toString(),
                            new TypeToken<List<FollowCommentAllBean>>() {}.getType());
                    Log.e("SecondPingLun", "arrayList == " + arrayList.size());
                    JSONObject comment_details = new JSONObject(mResultData.get("topic_details").toString());

                    // Despite the variable name, the value passed on is
                    // topic_details.commentator_id; it becomes the adapter's third argument.
                    String comment_num = comment_details.get("commentator_id").toString();
                    // 总布局
                    initBean(arrayList, comment_num);

                    // Runs after the list is already bound, so a missing "comment_num" here still
                    // shows the error toast even though the replies are displayed.
                    Log.e("SecondPingLun", "topic_details == " + comment_details.get("comment_num").toString());
                } catch (JSONException e) {
                    ToastUtil.show(context, "数据异常，请稍后再试", 0);
                }

            }
        });
    }

    /**
     * Every reload builds a new adapter and replaces the old one rather than updating it. The
     * handler lets the adapter request another reload.
     */
    private void initBean(ArrayList<FollowCommentAllBean> arrayList, String comment_num) {

        SecondPingLunAdapter adapter = new SecondPingLunAdapter(context, arrayList, comment_num, handler);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so a pending what == 1 cannot start initData after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fills the header from the Intent extras alone, without waiting for the network. A missing
     * follow_comment_num is concatenated as text, for example "null条评论".
     */
    private void initView() {

        // 楼主的
        // 评论的头像
        RoundImageView commentAutorIcon = (RoundImageView) findViewById(R.id.headerIcon);
        // 评论的人的名字
        TextView commentAutor = (TextView) findViewById(R.id.comment_fu_autor);
        // 评论的内容
        TextView commentFuContent = (TextView) findViewById(R.id.comment_fu_content);
        // 回复给
        commentFuHuiFu = (TextView) findViewById(R.id.comment_fu_huifu);
        // 全部的评论
        listView = (ListViewForScrollView) findViewById(R.id.listview);
        // 直接评论人
        textview_pinglun = (TextView) findViewById(R.id.textview_pinglun);
        // 评论的内容
        textViewContent = (EditText) findViewById(R.id.textview_content);
        // 所有的评论数
        TextView comment_all_num = (TextView) findViewById(R.id.comment_all_num);
        // 获取头像的连接
        String url = CommonUtil.get_face(commentator_id, "big");
        // The avatar URL comes from CommonUtil.get_face with commentator_id and the "big" size.
        ImageLoader.getInstance().displayImage(url,commentAutorIcon);
        commentAutorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击头像进行页面的跳转到用户页面
                Intent intent = new Intent();
                // Opens the author's user page, passing their id as the "user_id" extra.
                intent.putExtra("user_id", commentator_id);
                GOTO.execute(context, UserActivity.class, intent);
            }
        });

        // 获取名字
        commentAutor.setText(commentator_name);
        // 获取评论的内容
        commentFuContent.setText(content);
        // 全部评论的数量
        comment_all_num.setText(follow_comment_num + "条评论");



    }
}
