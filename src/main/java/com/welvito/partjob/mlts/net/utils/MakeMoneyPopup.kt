/*
 * Builds a bottom popup that pages through three task lists copied from one HomeRecommendBean:
 * recommended (popupType 0), game (popupType 1) and apply-activation (popupType 2). The init block
 * turns the bean into three local lists and records each list's last index. selectorTask then
 * steps the current list and builds a fresh SelectPicPopupWindow, whose initView wires the tabs
 * and the two buttons. Each tab and button moves a per-list position that wraps to 0 past its max
 * and then calls setData, which uses popupType and that position to fill the views and rebind the
 * award list through popupRv. popupType and the positions are fields, so they carry over from one
 * opening to the next.
 */
package com.welvito.partjob.mlts.net.utils

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendListBean
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MakeMoneyPopup(mContext: Context, private var t: HomeRecommendBean) {
    /**
     * mContext must be an Activity whenever selectorTask runs, because it is cast to Activity for
     * the window, the inflater and the anchor lookup; any other Context makes those casts throw
     * ClassCastException.
     */
    private var mContext: Context? = mContext
    private var popupRecommendPosition = 0//推荐job的数组中位置
    private var popupGamePosition = 0//热门游戏的数组中位置
    private var popupApplyPosition = 0//应用激活的数组中位置
    private var popupType = 0//任务类型  0 推荐    1 游戏   2 应用
    /**
     * Assigned only in selectorTask, which builds a new window on every call instead of reusing
     * the previous one.
     */
    var menuWindow: SelectPicPopupWindow? = null//任务弹窗
    private var popupRecommendData = ArrayList<HomeRecommendListBean>()
    private var popupGameData = ArrayList<HomeRecommendListBean>()
    private var popupApplyData = ArrayList<HomeRecommendListBean>() //应用激活
    private var mDates: HomeRecommendBean = t
    /**
     * 最大索引值
     */
    private var popupRecommendPositionMax = 0
    private var popupGamePositionMax = 0
    private var popupApplyPositionMax = 0

    init {
        //推荐数据
        if (!popupRecommendData.isEmpty()) {
            popupRecommendData.clear()
        }
        // Each recommend entry is copied, with its own award list, into a new
        // HomeRecommendListBean, so later code reads only the three local lists and not the bean.
        for (recommendItem in t.recommend) {
            //奖励列表
            val listBeans = ArrayList<HomeRecommendListBean.AwardList>()
            for (awardList in recommendItem.awardList) {
                listBeans.add(HomeRecommendListBean.AwardList(awardList.event, awardList.num, awardList.money, awardList.unit, awardList.groupname))
            }
            val recommendBean = HomeRecommendListBean(recommendItem.type, recommendItem.title,
                    recommendItem.adid, recommendItem.icon, recommendItem.price,
                    recommendItem.adlink, recommendItem.taskId, recommendItem.joinNum,
                    recommendItem.taskType, listBeans)
            popupRecommendData.add(recommendBean)
        }
        for (item in t.game) {
            //奖励列表
            val listBeans = ArrayList<HomeRecommendListBean.AwardList>()
            for (awardList in item.awardList) {
                listBeans.add(HomeRecommendListBean.AwardList(awardList.event, awardList.num, awardList.money, awardList.unit, awardList.groupname))
            }
            // Game entries get an empty taskId; the right button reads adlink or adid for games
            // and never reads taskId.
            popupGameData.add(HomeRecommendListBean(item.type, item.title, item.adid,
                    item.icon, item.price, item.adlink, "", item.joinNum,
                    item.taskType, listBeans))
        }
        for (item in t.task) {
            //奖励列表
            val listBeans = ArrayList<HomeRecommendListBean.AwardList>()
            for (awardList in item.awardList) {
                listBeans.add(HomeRecommendListBean.AwardList(awardList.event, awardList.num, awardList.money, awardList.unit, awardList.groupname))
            }
            popupApplyData.add(HomeRecommendListBean(item.type, item.title, item.adid,
                    item.icon, item.price, item.adlink, item.taskId, item.joinNum,
                    item.taskType, listBeans))
        }

        // Each max is the last valid index of its list. An empty source list gives -1, which the
        // tabs and the popup itself check for.
        popupRecommendPositionMax = t.recommend.size - 1
        popupGamePositionMax = t.game.size - 1
        popupApplyPositionMax = t.task.size - 1
    }

    /**
     * 点击事件
     */
    fun selectorTask(id: Int) {
        // The popup opens on the recommend list, so there is nothing to show without it.
        if (popupType == 0 && isEmpty(popupRecommendPositionMax)) return
        /**
         * 每次点击更换一条数据
         */
        when (popupType) {
            // Wrap-around step shared by every navigation path. With three items (max 2) the
            // position goes 0→1→2→0; with one item (max 0) it stays at 0. Because this step runs
            // before the popup is built, the first opening of a list with several items shows
            // index 1, not index 0.
            0 -> {
                if (popupRecommendPosition == popupRecommendPositionMax) popupRecommendPosition = 0 else popupRecommendPosition++
            }
            1 -> {
                if (popupGamePosition == popupGamePositionMax) popupGamePosition = 0 else popupGamePosition++
            }
            2 -> {
                if (popupApplyPosition == popupApplyPositionMax) popupApplyPosition = 0 else popupApplyPosition++
            }
        }

        //实例化Popup，
        menuWindow = object : SelectPicPopupWindow(mContext as Activity) {
            // Builds the popup content from popupType and the positions as they stand after the
            // step above.
            override fun initView(): View {
                val inflater = (mContext as Activity)
                    ?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view = inflater.inflate(R.layout.popup_task, null)
                val taskRecommend = view.findViewById<TextView>(R.id.task_recommend)
                val taskApply = view.findViewById<TextView>(R.id.task_apply)
                val taskGame = view.findViewById<TextView>(R.id.task_game)
                val taskIcon = view.findViewById<ImageView>(R.id.task_icon)
                val taskName = view.findViewById<TextView>(R.id.task_name)
                val taskApno = view.findViewById<TextView>(R.id.task_apno)
                val taskMoney = view.findViewById<TextView>(R.id.task_money)
                val popupRv = view.findViewById<RecyclerView>(R.id.popup_rv)
                //默认选中task_recommend; a reopened popup keeps the tab last picked
                taskRecommend.isSelected = popupType == 0
                // task_apply marks popupType 1, which is the game list, and task_game marks
                // popupType 2, which is the apply list; the listeners below keep the same pairing.
                taskApply.isSelected = popupType == 1
                taskGame.isSelected = popupType == 2
                //popup弹窗上面任务标签的点击
                taskRecommend.setOnClickListener {
                    // Tapping a tab, even the one already selected, also moves that list on by one
                    // before showing it. An empty list leaves popupType and the tab selection
                    // unchanged.
                    if (isEmpty(popupRecommendPositionMax)) return@setOnClickListener
                    if (popupRecommendPosition == popupRecommendPositionMax) popupRecommendPosition = 0 else popupRecommendPosition++
                    taskRecommend.isSelected = true
                    taskApply.isSelected = false
                    taskGame.isSelected = false
                    popupType = 0
                    //赋值
                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                }
                taskApply.setOnClickListener {
                    // This tab checks and steps the game list, which matches popupType 1.
                    if (isEmpty(popupGamePositionMax)) return@setOnClickListener
                    if (popupGamePosition == popupGamePositionMax) popupGamePosition = 0 else popupGamePosition++
                    taskApply.isSelected = true
                    taskRecommend.isSelected = false
                    taskGame.isSelected = false
                    popupType = 1
                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                }
                taskGame.setOnClickListener {
                    // This tab checks and steps the apply list, which matches popupType 2.
                    if (isEmpty(popupApplyPositionMax)) return@setOnClickListener
                    if (popupApplyPosition == popupApplyPositionMax) popupApplyPosition = 0 else popupApplyPosition++
                    taskGame.isSelected = true
                    taskApply.isSelected = false
                    taskRecommend.isSelected = false
                    popupType = 2
                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                }
                //添加数据
                setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                //左边按钮
                view.findViewById<TextView>(R.id.task_left_btn)
                        .setOnClickListener({
                            // Uses the same wrap-around step as the tabs, on whichever list
                            // popupType names, and then redraws through setData.
                            when (popupType) {
                                0 -> {
                                    //推荐
                                    if (popupRecommendPosition == popupRecommendPositionMax) popupRecommendPosition = 0 else popupRecommendPosition++
                                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                                }
                                1 -> {
                                    if (popupGamePosition == popupGamePositionMax) popupGamePosition = 0 else popupGamePosition++
                                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                                }
                                2 -> {
                                    if (popupApplyPosition == popupApplyPositionMax) popupApplyPosition = 0 else popupApplyPosition++
                                    setData(taskIcon, taskName, taskApno, taskMoney, popupRv)
                                }
                            }
                        })

                //右边按钮
                view.findViewById<TextView>(R.id.task_right_btn)
                        .setOnClickListener({
                            when (popupType) {
                                //推荐
                                0 -> {
                                    // For recommend items, taskType picks the startAc arguments:
                                    // "1" passes mode 1 with taskId, "3" passes mode 3 with adid,
                                    // and any other value passes mode 2 with adlink and title.
                                    if (popupRecommendData[popupRecommendPosition].taskType == "1") {
                                        startAc(mContext, 1,
                                                popupRecommendData[popupRecommendPosition].taskId.toString(), "")
                                    } else if (popupRecommendData[popupRecommendPosition].taskType == "3") {
                                        startAc(mContext, 3,
                                                popupRecommendData[popupRecommendPosition].adid, "")
                                    } else {
                                        startAc(mContext, 2,
                                                popupRecommendData[popupRecommendPosition].adlink.toString(),
                                                popupRecommendData[popupRecommendPosition].title)
                                    }
                                }
                                //热门游戏
                                1 -> {
                                    // Game items pass mode 2 with adlink and title only when
                                    // taskType is "2"; every other taskType falls back to mode 3
                                    // with adid.
                                    if (popupGameData[popupGamePosition].taskType == "2") {
                                        startAc(mContext, 2,
                                                popupGameData[popupGamePosition].adlink,
                                                popupGameData[popupGamePosition].title)
                                    } else {
                                        startAc(mContext, 3,
                                                popupGameData[popupGamePosition].adid, "")
                                    }
                                }
                                //应用激活
                                2 -> {
                                    // Apply items always pass mode 1 with their taskId.
                                    startAc(mContext, 1,
                                            popupApplyData[popupApplyPosition].taskId.toString(), "")
                                }
                            }
                        })

                //奖励知识适配: the awards of the item shown
                popupRv(popupRv, when (popupType) {
                    // Uses the same selection rule as setData; any popupType other than 1 or 2
                    // falls back to the recommend list.
                    1 -> popupGameData[popupGamePosition]
                    2 -> popupApplyData[popupApplyPosition]
                    else -> popupRecommendData[popupRecommendPosition]
                }.awardList)

                return view
            }
        }

        //显示窗口
        menuWindow!!.showAtLocation((mContext as Activity).findViewById<View>(id), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * True for a list with no items (its max is -1), after telling the user so.
     */
    private fun isEmpty(positionMax: Int): Boolean {
        // Max is size - 1, so -1 means exactly an empty list. The toast appears only when mContext
        // is non-null, but the result is returned either way.
        if (positionMax == -1) mContext?.let { showToast(it, "暂无该任务,请查看其他任务") }
        return positionMax == -1
    }

    //奖励知识
    fun popupRv(popupRv: RecyclerView, popupData: List<HomeRecommendListBean.AwardList>) {
        // Each call installs a new layout manager and a new adapter, so the list shows only the
        // award list passed in and keeps no earlier state.
        popupRv.layoutManager = LinearLayoutManager(mContext)
        popupRv.adapter = object : CommonAdapter<HomeRecommendListBean.AwardList>(mContext, R.layout.item_popup_task_rv, popupData) {
            override fun convert(holder: ViewHolder?, item: HomeRecommendListBean.AwardList?, position: Int) {
                holder?.getView<TextView>(R.id.popup_item_tv)?.text = item?.groupname
                // Money is shown as a plus sign, the value and the yuan unit; for example, money
                // 0.5 gives "+0.5元". A null item yields the text "null" through string
                // concatenation.
                holder?.getView<TextView>(R.id.popup_item_money)?.text = "+" + item?.money + "元"
            }
        }
    }

    //适配对应任务的内容   对应显示的图标  标题 完成人数 奖励金额 等
    fun setData(taskIcon: ImageView, taskName: TextView, taskApno: TextView, taskMoney: TextView, popupRv: RecyclerView) {
        // Reads popupType and the matching position at call time, so callers must set both first.
        // A position outside its list throws IndexOutOfBoundsException.
        when (popupType) {
            0 -> {
                //推荐任务
                taskName.text = popupRecommendData[popupRecommendPosition].title
                // The join count is framed as "已有N人完成"; for example, joinNum 12 gives "已有12人完成".
                taskApno.text = "已有" + popupRecommendData[popupRecommendPosition].joinNum + "人完成"
                taskMoney.text = "+" + popupRecommendData[popupRecommendPosition].price
                if (null != mContext) {
                    // Icon loading is skipped when mContext is null, but the text and the award
                    // list are still set.
                    setCenterCrop(mContext!!, popupRecommendData[popupRecommendPosition].icon, taskIcon)
                }
                popupRv(popupRv, popupRecommendData[popupRecommendPosition].awardList)
            }
            1 -> {
                //热门游戏
                taskName.text = popupGameData[popupGamePosition].title
                taskApno.text = "已有" + popupGameData[popupGamePosition].joinNum + "人完成"
                taskMoney.text = "+" + popupGameData[popupGamePosition].price
                if (null != mContext) {
                    setCenterCrop(mContext!!, popupGameData[popupGamePosition].icon, taskIcon)
                }
                popupRv(popupRv, popupGameData[popupGamePosition].awardList)
            }
            2 -> {
                //应用激活
                taskName.text = popupApplyData[popupApplyPosition].title
                taskApno.text = "已有" + popupApplyData[popupApplyPosition].joinNum + "人完成"
                taskMoney.text = "+" + popupApplyData[popupApplyPosition].price
                if (null != mContext)
                    setCenterCrop(mContext!!, popupApplyData[popupApplyPosition].icon, taskIcon)
                popupRv(popupRv, popupApplyData[popupApplyPosition].awardList)
            }
        }

        // popupRv has just assigned this adapter, so this refresh applies to the award list set
        // above.
        popupRv.adapter?.notifyDataSetChanged()
    }
}
