/*
 * Shows a paged account history list inside a refresh layout. initData binds an adapter to the
 * data list and loads the first page. Refresh resets pageno to 1, and load-more requests whatever
 * page pageno holds. Each successful response clears the list on page 1 or appends to it
 * otherwise, stores the server's next page number and redraws the list. Both success and failure
 * end in selectorV2G.
 */
package com.welvito.partjob.mlts.net.ui.activity.account

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.account.bean.AccountBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_account_details.*

class AccountDetailsActivity : BaseActivity()     {

    // The adapter holds this same list instance, so getAccountList changes it in place and then
    // only notifies the adapter.
    var data: ArrayList<AccountBean.DataList> = arrayListOf()
    // Page to request next; it starts at 1 and is overwritten with the server's nextPage after
    // each successful load.
    private var pageno: Int = 1

    override fun initView() {
    }

    override fun initData() {
        base_rv.layoutManager = LinearLayoutManager(this)
        base_rv.adapter = object : CommonAdapter<AccountBean.DataList>(this, R.layout.item_payment, data) {
            override fun convert(holder: ViewHolder?, t: AccountBean.DataList?, position: Int) {
                holder?.getView<TextView>(R.id.item_payment_title)?.apply {
                    this.text = t?.title
                }
                holder?.getView<TextView>(R.id.item_payment_money)?.apply {
                    this.text = t?.money+"元"
                }
                holder?.getView<TextView>(R.id.item_payment_time)?.apply {
                    this.text = t?.createTime!!
                }
            }
        }
        getAccountList()
    }

    override fun initListener() {
        account_back.setOnClickListener {
            finish()
        }
        base_sr.setOnRefreshListener {
            pageno = 1
            getAccountList()
        }
        base_sr.setOnLoadMoreListener {
            // A pageno of 1 or 0 means the last response pointed to no later page, so load-more
            // ends as failed without a request; e.g. a first page returning nextPage 2 lets the
            // next load-more fetch page 2.
            if (pageno == 1 || pageno == 0) {
                base_sr.finishLoadMore(false)
            } else {
                getAccountList()
            }
        }
    }

    private fun getAccountList() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["pageno"] = pageno.toString()
        App.getTestInstance()?.getAccountList(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<AccountBean>>(this) {
                    override fun success(t: BaseResponseEntity<AccountBean>) {
                        // 清空数据
                        if (pageno == 1) {
                            data.clear()
                        }
                        data.addAll(t.data.dataList)
                        pageno = t.data.nextPage
                        selectorV2G(true)
                        base_rv.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        selectorV2G(false)
                    }
                })
    }

    private fun selectorV2G(success: Boolean) {
        // Visibility follows the whole list rather than the latest response, so a failed load-more
        // still shows the rows loaded earlier.
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        // Both calls run on every outcome, ending whichever of refresh or load-more started this
        // request.
        base_sr?.finishRefresh(success)
        base_sr?.finishLoadMore(success)
    }

    override fun provideContentViewId(): Int = R.layout.activity_account_details
}
