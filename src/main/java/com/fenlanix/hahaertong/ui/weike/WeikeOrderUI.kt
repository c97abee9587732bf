/*
 * Presents the user's micro-course orders as five fragment pages in a ViewPager, kept in step with
 * a radio group of five buttons. The starting page comes from the num extra, and a tab extra can
 * preselect a button instead. A swipe checks the matching button; checking a button moves the
 * pager and repaints the buttons so only the checked one is highlighted. initView redirects
 * unauthenticated users to the login screen, after registering this class and its intent with
 * HistoryActivityStack.setLoginBack.
 */
package com.fenlanix.hahaertong.ui.weike

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.fenlanix.android.core.GOTO
import com.fenlanix.android.core.HistoryActivityStack
import com.fenlanix.android.core.security.authentication.AuthenticationContext
import com.fenlanix.hahaertong.fragment.weike.AllOrderFragment
import com.fenlanix.hahaertong.fragment.weike.SingleBuyFragment
import com.fenlanix.hahaertong.fragment.weike.TuanFailureFragment
import com.fenlanix.hahaertong.fragment.weike.TuanIngFragment
import com.fenlanix.hahaertong.fragment.weike.TuanSuccessFragment
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil
import com.fenlanix.hahaertong.ui.LoginHomeActivity
import com.fenlanix.hahaertong.ui.R
import com.fenlanix.hahaertong.ui.base.BaseActivity
import com.fenlanix.hahaertong.utils.CommonUtil
import kotlinx.android.synthetic.main.paymenalltactivity.*

/**
 * 我的微课   订单列表
 */
class WeikeOrderUI : BaseActivity() {
    override fun initLayout(): Int {
        return R.layout.paymenalltactivity
    }

    override fun initData() {
        val intent = intent
        val bundle = intent.extras
        // num selects the starting page from 0 to 4, and a missing key gives 0. A value outside
        // that range matches no case in initTabItem, so no button is checked or highlighted.
        val num = bundle!!.getInt("num", 0)

        // The position of each fragment in this list is its page index. The onPageSelected
        // mapping, the group listener and initTabItem all assume this same order.
        val al = ArrayList<Fragment>()
        al.add(AllOrderFragment())
        al.add(SingleBuyFragment())
        al.add(TuanIngFragment())
        al.add(TuanSuccessFragment())
        al.add(TuanFailureFragment())

        page.adapter = InfoAdapter(supportFragmentManager, al)
        page.currentItem = num
        // Beyond repeating the page selection, initTabItem checks the matching button and colors
        // it. This is needed because the group listener is not yet registered when this runs.
        initTabItem(num)

        page.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

            override
            // Mirrors a swipe onto the radio group. Checking the button then fires the group
            // listener, which sets the same page again and recolors the buttons.
            fun onPageSelected(i: Int) {
                when (i) {
                    0 -> activity.isChecked = true
                    1 -> to_pay.isChecked = true
                    2 -> to_join.isChecked = true
                    3 -> to_appraise.isChecked = true
                    4 -> refund.isChecked = true
                }
            }
        })
        // Registered only after the initial tab setup, so that setup is handled by initTabItem
        // rather than by this listener.
        group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.activity -> page.currentItem = 0
                R.id.to_pay -> page.currentItem = 1
                R.id.to_join -> page.currentItem = 2
                R.id.to_appraise -> page.currentItem = 3
                R.id.refund -> page.currentItem = 4
            }
            // Every button is reset to the unselected color before the checked one is colored,
            // which leaves exactly one highlighted.
            initButton()
            val btn = findViewById<View>(checkedId) as RadioButton
            btn.setTextColor(
                ContextCompat.getColor(this, R.color.hongse)
            )
        }

        val bu = intent
        val b = bu.extras
        // The tab extra is used as the view id of a radio button, not as a page index. Checking
        // that button moves the pager through the group listener.
        if (b != null && b.containsKey("tab")) {
            val tab = b.getInt("tab")
            val btn = findViewById<View>(tab) as RadioButton
            btn.isChecked = true
        }

    }

    // Serves a fixed list of fragments built beforehand, so getItem returns the same instances
    // each time instead of creating new ones.
    private inner class InfoAdapter(fm: FragmentManager,
                                    private val list: List<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        override fun getItem(arg0: Int): Fragment {
            return list[arg0]
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * The empty body replaces FragmentStatePagerAdapter's own handling when a page leaves the
         * pager's kept range, so the fragment is not removed from the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int,
            `object`: Any) {
        }

        /**
         * POSITION_NONE reports that every item may have changed, so a notifyDataSetChanged call
         * would make the pager rebuild all its pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * No page titles are supplied; the radio group acts as the tab strip.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }
    }

    private fun initButton() {
        // Applies one shared unselected color to all five buttons.
        activity.setTextColor(Color.parseColor("#666666"))
        to_pay.setTextColor(Color.parseColor("#666666"))
        to_join.setTextColor(Color.parseColor("#666666"))
        to_appraise.setTextColor(Color.parseColor("#666666"))
        refund.setTextColor(Color.parseColor("#666666"))
    }

    // Each case keeps the page order of the fragment list. For example, tab 2 colors to_join,
    // shows page 2 and checks to_join.
    private fun initTabItem(tab: Int) {
        initButton()
        when (tab) {
            0 -> {
                activity.setTextColor(
                    ContextCompat.getColor(this, R.color.hongse)
                )
                page.currentItem = 0
                activity.isChecked = true
            }
            1 -> {
                to_pay.setTextColor(
                    ContextCompat.getColor(this, R.color.hongse)
                )
                page.currentItem = 1
                to_pay.isChecked = true
            }
            2 -> {
                to_join.setTextColor(
                    ContextCompat.getColor(this, R.color.hongse)
                )
                page.currentItem = 2
                to_join.isChecked = true
            }
            3 -> {
                to_appraise.setTextColor(
                    ContextCompat.getColor(this, R.color.hongse)
                )
                page.currentItem = 3
                to_appraise.isChecked = true
            }
            4 -> {
                refund.setTextColor(
                    ContextCompat.getColor(this, R.color.hongse)
                )
                page.currentItem = 4
                refund.isChecked = true
            }
        }
    }

    override fun initView() {
        // if the status is not login, direct login interface
        if (!AuthenticationContext.isAuthenticated()) {
            // Runs before any label is set, and the early return skips the rest of initView, so an
            // unauthenticated visit only redirects.
            HistoryActivityStack.setLoginBack(
                WeikeOrderUI::class.java, intent)
            GOTO.execute(this, LoginHomeActivity::class.java, Intent(), true)
            return
        }
        CommonUtil.back(this)
        // The title and the five button labels are set in code, in the same order as the fragment
        // list.
        textView1.text = "我的微课"
        activity.text = "全部"
        to_pay.text = "单人购"
        to_join.text = "拼团中"
        to_appraise.text = "拼团成功"
        refund.text = "拼团失败"
    }

    override fun initListener() {

    }

    override fun initStatus() {
        // Tints the status bar with the navigation color resource, as WeikeOrderDetailUI does.
        StatusBarUtil.setColor(this, ContextCompat.getColor(
            this, R.color.daohanglan_e), 0)
    }

}
