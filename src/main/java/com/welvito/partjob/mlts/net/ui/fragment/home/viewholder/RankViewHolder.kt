/*
 * Binds a home-page ranking card with two tabs, today and yesterday. init wires up the tab clicks
 * and fills the private list from today's entries. Each click sets status and then rebuilds that
 * list through setListData, which refreshes the card's list view. The date field follows the
 * selected tab as a yyyy-MM-dd string, and getUserDayRank sends it when fetching one user's rank
 * into dataRv. init must run before getUserDayRank, because date is read there with a non-null
 * assertion.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.RankBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.getTime
import com.welvito.partjob.mlts.net.utils.getYesterDay
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder

class RankViewHolder(itemView: View,private var mContext: Context) : BaseViewHolder(itemView) {
    private var lintent: IAutoRollingItem? = null
    private var home_rank_left: TextView? = null
    private var home_rank_right: TextView? = null
    private var home_rank_rv: RecyclerView? = null
    /**
     * Null until init runs. It then holds today's date, or the getYesterDay result once the right
     * tab is clicked.
     */
    var date:String? = null
    private val data = ArrayList<RankBean>()
    /**
     * Its whole contents are replaced on each successful getUserDayRank response and left as they
     * are on error.
     */
    val dataRv = ArrayList<UserDayRankBean>()
    /**
     * Stays -1 until a tab is clicked, then is 0 for today and 1 for yesterday. setListData adds
     * no rows for any other value.
     */
    private var status:Int = -1
    var rotateAnimation:Animation ?=null
    var rotateStart:RotateAnimation ?=null
    var rotateEnd:RotateAnimation ?=null


    init {
        home_rank_left = itemView.findViewById(R.id.home_rank_left)
        home_rank_right = itemView.findViewById(R.id.home_rank_right)
        home_rank_rv = itemView.findViewById(R.id.home_rank_rv)
    }

    fun init(ranking: IndexBean.Ranking, context: Context, autoLintent: IAutoRollingItem) {
        mContext = context
        this.lintent = autoLintent
        // Loaded from a resource and given a linear interpolator, so the spin runs at constant
        // speed.
        rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.rotate_anim)
        val interpolator = LinearInterpolator()//匀速
        rotateAnimation?.setInterpolator(interpolator)
        //顺时针旋转180度
        rotateStart = RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        // fillAfter keeps the 180° pose after 500 ms, so rotateEnd can carry on from the same
        // angle without a jump.
        rotateStart?.setDuration(500)
        rotateStart?.setFillAfter(true)
        //180到360顺时针旋转
        rotateEnd = RotateAnimation(180f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateEnd?.setDuration(500)
        rotateEnd?.setFillAfter(true)
        // Defaults to today, which matches the left tab being preselected just below.
        date = getTime(context, System.currentTimeMillis(), "yyyy-MM-dd")
        home_rank_left?.isSelected = true
        home_rank_left?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                home_rank_left?.isSelected = true
                status = 0
                home_rank_right?.isSelected = false
                // The list is rebuilt before date changes, because setListData reads only status
                // and ranking, not date.
                setListData(ranking)
                date = getTime(context, System.currentTimeMillis(), "yyyy-MM-dd")
            }
        })
        home_rank_right?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                home_rank_right?.isSelected = true
                status = 1
                home_rank_left?.isSelected = false
                setListData(ranking)
                // The right tab's date comes from getYesterDay with an offset of 1.
                date = getYesterDay(context, System.currentTimeMillis(), "yyyy-MM-dd",1)
            }
        })
        data.clear()
        if (ranking.today.isNotEmpty()){
            // A first entry with an empty nickname and userId "0" counts as no real ranking, so
            // one fixed placeholder row is shown. An empty list gets the same placeholder.
            if (ranking.today[0].nickname == "" && ranking.today[0].userId == "0"){
                val rankBean = RankBean("星辰", "http://static.example/logo/xmkp_logo.png", "0", "0", "0")
                data.add(rankBean)
            }else{
                for (i in 0..(ranking.today.size-1)){
                    // Each today entry is copied field by field in the order nickname, headimgurl,
                    // income, userId, totalIncome.
                    val rankBean = RankBean(ranking.today[i].nickname, ranking.today[i].headimgurl, ranking.today[i].income, ranking.today[i].userId, ranking.today[i].totalIncome)
                    data.add(rankBean)
                }
            }
        }else{
            val rankBean = RankBean("星辰", "http://static.example/logo/xmkp_logo.png", "0", "0", "0")
            data.add(rankBean)
        }
    }

    fun setListData(ranking: IndexBean.Ranking) {
        // Clearing happens before the check below, so a failed check leaves the list empty.
        data.clear()
        // Both lists must be non-empty, or no rows are added and the list view is not notified.
        // For example, with three today entries and an empty yesterday list, clicking either tab
        // empties data and shows no refresh.
        if (ranking.today.isNotEmpty() && ranking.yestoday.isNotEmpty()){
            when(status){
                0->{
                    if (ranking.today.isNotEmpty()){
                        if (ranking.today[0].nickname == "" && ranking.today[0].userId == "0"){
                            val rankBean = RankBean("星辰", "http://static.example/logo/xmkp_logo.png", "0", "0", "0")
                            data.add(rankBean)
                        }else{
                            for (i in 0..(ranking.today.size-1)){
                                val rankBean = RankBean(ranking.today[i].nickname, ranking.today[i].headimgurl, ranking.today[i].income, ranking.today[i].userId, ranking.today[i].totalIncome)
                                data.add(rankBean)
                            }
                        }
                    }else{
                        val rankBean = RankBean("星辰", "http://static.example/logo/xmkp_logo.png", "0", "0", "0")
                        data.add(rankBean)
                    }
                }
                1->{
                    // Yesterday entries are copied as they are, without the placeholder check used
                    // for today.
                    for (element in ranking.yestoday) {
                        val rankBean = RankBean(element.nickname, element.headimgurl, element.income, element.userId, element.totalIncome)
                        data.add(rankBean)
                    }
                }
            }
            // If the list view has no adapter yet, the rows change but nothing is redrawn.
            home_rank_rv?.adapter?.notifyDataSetChanged()
        }
    }

    //  获取用户在当前日期的排行
    fun getUserDayRank(userId:String,loading:ImageView?,fl: FrameLayout?,rv: RecyclerView?) {
        // A LinkedHashMap keeps user_id ahead of date in the request parameters.
        val map = LinkedHashMap<String, String>()
        map["user_id"] = userId
        // Throws if init has not set date yet.
        map["date"] = date!!
        // If testInstance is null, no request is made and neither callback runs, so loading and
        // the frame stay as they were.
        App.testInstance?.getUserDayRank(map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(mContext) {
            override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                dataRv.clear()
                dataRv.addAll(t.data)
                // rv must be non-null on success, or this line throws before the spinner stops.
                rv!!.adapter?.notifyDataSetChanged()
                loading?.clearAnimation()
                // Both success and error stop the spinner and swap the frame for the list. After
                // an error the list shows the previous dataRv rows.
                show2dismiss(fl,rv, false)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                loading?.clearAnimation()
                show2dismiss(fl,rv, false)
            }
        })
    }

    /**
     * When b is true, fl is shown and rv hidden. When false, the reverse. Null views are skipped.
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
}
