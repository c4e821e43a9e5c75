/*
 * Shows a bonus leaderboard: the user's avatar and name from App.SP, a period header with reward
 * amounts, and the current or previous period's ranking fetched through App.testInstance. Each
 * ranking response is split by numeric rank into data (rank 10 or below) and moreData (above 10).
 * Those two lists back two non-scrolling RecyclerViews built in setAdapter and setMoreAdapter, and
 * the callbacks change the lists in place and then notify the adapters. A ranking row expands into
 * a horizontal nested list of its rows, animated with rotateStart and rotateEnd from initData.
 * Tapping a nested item or the game button opens a DyAdApi screen, but only when initPermission
 * returns true.
 */
package com.welvito.partjob.mlts.net.ui.activity.bonus

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.bonus.bean.BonusConfigBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import com.welvito.partjob.mlts.net.utils.MakeMoneyPopup
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Its list contents, tab state and animations are mutable fields shared by the click listeners,
 * the adapters and the network callbacks, which all work on the views of activity_bonus.
 */
class BonusActivity : BaseActivity() {


    /**
     * Read from App.SP in initView, defaulting to "0", and passed as the second argument to each
     * DyAdApi call on this screen.
     */
    var id: String = "0"

    override fun initView() {
        date = ""
        // If App.SP is null, the safe call yields null and toString turns it into the text "null",
        // which reaches setCenterCrop; the two reads below use !! and would throw instead.
        val head = App.SP?.getString("headimgurl", "").toString()
        id = App.SP?.getString("id", "0")!!
        setCenterCrop(head, findViewById<ImageView>(R.id.bonus_my_icon), 50
                .toFloat())
        // This nickname is replaced by userRanking.phone when getRankingConfigXMKP succeeds.
        findViewById<TextView>(R.id.bonus_my_name).text = App.SP?.getString("nickname", "")!!
        // Both adapters hold the data and moreData list instances, so new rows appear only if
        // later code changes those lists in place rather than reassigning the fields.
        setAdapter()
        setMoreAdapter()
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_bonus
    }

    @SuppressLint("ResourceAsColor")
    override fun initListener() {
        findViewById<ImageView>(R.id.bonus_back).setOnClickListener {
            finish()
        }
        val rv_hatch = findViewById<RecyclerView>(R.id.bonus_hrv)
        rv_hatch.layoutManager = LinearLayoutManager(this)
        val bonus_left = findViewById<TextView>(R.id.bonus_rank_left)
        // Current-period tab: status 0 sends getNowRanking's response through setListData, which
        // also refreshes the more list.
        bonus_left?.setOnClickListener {
            findViewById<TextView>(R.id.bonus_rank_left)?.isSelected = true
            findViewById<TextView>(R.id.bonus_rank_right)?.isSelected = false
            status = 0
            date = ""
            getNowRanking()
        }
        val bonus_right = findViewById<TextView>(R.id.bonus_rank_right)
        // Previous-period tab: status 1 sends the response through setListData in the same way.
        bonus_right?.setOnClickListener {
            findViewById<TextView>(R.id.bonus_rank_right)?.isSelected = true
            findViewById<TextView>(R.id.bonus_rank_left)?.isSelected = false
            status = 1
            date = "last"
            getLastRanking()
        }
        // The jump happens only when initPermission returns true; otherwise the tap does nothing
        // here.
        findViewById<ImageView>(R.id.bonus_open_game).setOnClickListener {
            if (initPermission()) {
                DyAdApi.getDyAdApi().jumpAdList(this, id, 0)
            }
        }
        // moreFlag flips on each tap, and the more list shows only when the flag is on and
        // moreData has entries; a ranking of eight people ranked 1 to 8 leaves it hidden even when
        // toggled on.
        findViewById<TextView>(R.id.bonus_more).setOnClickListener {
            moreFlag = !moreFlag
            if (moreFlag) {
                if(!moreData.isEmpty()) {
                    findViewById<RecyclerView>(R.id.bonus_rank_more_rv).visibility = View.VISIBLE
                    // This notify is what draws rows loaded on first load, because the status -1
                    // path in the fetch callbacks refreshes only the top list.
                    findViewById<RecyclerView>(R.id.bonus_rank_more_rv).adapter?.notifyDataSetChanged()
                }else{
                    findViewById<RecyclerView>(R.id.bonus_rank_more_rv).visibility = View.GONE
                }
            } else {
                findViewById<RecyclerView>(R.id.bonus_rank_more_rv).visibility = View.GONE
            }
        }
        // Jumps the page's ScrollView to its bottom.
        findViewById<DrawableTextView>(R.id.bonus_ts).setOnClickListener{
            findViewById<ScrollView>(R.id.bonus_sv).fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Rows whose ranking parses to 10 or less, shown in bonus_rank_rv.
     */
    private var data = java.util.ArrayList<UserDayRankBean>()
    /**
     * Rows whose ranking parses to more than 10, shown in bonus_rank_more_rv.
     */
    private var moreData = java.util.ArrayList<UserDayRankBean>()

    /**
     * 中间那个排行的recyclerview 设置adapter
     */
    @SuppressLint("ResourceAsColor")
    fun setAdapter() {

        // The list's own vertical scrolling is turned off; the page moves through the bonus_sv
        // ScrollView.
        val mLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean
            {
                val
                        canScroll = false//禁止滑动
                return canScroll
            }
        }
        findViewById<RecyclerView>(R.id.bonus_rank_rv)?.layoutManager = mLayoutManager
        // convert runs on every bind and builds a fresh horizontal layout manager and nested
        // adapter for that row each time.
        findViewById<RecyclerView>(R.id.bonus_rank_rv)?.adapter = object : CommonAdapter<UserDayRankBean>(this@BonusActivity, R.layout.item_bonus_rv, data) {
            override fun convert(holder: ViewHolder?, rank: UserDayRankBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_rank_user)?.text = rank?.phone
                holder?.getView<TextView>(R.id.item_rank_money)?.text = rank?.totalMoney
                holder?.getView<TextView>(R.id.item_rank_today)?.text = rank?.reward
                val item_iv = holder?.getView<ImageView>(R.id.item_rank_jt)
                val item_rv = holder?.getView<RecyclerView>(R.id.rv_item_rv)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                item_rv?.layoutManager = layoutManager
                // Each row's nested adapter has its own list, which expanding the row fills with
                // that row's rows.
                val dataRv = java.util.ArrayList<UserDayRankBean.Rows>()
                item_rv?.adapter = object : CommonAdapter<UserDayRankBean.Rows>(mContext, R.layout.item_rank_rv_item, dataRv) {
                    // An icon is loaded only when the item has one, and the money is shown with a
                    // leading "+": money "0.5" shows as "+0.5", and a null money shows as "+null".
                    override fun convert(viewHolder: ViewHolder?, bean: UserDayRankBean.Rows?, position: Int) {
                        bean?.icon?.let {
                            if (mContext != null) {
                                mContext.setCenterCrop(it, viewHolder?.getView<ImageView>(R.id.item_rank_icon)!!)
                            }
                        }
                        viewHolder?.getView<TextView>(R.id.item_rank_title)?.text = bean?.title
                        viewHolder?.getView<TextView>(R.id.item_rank_money)?.text = "+" + bean?.money
                        viewHolder?.getView<TextView>(R.id.item_rank_title)?.setTextColor(resources.getColor(R.color.bonus_tv))
                        viewHolder?.getView<TextView>(R.id.item_rank_money)?.setTextColor(resources.getColor(R.color.white))
                        // Opens the detail screen for this nested item's id, gated by
                        // initPermission like the game button.
                        viewHolder?.itemView?.setOnClickListener {
                            if (initPermission()) {
                                DyAdApi.getDyAdApi().jumpAdDetail(mContext, id, bean?.id)
                            }
                        }
                    }
                }
                holder?.getView<TextView>(R.id.item_rank_num)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.item_rank_num)?.text = rank?.ranking
                // Ranks "1", "2" and "3" get their medal image; any other value, including null,
                // hides it. For example, "4" leaves only the number in item_rank_num.
                when (rank?.ranking) {
                    "1" -> {
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.visibility = View.VISIBLE
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.setImageDrawable(mContext.resources.getDrawable(R.drawable.bonus_rank_first))
                    }
                    "2" -> {
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.visibility = View.VISIBLE
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.setImageDrawable(mContext.resources.getDrawable(R.drawable.bonus_rank_second))
                    }
                    "3" -> {
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.visibility = View.VISIBLE
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.setImageDrawable(mContext.resources.getDrawable(R.drawable.bonus_rank_third))
                    }
                    else -> {
                        holder?.getView<ImageView>(R.id.item_rank_bg)?.visibility = View.GONE
                    }
                }

                // Position 0 is expanded on bind unless its userId is "0", filling dataRv from its
                // rows. rank must be non-null here.
                if (position == 0) {
                    if ("0" != rank!!.userId) {
                        item_iv?.isSelected = true
                        item_iv!!.startAnimation(rotateStart)
                        item_rv?.visibility = View.VISIBLE
                        if (!dataRv.isEmpty()) {
                            dataRv.clear()
                        }
                        dataRv.addAll(rank.rows)
                        item_rv?.adapter?.notifyDataSetChanged()
                    }
                }
                // A tap flips the arrow's selected state, so the row's expanded or collapsed state
                // lives on the arrow view itself.
                holder?.itemView?.setOnClickListener {
                    item_iv?.isSelected = !item_iv!!.isSelected
                    if (item_iv!!.isSelected) {
                        item_iv.startAnimation(rotateStart)
                        item_rv?.visibility = View.VISIBLE
                        // Clearing before addAll keeps repeated expansions from stacking duplicate
                        // copies of rank.rows.
                        if (!dataRv.isEmpty()) {
                            dataRv.clear()
                        }
                        dataRv.addAll(rank!!.rows)
                        item_rv?.adapter?.notifyDataSetChanged()
                    } else {
                        // rotateEnd turns the arrow from 180 to 360 degrees, which looks the same
                        // as its starting angle.
                        item_iv.startAnimation(rotateEnd)
                        item_rv?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 底部更多排行的recyclerview 设置adapter
     */
    fun setMoreAdapter() {
        // Same non-scrolling layout manager as in setAdapter.
        val mLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean
            {
                val
                        canScroll = false//禁止滑动
                return canScroll
            }
        }
        findViewById<RecyclerView>(R.id.bonus_rank_more_rv)?.layoutManager = mLayoutManager
        // Same row layout and nested list as setAdapter, except that the medal image is always
        // hidden and no row starts out expanded.
        findViewById<RecyclerView>(R.id.bonus_rank_more_rv)?.adapter = object : CommonAdapter<UserDayRankBean>(this@BonusActivity, R.layout.item_bonus_rv, moreData) {
            override fun convert(holder: ViewHolder?, rank: UserDayRankBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_rank_user)?.text = rank?.phone
                holder?.getView<TextView>(R.id.item_rank_money)?.text = rank?.totalMoney
                holder?.getView<TextView>(R.id.item_rank_today)?.text = rank?.reward
                val item_iv = holder?.getView<ImageView>(R.id.item_rank_jt)
                holder?.getView<ImageView>(R.id.item_rank_bg)?.visibility = View.GONE
                val item_rv = holder?.getView<RecyclerView>(R.id.rv_item_rv)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                item_rv?.layoutManager = layoutManager
                val dataRv = java.util.ArrayList<UserDayRankBean.Rows>()
                item_rv?.adapter = object : CommonAdapter<UserDayRankBean.Rows>(mContext, R.layout.item_rank_rv_item, dataRv) {
                    // Nested item binding matches the top list's: optional icon, "+" before the
                    // money, and fixed title and money colors.
                    override fun convert(viewHolder: ViewHolder?, bean: UserDayRankBean.Rows?, position: Int) {
                        // As in the top list, an item without an icon keeps the placeholder.
                        bean?.icon?.let { icon ->
                            mContext?.setCenterCrop(icon, viewHolder?.getView<ImageView>(R.id.item_rank_icon)!!)
                        }
                        viewHolder?.getView<TextView>(R.id.item_rank_title)?.text = bean?.title
                        viewHolder?.getView<TextView>(R.id.item_rank_money)?.text = "+" + bean?.money
                        viewHolder?.getView<TextView>(R.id.item_rank_title)?.setTextColor(resources.getColor(R.color.bonus_tv))
                        viewHolder?.getView<TextView>(R.id.item_rank_money)?.setTextColor(resources.getColor(R.color.white))
                        viewHolder?.itemView?.setOnClickListener {
                            if (initPermission()) {
                                DyAdApi.getDyAdApi().jumpAdDetail(mContext, id, bean?.id)
                            }
                        }
                    }
                }
                holder?.getView<TextView>(R.id.item_rank_num)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.item_rank_num)?.text = rank?.ranking
                // Same expand and collapse toggle as the top list, refilling the nested list from
                // rank.rows on each expansion.
                holder?.itemView?.setOnClickListener {
                    item_iv?.isSelected = !item_iv!!.isSelected
                    if (item_iv!!.isSelected) {
                        item_iv.startAnimation(rotateStart)
                        item_rv?.visibility = View.VISIBLE
                        if (!dataRv.isEmpty()) {
                            dataRv.clear()
                        }
                        dataRv.addAll(rank!!.rows)
                        item_rv?.adapter?.notifyDataSetChanged()
                    } else {
                        item_iv.startAnimation(rotateEnd)
                        item_rv?.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * Loaded and given a linear interpolator in initData; the row arrows use rotateStart and
     * rotateEnd.
     */
    var rotateAnimation: Animation? = null
    var rotateStart: RotateAnimation? = null
    var rotateEnd: RotateAnimation? = null

    /**
     * The adapters read rotateStart and rotateEnd only when a row is bound or tapped, so the
     * animations exist once ranking data arrives from the fetch started here.
     */
    override fun initData() {
        rotateAnimation = AnimationUtils.loadAnimation(this@BonusActivity, R.anim.rotate_anim)
        val lin = LinearInterpolator() //设置插值器
        rotateAnimation?.interpolator = lin
        // Rotates about the view's centre, since both pivots are 0.5 of the view's own size.
        rotateStart = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateStart?.duration = 500
        // fillAfter keeps the arrow at its final angle, so an expanded row's arrow stays pointing
        // the other way after the 500 ms turn.
        rotateStart?.fillAfter = true
        rotateEnd = RotateAnimation(180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateEnd?.duration = 500
        rotateEnd?.fillAfter = true
        // status is still -1 here, so this first response takes the first-load path in
        // getNowRanking.
        getNowRanking()
        getRankingConfigXMKP()
    }

    /**
     * Set to "" with the current-period tab and to "last" with the previous one, next to status.
     */
    var date: String? = null

    /**
     * 设置奖励配置
     */
    fun setAwardList(awardList: List<BonusConfigBean.RewardConfig>) {
        // Reads indexes 0 through 4, so a rewardConfig with fewer than five entries throws
        // IndexOutOfBoundsException inside the success callback.
        findViewById<TextView>(R.id.bonus_first_award).text = "+" + awardList[0].rewardMoney
        findViewById<TextView>(R.id.bonus_second_award).text = "+" + awardList[1].rewardMoney
        findViewById<TextView>(R.id.bonus_third_award).text = "+" + awardList[2].rewardMoney
        findViewById<TextView>(R.id.bonus_fourthly_award).text = "+" + awardList[3].rewardMoney
        findViewById<TextView>(R.id.bonus_fifth_award).text = "+" + awardList[3].rewardMoney
        findViewById<TextView>(R.id.bonus_sixth_award).text = "+" + awardList[4].rewardMoney
    }

    /**
     * 获取排行配置
     */
    fun getRankingConfigXMKP() {
        // The request is sent with an empty parameter map.
        val params = mutableMapOf<String, String>()
        App.testInstance?.getRankingConfigXMKP(params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<BonusConfigBean>>(this) {
                    override fun success(t: BaseResponseEntity<BonusConfigBean>) {
                        findViewById<TextView>(R.id.bonus_data).text = t.data.periodsDate
                        // The period number is wrapped into a label: periodsNumber 12 shows as
                        // "第12期".
                        findViewById<TextView>(R.id.bonus_time).text = "第" + t.data.periodsNumber + "期"
                        setAwardList(t.data.rewardConfig)
                        // Replaces the nickname set in initView with the phone value from the
                        // user's own ranking entry.
                        findViewById<TextView>(R.id.bonus_my_name).text = t.data.userRanking.phone
                        findViewById<TextView>(R.id.bonus_my_rank).text = t.data.userRanking.ranking
                        findViewById<TextView>(R.id.bonus_my_total).text = t.data.userRanking.reward
                        // totalMoney gets a "+" here, while the list rows show totalMoney without
                        // one.
                        findViewById<TextView>(R.id.bonus_my_money).text = "+" + t.data.userRanking.totalMoney
                    }
                })
    }


    /**
     * 获取当期排行
     */
    fun getNowRanking() {
        val params = mutableMapOf<String, String>()
        App.testInstance?.getNowRankingXMKP(params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(this) {
                    override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                        // status is -1 only before either tab is tapped. This path also selects
                        // the left tab but notifies only the top list; the more list is refreshed
                        // later when bonus_more is tapped.
                        if (status == -1) {
                            data.clear()
                            moreData.clear()
                            findViewById<TextView>(R.id.bonus_rank_left)?.isSelected = true
                            for (bean in t.data) {
                                // ranking must parse as a decimal integer, or toInt throws
                                // NumberFormatException. For example, "10" goes to data and "11"
                                // to moreData.
                                if (bean.ranking.toInt() > 10) {
                                    moreData.add(bean)
                                } else {
                                    data.add(bean)
                                }
                            }
                            findViewById<RecyclerView>(R.id.bonus_rank_rv).adapter?.notifyDataSetChanged()
                        } else {
                            // After a tab tap, both lists are rebuilt and both adapters are
                            // notified.
                            setListData(t.data)
                        }
                    }
                })
    }

    /**
     * 获取上期排行
     */
    fun getLastRanking() {
        val params = mutableMapOf<String, String>()
        App.testInstance?.getLastRankingXMKP(params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(this) {
                    override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                        // Same first-load and tab handling as getNowRanking, applied to the
                        // previous period's data.
                        if (status == -1) {
                            data.clear()
                            moreData.clear()
                            findViewById<TextView>(R.id.bonus_rank_left)?.isSelected = true
                            for (bean in t.data) {
                                if (bean.ranking.toInt() > 10) {
                                    moreData.add(bean)
                                } else {
                                    data.add(bean)
                                }
                            }
                            findViewById<RecyclerView>(R.id.bonus_rank_rv).adapter?.notifyDataSetChanged()
                        } else {
                            setListData(t.data)
                        }
                    }
                })
    }

    /**
     * 设置 排行数据
     */
    fun setListData(ranking: List<UserDayRankBean>) {
        // Clears both lists before repartitioning, so an empty response leaves both lists empty
        // and a repeated response adds no duplicates.
        data.clear()
        moreData.clear()
        for (bean in ranking) {
            if (bean.ranking.toInt() > 10) {
                moreData.add(bean)
            } else {
                data.add(bean)
            }
        }
        // Both adapters are notified because the partition can move rows between the two lists.
        findViewById<RecyclerView>(R.id.bonus_rank_rv)?.adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.bonus_rank_more_rv)?.adapter?.notifyDataSetChanged()
    }

    /**
     * -1 until a tab is tapped, then 0 for the current period and 1 for the previous one; the
     * fetch callbacks read it to pick their path.
     */
    private var status: Int = -1
    /**
     * Whether the user has toggled the more list on; it changes only through the bonus_more tap.
     */
    var moreFlag: Boolean = false


    /**
     * true shows the frame and hides the list, and false does the reverse; null views are skipped
     * by the safe calls.
     */
    fun show2dismiss(fl: FrameLayout?, rv: RecyclerView?, b: Boolean) {
        if (b) {
            fl?.visibility = View.VISIBLE
            rv?.visibility = View.GONE
        } else {
            fl?.visibility = View.GONE
            rv?.visibility = View.VISIBLE
        }
    }

    /**
     * Set by getRecommend's callbacks to show whether a MakeMoneyPopup has been built.
     */
    var flag = false

    /**
     * 获取推荐
     */
    fun getRecommend() {
        val param = mutableMapOf<String, String>()
        App.testInstance?.getRecommend(param)?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<HomeRecommendBean>>(this) {
                    // An error clears flag but leaves any popup built by an earlier success in
                    // place.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        flag = false
                    }

                    override fun success(t: BaseResponseEntity<HomeRecommendBean>) {
                        // When data is null the earlier popup is kept, so flag stays true if one
                        // was built before.
                        t.data?.let { makeMoneyPopup = MakeMoneyPopup(this@BonusActivity, it) }
                        flag = makeMoneyPopup != null
                    }
                })
    }

    /**
     * Built from the recommend data in getRecommend and held for reuse by this activity.
     */
    var makeMoneyPopup: MakeMoneyPopup? = null

}
