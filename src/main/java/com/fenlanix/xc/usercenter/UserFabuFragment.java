/*
 * Shows, in a list, the records a given user has sent, loaded once the host activity exists. The
 * user id travels in the fragment arguments, and onActivityCreated reads it, binds the views and
 * only then starts the request, so every view exists before a callback touches it. On success the
 * body is parsed as a JSON array of FaBuModel items and handed to FabuAdapter, or rel_kong is
 * shown when nothing parsed. On failure a toast appears and rel_duanwang is shown, and tapping it
 * repeats the request.
 */
package com.fenlanix.xc.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.xc.model.FaBuModel;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint warns about the one-argument constructor. The arguments Bundle that constructor fills is
 * what onActivityCreated reads, so a fragment rebuilt through the empty constructor still gets its
 * userId.
 */
@SuppressLint("ValidFragment")
public class UserFabuFragment extends Fragment {


    /**
     * Set in onActivityCreated, then used for toasts and as the adapter's context.
     */
    private Activity mContext;

    private String userId;
    private RefreshListView listView;
    private RelativeLayout rel_duanwang,rel_kong;

    public UserFabuFragment(){

    }

    /**
     * The field alone would be lost on re-creation. The "userId" argument is the copy that
     * survives.
     */
    public UserFabuFragment(String userId) {
        this.userId=userId;
        Bundle args=new Bundle();
        args.putString("userId",userId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.usercenter_fragment,null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        // Also when the system re-creates the fragment with the empty constructor.
        userId=getArguments().getString("userId");

        // initView must run before initData because both request callbacks use listView, rel_kong
        // and rel_duanwang.
        initView();
        initData();

    }


    private void initData() {
        // Credentials are appended only for an authenticated session. Otherwise the query carries
        // just user_id.
        String url="https://xue.kidsclub.example/index.php?app=record&act=my_send&user_id="+userId;

        if (AuthenticationContext.isAuthenticated()) {
            String username=AuthenticationContext.getUserAuthentication().getUsername();
            String token=AuthenticationContext.getUserAuthentication().getToken();
            url+="&username="+username+"&token="+token;
        }
        GetRequest getRequest = OkHttpUtils.get(url);
        // The request is tagged with this fragment, so it can be matched by tag in OkHttpUtils.
        getRequest.tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtil.show(mContext,"网络中断，请稍后再试",0);
                is_duanwang(true);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A successful retry hides rel_duanwang again before the list is rebuilt.
                is_duanwang(false);
                initFaBu(s);

            }
        });
    }

    /**
     * Parsing stops at the first JSONException, but the items parsed before it are kept. For
     * example, if the third element is not an object, the first two still display. A body that is
     * not an array yields an empty list, and rel_kong is shown.
     */
    private void initFaBu(String s) {
        ArrayList<FaBuModel> faBuModels=new ArrayList<>();
        try {
            JSONArray array=new JSONArray(s);
            for (int i=0;i<array.length();i++){

                JSONObject object=array.getJSONObject(i);
                FaBuModel faBuModel=new FaBuModel();
                faBuModel.parseJson(object);
                faBuModels.add(faBuModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (faBuModels.size()>0){
            rel_kong.setVisibility(View.GONE);
            FabuAdapter faBuAdapter=new FabuAdapter(mContext,faBuModels);
            listView.setAdapter(faBuAdapter);
        }else{
            rel_kong.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The click listener is set again on every call. Tapping rel_duanwang reruns the whole request
     * through initData.
     */
    private void  is_duanwang(boolean is_duanwang){
        if (is_duanwang){
            //断网
            rel_duanwang.setVisibility(View.VISIBLE);
        }else{
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    private void initView() {
        // getView() is non-null here only because onActivityCreated runs after onCreateView has
        // returned the layout.
        listView=(RefreshListView)getView().findViewById(R.id.comm_listView);
        rel_duanwang=(RelativeLayout)getView().findViewById(R.id.rel_duanwang);
        rel_kong=(RelativeLayout)getView().findViewById(R.id.rel_kong);
        TextView textView = (TextView) getView().findViewById(R.id.txt_kong);
        textView.setText("暂时没有发布过信息哦");

    }
}
