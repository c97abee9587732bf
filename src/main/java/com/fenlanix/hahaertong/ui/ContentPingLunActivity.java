/*
 * Shows one topic's comment list and lets a logged-in user add a comment. onCreate reads topic_id,
 * author and title from the launching intent and seeds the header with them. initData then fetches
 * the topic's comments and details and rebuilds the list. A successful post from initErLiPingLun,
 * or a message with what 1 reaching the handler, calls initData again, so each refresh replaces
 * the whole adapter. Login state, username and token are read from AuthenticationContext at each
 * call rather than kept here.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.PingLunAdapter;
import com.fenlanix.hahaertong.bean.ContentPingLunBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.lgc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentPingLunActivity extends Activity implements View.OnClickListener{

    private ListViewForScrollView listview;
    private EditText content;

    private Activity context;
    private String topic_id;
    private String author;
    private String title;

    private TextView text_content_name;
    private TextView text_content_autor;
    private TextView text_content_yuedu;

    private TextView text_pinglunnum;

    /**
     * Passed to each PingLunAdapter. A message with what 1 first clears everything still queued,
     * so repeated triggers collapse into one reload through initData.
     */
    private WeakHandler handler=new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                handler.removeMessages(0);
                handler.removeCallbacksAndMessages(null);
                initData();
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_pinglun);
        //沉浸式状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);

        //回到上个界面
        CommonUtil.back(this);

        context = this;

        // Expects extras named topic_id, author and title. topic_id goes into every request below,
        // while author and title only fill the header until the server's details arrive.
        Intent intent=getIntent();
        Bundle pingLunBundle=intent.getExtras();
        topic_id=pingLunBundle.getString("topic_id");
        author=pingLunBundle.getString("author");
        title=pingLunBundle.getString("title");

        initView();
        initData();
    }

    @Override
    public Resources getResources() {
        // Forces a font scale of 1 so text sizes ignore the system font setting. Once the
        // configuration has been updated, fontScale is 1, and later calls return without updating
        // again until the configuration changes.
        Resources resources = super.getResources();
        //字体不随系统变化
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void initData() {

        String url="http://www.app-service.example/index.php?app=evaluat&act=getall_comment&topic_id="+topic_id+"&client_type=APP";
        /**判读是否登录**/
        if (AuthenticationContext.isAuthenticated()) {
            String username = AuthenticationContext.getUserAuthentication().getUsername();
            String token = AuthenticationContext.getUserAuthentication().getToken();
            String userId=AuthenticationContext.getUserAuthentication().getUserId();
            // Logged-in users get their username and token appended as query parameters; guests
            // send only topic_id and client_type.
            url += "&username=" + username + "&token=" + token;

            Log.e("ContentPingLun","userId == "+userId);
        }

        // Masks the token before logging: the regex replaces everything after token= up to the
        // next ampersand, so ...&token=abc123 is logged as ...&token=***.
        Log.e("ContentPingLun","url == "+url.replaceAll("token=[^&]*", "token=***"));
        OkHttpUtils.get(url).tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onError(okhttp3.Call call, Response response, Exception error) {
                ToastUtil.show(context, "网络连接失败，请稍后再试", 0);
            }

            @Override
            public void onSuccess(String s, okhttp3.Call call, Response response) {
                try {
                    JSONObject pinglunJson=new JSONObject(s);
                    // The response must hold a comments array and a topic_details object. Gson
                    // builds the list, and the cast on the next line holds because Gson creates an
                    // ArrayList for a List target.
                    List<ContentPingLunBean> list=new Gson().fromJson(pinglunJson.get("comments").toString(),new TypeToken<List<ContentPingLunBean>>(){}.getType());

                    // The list is set before the header is read. If topic_details or one of its
                    // keys is missing, the comments still appear and only the header update is
                    // lost to the JSONException toast.
                    initPingLun((ArrayList<ContentPingLunBean>) list);

                    // The title and author from topic_details replace the intent values. views
                    // gets the reading suffix, and comment_num fills the total-count label.
                    JSONObject contentJson=new JSONObject(pinglunJson.get("topic_details").toString());
                    text_content_name.setText(contentJson.get("title").toString());
                    text_content_autor.setText(contentJson.get("author").toString());
                    text_content_yuedu.setText(contentJson.get("views").toString()+"阅读");
                    text_pinglunnum.setText("全部评论("+contentJson.get("comment_num").toString()+")");

                }catch (JSONException e){
                    ToastUtil.show(context, "数据异常，请稍后再试", 0);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on every load instead of updating the old one, handing it the handler
     * through which a what-1 message triggers a reload.
     */
    private void initPingLun(ArrayList<ContentPingLunBean> pinglunList) {

        PingLunAdapter adapter=new PingLunAdapter(context,pinglunList,handler);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops every pending message and callback, so a reload queued while the screen is stopped
        // is discarded rather than run later.
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        text_content_name= findViewById(R.id.text_content_name);
        text_content_autor=findViewById(R.id.text_content_autor);
        text_content_yuedu=findViewById(R.id.text_content_yuedu);

        text_pinglunnum=findViewById(R.id.text_pinglunnum);

        listview= findViewById(R.id.listview);
        TextView pinglun=findViewById(R.id.textview_pinglun);
        content=findViewById(R.id.content);

        pinglun.setOnClickListener(this);

        text_content_name.setText(title);
        text_content_autor.setText(author);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textview_pinglun:
                /**判读是否登录**/
                if (AuthenticationContext.isAuthenticated()) {
                    String username=AuthenticationContext.getUserAuthentication().getUsername();
                    String token=AuthenticationContext.getUserAuthentication().getToken();
                    initErLiPingLun(username,token);
                }else {
                    //未登录
                    Intent intent=new Intent(context,LoginHomeActivity.class);
                    startActivityForResult(intent,1234);
                }
                break;
        }
    }

    private void initErLiPingLun(String username,String token) {

        // Whitespace-only input trims to an empty string, so it counts as empty and no request is
        // sent.
        final String pinglunContent=content.getText().toString().trim();
        if (pinglunContent.length()==0&&pinglunContent.equals("")){
            ToastUtil.show(context,"请输入评论内容", 0);
        }else {
            final CustomProgressDialog dialog = new CustomProgressDialog(context, "请稍后...", R.anim.hei_loading);
            dialog.show();
            String pinglunUrl="http://www.app-service.example/index.php?app=evaluat&act=add_comment&topic_id="+topic_id+"&client_type=APP&username="+username+"&token="+token;
            Log.e("initErLiPingLun","pinglunUrl == "+pinglunUrl.replaceAll("token=[^&]*", "token=***"));
            Log.e("initErLiPingLun","pinglunContent == "+pinglunContent);

            // The form starts from the user's token parameters and adds topic_id and the trimmed
            // text. topic_id, username and token also travel in the query string.
            FormBody.Builder pinglunForm=AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            pinglunForm.add("topic_id",topic_id);
            pinglunForm.add("content",pinglunContent);

            Http.post(context, pinglunUrl, pinglunForm, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    dialog.dismiss();
                    ToastUtil.show(context, context.getString(R.string.NetworkConnectFaile), 0);
                }

                @Override
                public void invoke(JSONObject responseObject) throws JSONException {
                    dialog.dismiss();
                    // Status is compared as text, so a numeric 1 and the string "1" both count as
                    // success. On success, initData reloads the list and the comment count.
                    if (responseObject.get("status").toString().equals("1")){
                        /**添加成功**/
                        ToastUtil.show(context,"评论成功", 0);
                        initData();
                    }else {
                        /**添加失败**/
                        ToastUtil.show(context,"评论失败", 0);
                    }
                }
            });
        }
    }
}
