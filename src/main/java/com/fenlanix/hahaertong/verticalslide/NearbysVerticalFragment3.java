/*
 * Hosts a two-page ViewPager: page 0 renders HTML passed in through newInstance, and page 1 lists
 * course reviews fetched for the goods_id in the host intent. A radio group and the pager stay in
 * sync in both directions, and the checked button gets the highlight color. An optional "tab"
 * extra picks the starting tab after setup.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.hahaertong.adapter.CousultAdapter;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.modle.CousultModle;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbysVerticalFragment3 extends Fragment {
    private Activity context;

    private CustWebView webview;
    private String xiangqing;
    ListView list_consult;
    private String id;
    RadioGroup payments;
    Button btn;

    /**
     * The HTML is stored in the fragment arguments under "xiangqing", and onCreate reads it back.
     * Arguments are kept by the framework when the fragment is recreated.
     */
    public static NearbysVerticalFragment3 newInstance(String s) {
        NearbysVerticalFragment3 f = new NearbysVerticalFragment3();
        Bundle args = new Bundle();
        args.putString("xiangqing", s);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments (created without newInstance), xiangqing stays null and the detail
        // page gets null content.
        if (args != null) {
            xiangqing = args.getString("xiangqing");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearbys_vertical_fragment3, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        Bundle bundle = getActivity().getIntent().getExtras();
        // goods_id must be read before showDate, because cousult() builds the review URL from id.
        id = bundle.getString("goods_id");
        showDate();
    }

    /**
     * Page order must match the radio buttons: index 0 is detail (R.id.xiangqing) and index 1 is
     * reviews (R.id.pinglun). getView() is non-null here because this runs from onActivityCreated,
     * after onCreateView.
     */
    private void showDate() {
        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        List<View> ListViews = new ArrayList<View>();// 详情页和评价页
        Intent intent = new Intent();

        ListViews.add(webXiangQing());
        ListViews.add(cousult());

        viewPager.setAdapter(new MyPagerAdapter(ListViews));
        viewPager.setCurrentItem(0);
        RadioButton xiangqing = (RadioButton) getView()
                .findViewById(R.id.xiangqing);
        // The check happens before the change listener is registered, so the highlight color is
        // applied by hand here.
        xiangqing.setChecked(true);
        xiangqing.setTextColor(Color.parseColor("#4fc3f7"));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires the radio listener below, which sets the pager to the
                // page already shown and recolors the labels.
                if (position == 0) {
                    RadioButton xiangqing1 = (RadioButton) getView().findViewById(R.id.xiangqing);
                    xiangqing1.setChecked(true);
                } else if (position == 1) {
                    RadioButton pinglun = (RadioButton) getView().findViewById(R.id.pinglun);
                    pinglun.setChecked(true);
                }

            }
        });

        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.rgs);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.xiangqing) {
                            viewPager.setCurrentItem(0);
                        } else if (checkedId == R.id.pinglun) {
                            viewPager.setCurrentItem(1);
                        }
                        RadioButton xiangqing1 = (RadioButton) getView()
                                .findViewById(R.id.xiangqing);
                        RadioButton pinglun1 = (RadioButton) getView()
                                .findViewById(R.id.pinglun);
                        // Both labels are reset to grey and only the checked one is highlighted,
                        // so exactly one label stands out after each change.
                        xiangqing1.setTextColor(Color.parseColor("#666666"));
                        pinglun1.setTextColor(Color.parseColor("#666666"));
                        RadioButton btn1 = (RadioButton) getView()
                                .findViewById(checkedId);
                        btn1.setTextColor(Color.parseColor("#4fc3f7"));
                    }
                });

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // "tab" holds a view id, not a page index, and must be one of the two radio button
            // ids. Checking it goes through the listener, which also moves the pager.
            if (bundle.containsKey("tab")) {
                int tab = bundle.getInt("tab");
                RadioButton rb = (RadioButton) getView().findViewById(tab);
                rb.setChecked(true);
            }
        }
    }

    // 详情
    private View webXiangQing() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.web_activity, null);
        CustWebView webview = (CustWebView) view.findViewById(R.id.fragment3_webview);
        String strings = xiangqing;
        // With a null base URL, relative links and resources in the HTML have no site to resolve
        // against.
        webview.loadDataWithBaseURL(null, strings,
                "text/html", "utf-8", null);
        return view;
    }

    // 咨询内容
    private View cousult() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.consult_activity, null);
        final ListView listview = (ListView) view
                .findViewById(R.id.list_consult);
        final TextView txt_num = (TextView) view.findViewById(R.id.txt_num);
        // The request runs asynchronously, tagged with this fragment. The view is returned at once
        // and filled when the response arrives.
        OkHttpUtils
                .get("http://www.course-portal.example/index.php?app=store_api&act=course_review&goods_id=" + id)
                .tag(this)
                .execute(
                        new BeanCallBack<String>() {
                            @Override
                            public void onSuccess(String s, Call call,
                                                  Response response) {

                                List<CousultModle> mArrayFoods = new ArrayList<CousultModle>();
                                try {
                                    // The body must be a JSON array; each element becomes a
                                    // CousultModle through parseJson. A malformed body only prints
                                    // the stack trace and leaves the list unset.
                                    JSONArray obj = new JSONArray(s);
                                    for (int i = 0; i < obj.length(); i++) {
                                        JSONObject jsonObject = obj
                                                .getJSONObject(i);
                                        CousultModle model = new CousultModle();
                                        model.parseJson(jsonObject);
                                        mArrayFoods.add(model);
                                    }
                                    // With reviews, the list shows and the header carries the
                                    // count, e.g. 3 reviews give "活动评价(3)". With none, the list is
                                    // hidden and a plain label is shown.
                                    if(mArrayFoods.size()!=0){
                                        listview.setVisibility(View.VISIBLE);
                                        txt_num.setText("活动评价(" + mArrayFoods.size() + ")");
                                    }else{
                                        listview.setVisibility(View.GONE);
                                        txt_num.setText("评价");
                                    }
                                    // The adapter is set even for an empty list.
                                    CousultAdapter adapter = new CousultAdapter(
                                            context, mArrayFoods);
                                    listview.setAdapter(adapter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        });
        return view;
    }

}
