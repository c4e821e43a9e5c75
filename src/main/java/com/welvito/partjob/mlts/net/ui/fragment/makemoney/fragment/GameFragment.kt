/*
 * Shows a three-pane game screen: a vertical list of game categories on the left, the games for
 * the chosen category on the right, and a horizontal strip of joined games on top. Each
 * RecyclerView gets an adapter bound once to one of the fragment's lists, so later loads and
 * filters change those lists in place and then call notifyDataSetChanged. Tapping a left category
 * routes by its typeId: "-2" opens MoreTaskActivity, "-1" fetches joined games over the network,
 * and any other id filters rightData into rightTypeData through setData. mPosition and leftTypeId
 * hold the current selection, and pull-to-refresh reads leftTypeId to choose what to reload.
 * initView must run before initData, because the adapters attach to the views it finds.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.MoreTaskActivity
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean.GameListBean
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 赚钱游戏 UI
 */
class GameFragment: BaseFragment() {
    /**
     * The layout the base fragment inflates before initView receives its root view.
     */
    override fun provideContentViewId(): Int {
        return R.layout.fragment_game
    }


    /**
     * These stay null until initView runs, and every later call uses ?. so it does nothing while
     * they are unset.
     */
    private var right_rv: RecyclerView? = null
    private var left_rv: RecyclerView? = null
    private var top_rv: RecyclerView? = null
    private var game_right_sr: SwipeRefreshLayout? = null
    private var game_top_ll: LinearLayout? = null

    /**
     * The adapters keep these exact list instances, so the lists are cleared and refilled rather
     * than reassigned; assigning a new list would leave an adapter showing the old one.
     */
    private var leftData = ArrayList<GameListBean.GameType>()
    private var topData = ArrayList<GameListBean.JoinedGame>()
    private var rightData = ArrayList<GameListBean.GameList>()
    /**
     * The filtered subset that the right adapter actually displays, while rightData holds the
     * unfiltered games.
     */
    private var rightTypeData = ArrayList<GameListBean.GameList>()
    /**
     * The adapter index of the highlighted left row; 0 selects the first row before any tap.
     */
    internal var mPosition: Int = 0
    private var flag = true

    /**
     * The value "-1" means the joined view is selected, which makes pull-to-refresh call
     * getJoined.
     */
    internal var leftTypeId = "-1"  //左边类型id
    internal var index = "54"  //右边推荐类型id  -  recommend_type

    override fun initView(rootView: View) {
        left_rv = rootView.findViewById(R.id.game_left_rv)
        right_rv = rootView.findViewById(R.id.game_right_rv)
        top_rv = rootView.findViewById(R.id.game_top_rv)
        game_right_sr = rootView.findViewById(R.id.game_right_sr)
        game_top_ll = rootView.findViewById(R.id.game_top_ll)
    }

    /**
     * The adapters are attached before data is requested, so results always arrive into lists that
     * are already bound.
     */
    override fun initData() {
        leftRv()
        rightRv()
        topRv()
        getData()
    }

    private fun topRv() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        top_rv?.layoutManager = manager

        top_rv?.adapter = object :
            CommonAdapter<GameListBean.JoinedGame>(mContext, R.layout.item_game_top, topData) {
            override fun convert(holder: ViewHolder?, t: GameListBean.JoinedGame?, position: Int) {
                // The !! operators throw if the item has no icon or the holder lacks the view.
                mContext?.setCenterCrop(t?.icon!!, holder?.getView(R.id.game_top_icon)!!)
                holder?.getView<TextView>(R.id.game_top_name)?.text = t?.title

                val itemView = holder?.itemView
                itemView?.setOnClickListener {

                }

            }
        }
    }

    private fun leftRv() {
        left_rv?.layoutManager = LinearLayoutManager(mContext)
        left_rv?.adapter = object :
            CommonAdapter<GameListBean.GameType>(mContext, R.layout.item_game_left, leftData) {
            override fun convert(holder: ViewHolder?, t: GameListBean.GameType?, position: Int) {
                holder?.getView<TextView>(R.id.item_game_left_tv)?.text = t?.typeName

                val item_game_left_ll = holder?.getView<LinearLayout>(R.id.item_game_left_ll)

                val item_game_left_view = holder?.getView<View>(R.id.item_game_left_view)

                // INVISIBLE keeps the indicator's space in unselected rows, so row content does
                // not shift when the selection moves.
                if (mPosition == position) {
                    item_game_left_view?.visibility = View.VISIBLE
                } else {
                    item_game_left_view?.visibility = View.INVISIBLE
                }

                item_game_left_ll?.isSelected = mPosition == position

                val itemView = holder?.itemView
                itemView?.setOnClickListener {

                    // index is updated on every tap, including a "-2" tap that leaves the
                    // selection unchanged.
                    index = t?.typeId.toString()

                    // "-2" only launches another screen, so mPosition and leftTypeId stay as they
                    // were.
                    if (t?.typeId == "-2") {
                        //更多
                        activity?.let {
                            it.startActivity(
                                Intent(
                                    it,
                                    MoreTaskActivity::class.java
                                )
                            )
                        }
                    } else if (t?.typeId == "-1") {
                        //已参与
                        leftTypeId = "-1"
                        mPosition = position
                        getJoined()
                        // Rebinding every left row moves both the indicator and the selected state
                        // to the new row.
                        notifyDataSetChanged()
                    } else {
                        mPosition = position
                        // A null typeId makes !! throw here.
                        setData(t?.typeId!!)
                        notifyDataSetChanged()
                    }
                }

            }
        }
    }

    private fun rightRv() {
        right_rv?.layoutManager = LinearLayoutManager(mContext)
        right_rv?.adapter =
            object : CommonAdapter<GameListBean.GameList>(mContext, R.layout.item_game_right, rightTypeData) {
                override fun convert(holder: ViewHolder?, t: GameListBean.GameList?, position: Int) {
                    mContext?.setCenterCrop(t?.icon!!, holder?.getView(R.id.game_right_icon)!!)

                    holder?.getView<TextView>(R.id.game_right_name)?.text = t?.title

                    holder?.getView<TextView>(R.id.game_right_remark)?.text = t?.intro

                    holder?.getView<TextView>(R.id.game_right_num)?.text = "剩余21天"

                    holder?.getView<TextView>(R.id.game_right_money)?.text = "+${t?.money}"

                    val itemView = holder?.itemView
                    itemView?.setOnClickListener {

                    }

                }
            }
    }

    /**
     * Keeps rows by the id's numeric range. For example, "3" (below 50) keeps rows with gameType
     * "3". "54" keeps rows with recommendType "54", and "56" keeps rows whose recommendType
     * contains "56" but is not exactly "54" or "55". Because the branches fall through, "54" also
     * keeps a row with recommendType "54,56" through the last branch. An id that is not numeric
     * makes toInt throw NumberFormatException.
     */
    internal fun setData(position: String) {
        leftTypeId = position
        //点击左边条目，筛选出右边数据源
        rightTypeData.clear()
        for (list in rightData) {

            if (position.toInt() < 50 && position == list.gameType) {
                rightTypeData.add(list)
            } else if (position == "54" && list.recommendType == "54") {
                rightTypeData.add(list)
            } else if (position == "55" && list.recommendType == "55") {
                rightTypeData.add(list)
            } else if (position.toInt() > 49) {
                if (list.recommendType.indexOf(position) != -1 &&
                    list.recommendType != "54" &&
                    list.recommendType != "55"
                ) {
                    rightTypeData.add(list)
                }
            }
        }

        // All three lists are refreshed, so a new selection highlight is drawn together with the
        // filtered games.
        right_rv?.adapter?.notifyDataSetChanged()
        left_rv?.adapter?.notifyDataSetChanged()
        top_rv?.adapter?.notifyDataSetChanged()
    }

    private fun setLeftData() {
        leftData.clear()
        rightData.clear()
        topData.clear()
    }

    override fun initListener() {
        view!!.findViewById<ImageView>(R.id.game_bonus)
            .setOnClickListener {
                activity?.let {
                    it.startActivity(
                        Intent(
                            it,
                            BonusActivity::class.java
                        )
                    )
                }
            }

        //下拉刷新
        game_right_sr?.setColorSchemeResources(R.color.base_color_orange)
        // Only the joined view reloads from the network; every other category goes through
        // getData.
        game_right_sr?.setOnRefreshListener {
            if (leftTypeId == "-1") {
                getJoined()
            } else {
                getData()
            }
            flag = true
        }
    }

    /**
     * 参与的产品
     */
    internal fun getJoined() {
        // Only the first page is requested, so a refresh always replaces the right list rather
        // than appending to it.
        val params = LinkedHashMap<String, String>()
        params["pageno"] = "1"
        App.testInstance
            ?.getJoined(params)
            ?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<List<GameListBean.GameList>>>(mContext!!) {
                override fun success(t: BaseResponseEntity<List<GameListBean.GameList>>) {

                    // The server list replaces the displayed subset but never touches rightData,
                    // so a later category tap filters the previously loaded games.
                    rightTypeData.clear()
                    rightTypeData.addAll(t.data)
                    right_rv?.adapter?.notifyDataSetChanged()

                    // The spinner is stopped on both success and error, so a failed refresh does
                    // not leave it spinning.
                    if (game_right_sr!!.isRefreshing) {
                        game_right_sr?.isRefreshing = false
                    }
                }

                override fun onError(t: Throwable) {
                    // The base observer's error handling runs first, then the spinner is stopped.
                    super.onError(t)
                    if (game_right_sr!!.isRefreshing) {
                        game_right_sr?.isRefreshing = false
                    }
                }
            })
    }

    private fun getData() {

    }
}
