/*
 * Does the same card setup as GameTodayRecommendViewHolder, but fills the inner list from ranking
 * data. init replaces the contents of the data list with RankBean copies of ranking.today, then
 * setAdapter builds a fresh adapter over that same list. The adapter only reads data, so init must
 * run before the card is shown.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.viewholder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.LinearInterpolator

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.RankBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class XkTodayRecommendViewHolder(itemView: View, private var mContext: Context): BaseViewHolder(itemView) {

    var date: String? = null
    private var lintent: IAutoRollingItem? = null
    private val data: ArrayList<RankBean> = ArrayList()

    private var xk_item_rv: RecyclerView? = itemView.findViewById(R.id.xk_item_rv)

    /**
     * 初始化ViewHolder
     */
    fun init(ranking: IndexBean.Ranking, context: Context, autoLintent: IAutoRollingItem) {
        mContext = context
        lintent = autoLintent
        val linearInterpolator = LinearInterpolator()
        // Clearing first stops rows piling up when the holder is bound again; with 3 entries in
        // today, a second init still leaves 3 rows, not 6.
        data.clear()
        ranking.today.mapTo(data) { RankBean(it.nickname, it.headimgurl, it.income, it.userId, it.totalIncome) }
        setAdapter()
    }

    fun setAdapter() {
        val linearLayoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                // 关闭垂直方向的滚动
                return false
            }
        }
        xk_item_rv?.layoutManager = linearLayoutManager
        // The adapter holds this same data instance, so data must already be filled when this
        // runs.
        xk_item_rv?.adapter = object : CommonAdapter<RankBean>(mContext, R.layout.item_rank_rv, data){

            override fun convert(holder: ViewHolder?, t: RankBean?, position: Int) {
            }
        }
    }


}
