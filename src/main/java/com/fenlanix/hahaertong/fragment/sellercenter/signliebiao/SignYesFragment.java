/*
 * Lists sign records for one goods item with type=2 by implementing the SellerPageLoaderFragment
 * hooks. It supplies the layout's list and swipe-refresh views, SignTabulatBean as the JSON parser
 * type, and a SignTabulatAllAdapter over the inherited list. The goods id given to the constructor
 * is added to the inherited params in init. onActivityCreated finds the views before calling init,
 * so the view getters are non-null from then on.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.signliebiao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.seller.SignTabulatAllAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.SignTabulatBean;
import com.fenlanix.hahaertong.fragment.sellercenter.SellerPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the only constructor needs a goods id.
 */
@SuppressLint("ValidFragment")
public class SignYesFragment extends SellerPageLoaderFragment{
    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private ArrayList<SignTabulatBean> arrayList = new ArrayList<>();
    private RelativeLayout rel_kong;
    private String goods_id;

    public SignYesFragment(String goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // initView must come first so that getListView and getRefreshView return the found views
        // by the time init runs.
        init();
    }

    @Override
    public void init() {
        super.init();
        // goods_id is added after super.init() has done the base setup.
        params.put("goods_id", goods_id);
    }

    private void initView() {
        // getView() returns the inflated view only after onCreateView, so these lookups cannot
        // move to onAttach or onCreate.
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRrefresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
        rel_kong = (RelativeLayout) getView().findViewById(R.id.rel_kong);
    }

    private void initData() {
        String url="https://www.shop.example/index.php?app=shop_center&act=sign_record&type=2"+"&goods_id="+goods_id;
        Http.get(getActivity(), url, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                super.onError(context);
            }

            @Override
            public void invoke(JSONObject data) throws JSONException {
                arrayList.clear();
                int code=data.getInt("code");
                if(code==200){
                    JSONObject object=data.getJSONObject("msg");
                    JSONArray array=object.getJSONArray("qiandao_info");
                    for (int i = 0; i < array.length(); i++) {
                        SignTabulatBean bean=new SignTabulatBean();
                        bean.parseJson(array.getJSONObject(i));
                        arrayList.add(bean);
                    }
                    if(arrayList.size()>0){
                        rel_kong.setVisibility(View.GONE);
                    }else {
                        rel_kong.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public JsonParser getInstanceBean() {
        // Returns a new parser on every call, never a shared one.
        return new SignTabulatBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // A new adapter is made on each call, over the inherited list field.
        return new SignTabulatAllAdapter(getActivity(),list);
    }

    @Override
    public ListView getListView() {
        return refreshListView;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swipeRrefresh;
    }

    @Override
    protected CustomProgressDialog getDialog() {
        // No progress dialog is supplied, and getTopview supplies no header view.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Only type=2 is fixed here; the goods id is sent through params, set in init.
        return "https://www.shop.example/index.php?app=shop_center&act=sign_record&type=2";
    }
}
