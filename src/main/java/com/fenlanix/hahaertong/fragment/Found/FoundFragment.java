/*
 * Builds a four-tab screen: a ViewPager of four child fragments under a MagicIndicator tab strip,
 * a top bar sized to clear the status bar, and two activity-level views (rel_shuaxin, rel_faxian)
 * whose visibility follows the selected tab. onActivityCreated styles the window and top bar, then
 * runs initView, initFragment and initViewPager in that order. The order matters because the first
 * page fragment is built with the views initView looks up, and the adapter reads the list
 * initFragment fills. Title clicks move the pager, and the pager's listener forwards scroll and
 * selection events to the indicator, which keeps the two in step. The preference flags
 * "from_homepage_to_weike" and "from_tongfen" choose which tab is shown and are cleared once used.
 */
package com.fenlanix.hahaertong.fragment.Found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlanix.hahaertong.clander.Constants;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.lgc.view.ToolUitl;
import com.fenlanix.xc.linepagerindicator.CommonNavigator;
import com.fenlanix.xc.linepagerindicator.CommonNavigatorAdapter;
import com.fenlanix.xc.linepagerindicator.HXLinePagerIndicator;
import com.fenlanix.xc.linepagerindicator.IPagerIndicator;
import com.fenlanix.xc.linepagerindicator.IPagerTitleView;
import com.fenlanix.xc.linepagerindicator.MagicIndicator;
import com.fenlanix.xc.linepagerindicator.SimplePagerTitleView;
import com.fenlanix.xc.linepagerindicator.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("ValidFragment")
public class FoundFragment extends Fragment {
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;
    /**
     * Tab titles. Their order must match the fragments added in initFragment, because title index
     * i selects pager page i.
     */
    private static final String[] CHANNELS = new String[]{"推荐", "微课", "文章", "学习"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Filled by initFragment and handed by reference to the adapter, so the adapter sees exactly
     * this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private static final String TAG = "FoundFragment";
    /**
     * Found through the host activity, not this fragment's view, so both are null if the activity
     * layout lacks those ids. The code shows one and hides the other depending on the tab.
     */
    private RelativeLayout rel_shuaxin, rel_faxian;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.found_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast of its layout params to LinearLayout.LayoutParams below needs this bar's parent
        // in found_fragment to be a LinearLayout, or it throws ClassCastException.
        RelativeLayout RelativeLayout_daohanglan = (RelativeLayout) getView().findViewById(R.id.lrl_top);
        // From Lollipop on, the window draws an opaque coloured status bar while content is laid
        // out beneath it. The top bar is therefore padded down by the inset so its contents stay
        // visible.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.daohanglan_e));

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) RelativeLayout_daohanglan.getLayoutParams();
            // The 68dp height includes the top padding, so the room left for the bar's contents is
            // 68dp minus the inset.
            linearParams.height = Constants.dip2px(getActivity(), 68);
            //挖孔屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Oreo and later the two notch checks run in turn, and the first match supplies
                // the inset. If neither matches, the plain status bar height is used.
                if (ToolUitl.isEMUINotchScreen(getActivity().getWindow())) {
                    RelativeLayout_daohanglan.setPadding(0, ToolUitl.getEMUINotchHeight(getActivity().getWindow()), 0, 0);
                } else if (ToolUitl.isMIUINotchScreen(getActivity().getWindow())) {
                    RelativeLayout_daohanglan.setPadding(0, ToolUitl.getMIUINotchHeight(getActivity().getWindow()), 0, 0);
                } else {
                    RelativeLayout_daohanglan.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
            } else {
                RelativeLayout_daohanglan.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            }
            RelativeLayout_daohanglan.setLayoutParams(linearParams);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            //对于Android4.4以上系统，使用沉浸式状态栏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Same sizing as the Lollipop branch, but with no notch checks and with ToolUitl's
            // status bar height as the padding.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) RelativeLayout_daohanglan.getLayoutParams();
            linearParams.height = Constants.dip2px(getActivity(), 68);
            RelativeLayout_daohanglan.setPadding(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
            RelativeLayout_daohanglan.setLayoutParams(linearParams);
            // Before Lollipop, Window.setStatusBarColor does not exist, so the translucent bar is
            // tinted through StatusBarUtil instead.
            StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.daohanglan_e), 0);

        }

        initView();
        initFragment();
        initViewPager();

    }

    private void initViewPager() {
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        viewpager.setAdapter(new FoundFragmentAdapter(getChildFragmentManager(), fragments));
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The navigator asks for indices from 0 to getCount()-1, which stays within the
                // four titles.
                simplePagerTitleView.setText(mDataList.get(index));
                // Normal and selected colours are the same, so a selected tab is shown only by the
                // size change (6dp to 7dp) and style 0 to 1.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.hei222));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.hei222));
                simplePagerTitleView.setNormalTextSize(UIUtil.dip2px(context, 6));
                simplePagerTitleView.setSelectedTextSize(UIUtil.dip2px(context, 7));
                simplePagerTitleView.setNormalStyle(0); //正常状态时的文字样式
                simplePagerTitleView.setSelectedStyle(1);//被选中时文字的样式
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only moves the pager. The indicator catches up through the page change
                        // listener added below.
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // When the flag is set, the second tab opens once and the flag is reset, so the next
        // creation starts at tab 0.
        boolean fromHomepageToWeike = (boolean) PreferencesUtil.get(getContext(), "from_homepage_to_weike", false);
        if (fromHomepageToWeike) {
            // The indicator is set directly because the pager listener is not attached yet. For
            // the same reason, this initial selection does not toggle rel_shuaxin and rel_faxian.
            magicIndicator.onPageSelected(1);
            viewpager.setCurrentItem(1);
            PreferencesUtil.putAndApply(getContext(), "from_homepage_to_weike", false);
        } else {
            magicIndicator.onPageSelected(0);
            viewpager.setCurrentItem(0);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }


            public void onPageSelected(int position) {
                // Page 0 shows rel_shuaxin and every other page shows rel_faxian, so exactly one
                // of the two is visible after each selection.
                if (position == 0) {
                    rel_shuaxin.setVisibility(View.VISIBLE);
                    rel_faxian.setVisibility(View.GONE);
                } else {
                    rel_faxian.setVisibility(View.VISIBLE);
                    rel_shuaxin.setVisibility(View.GONE);
                }
                magicIndicator.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);

            }
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager has no fragment yet for a position,
     * so each position must always map to the same list entry.
     */
    private class FoundFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        FoundFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or beyond the list size would throw IndexOutOfBoundsException.
            // getCount reads the same list, which keeps positions in range.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * TuiJianFragment is given rel_shuaxin and rel_faxian, so initView must run first, or it
     * receives nulls.
     */
    private void initFragment() {
        /**
         * 初始化Fragment
         */
        fragments.add(new TuiJianFragment(rel_shuaxin, rel_faxian));
        fragments.add(new EperienceFragment());
        fragments.add(new ArticleFragment());
        fragments.add(new StudyFragment());
    }

    private void initView() {
        magicIndicator = (MagicIndicator) getView().findViewById(R.id.indicator);
        viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
        // Read from the activity's view tree, which must already contain these ids when
        // onActivityCreated runs.
        rel_shuaxin = (RelativeLayout) getActivity().findViewById(R.id.rel_shuaxin);
        rel_faxian = (RelativeLayout) getActivity().findViewById(R.id.rel_faxian);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, " hidden== " + hidden);
        // Window flags and status bar colour belong to the whole activity, so the setup from
        // onActivityCreated is repeated each time this fragment is shown again.
        if (!hidden) {
            RelativeLayout RelativeLayout_daohanglan = (RelativeLayout) getView().findViewById(R.id.lrl_top);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.daohanglan_e));

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) RelativeLayout_daohanglan.getLayoutParams();
                linearParams.height = Constants.dip2px(getActivity(), 68);
                //挖孔屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (ToolUitl.isEMUINotchScreen(getActivity().getWindow())) {
                        RelativeLayout_daohanglan.setPadding(0, ToolUitl.getEMUINotchHeight(getActivity().getWindow()), 0, 0);
                    } else if (ToolUitl.isMIUINotchScreen(getActivity().getWindow())) {
                        RelativeLayout_daohanglan.setPadding(0, ToolUitl.getMIUINotchHeight(getActivity().getWindow()), 0, 0);
                    } else {
                        RelativeLayout_daohanglan.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                    }
                } else {
                    RelativeLayout_daohanglan.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
                }
                RelativeLayout_daohanglan.setLayoutParams(linearParams);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                //对于Android4.4以上系统，使用沉浸式状态栏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) RelativeLayout_daohanglan.getLayoutParams();
                linearParams.height = Constants.dip2px(getActivity(), 68);
                RelativeLayout_daohanglan.setPadding(0, ToolUitl.getStatusBarHeight(getActivity()), 0, 0);
                RelativeLayout_daohanglan.setLayoutParams(linearParams);
                StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.daohanglan_e), 0);
            }


            // from_tongfen takes priority. If both flags are true, tab 0 is chosen and only
            // from_tongfen is cleared, so from_homepage_to_weike still sends the user to tab 1 on
            // the next show.
            boolean fromTongfen = (boolean) PreferencesUtil.get(getContext(), "from_tongfen", false);
            boolean fromHomepageToWeike = (boolean) PreferencesUtil.get(getContext(), "from_homepage_to_weike", false);
            Log.e(TAG, "fromTongfen: " + fromTongfen);
            if (fromTongfen) {
                magicIndicator.onPageSelected(0);
                // The listener is attached by now, so when the page actually changes it runs
                // onPageSelected again and toggles rel_shuaxin and rel_faxian. If the pager is
                // already on this page, no selection event fires and their visibility stays as
                // before.
                viewpager.setCurrentItem(0);
                PreferencesUtil.putAndApply(getContext(), "from_tongfen", false);
            } else if (fromHomepageToWeike) {
                magicIndicator.onPageSelected(1);
                viewpager.setCurrentItem(1);
                PreferencesUtil.putAndApply(getContext(), "from_homepage_to_weike", false);
            }

        }
        // On hide, rel_faxian is shown and rel_shuaxin hidden whatever tab is current.
        if (hidden) {
            rel_shuaxin.setVisibility(View.GONE);
            rel_faxian.setVisibility(View.VISIBLE);
        }
    }
}
