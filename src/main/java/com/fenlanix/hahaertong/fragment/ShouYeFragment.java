/*
 * Home screen built from a ViewPager with one ShouYeFragment_All page per category title, a
 * TabPageIndicator and two full-screen popups: a category grid that jumps to a tab, and a city
 * list that sets the region. onActivityCreated builds the title list, then initview() inflates the
 * city popup and the grid layout, and init() uses both to set up the pager, grid popup and
 * listeners, so that order must hold. Picking a city stores its id in the static region_id, which
 * category pages read when they build their query, and then runs init() again. The search button
 * opens a SearchDialog whose keyword launches SearchResultActivity.
 */
package com.fenlanix.hahaertong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.TitleGridAdapter;
import com.fenlanix.hahaertong.modle.AdressModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.search.SearchResultActivity;
import com.fenlanix.hahaertong.utils.CityContext;
import com.fenlanix.hahaertong.viewpagerindicator.TabPageIndicator;
import com.fenlanix.hahaertong.widget.SearchDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class ShouYeFragment extends Fragment {
    ViewPager mViewPager;
    ArrayList<String> title;
    GridView gridView;
    PopupWindow window;
    ArrayList<AdressModel> chenshi;
    PopupWindow popupWindow;
    ImageView img_zhankai;
    TextView adress;
    RelativeLayout lrl_top;
    View grid;
    /**
     * Static, so it is shared by all instances; it seeds the grid adapter's selected index in
     * init().
     */
    public static int position;
    /**
     * Empty means no region has been chosen; ShouYeFragment_All adds it as city_id only on the
     * page whose key is null.
     */
    public static String region_id = "";
    ListView listView;

    /**
     * Matched to the title array by index: page n is created with key[n], so both must keep the
     * same length. Index 0, the 全部 tab, has no key.
     */
    final String[] key = {null, "399", "400", "397", "402", "392", "252",
            "390", "401", "396", "393", "9999"};
    int num;
    TabPageIndicator indicator;
    SearchDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shouye, null);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Twelve tab titles, one pager page each, in the same order as key; the empty entry at
        // index 10 still gets a page.
        String[] arr = {"全部", "户外", "亲子游", "试听", "场馆", "DIY", "冬夏令营", "科普",
                "课堂", "赛事", "", "其它"};
        title = new ArrayList<String>();
        Collections.addAll(title, arr);
        initview();
        init();

        // The view_al element in the grid layout closes the category popup.
        grid.findViewById(R.id.view_al).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
        getView().findViewById(R.id.sousuo).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new SearchDialog is built on every tap. A submitted keyword goes into the
                // Intent extra "keyword" for SearchResultActivity, and then the dialog closes.
                dialog = new SearchDialog(getActivity(), false, new SearchDialog.OnSearchListener() {
                    @Override
                    public void onSearch(String keyword) {
                        Intent intent = new Intent();
                        intent.putExtra("keyword", keyword);
                        GOTO.execute(getActivity(), SearchResultActivity.class, intent);
                        dialog.dismiss();
                    }

                    @Override
                    public String getType() {
                        return "activity";
                    }
                });
                dialog.show();
            }
        });
        // Opens the category grid popup anchored below lrl_top.
        img_zhankai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.showAsDropDown(lrl_top);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager field by reflection after
        // detach; if the field is missing or not accessible, detaching fails with a
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void initview() {
        // 加载城市列表
        View chenshiview = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_shouye_chengshilist, null);
        View dimss = (View) chenshiview.findViewById(R.id.dimss);
        adress = (TextView) getView().findViewById(R.id.adress);
        // Shows the current city name, falling back to 上海 when that name is null or empty.
        if (CityContext.getCurrentCityName() != null && !CityContext.getCurrentCityName().equals("")) {
            adress.setText(CityContext.getCurrentCityName());
        } else {
            adress.setText("上海");
        }

        // Only the grid popup's content is inflated here; the popup itself is built in init(),
        // which therefore must run after this method.
        grid = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_shouye_title, null);
        gridView = (GridView) grid.findViewById(R.id.grid);

        lrl_top = (RelativeLayout) getView().findViewById(R.id.lrl_top);
        img_zhankai = (ImageView) getView().findViewById(R.id.img_zhankai);
        // City list inside the city popup; its item clicks are wired in init().
        listView = (ListView) chenshiview.findViewById(2131230929);

        // Full-screen, focusable popup that resizes for the soft keyboard; a background drawable
        // is set, which older Android versions need before a PopupWindow closes on an outside
        // touch or the back key.
        popupWindow = new PopupWindow(chenshiview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Tapping the dimss area closes the city popup.
        dimss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @SuppressLint("WrongViewCast")
    public void init() {
        // Can run more than once: a city pick calls it again, which creates a new grid adapter,
        // popup window and pager adapter and registers every listener anew.
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);
        TitleGridAdapter gridAdapter = new TitleGridAdapter(getActivity(),
                title, position);
        gridView.setAdapter(gridAdapter);

        ImageView img_select = (ImageView) grid.findViewById(R.id.img_select);

        // Full-screen category popup; focusable, with outside touches enabled, over a fully
        // transparent background.
        window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        ColorDrawable three = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(three);
        // Pages are child fragments, so the child fragment manager owns them.
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        indicator = (TabPageIndicator) getView().findViewById(R.id.indicator);

        indicator.setViewPager(mViewPager);
        // A city pick reads the chenshi entry at the tapped row's index, stores its region id in
        // the static region_id, shows its name, returns to the first tab and rebuilds the pager
        // through init().
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                region_id = chenshi.get(i).getRegion_id();
                adress.setText(chenshi.get(i).getRegion_name());
                indicator.setCurrentItem(0);
                init();
            }
        });
        // Grid cell positions map one to one onto tab positions.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                indicator.setCurrentItem(position);
                window.dismiss();
            }
        });

        img_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positonOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The city label shows only on the 全部 tab, the one page whose null key lets it be
                // narrowed by region.
                if (title.get(position).equals("全部")) {
                    adress.setVisibility(View.VISIBLE);
                } else {
                    adress.setVisibility(View.GONE);
                }
                // A new grid adapter given the selected index tells the grid which tab is now
                // current.
                TitleGridAdapter gridAdapter = new TitleGridAdapter(
                        getActivity(), title, position);
                gridView.setAdapter(gridAdapter);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Builds one ShouYeFragment_All per title with the title as "arg" and key[position] as "key";
     * position 1, for example, gives arg 户外 and key 399. No "city" argument is passed, so each
     * page falls back to the current city from CityContext.
     */
    public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            ShouYeFragment_All fragment = new ShouYeFragment_All();
            Bundle bundle = new Bundle();
            bundle.putString("arg", title.get(position));
            bundle.putString("key", key[position]);
            fragment.setArguments(bundle);
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            String str = title.get(position);
            return str;
        }

        @Override
        public int getCount() {
            // The page count follows the title list, so key must have at least as many entries.
            return title.size();

        }
    }
}
