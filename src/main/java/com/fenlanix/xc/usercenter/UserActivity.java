/*
 * Shows a user's profile screen: a collapsing header with avatar, name and a count, above two tabs
 * of fragments for the user's joined and published items. initView reads the "user_id" extra,
 * shows the edit button only when the signed-in user is viewing their own profile, and builds the
 * pager. initData fetches the profile JSON and fills the header from it. An app bar offset
 * listener maps the offset to three states and swaps the status bar font, scrim and back icon.
 * dispatchTouchEvent watches drags and snaps the app bar open or shut on release, sharing isOpen
 * with that logic.
 */
package com.fenlanix.xc.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.NewUserUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.lgc.view.BeanCallBack;
import com.fenlanix.xc.model.USerInfoModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//滑动冲突
//1.Tab拖动
//2.左右拖动
//3.上下滑动
public class UserActivity extends BaseActivity {


    //state
    private static State mCurrentState = State.IDLE;

    //上下文
    private Activity context;


    //myData
    private ImageView iv_parallax,iv_back;
    /**
     * username is the name in the expanded header; rel_username is filled with the same
     * server-side name once the profile request succeeds.
     */
    private TextView username, joinnum, editdata,rel_username;
    //个人中心头像
    private ImageView headerImage;
    //tabLayout
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * isFirst stays true from ACTION_DOWN until a drag direction is decided. isScrollY records
     * whether that decision was vertical, and ACTION_UP reads it.
     */
    private boolean isFirst, isScrollY;
    /**
     * Touch origin of the current gesture; during a vertical drag startY is moved to the farthest
     * point reached in the opposite direction.
     */
    private int startX, startY;
    private String user_id;

    private ButtonBarLayout buttonBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appbar;
    /**
     * isblack and iswhite record which status bar font was last applied, so ImmersionBar is
     * re-initialised only on a real change. They start on the light font to match the expanded
     * header.
     */
    boolean isblack = false;
    boolean iswhite = true;
    /**
     * Whether the app bar was last snapped expanded. It sets which way a drag is measured and
     * which threshold applies on release.
     */
    private boolean isOpen = true;

    @Override
    protected int initLayout() {
        return R.layout.user_center;
    }

    @Override
    protected void initView() {
        context=this;
        iv_parallax = (ImageView) findViewById(R.id.iv_parallax);
        iv_back = (ImageView) findViewById(R.id.user_back);
        // The white back icon suits the expanded header; onStateChanged swaps it when the bar
        // collapses or expands.
        iv_back.setBackgroundResource(R.drawable.nk_fanhui_white);
        headerImage = (ImageView) findViewById(R.id.headerIcon);
        username = (TextView) findViewById(R.id.text_username);
        joinnum = (TextView) findViewById(R.id.text_joinnum);
        editdata = (TextView) findViewById(R.id.text_editdata);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        rel_username = (TextView) findViewById(R.id.rel_username);


        Bundle bundle=getIntent().getExtras();
        // The id of the profile being shown, read before initViewPager, where each fragment takes
        // it as an argument.
        user_id = bundle.getString("user_id");

        collapsingToolbar=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        buttonBarLayout=(ButtonBarLayout)findViewById(R.id.buttonBarLayout);
        appbar=(AppBarLayout)findViewById(R.id.appbar);

        ImmersionBar.with(this)
                .titleBar(toolbar)
                .init();

        CommonUtil.back(this);
        if (AuthenticationContext.isAuthenticated()) {
            // The locals username and user_id shadow the fields of the same names, so the field is
            // always reached through this.
            String username = AuthenticationContext.getUserAuthentication().getUsername();
            String user_id = AuthenticationContext.getUserAuthentication().getUserId();
            // On their own profile the name and avatar come straight from the signed-in account,
            // before the network response arrives.
            if (this.user_id.equals(user_id)){
                this.username.setText(username);
                String url = CommonUtil.get_face(user_id, "big");
                ImageLoader.getInstance().displayImage(url, headerImage);
                editdata.setVisibility(View.VISIBLE);
            }else{
                editdata.setVisibility(View.GONE);
            }

        }else{
            editdata.setVisibility(View.GONE);
        }
        initViewPager();
    }

    @Override
    protected void initData() {
        // The profile id is appended to the query string as is.
        String user_id_url="http://www.kidsclub.example/mobile/index.php?app=self_center&user_id="+user_id;
        // tag(this) ties the request to this activity so it can be looked up by that tag.
        OkHttpUtils.get(user_id_url)
                .tag(this)
                .execute(new BeanCallBack<String>() {

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtil.show(UserActivity.this,"网络中断，请稍后再试",0);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Gson maps the response body onto USerInfoModel; the parsed name fills
                        // both username and rel_username.
                        USerInfoModel userModel=new Gson().fromJson(s,USerInfoModel.class);
                        initUSerInfo(userModel);
                        rel_username.setText(userModel.getUser_name());

                    }
                });

    }




    private void initUSerInfo(USerInfoModel userModel) {


        username.setVisibility(View.VISIBLE);
        joinnum.setVisibility(View.VISIBLE);

        username.setText(userModel.getUser_name());
        joinnum.setText(userModel.getReser());

        // The avatar URL is built from the returned user id with the "big" size.
        String url = CommonUtil.get_face(userModel.getUser_id(), "big");
        //清除缓存,否则头像无法更新
        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        // Caching is also turned off for this load, so the next visit fetches the avatar from the
        // network again.
        DisplayImageOptions userHeaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(false).build();
        ImageLoader.getInstance().displayImage(url, headerImage,userHeaderOptions);

    }

    @Override
    protected void initListener() {
        editdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AuthenticationContext.isAuthenticated()){
                    // Signed-in users go to the profile editor; anyone else is sent to the login
                    // screen with an empty intent.
                    GOTO.execute(context, NewUserUI.class);
                }else{
                    Intent intent=new Intent();
                    GOTO.execute(context, LoginHomeActivity.class, intent);
                }

            }
        });

        //appbar 滑动
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and grows more negative as the bar
                // collapses, so the parallax image moves up with it.
                iv_parallax.setTranslationY(verticalOffset);

                // With a total scroll range of 300: offset 0 gives EXPANDED, -300 gives COLLAPSED,
                // and -120 gives IDLE. The listener fires on every frame, so onStateChanged runs
                // only when the state actually changes.
                if (verticalOffset == 0) {
                    if (mCurrentState != State.EXPANDED) {
                        onStateChanged(State.EXPANDED);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        onStateChanged(State.COLLAPSED);
                    }
                    mCurrentState = State.COLLAPSED;
                } else {
                    if (mCurrentState != State.IDLE) {
                        onStateChanged(State.IDLE);
                    }
                    mCurrentState = State.IDLE;
                }
            }
        });

    }

    /**
     * Only EXPANDED and COLLAPSED change the look; IDLE keeps whatever the last full state set.
     */
    private void onStateChanged(State state) {
        if (state == State.EXPANDED) {
            if (isblack){
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .init();
                isblack=false;
                iswhite=true;
            }
            buttonBarLayout.setVisibility(View.INVISIBLE);
            // A transparent scrim lets the header image show through when expanded; the colour
            // comes from the zxing library's resources.
            collapsingToolbar.setContentScrimResource(com.uuzuche.lib_zxing.R.color.transparent);
            iv_back.setBackgroundResource(R.drawable.nk_fanhui_white);
        } else if (state == State.COLLAPSED) {
            // Dark status bar text is used only where the device supports it. If it isn't
            // supported, the flags stay unchanged and a later expand does not re-initialise the
            // bar.
            if (iswhite && ImmersionBar.isSupportStatusBarDarkFont()) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
                isblack=true;
                iswhite=false;
            }
            buttonBarLayout.setVisibility(View.VISIBLE);
            collapsingToolbar.setContentScrimResource(R.color.white);
            iv_back.setBackgroundResource(R.drawable.huodong_icon_back);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns true so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sees every touch before the child views and always passes it on through super. It only adds
     * app bar snapping and never consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int endY = (int) event.getY();
        int endX = (int) event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = endY;
                startX = endX;
                isFirst = true;
                break;
            case MotionEvent.ACTION_MOVE:

                if (isFirst) {

                    // The direction is decided once per gesture, when movement on one axis beats
                    // the other and exceeds 30% of the toolbar height. With a 56px toolbar that
                    // threshold is 16.8px.
                    if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                        if (Math.abs(endX - startX) > toolbar.getHeight() * 0.3) {
                            isScrollY = false;
                            isFirst = false;
                            // A horizontal drag, such as a tab swipe, re-applies the current
                            // isOpen so the bar stays put. Clearing isScrollY means the release
                            // does not snap the bar.
                            appbar.setExpanded(isOpen);
                        }
                    } else if (Math.abs(endY - startY) > Math.abs(endX - startX)) {
                        //Y
                        if (Math.abs(endY - startY) > toolbar.getHeight() * 0.3) {
                            isScrollY = true;
                            isFirst = false;
                        }


                    }
                }

                // While open, startY follows the finger down, so the upward distance is measured
                // from the lowest point reached. While closed it follows the finger up, so the
                // downward distance is measured from the highest point.
                if (isOpen) {
                    if (startY < endY) {
                        startY = endY;
                    }
                } else {
                    if (startY > endY) {
                        startY = endY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // isScrollY is set only when a direction is decided, so a gesture too short to
                // decide keeps the previous gesture's value.
                if (isScrollY) {
                    if (isOpen) {
                        // The snap threshold is 36% of the toolbar height. With a 100px toolbar,
                        // an upward drag of more than 36px collapses the bar; anything less
                        // re-expands it.
                        if (startY - endY > toolbar.getHeight() * 0.36) {
                            appbar.setExpanded(false);
                            isOpen = false;
                        } else {
                            appbar.setExpanded(true);
                            isOpen = true;
                        }
                    } else {
                        // This mirrors the open case: a downward drag past the threshold expands
                        // the bar, and anything less keeps it collapsed.
                        if (endY - startY > toolbar.getHeight() * 0.36) {
                            appbar.setExpanded(true);
                            isOpen = true;
                        } else {
                            appbar.setExpanded(false);
                            isOpen = false;
                        }

                    }
                }

                break;


        }
        return super.dispatchTouchEvent(event);
    }


    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        InfoAdapter infoAdapter = new InfoAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the tabs: index 0 is the "参加" (joined) list and
        // index 1 the "发布" (published) list.
        infoAdapter.addFragment(new UserJoinFragment(user_id), "参加");
        infoAdapter.addFragment(new UserFabuFragment(user_id), "发布");
        viewPager.setAdapter(infoAdapter);
        // setupWithViewPager creates one tab per page and labels it through getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.zhuse2));
        viewPager.setCurrentItem(0);
    }

    /**
     * Keeps two parallel lists, so the fragment at index i always pairs with the title at index i.
     * Both calls to addFragment come before setAdapter, and getCount reads the list size.
     */
    private class InfoAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }


    }



    /**
     * The app bar position as seen by the offset listener: fully open, fully closed, or anywhere
     * in between.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }


}
