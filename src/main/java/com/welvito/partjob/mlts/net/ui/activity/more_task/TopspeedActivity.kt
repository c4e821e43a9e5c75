/*
 * Lists tasks from getTaskListBy in a RecyclerView inside a pull-to-refresh container. initData
 * binds the adapter to the data list and loads it once, refresh reloads the same page, and
 * selectorV2G settles the container after each response. Every row opens SubTaskInfoActivity with
 * the task id, with no permission check.
 */
package com.welvito.partjob.mlts.net.ui.activity.more_task

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class TopspeedActivity : BaseActivity() {
    // The adapter reads this exact instance, so each response clears and refills it in place
    // before the adapter is notified.
    private var data = arrayListOf<AppListBean.TaskList>()
    private var cid = "0"
    private var pageno: Int = 1
    override fun initView() {
        base_bg.visibility = View.GONE
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(this)
        base_rv?.adapter = object : CommonAdapter<AppListBean.TaskList>(this, R.layout.item_yoyo_task, data) {
            override fun convert(holder: ViewHolder?, t: AppListBean.TaskList?, position: Int) {
                holder?.getView<TextView>(R.id.item_yoyo_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_yoyo_money)?.text = t?.price

                // The icon is loaded only while the adapter's mContext is non-null, and the item
                // and its icon must be non-null.
                mContext?.let { setCenterCrop(it, t?.icon!!, holder?.getView<ImageView>(R.id.item_yoyo_icon)!!, 50f) }
                // Remaining slots are taskNum minus joinNum, e.g. 50 total and 12 joined shows 38;
                // the item and taskNum must be non-null here.
                val num = t?.taskNum!!.minus(t.joinNum)
                holder?.getView<TextView>(R.id.item_yoyo_num)?.text = num.toString()
                holder?.getView<TextView>(R.id.item_yoyo_joinNum)?.text = t.joinNum.toString()
                holder?.getView<TextView>(R.id.item_yoyo_type)?.text = t!!.desc.toString()
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Launched from the adapter's mContext, with the id passed as a string
                        // extra.
                        var intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        intent.putExtra("id", t?.id.toString())
                        mContext.startActivity(intent)
                    }

                })
            }
        }

        getDataList()
    }

    override fun initListener() {
        task_back.setOnClickListener {
            finish()
        }
        base_sr?.setOnRefreshListener { getDataList() }

        // Load-more is closed immediately as failed, and pageno stays 1, so only the first page is
        // ever shown.
        base_sr?.setOnLoadMoreListener {
            base_sr?.finishLoadMore(false)
        }
    }

    private fun getDataList() {
        val params = LinkedHashMap<String, String>()
        params["pageno"] = pageno.toString()
        params["type"] = "2"
        App.testInstance?.getTaskListBy(params)?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<AppListBean>>(this) {
                    override fun success(t: BaseResponseEntity<AppListBean>) {
                        // the same page is requested again on refresh, so replace the old items
                        data.clear()
                        // Only the taskList part of the response body is kept for display.
                        data.addAll(t.data.taskList)
                        base_rv?.adapter?.notifyDataSetChanged()
                        selectorV2G(true)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        selectorV2G(false)
                    }
                })
    }

    // Called after both success and error, so the container's refresh and load-more animations
    // always stop; the container is hidden when no rows are loaded.
    private fun selectorV2G(b: Boolean) {
        if (data.isEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(b)
        base_sr?.finishLoadMore(b)
    }

    override fun provideContentViewId(): Int {
        return R.layout.base_layout
    }
}
