/*
 * Hosts a tabbed screen of three child pages: game, apply and "participation" pages, in that
 * order, under a MagicIndicator tab strip bound to a ViewPager. The base class drives setup:
 * initView finds the views and creates the child fragments, then initData fills the tab titles,
 * builds the navigator and attaches the pager adapter. Tab titles in mDataList and pages in
 * fragments are matched by index, so both lists must be kept in the same order. addPlayTime sends
 * a play-time record through App.testInstance and handles the result in an HttpObserver.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney

import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.adapter.BaseFragmentAdapter
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.ApplyFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.GameFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.MeParticipationFragment
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.createRandom
import com.welvito.partjob.mlts.net.wiget.magicindicator.titles.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class MakeMoneyFragment : BaseFragment() {
    var mViewPager: ViewPager? = null
    private var magicIndicator: MagicIndicator? = null
    private var make_money_game: TextView? = null
    private var meParticipationFragment: MeParticipationFragment? = null
    private var fragments = ArrayList<BaseFragment>()
    private var gameFragment: GameFragment? = null
    private var applyFragment: ApplyFragment? = null

    override fun isOpenDelete(): Boolean {
        // The parent flag is set on every call, before the base class's answer is returned.
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    override fun provideContentViewId() =  R.layout.fragment_make_money

    /**
     * The child fragments are created here, so initData must run after this; otherwise the !!
     * calls there throw.
     */
    override fun initView(rootView: View) {
        magicIndicator = rootView.findViewById(R.id.magic_indicator2)
        mViewPager = rootView.findViewById(R.id.view_pager)
        make_money_game = rootView.findViewById(R.id.make_money_game)
        meParticipationFragment = MeParticipationFragment()
        gameFragment = GameFragment()
        applyFragment = ApplyFragment()

    }


    /**
     * Tab titles, where index i labels page i of fragments. getCount reads the size of this list,
     * which gives three tabs.
     */
    private var mDataList = ArrayList<String>()

    /**
     * Each call appends entries, so running this twice would give six titles and six pages.
     */
    override fun initData() {
        mDataList.add("游戏")
        mDataList.add("应用")
        mDataList.add("我参与的")

        initMagicIndicator2()
        fragments.add(gameFragment!!)
        fragments.add(applyFragment!!)
        fragments.add(meParticipationFragment!!)
        // The pages belong to this fragment, so a new view of this fragment gets its own pages.
        mViewPager?.adapter = BaseFragmentAdapter(childFragmentManager, fragments)
        mViewPager?.setCurrentItem(0)


    }

    override fun initListener() {
        make_money_game?.setOnClickListener {

        }

    }

    /**
     * ViewPager clamps an out-of-range position to the last page and treats a negative one as 0.
     * With no adapter set, the call does nothing.
     */
    fun setCurrentItem(position: Int) {
        mViewPager?.setCurrentItem(position)
    }

    private fun initMagicIndicator2() {

        magicIndicator?.setBackgroundColor(Color.WHITE)

        val commonNavigator = CommonNavigator(context)
        // Adjust mode splits the strip width evenly across the three titles instead of letting
        // them scroll.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return if (mDataList == null) 0 else mDataList.size
            }

            // Each title scales and changes colour between black and orange as its page is
            // selected, and tapping it moves the pager to that index. The badge wrapper clears its
            // badge once the tab is selected.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = mDataList[index]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.parseColor("#000000")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF9253")
                simplePagerTitleView.setOnClickListener { mViewPager?.setCurrentItem(index) }
                badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
                badgePagerTitleView.isAutoCancelBadge = true
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth rather than the title width.
                // At a density of 2.0, that is a 24px by 12px bar whose 12px corner radius fully
                // rounds the ends.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 12.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 6.0).toFloat()
                // Different interpolators on the start and end make the bar's two edges move at
                // different speeds during a swipe, so the bar stretches and then shrinks.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF9253"))
                return indicator
            }
        }
        magicIndicator?.navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the indicator, so swipes and
        // title taps stay in sync.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

    private val list = ArrayList<Long>()
    /**
     * Builds a form of order_num, game_id and play_time. If mContext is null, orderNum is null and
     * the template writes the text "null". If App.testInstance is null, no request is sent.
     */
    private fun addPlayTime(game_id: String, play_time: String) {
        val orderNum = mContext?.createRandom(false, 16)
        val itemData = mutableMapOf<String, String>()
        itemData["order_num"] = "$orderNum"
        itemData["game_id"] = game_id
        itemData["play_time"] = play_time
        App.testInstance?.addPlayTime(itemData)?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(mContext!!) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                }

                override fun success(t: BaseResponseEntity<List<String>>) {

                }
            })

    }

}
