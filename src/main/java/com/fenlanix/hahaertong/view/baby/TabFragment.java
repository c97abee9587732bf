/*
 * Shows one tab of records for a single activity in a GridView, sorted by the server according to
 * pageNum (0 kudos, 1 plays, 2 add_time). onCreateView builds the request URL, adding the user's
 * name and token when authenticated. initPage then appends the sort order and id and fetches the
 * first batch. After that, the scroll listener's callback raises that sort's page counter and
 * fetches the next page. Each response appends BabyDataBean items to dataBabys, the list shared
 * with the adapter. An empty page sets pagemax, which stops further fetches. onResume reads a
 * stored list index from the "babyTab" preference and marks that item as liked in place.
 */
package com.fenlanix.hahaertong.view.baby;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.modle.BabyDataBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:  每个Tab页面
 */
@SuppressLint("ValidFragment")
public class TabFragment extends Fragment {
    /**
     * Shown once in onCreateView; every success or error response dismisses it.
     */
    CustomProgressDialog cpdialog;
    private GridView mListView;
    /**
     * Chooses the sort order and which page counter the scroll callback advances; only 0, 1 and 2
     * trigger any load.
     */
    private int pageNum = -1;
    /**
     * Set when a response has an empty data array; while true, scroll callbacks fetch nothing.
     */
    boolean pagemax = false;
    RecordListAdapter reAdapter;
    LinearLayout loading;
    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute() {
            if (!pagemax) {
                loading.setVisibility(View.VISIBLE);
                // Index stays 1 when pageNum is outside 0–2. Each counter is raised before use, so
                // the first scroll fetch for kudos moves kudosPage from 1 to 2 and requests
                // "&page=2".
                int index = 1;
                switch (pageNum) {
                    case 0:
                        kudosPage++;
                        index = kudosPage;
                        break;
                    case 1:
                        playsPage++;
                        index = playsPage;
                        break;
                    case 2:
                        add_timePage++;
                        index = add_timePage;
                        break;
                    default:
                        break;
                }
                loadSpareItems(index);
            }

        }
    };


    /**
     * The same instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    List<BabyDataBean> dataBabys;
    private int kudosPage = 1;
    private int playsPage = 1;
    private int add_timePage = 1;
    /**
     * Built in two steps. onCreateView sets the endpoint and credentials, and initPage appends the
     * order, id and a trailing "&page=", so a page number can be concatenated directly.
     */
    String babyurl;
    String ActivityId;

    public TabFragment(int pageNum, String ActivityId) {
        this.pageNum = pageNum;
        this.ActivityId = ActivityId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        //如果点赞，跳转过页刷新
        PreferencesUtil.saveClear(getActivity(), "babyTab");

        loading = (LinearLayout) view.findViewById(R.id.loading);
        cpdialog = new CustomProgressDialog(getActivity(), "加载中...", R.anim.hei_loading);
        cpdialog.show();
        babyurl = "https://learn.kids.example/index.php?app=record&act=get_activity_record";
        if (AuthenticationContext.isAuthenticated()) {
            babyurl = babyurl + "&username=" + AuthenticationContext.getUserAuthentication().getUsername();
            babyurl = babyurl + "&token=" + AuthenticationContext.getUserAuthentication().getToken();
            babyurl = babyurl + "&click=aaa";
        }
        mListView = (GridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        //listview滑动加载更多
        AutoLoadListener listener = new AutoLoadListener(callBack);
        mListView.setOnScrollListener(listener);
        //baby item
        dataBabys = new ArrayList<BabyDataBean>();
        reAdapter = new RecordListAdapter(getActivity(), dataBabys);
        mListView.setAdapter(reAdapter);

        initPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String tab = PreferencesUtil.getbaby(getActivity(), "babyTab", "babyTab");
        // The preference holds a list index as text, while "null" and "no" mean nothing to apply.
        // The size check prevents indexing into an empty list before the first response arrives.
        if (!tab.equals("null") && !tab.equals("no") && dataBabys.size() != 0) {
            // Cleared before the update so the same like is counted only once across later
            // resumes.
            PreferencesUtil.saveClear(getActivity(), "babyTab");
            //修改点赞数
            BabyDataBean dataBean = dataBabys.get(Integer.parseInt(tab));
            dataBean.setLike("1");
            // Kudos is kept as a string, so it is parsed, incremented and written back; for
            // example "10" becomes "11".
            int kuds = Integer.parseInt(dataBean.getKudos()) + 1;
            dataBean.setKudos(kuds + "");
            dataBabys.set(Integer.parseInt(tab), dataBean);
            reAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The counters return to 1 and the list is emptied before the first fetch. The URL only gets
     * an order and id for pageNum 0–2.
     */
    private void initPage() {
        kudosPage = 1;
        playsPage = 1;
        add_timePage = 1;
        switch (pageNum) {
            case 0:
                babyurl = babyurl + "&order=kudos&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;
                // This first request is sent with an empty page value, since nothing follows
                // "&page=".
                loadingdata(babyurl);
                break;
            case 1:
                babyurl = babyurl + "&order=plays&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;
                loadingdata(babyurl);
                break;
            case 2:
                babyurl = babyurl + "&order=add_time&id=" + ActivityId + "&page=";
                dataBabys.clear();
                pagemax = false;
                loadingdata(babyurl);
                break;
        }
    }

    private void loadSpareItems(int page) {
        loadingdata(babyurl + page);
    }

    private void loadingdata(String url) {
        OkHttpUtils
                .get(url)
                .execute(new BeanCallBack<String>() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 // Both indicators are hidden before parsing, so they clear even
                                 // when the body turns out to be malformed.
                                 loading.setVisibility(View.GONE);
                                 cpdialog.dismiss();
                                 JSONObject jsonObject;
                                 try {
                                     jsonObject = new JSONObject(s);
                                     // A response without a "data" key is reported as a login
                                     // authorization failure, and the list is left untouched.
                                     if (!jsonObject.has("data")) {
                                         if (getActivity() != null) {
                                             Toast.makeText(getActivity(), "登录未授权，请重新登录！", Toast.LENGTH_SHORT).show();
                                         }
                                         return;
                                     }

                                     JSONArray jsonArray = jsonObject.getJSONArray("data");
                                     int n = jsonArray.length();
                                     //没有更多数据时停止加载
                                     if (n <= 0) {
                                         pagemax = true;
                                         if (getActivity() != null) {
                                             Toast.makeText(getActivity(), "没有更多数据啦", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                     for (int i = 0; i < n; i++) {
                                         JSONObject object = jsonArray.getJSONObject(i);
                                         BabyDataBean dataBaby = new BabyDataBean();
                                         dataBaby.parseJson(object);
                                         // Items are only appended here; the list is emptied only
                                         // in initPage.
                                         dataBabys.add(dataBaby);
                                     }
                                     reAdapter.notifyDataSetChanged();
                                 } catch (JSONException e) {
                                     // On malformed JSON, items parsed before the failure stay in
                                     // the list, but notifyDataSetChanged is skipped.
                                     e.printStackTrace();
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 loading.setVisibility(View.GONE);
                                 cpdialog.dismiss();
                                 // The response can arrive after the fragment has left its
                                 // activity, so the toast is shown only while getActivity is
                                 // non-null.
                                 if (getActivity() != null) {
                                     ToastUtil.show(getActivity(), "网络中断，请稍后再试", Toast.LENGTH_SHORT);
                                 }

                             }
                         }
                );
    }
}
