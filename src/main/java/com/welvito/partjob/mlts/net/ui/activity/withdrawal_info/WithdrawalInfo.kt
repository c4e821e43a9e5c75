/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. One
 * mutable list is created in initView, handed to the adapter in initData, and later filled in
 * place by newWork, which then notifies the adapter. The page counter pageno is shared by all
 * three: refresh resets it to 1, and each successful response replaces it with the server's
 * nextPage. That value decides whether load-more may fetch again.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal_info

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_withdrawal_info.*

/**
 * 提现详情
 */
class WithdrawalInfo : BaseActivity() {
    // Backing list shared with the adapter; after initView it is only modified in place, so the
    // adapter keeps seeing every update.
    private var data: MutableList<WithdrawalInfoBean.Data>? = null
    private var pageno = 1

    override fun provideContentViewId(): Int {
        return R.layout.activity_withdrawal_info
    }

    override fun initView() {
        data = mutableListOf()
        val baseTitle: TextView = findViewById(R.id.base_title)
        baseTitle.text = "提现明细"
    }

    override fun initData() {
        withdrawal_info_rv.layoutManager = LinearLayoutManager(this@WithdrawalInfo)
        val mAdapter = object : CommonAdapter<WithdrawalInfoBean.Data>(this,
            R.layout.item_withdrawal_info, data) {
            override fun convert(holder: ViewHolder?, t: WithdrawalInfoBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.item_record_title)?.text = t?.createTime
                holder?.getView<TextView>(R.id.item_reward_money)?.text = t?.money+"元"
            }
        }
        withdrawal_info_rv.adapter = mAdapter

        newWork()
    }

    override fun initListener() {
        base_back.setOnClickListener {
            this@WithdrawalInfo.finish()
        }

//                下拉刷新
        withdrawal_info_sr.setOnRefreshListener {
            pageno = 1
            newWork()
        }
//                上拉加载
        withdrawal_info_sr.setOnLoadMoreListener {

            // A page number of 0 or 1 stops paging: load-more closes as failed without a request.
            // For example, after a response carrying nextPage 0, pulling up sends nothing.
            if (pageno == 1 || pageno == 0) {
                withdrawal_info_sr.finishLoadMore(false)
            } else {
                newWork()
            }
        }
    }

    private fun newWork() {
        val params = mutableMapOf<String, String>()
        params["pageno"] = pageno.toString()
        App.instance?.getWithdrawList(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<WithdrawalInfoBean>>(this) {
                override fun success(t: BaseResponseEntity<WithdrawalInfoBean>) {
                    // A page-1 request replaces the list, and later pages append to it. For
                    // example, page 2 adds its rows after the rows from page 1.
                    if (pageno == 1) {
                        data?.clear()
                    }
                    data?.addAll(t.data.data)
                    pageno = t.data.nextPage
                    withdrawal_info_sr.finishRefresh(true)
                    withdrawal_info_sr.finishLoadMore(true)
                    withdrawal_info_rv.adapter!!.notifyDataSetChanged()
                }

                // pageno is left unchanged, so the next attempt requests the same page again; both
                // indicators are closed as failed because either one may be running.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    withdrawal_info_sr.finishRefresh(false)
                    withdrawal_info_sr.finishLoadMore(false)
                }
            })
    }
}
