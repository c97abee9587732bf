/*
 * Lets the user pick one coupon and hands it back to the caller. onCreate posts the id from the
 * launching intent, with the user's token parameters, to the available-coupon endpoint. It then
 * shows the returned list, or a prompt when the list is empty. Tapping a row ends the screen with
 * result code 1 and the coupon's name, id and amount; tapping the prompt opens ActivityActivity
 * instead.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.CouponsAdapter;
import com.fenlanix.hahaertong.modle.CouponsModel;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

public class CouponsChooseActivity extends Activity {
    Activity context;
    CouponsAdapter mAdapter3;
    TextView txt_prompt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupons_choose);
        context = this;

        //回到上个界面
        CommonUtil.back(context);

        Intent intent = getIntent();
        txt_prompt = findViewById(R.id.txt_prompt);
        // The prompt opens ActivityActivity with a fixed id extra rather than one taken from this
        // screen's data.
        txt_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("id", "230067");
                GOTO.execute(context, ActivityActivity.class, intent);
            }
        });

        // The form starts from the current user's token parameters and adds the id extra from the
        // launching intent.
        FormBody.Builder form = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        form.add("id",intent.getStringExtra("id"));
        final CustomProgressDialog dialog = new CustomProgressDialog(this, "提交中", R.anim.hei_loading);
        dialog.show();
        OkHttpUtils.post("http://www.app-service.example/index.php?app=balance&act=get_coupon_available&client_type=APP").tag(this).requestBody(form.build()).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, okhttp3.Response response,
                                Exception error) {
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s, Call call, okhttp3.Response response) {
                final List<CouponsModel> mData;
                // The body must be a JSON array of coupons. An empty array leaves the list empty
                // and makes the prompt visible.
                mData = new Gson().fromJson(s,new TypeToken<List<CouponsModel>>(){}.getType());

                dialog.dismiss();
                if (mData.size()<=0){
                    txt_prompt.setVisibility(View.VISIBLE);
                }else {
                    txt_prompt.setVisibility(View.GONE);
                }
                ListView mLisView = (ListView)findViewById(R.id.coupons_list);
                // The detail-click listener toggles the adapter's selection: clicking the selected
                // position again sets it to -1, and clicking any other position selects that one.
                mAdapter3 = new CouponsAdapter(context,(ArrayList<CouponsModel>)mData,0,new CouponsAdapter.OnDetailClickedListener(){
                    @Override
                    public void onClicked(int position) {
                        if (mAdapter3.getSeletc() == position){
                            mAdapter3.setSelect(-1);
                        }else {
                            mAdapter3.setSelect(position);
                        }
                    }
                });
                mLisView.setAdapter(mAdapter3);
                mLisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                        // Result code 1 is used rather than RESULT_OK, so the caller must check
                        // for 1. coupon_money is sent as an int: an amount of "20" becomes 20,
                        // while one with a decimal part makes parseInt throw.
                        Intent intent = new Intent();
                        intent.putExtra("name", mData.get(position).getName());
                        intent.putExtra("id", mData.get(position).getId());
                        intent.putExtra("coupon_money",Integer.parseInt(mData.get(position).getAmount()));
                        setResult(1, intent);
                        context.finish();
                    }
                });
            }
        });

    }

    @Override
    public Resources getResources() {
        // Resets any fontScale other than 1 back to 1, so this screen's text ignores the system
        // font size.
        Resources resources = super.getResources();
        //字体不随系统变化
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
