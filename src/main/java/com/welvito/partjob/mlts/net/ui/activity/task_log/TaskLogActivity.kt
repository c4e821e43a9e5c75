/*
 * Shows a paged list of daily task-log groups, each row holding its own nested list of records.
 * initData binds the outer adapter to the shared `data` list and fetches the current page. Refresh
 * resets pageno to 1, and load-more continues from the stored pageno. getDayTaskLog sends pageno,
 * then on success merges the page into data and advances pageno. selectorV2G then switches between
 * the empty-state text and the refresh layout and stops the refresh or load-more indicators.
 */
package com.welvito.partjob.mlts.net.ui.activity.task_log

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_task_log.*

class TaskLogActivity : BaseActivity() {
    // Sets the empty-state text that selectorV2G shows whenever data holds no groups.
    override fun initView() {
        base_bg.text = "你还没有做过任务"
    }

    // Next page to request: 1 means start over, 0 means the last fetch returned an empty page, and
    // each non-empty page moves it up by one.
    private var pageno = 1
    // The outer adapter is built over this same instance, so success changes it in place and then
    // calls notifyDataSetChanged.
    var data: ArrayList<TaskLogBean> = ArrayList()
    override fun initData() {
        base_rv.layoutManager = LinearLayoutManager(this)
        base_rv.adapter =
                object : CommonAdapter<TaskLogBean>(this, R.layout.item_task_log, data) {
                    override fun convert(holder: ViewHolder?, t: TaskLogBean, position: Int) {
                        // Builds a new inner layout manager and adapter on every bind, so a
                        // recycled row shows the current group's records.
                        setItemRv(holder?.getView<RecyclerView>(R.id.task_log_rv), t.dataList)
                        holder?.getView<TextView>(R.id.task_log_date)?.text = t.date
                        holder?.getView<TextView>(R.id.task_log_total)?.text = "赚了${t.income}元"
                    }
                }
        getDayTaskLog()
    }

    override fun initListener() {
        task_log_back.setOnClickListener {
            finish()
        }
        base_sr.setOnRefreshListener {
            pageno = 1
            getDayTaskLog()
        }
        base_sr.setOnLoadMoreListener {
            // Load-more is refused before any page has advanced pageno (1) and after an empty page
            // (0). For example, after one non-empty page pageno is 2, so load-more requests page
            // 2.
            if (pageno == 1 || pageno == 0) {
                base_sr.finishLoadMore(false)
                return@setOnLoadMoreListener
            }
            getDayTaskLog()
        }
    }

    override fun provideContentViewId(): Int = R.layout.activity_task_log

    // Does nothing when the row has no nested RecyclerView, because every step is null-guarded.
    private fun setItemRv(rv: RecyclerView?, dataList: List<TaskLogBean.DataList>) {
        rv?.layoutManager = LinearLayoutManager(this)
        rv?.adapter =
                object :
                        CommonAdapter<TaskLogBean.DataList>(
                                this,
                                R.layout.item_task_log_rv,
                                dataList
                        ) {
                    override fun convert(
                        holder: ViewHolder?,
                        t: TaskLogBean.DataList?,
                        position: Int
                    ) {
                        holder?.getView<TextView>(R.id.task_log_title)?.text = t?.title
                        holder?.getView<TextView>(R.id.task_log_detail)?.text = t?.detail
                        holder?.getView<TextView>(R.id.task_log_money)?.text = "+${t?.money}元"
                        val icon = holder?.getView<ImageView>(R.id.task_log_icon)
                        // Icon depends on the record's source type; type 7 loads its own image URL
                        when (t?.formType) {
                            5 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.home_proceed_icon))
                            2 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_task_icon))
                            // Type 7 loads the record's icon URL, and the load is skipped while
                            // the activity is finishing. Types not listed here leave the ImageView
                            // as it was.
                            7 -> if (!this@TaskLogActivity.isFinishing) this@TaskLogActivity.setCenterCrop(
                                    t?.icon!!,
                                    icon!!
                            )
                            1 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_shape_icon))
                            10 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_play_icon))
                            9 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_news_icon))
                            6 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_apprentice_icon))
                            11 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.video_icon))
                            8 -> icon?.setImageDrawable(resources.getDrawable(R.drawable.log_advertising_icon))
                        }
                    }
                }
    }

    private fun getDayTaskLog() {
        // The page number is the only request parameter.
        val map: MutableMap<String, String> = mutableMapOf(
                "pageno" to pageno.toString()
        )
        App.testInstance?.getDayTaskLog(map)!!.applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<List<TaskLogBean>>>(this) {
                    override fun success(t: BaseResponseEntity<List<TaskLogBean>>) {
                        // Page 1 replaces the list, and any other page appends to it. An empty
                        // page leaves pageno at 0, which ends load-more.
                        if (pageno == 1) data.clear()
                        data.addAll(t.data)
                        // Example: on pageno 2, a page of 10 groups sets it to 3, while an empty
                        // page sets it to 0.
                        pageno = if (t.data.isEmpty()) 0 else pageno + 1
                        // Runs after data has been updated, so the empty check sees the merged
                        // list.
                        selectorV2G(true)
                        base_rv.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        // On failure data and pageno stay unchanged, so the next refresh or
                        // load-more asks for the same page again.
                        super.onError(t)
                        selectorV2G(false)
                    }
                })
    }

    // The visible view depends only on whether data is empty, and b passes success or failure to
    // both finish calls.
    private fun selectorV2G(b: Boolean) {
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        // Both indicators are finished whichever one started the request.
        base_sr?.finishRefresh(b)
        base_sr?.finishLoadMore(b)
    }
}
