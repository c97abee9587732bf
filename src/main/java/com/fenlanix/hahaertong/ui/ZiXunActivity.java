/*
 * Shows the consultation messages for one item and lets a signed-in user post a new one. onCreate
 * reads goods_id, store_id and item_name from the launching intent, binds the message list to an
 * adapter, and calls getreview to load it. It also builds a full-screen PopupWindow from the
 * popup_liuyan layout for writing a message. Posting sends the text with the user's token
 * parameters, then reloads through getreview and closes the popup. getResources pins the font
 * scale to 1, so the system text size setting has no effect on this screen.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.ZiXunAdapter;
import com.fenlanix.hahaertong.modle.ZiXunModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//咨询 留言页面
public class ZiXunActivity extends Activity {
    private TextView txt_num;//留言数
    /**
     * Created once in onCreate and handed to the adapter; getreview refills this same instance and
     * then notifies the adapter.
     */
    private ArrayList<ZiXunModle> zixun_list;//留言数据
    private ZiXunAdapter adapter;
    private ListView listview;//留言列表
    private Activity context;
   private String goodsId;//产品id
    private PopupWindow window;//输入留言
    /**
     * Root view inflated from popup_liuyan in init; the popup's cancel, save, text field and
     * overlay views are looked up inside it, not in the activity layout.
     */
    private View manyi;
    private View view;
    private ImageView img_cancel;//取消
    private ImageView img_save;//保存
    private EditText edt_content;//内容
    private LinearLayout lin;
    private String store_id;
    private String item_name;
    private TextView tishi;
    private TextView liuyan_top;//写留言

    private TextView txt_liuyan;//留言
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.zixun_activity);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.daohanglan_e),0);
        // init needs the content view set above, and it inflates the popup root that the
        // PopupWindow below wraps.
        init();
        context =this;
        zixun_list =new ArrayList<>();
        //头部
        CommonUtil.back(ZiXunActivity.this);
        // Requires the launching intent to carry extras; goods_id selects which item's messages
        // getreview loads, while store_id and item_name are only sent when posting.
        Intent intent=context.getIntent();
        Bundle bu=intent.getExtras();
        goodsId =bu.getString("goods_id");
        store_id =bu.getString("store_id");
        item_name =bu.getString("item_name");
        adapter =new ZiXunAdapter(context,zixun_list);
        listview.setAdapter(adapter);
        // Started before the popup is built; its results arrive asynchronously and update the list
        // and headers later.
        getreview();
        //蒙层
        window = new PopupWindow(manyi,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setFocusable(true);//获取焦点
        window.setOutsideTouchable(true);//点击外边消失

        // The value 0 is a fully transparent colour; a background drawable is set so that touches
        // outside the popup close it.
        ColorDrawable dw = new ColorDrawable(00000000);//设置可以点击外边消失
        window.setBackgroundDrawable(dw);
        /*关闭*/
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the draft, whereas tapping the overlay view below only hides the
                // popup and keeps the typed text.
                edt_content.setText("");
                window.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        /*留言*/
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num_liuyan=edt_content.getText().toString().trim();

                // Length is measured after trim, so "  hello  " counts 5 characters and is
                // rejected; 8 or more are required.
                if(num_liuyan.length()>=8){
                    if(AuthenticationContext.isAuthenticated()){
                        // Starts from the user's token parameters; id carries the store id and
                        // item_id the goods id, unlike getreview, which sends the goods id as id.
                        FormBody.Builder builder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
                        builder.add("id",store_id);
                        builder.add("item_id",goodsId);
                        builder.add("content",num_liuyan);
                        builder.add("type", "goods");
                        builder.add("item_name",item_name);
                        PostRequest request = (PostRequest) OkHttpUtils.post("https://www.demo-shop.example/index.php?app=shop_api&act=add_consult&client_type=APP")
                                .tag(this)
                                .requestBody(builder.build());
                        request.execute(new BeanCallBack<String>() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {

                                                try {
                                                    JSONObject ob=new JSONObject(s);
                                                    // A code of "101" shows the message field and any
                                                    // other code shows the content field; in both cases
                                                    // the list is reloaded and the popup closed. A
                                                    // missing field throws JSONException, which skips
                                                    // both the reload and the dismissal.
                                                    if(ob.get("code").toString().equals("101")){
                                                        ToastUtil.show(context,ob.get("message").toString(),Toast.LENGTH_SHORT);
                                                    }else {
                                                        ToastUtil.show(context,ob.get("content").toString(),Toast.LENGTH_SHORT);
                                                    }
                                                    getreview();
                                                    window.dismiss();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
                        );
                    }else {
                        Toast t = Toast.makeText(context,"请登录再留言", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER,0,0);
                        t.show();
                        // Records this activity and its intent so the login flow can return here,
                        // before opening the login screen.
                        HistoryActivityStack.setLoginBack(ZiXunActivity.class,ZiXunActivity.this.getIntent());
                        GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
                    }

                }else {
                    Toast t = Toast.makeText(context,"留言在8字以上",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.show();
                }

            }
        });
        /*写留言*/
        liuyan_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AuthenticationContext.isAuthenticated()){
                    // Both this handler and the txt_liuyan handler anchor the popup to liuyan_top
                    // at the bottom; unlike the save path, the login redirect here records no
                    // return target.
                    window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
                }else {
                    GOTO.execute(ZiXunActivity.this, LoginHomeActivity.class,new Intent());
                }
            }
        });
        txt_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AuthenticationContext.isAuthenticated()){
                    window.showAtLocation(liuyan_top, Gravity.BOTTOM, 0, 0);
                }else {
                    GOTO.execute(ZiXunActivity.this, LoginHomeActivity.class,new Intent());
                }

            }
        });

    }
    //app字体无限大处理
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // fontScale is forced back to 1 and written into the shared Resources, so a system scale
        // of 1.3, for example, is ignored; this also runs for the getResources call in onCreate
        // that picks the status bar colour.
        if (res != null && res.getConfiguration().fontScale != 1) {// 非默认值
            Configuration config = res.getConfiguration(); // 获得设置对象
            config.fontScale = 1; // 设置正常字体大小的倍数
            res.updateConfiguration(config,
                    res.getDisplayMetrics()); // 设置参数
        }
        return res;
    }
    /*获取留言*/
    private void getreview(){
        // Sends only the goods id; the reply is expected to be a JSON array of message objects,
        // each parsed by ZiXunModle.parseJson.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("id", goodsId);
        PostRequest request = (PostRequest) OkHttpUtils.post("http://www.demo-shop.example/index.php?app=shop_api&act=get_consult_list&client_type=APP")
                .tag(this)
                .requestBody(builder.build());
        request.execute(new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                try {
                                    JSONArray arr = new JSONArray(s);
                                    // Cleared before refilling so that a reload after a post does
                                    // not duplicate entries; if parsing fails midway, the list
                                    // keeps the entries parsed so far and the adapter is not
                                    // notified.
                                    zixun_list.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject ob = arr.getJSONObject(i);
                                        ZiXunModle zixun=new ZiXunModle();
                                        zixun.parseJson(ob);
                                        zixun_list.add(zixun);
                                    }
                                        // An empty list hides the list and the write button and
                                        // shows lin instead; otherwise lin is hidden and both are
                                        // shown.
                                        if(zixun_list.size() == 0) {
                                            listview.setVisibility(View.GONE);
                                            liuyan_top.setVisibility(View.GONE);

                                            lin.setVisibility(View.VISIBLE);
                                        } else{
                                            lin.setVisibility(View.GONE);
                                            listview.setVisibility(View.VISIBLE);
                                            liuyan_top.setVisibility(View.VISIBLE);
                                        }
                                    txt_num.setText("活动留言(" + zixun_list.size() + ")");
                                    // The title becomes "留言" when there are no messages; with 3
                                    // messages it reads "活动留言(3)".
                                    if(zixun_list.size() ==0 ){
                                        liuyan_top.setVisibility(View.GONE);
                                        txt_num.setText("留言");
                                    }else {
                                        liuyan_top.setVisibility(View.VISIBLE);
                                        txt_num.setText("活动留言(" + zixun_list.size() + ")");
                                    }
                                    adapter.notifyDataSetChanged();


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                );



    }
    /**
     * Activity views are found in the content layout, while view, img_cancel, img_save and
     * edt_content come from the inflated popup root manyi.
     */
    private void init() {
        manyi  = LayoutInflater.from(this).inflate(R.layout.popup_liuyan, null);
        lin=(LinearLayout)findViewById(R.id.lin);
        listview=(ListView)findViewById(R.id.zixun_list);
        txt_num =(TextView)findViewById(R.id.txt_num);
        view =(View)manyi.findViewById(R.id.view);
        img_cancel=(ImageView)manyi.findViewById(R.id.img_cancel);
        img_save=(ImageView)manyi.findViewById(R.id.img_save);
        edt_content=(EditText)manyi.findViewById(R.id.edt_content);
        tishi=(TextView)findViewById(R.id.tishi);
        liuyan_top=(TextView)findViewById(R.id.liuyan_top);
        txt_liuyan =(TextView)findViewById(R.id.txt_liuyan);

    }
}
