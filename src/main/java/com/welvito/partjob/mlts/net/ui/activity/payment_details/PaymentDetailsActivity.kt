/*
 * Shows two tab labels above a ViewPager whose pages come from BaseFragmentAdapter. initView
 * collects the tabs, initData builds the pages and highlights tab 0, and initListener wires the
 * back button, tab taps and page swipes. A tap sets the page and a swipe reports the page, so both
 * paths end in selectTab. initData reads payment_vp, so initView has to run before it.
 */
package com.welvito.partjob.mlts.net.ui.activity.payment_details

import android.graphics.Color
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.adapter.BaseFragmentAdapter

/**
 * 提现记录
 * Two tabs over one pager: WeChatRPFragment (pay_type 1) and SpendingFragment (pay_type 3). A tab
 * tap selects its page, and a swipe moves the highlight.
 */
class PaymentDetailsActivity : BaseActivity() {
    private var payment_vp: ViewPager? = null
    private var tabs = ArrayList<TextView>()
    private var fragments = ArrayList<BaseFragment>()

    override fun provideContentViewId(): Int {
        return R.layout.activity_payment_details
    }

    override fun initView() {
        payment_vp = findViewById(R.id.payment_vp)
        tabs.add(findViewById(R.id.payment_tab_wechat))
        tabs.add(findViewById(R.id.payment_tab_alipay))
    }

    override fun initData() {
        // Same order as tabs, so index i is both the tab and the page.
        fragments.add(WeChatRPFragment())
        fragments.add(SpendingFragment())
        payment_vp?.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        // The first page gives no page-change event, and the listener is not added yet, so its
        // highlight is set by hand.
        selectTab(0)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.payment_back).setOnClickListener {
            finish()
        }
        for ((index, tab) in tabs.withIndex()) {
            // Each listener captures its own index; when the page changes, onPageSelected repaints
            // the tabs.
            tab.setOnClickListener { payment_vp?.currentItem = index }
        }
        payment_vp?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    /**
     * Paints the tab at position orange and every other tab black, so a position with no tab
     * leaves all of them black.
     */
    private fun selectTab(position: Int) {
        for ((index, tab) in tabs.withIndex()) {
            tab.setTextColor(Color.parseColor(if (index == position) "#FF9253" else "#000000"))
        }
    }
}
