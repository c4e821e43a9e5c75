/*
 * Drives a home-screen row with two vertically auto-scrolling lists: the first shows the ranking
 * of an IndexBean.Welfare, the second fifteen generated strings. init sets layout managers and
 * adapters and starts one RxJava interval per list. Each tick, on the main thread, scrolls its
 * list to the row whose index equals the tick count. The attach listener restarts both timers on
 * reattach and disposes them on detach, and the two Disposable fields are the state these paths
 * share.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.adapter.HomeWelfareOneAdapter
import com.welvito.partjob.mlts.net.ui.fragment.home.adapter.HomeWelfareTwoAdapter
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.wiget.AutoScrollRecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * <pre>
 *     desc    : 福利榜
 * </pre>
 */
class WelfareViewHolder(item: View, private var mContext: Context) : BaseViewHolder(item) {

    /**
     * Looked up once in the initializer; null if the layout lacks the id.
     */
    var home_welfare_arv: AutoScrollRecyclerView? = null

    var home_welfare_arv_two: AutoScrollRecyclerView? = null

    var home_welfare_ll_one: LinearLayout? = null

    var home_welfare_ll_two: LinearLayout? = null

    /**
     * Live timer subscriptions; each start method disposes the old one before replacing it, so
     * timers never stack.
     */
    var mAutoTask: Disposable? = null

    var mAutoTaskTwo: Disposable? = null


    var data: ArrayList<String> = ArrayList()

    init {
        for (i in 1..15) {
            data.add("测试数据$i")
        }
        home_welfare_arv = item.findViewById(R.id.home_welfare_arv)
        home_welfare_arv_two = item.findViewById(R.id.home_welfare_arv_two)
        home_welfare_ll_one = item.findViewById(R.id.home_welfare_ll_one)
        home_welfare_ll_two = item.findViewById(R.id.home_welfare_ll_two)
        // The timers run while the row is on screen: a recycled row or a closed screen stops them.
        item.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Only init sets the adapter, so a row attached before binding starts no timers.
                if (home_welfare_arv?.adapter != null) {
                    startAutoOne()
                    startAutoTwo()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                mAutoTask?.dispose()
                mAutoTaskTwo?.dispose()
            }
        })
    }

    fun init(welfare: IndexBean.Welfare, context: Context) {
        this.mContext = context
        home_welfare_arv?.layoutManager = LinearLayoutManager(mContext)
        home_welfare_arv_two?.layoutManager = LinearLayoutManager(mContext)
        // The ranking is copied into a mutable list, while the second list reuses the same data
        // field on every bind.
        home_welfare_arv?.adapter = HomeWelfareOneAdapter(mContext, welfare.ranking.toMutableList())
        home_welfare_arv_two?.adapter = HomeWelfareTwoAdapter(mContext, data)
        // Started here too because binding can happen while the row is already attached.
        startAutoOne()
        startAutoTwo()
        home_welfare_ll_one?.setOnClickListener {
            val intent = Intent(mContext, BonusActivity::class.java)
            mContext.startActivity(intent)
        }

        home_welfare_ll_two?.setOnClickListener {

        }
    }

    /**
     * 福利列表自动滚动
     */
    private fun startAutoOne() {
        if (mAutoTask != null && !mAutoTask!!.isDisposed) {
            mAutoTask!!.dispose()
        }
        // interval(1, 2, SECONDS) emits 0 after one second, then 1, 2, 3 every two seconds, so at
        // about 5 s the list scrolls to row 2.
        mAutoTask = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        // The cast assumes init has installed a LinearLayoutManager.
                        mSmoothScroll.targetPosition = aLong.toInt()
                        (home_welfare_arv?.layoutManager as LinearLayoutManager)
                                .startSmoothScroll(mSmoothScroll)
                    }
                })
    }

    /**
     * 福利列表自动滚动
     */
    private fun startAutoTwo() {
        if (mAutoTaskTwo != null && !mAutoTaskTwo!!.isDisposed) {
            mAutoTaskTwo!!.dispose()
        }
        mAutoTaskTwo = Observable.interval(1, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        mSmoothScrollTwo.targetPosition = aLong.toInt()
                        (home_welfare_arv_two?.layoutManager as LinearLayoutManager)
                                .startSmoothScroll(mSmoothScrollTwo)
                    }
                })
    }

    /**
     * Built with the constructor context, before init can replace mContext; SNAP_TO_START stops
     * the target row at the list's top edge.
     */
    var mSmoothScroll: LinearSmoothScroller = object : LinearSmoothScroller(mContext) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        // Milliseconds per pixel: density 3 gives 1 ms per pixel, and missing metrics fall back to
        // density 1, i.e. 3 ms per pixel.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            val density = displayMetrics?.density ?: 1f
            return 3f / density
        }
    }

    /**
     * A separate instance with the same settings, so each list's timer drives its own scroller.
     */
    var mSmoothScrollTwo: LinearSmoothScroller = object : LinearSmoothScroller(mContext) {
        override fun getVerticalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            val density = displayMetrics?.density ?: 1f
            return 3f / density
        }
    }
}
