/*
 * Lists app tasks in a pull-to-refresh list. initData binds rows to the shared data list and asks
 * for the first page. A refresh resets pageno to 1, and load-more asks for the page the server
 * named last. Each answer replaces or extends data and stores the next page number. selectorV2G
 * then swaps between the list and the empty background and ends both spinners with success or
 * failure.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 赚钱应用 UI
 * The app tasks (task-list type "1"), paged by the server's nextPage; a row opens the task.
 */
class ApplyFragment : BaseFragment() {
    override fun provideContentViewId(): Int = R.layout.base_rv

    /**
     * The page the next request asks for: 1 at start and after a refresh, then the nextPage that
     * the last answer gave.
     */
    private var pageno = 1
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    private var base_bg: View? = null

    /**
     * The adapter keeps this same list, so it is only cleared and refilled.
     */
    private var data = ArrayList<AppListBean.TaskList>()

    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        base_bg = rootView.findViewById(R.id.base_bg)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(mContext)
        base_rv?.adapter = object : CommonAdapter<AppListBean.TaskList>(mContext, R.layout.item_yoyo_task, data) {
            override fun convert(holder: ViewHolder?, t: AppListBean.TaskList?, position: Int) {
                holder?.getView<TextView>(R.id.item_yoyo_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_yoyo_money)?.text = t?.price
                mContext?.setCenterCrop(t?.icon!!, holder?.getView(R.id.item_yoyo_icon)!!, 50f)
                // Remaining places are taskNum minus joinNum.
                holder?.getView<TextView>(R.id.item_yoyo_num)?.text = (t!!.taskNum - t.joinNum).toString()
                holder?.getView<TextView>(R.id.item_yoyo_joinNum)?.text = t.joinNum.toString()
                holder?.getView<TextView>(R.id.item_yoyo_type)?.text = t.desc
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                    // t is captured per row, so a tap opens the task bound to that row, with its
                    // id passed as a string extra.
                    intent.putExtra("id", t.id.toString())
                    mContext.startActivity(intent)
                }
            }
        }
        getTaskList()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            // Going back to page 1 makes the answer clear data instead of appending to it.
            pageno = 1
            getTaskList()
        }
        base_sr?.setOnLoadMoreListener {
            // pageno holds the last nextPage, so 0 or 1 ends load-more without a request.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                // Asks for the page the previous answer pointed to; for example, after page 1
                // returns nextPage 2, this request sends pageno 2.
                getTaskList()
            }
        }
    }

    private fun getTaskList() {
        val params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        params["type"] = "1"
        App.testInstance
            ?.getTaskListBy(params)
            ?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<AppListBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<AppListBean>) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (pageno == 1) {
                        data.clear()
                    }
                    data.addAll(t.data.taskList)
                    // This is overwritten only after the page-1 check above, because that check
                    // has to see the page that was requested.
                    pageno = t.data.nextPage
                    base_rv?.adapter?.notifyDataSetChanged()
                    selectorV2G(true)
                }

                // super still shows the error toast; the spinners then end as failed, and data
                // keeps its rows.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    selectorV2G(false)
                }
            })
    }

    /**
     * b reports success or failure to whichever of refresh or load-more is running; both finish
     * calls are made each time.
     */
    private fun selectorV2G(b: Boolean) {
        // With no rows, the background view replaces the list.
        base_bg?.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        base_sr?.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        base_sr?.finishRefresh(b)
        base_sr?.finishLoadMore(b)
    }
}
