/*
 * Shows a user's activity feed by configuring the paging machinery of FragmentLoadPage through its
 * overrides. The user id arrives in the fragment arguments. onActivityCreated binds the views,
 * calls init so the base class is set up with user_id in its params, and then installs a
 * completion callback on pageLoader. The base class gets a new DongTaiModel from getInstanceBean,
 * a DongtaiAdapter over its shared list, the list view and the base URL. Each load then ends in
 * the callback, which refreshes the adapter and toggles nodataView, rel_duanwang and the error
 * view. Tapping rel_duanwang shows the dialog and calls refresh.
 */
package com.fenlanix.xc.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.xc.model.DongTaiModel;
import com.fenlanix.xc.view.FragmentLoadPage;
import com.fenlanix.xc.view.FragmentPageLoader;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint warns about the one-argument constructor. The "userId" argument it stores is what
 * onActivityCreated reads after re-creation through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class UserJoinFragment extends FragmentLoadPage {


    /**
     * getAdapter passes this to DongtaiAdapter, so it must be set before the base class asks for
     * the adapter.
     */
    private Activity mContext;

    private String userId;
    private RefreshListView listView;
    private RelativeLayout rel_duanwang, nodataView;

    public UserJoinFragment() {

    }

    /**
     * The field alone is lost on re-creation. The arguments copy is the one read back later.
     */
    public UserJoinFragment(String userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("UserJoinFragment","onCreateView()");
        return inflater.inflate(R.layout.usercenter_fragment, null);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Also when the system re-creates the fragment with the empty constructor.
        userId = getArguments().getString("userId");

        // initView runs first so rel_duanwang and nodataView exist before any loader callback uses
        // them.
        initView();

        init();
        // Both callback methods close the shared dialog and stop swiprefresh when it exists. They
        // differ only in which views they show afterwards.
        pageLoader.setComplete(new FragmentPageLoader.LoaderComplete() {

            @Override
            public void execute(JSONObject jsonObject) {
                is_duanwang(false);
                UserJoinFragment.this.dialog.dismiss();
                if (UserJoinFragment.this.swiprefresh!=null) {
                    UserJoinFragment.this.swiprefresh.setRefreshing(false);
                }
                // The adapter wraps the same list the loader fills, so notifyDataSetChanged is
                // enough to redraw the new rows.
                removeCurrentView();
                UserJoinFragment.this.adapter.notifyDataSetChanged();
                // A load that completes with an empty list makes nodataView visible.
                if(UserJoinFragment.this.list.size()==0){
                    nodataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Context context) {
                // On failure rel_duanwang is made visible and the error view becomes the current
                // view. A toast is then shown with the context the loader passes in.
                is_duanwang(true);
                UserJoinFragment.this.dialog.dismiss();
                Toast.makeText(context, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
                if (UserJoinFragment.this.swiprefresh != null) {
                    UserJoinFragment.this.swiprefresh.setRefreshing(false);
                }
                // errorView and setCurrentView come from the base class. The success path undoes
                // this through removeCurrentView.
                UserJoinFragment.this.setCurrentView(UserJoinFragment.this.errorView);
            }
        });
    }



    private void initData() {
        String url = "http://www.kidsclub.example/mobile/index.php?app=self_center&user_id=" + userId;

        if (AuthenticationContext.isAuthenticated()) {
            String username = AuthenticationContext.getUserAuthentication().getUsername();
            String token = AuthenticationContext.getUserAuthentication().getToken();
            url += "&username=" + username + "&token=" + token;
        }
        GetRequest getRequest = OkHttpUtils.get(url);
        getRequest.tag(this).execute(new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(mContext, "网络中断，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("UserJoinFragment","onSuccess s=="+s);
                try {
                    JSONObject object = new JSONObject(s);
                    String data=object.get("data").toString();
                    initDongtai(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initDongtai(String s) {
        ArrayList<DongTaiModel> dongTaiModels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.getJSONObject(i);
                DongTaiModel dongTaiModel = new DongTaiModel();
                dongTaiModel.parseJson(object);
                dongTaiModels.add(dongTaiModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DongtaiAdapter dongtaiAdapter = new DongtaiAdapter(mContext, dongTaiModels);
        listView.setAdapter(dongtaiAdapter);
    }

    /**
     * Unlike the sibling fragment, a tap here does not rebuild the request itself. It shows the
     * dialog and asks the base class to refresh.
     */
    private void is_duanwang(boolean is_duanwang) {
        if (is_duanwang) {
            //断网
            rel_duanwang.setVisibility(View.VISIBLE);
        } else {
            rel_duanwang.setVisibility(View.GONE);
        }
        rel_duanwang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserJoinFragment.this.dialog.show();
                refresh();
            }
        });
    }

    /**
     * super.init(true) runs before user_id is put into params. getUrl carries no user_id, so this
     * entry is where the user id is supplied to the base class.
     */
    @Override
    public void init() {
        super.init(true);
        params.put("user_id", userId);
    }

    private void initView() {
        // getView() is non-null here only because this runs from onActivityCreated, after
        // onCreateView.
        listView = (RefreshListView) getView().findViewById(R.id.comm_listView);
        rel_duanwang = (RelativeLayout) getView().findViewById(R.id.rel_duanwang);
        nodataView = (RelativeLayout) getView().findViewById(R.id.rel_kong);
        TextView textView = (TextView) getView().findViewById(R.id.txt_kong);
        textView.setText("暂时没有任何动态哦");

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it does not stay up over
        // another screen.
        dialog.dismiss();
    }

    @Override
    public JsonParser getInstanceBean() {
        // Each call returns a new DongTaiModel.
        return new DongTaiModel();
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter is built over the base class's list, the same list the completion callback
        // checks for size zero.
        return new DongtaiAdapter(mContext, list);
    }

    @Override
    public ListView getListView() {
        // This looks up the same comm_listView that initView stores, so the base class and this
        // class work on one view.
        return (RefreshListView) getView().findViewById(R.id.comm_listView);
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        // No swipe-refresh view is supplied. The callbacks null-check swiprefresh before stopping
        // it.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    protected CustomProgressDialog getDialog()  {
        return null;
    }

    @Override
    public String getUrl() {
        // This base URL has no user id. The user is selected through the user_id entry added to
        // params in init.
        return "http://www.kidsclub.example/mobile/index.php?app=self_center";
    }
}
