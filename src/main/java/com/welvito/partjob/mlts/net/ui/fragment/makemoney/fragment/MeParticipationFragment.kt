/*
 * Shows the user's joined tasks as a list backed by one shared ArrayList. initView finds the
 * refresh layout, list and empty background; initData sets the adapter over data and loads the
 * first page; initListener wires pull-to-refresh and load-more. Both gestures call getTaskLog,
 * which sends pageno. On success it replaces or appends rows and stores the server's nextPage in
 * pageno, and selectorV2G then switches between the list and the background and ends both
 * spinners.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.duoyou.task.openapi.DyAdApi
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean.GameTaskLogBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 我参与的 UI
 * The tasks and games the user has joined, with their progress, paged by the server's nextPage.
 * A row of taskType 1 (own task) opens the task; any other opens its ad in the ad SDK.
 */
class MeParticipationFragment : BaseFragment() {
    override fun provideContentViewId(): Int = R.layout.base_rv

    /**
     * The page sent by the next getTaskLog call; 1 means the first page, whose reply replaces the
     * rows.
     */
    private var pageno = 1
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    private var base_bg: View? = null

    /**
     * The adapter keeps this same list, so it is only cleared and refilled.
     */
    private var data = ArrayList<GameTaskLogBean.DataList>()

    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        base_bg = rootView.findViewById(R.id.base_bg)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(mContext)
        base_rv?.adapter = object : CommonAdapter<GameTaskLogBean.DataList>(mContext, R.layout.item_game_right, data) {
            override fun convert(holder: ViewHolder?, t: GameTaskLogBean.DataList?, position: Int) {
                mContext?.setCenterCrop(t?.icon!!, holder?.getView(R.id.game_right_icon)!!)
                holder?.getView<TextView>(R.id.game_right_name)?.text = t?.title
                // For example, step 2 and totalStep 5 show "已完成2/5步".
                holder?.getView<TextView>(R.id.game_right_remark)?.text = "已完成${t?.step}/${t?.totalStep}步"
                holder?.getView<TextView>(R.id.game_right_num)?.text = "剩余${t?.leaveDays}天"
                holder?.getView<TextView>(R.id.game_right_money)?.text = "+${t?.money}"
                holder?.itemView?.setOnClickListener {
                    if (t?.taskType == 1) {
                        val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        // The task id is passed as a String extra under "id".
                        intent.putExtra("id", t.taskId.toString())
                        mContext.startActivity(intent)
                    } else if ((activity as? BaseActivity)?.initPermission() == true) {
                        // The ad opens only when storage is granted, as everywhere the ad SDK is used.
                        DyAdApi.getDyAdApi().jumpAdDetail(mContext, App.SP?.getString("id", ""), t?.adid)
                    }
                }
            }
        }
        // Runs after the adapter is set, so notifyDataSetChanged in success has an adapter to
        // refresh.
        getTaskLog()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            // Resetting to 1 makes success clear the old rows instead of appending to them.
            pageno = 1
            getTaskLog()
        }
        base_sr?.setOnLoadMoreListener {
            // pageno holds the last nextPage, so 0 or 1 ends load-more without a request.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                getTaskLog()
            }
        }
    }

    private fun getTaskLog() {
        val params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        App.testInstance
            ?.getTaskLog(params)
            ?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<GameTaskLogBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<GameTaskLogBean>) {
                    // pageno is checked before it is overwritten. Example: a refresh sends 1 and
                    // the reply has nextPage 2, so the rows are replaced and pageno becomes 2.
                    // Load-more then sends 2 and appends; if that reply has nextPage 0, later
                    // load-more stops.
                    if (pageno == 1) {
                        data.clear()
                    }
                    data.addAll(t.data.dataList)
                    // The server's nextPage decides what the next load-more requests, or whether
                    // it requests anything.
                    pageno = t.data.nextPage
                    base_rv?.adapter?.notifyDataSetChanged()
                    // true ends the spinners as successful.
                    selectorV2G(true)
                }

                override fun onError(t: Throwable) {
                    // The parent observer dismisses any dialog and shows the error message as a
                    // toast.
                    super.onError(t)
                    // false ends the spinners as failed, and the empty check still runs on the
                    // rows already shown.
                    selectorV2G(false)
                }
            })
    }

    private fun selectorV2G(b: Boolean) {
        // With no rows, the background view replaces the list.
        base_bg?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        base_sr?.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        // Both are finished because this method does not know whether a refresh or a load-more
        // started the request.
        base_sr?.finishRefresh(b)
        base_sr?.finishLoadMore(b)
    }
}
