/*
 * Drives a vertically auto-scrolling list of home-page entries. init attaches a linear layout
 * manager and a HomeRollAdapter and then calls startItemListener on the listener. startAuto runs a
 * timer that smooth-scrolls one item further on each tick until stopAuto disposes it. One
 * LinearSmoothScroller is reused for every tick, and mAutoTask holds the single running timer.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.util.DisplayMetrics
import android.view.View

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.adapter.HomeRollAdapter
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.wiget.AutoScrollRecyclerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RollViewHolder(item: View,private var mContext: Context) : BaseViewHolder(item) {
    private var lintent: IAutoRollingItem? = null
    private var home_roll_arv: AutoScrollRecyclerView? =null
    var mAutoTask: Disposable? = null
    var lm: LinearLayoutManager? =null
    var mSmoothScroll: LinearSmoothScroller = object : LinearSmoothScroller(mContext) {
        // Returns milliseconds per pixel. At density 2 that is 1.5 ms, so a 300 px move takes
        // about 450 ms.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return 3f / (displayMetrics?.density ?: 1f)
        }

        override fun getVerticalSnapPreference(): Int {
            // Scrolls until the target item's top lines up with the list's top edge.
            return SNAP_TO_START
        }
    }

    init {
        home_roll_arv = item.findViewById(R.id.home_roll_arv)
    }

    fun init(allin: MutableList<IndexBean.Allin>, context: Context, autoLintent: IAutoRollingItem) {
        this.lintent = autoLintent
        mContext = context
        lm = LinearLayoutManager(context)
        home_roll_arv?.layoutManager = lm
        home_roll_arv?.adapter = HomeRollAdapter(context,allin,autoLintent)
        lintent?.startItemListener()
    }

    override fun startAuto() { // 开启定时任务自动滚动
        // Any live timer is disposed first, so two timers never drive the same scroller.
        if (mAutoTask != null && mAutoTask != null && !mAutoTask!!.isDisposed) {
            if (mAutoTask != null) {
                mAutoTask!!.dispose()
            }
        }
        // The first tick (0) fires after 1 s and each later one after 3 s more. Tick n targets
        // adapter position n, so the list steps 0, 1, 2 and onward. Ticks are moved to the main
        // thread before touching the layout manager.
        mAutoTask = Observable.interval(1, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mSmoothScroll.targetPosition = it.toInt()
                    lm?.startSmoothScroll(mSmoothScroll)
                })
    }

    override fun stopAuto() {
        if (mAutoTask != null) {
            if (!mAutoTask!!.isDisposed) {
                // The field is set to null only when the timer was still live. An already disposed
                // timer stays referenced.
                mAutoTask!!.dispose()
                mAutoTask = null
            }
        }
    }
}
