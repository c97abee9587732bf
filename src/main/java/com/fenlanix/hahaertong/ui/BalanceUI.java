/*
 * Shows the signed-in user's balance and consumption history. If the user is not logged in, it
 * sends them to login before doing anything else. Otherwise it shows the price passed in by the
 * caller and wires the recharge button. It then builds an empty history list behind an adapter and
 * fetches the history once, parsing the JSON array straight into that list. The base-class hooks
 * below mostly return null, because this screen loads its list itself in onCreate.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.BalanceAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BalanceHistoryModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BalanceUI extends PageLoaderClearKeywordActivity {
        BalanceAdapter adapter;
        TextView txt_price;
        ArrayList<BalanceHistoryModel> bhistorys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        StatusBarUtil.setColor(BalanceUI.this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);



        // Only a logged-in user gets past this point; otherwise the login flow gets this class and
        // its intent, and the early return skips all view setup and the request.
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(BalanceUI.class, getIntent());
            GOTO.execute(this, LoginHomeActivity.class, new Intent(), true);//跳转登录页面
            return;
        }


        txt_price = (TextView) findViewById(R.id.txt_price);

        // The launching intent must carry extras; a missing "price" key gives null, and the label
        // is left empty.
        String price = getIntent().getExtras().getString("price");
        txt_price.setText(price);

        findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService.trackCustomEvent(BalanceUI.this,"branchID","点击充值");
                GOTO.execute(BalanceUI.this, RechargeUI.class, new Intent(), true);
            }
        });


        ListView listView = (ListView) findViewById(R.id.lv_balance);


        // The list starts empty, and the success callback appends to this same list before
        // notifying the adapter built on it.
        bhistorys = new ArrayList<BalanceHistoryModel>();

        adapter = new BalanceAdapter(BalanceUI.this, bhistorys);

        listView.setAdapter(adapter);




        // The username and token come from the current login and are appended to the URL as query
        // parameters.
        String username = "&username=" + AuthenticationContext.getUserAuthentication().getUsername();
        String token = "&token=" + AuthenticationContext.getUserAuthentication().getToken();
        String balanceurl = "https://www.kids-portal.example/index.php?app=balance&act=get_balance_history&client_type=APP" + username + token;

        //消费历史
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "加载中", R.anim.hei_loading);
        dialog.show();

        OkHttpUtils.get(balanceurl).tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    Gson gson = new Gson();

                    Type type = new TypeToken<List<BalanceHistoryModel>>() {
                    }.getType();

                    // The body must be a JSON array of history records. A body of "null" makes
                    // fromJson return null, and the addAll throws; that lands in the catch and
                    // shows the re-login toast.
                    bhistorys.addAll((List<BalanceHistoryModel>) gson.fromJson(json, type));

                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    dialog.dismiss();
                    ToastUtil.show(BalanceUI.this, "该账号客户端没有授权，请重新登录", 1);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show(BalanceUI.this, "网络中断，请稍后再试", 1);
                dialog.dismiss();

            }
        });


    }

    /**
     * This hook and the other null-returning hooks give the base class no view, parser, URL, top
     * view or refresh view; the data comes only from the request in onCreate.
     */
    @Override
    protected View getView() {
        return null;
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(2131231505);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Builds a new BalanceAdapter over the shared bhistorys list instead of returning the
        // adapter field.
        return new BalanceAdapter(this, bhistorys);
    }


    @Override
    public JsonParser getInstanceBean() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return null;
    }
}
