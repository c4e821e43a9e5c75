/*
 * Shows a paged, pull-to-refresh list of payment records fetched with pay_type "3". initView binds
 * the refresh layout, the list and the empty-state view. initData attaches an adapter over the
 * shared data list and loads the first page, and initListener wires refresh and load-more to
 * newWork. pageno is shared state: newWork sends it, a successful response replaces it with the
 * server's nextPage, and load-more reads it to decide whether to send a request. selectorV2G then
 * toggles the empty view and stops the refresh and load-more indicators.
 */
package com.welvito.partjob.mlts.net.ui.activity.payment_details

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.payment_details.bean.Withdrawbean
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SpendingFragment : BaseFragment(){

    override fun provideContentViewId(): Int = R.layout.base_rv

    /**
     * These stay null until initView assigns them, so the ?. calls on them do nothing before that.
     */
    private var base_sr:SmartRefreshLayout?=null
    private var base_rv: RecyclerView?=null
    private var base_bg:DrawableTextView?=null
    /**
     * Page number sent with the next request. It starts at 1 for the first page, and each success
     * overwrites it with the response's nextPage.
     */
    private var pageno = 1
    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        base_bg = rootView.findViewById(R.id.base_bg)
    }

    /**
     * The adapter is built on this same list object, so it is cleared and appended in place and
     * then followed by notifyDataSetChanged, never reassigned.
     */
    private var data = ArrayList<Withdrawbean.DataList>()
    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(mContext)
        base_rv?.adapter = object :
                CommonAdapter<Withdrawbean.DataList>(mContext,
                        R.layout.item_payment_details,
                        data) {
            // Fills one row with the title, the amount with a 元 suffix and the creation time, and
            // uses the same icon for every row of this tab.
            override fun convert(holder: ViewHolder?, t: Withdrawbean.DataList?, position: Int) {
                holder?.getView<TextView>(R.id.item_payment_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_payment_money)?.text =
                        "${t?.money}元"
                holder?.getView<TextView>(R.id.item_payment_date)?.text = t?.createTime!!
                holder?.getView<ImageView>(R.id.item_payment_icon)?.setImageDrawable(resources.getDrawable(R.drawable.payment_third_icon))
            }
        }
        newWork()
    }

    override fun initListener() {
        // Refresh restarts at page 1, so the next success clears the old rows before appending.
        base_sr?.setOnRefreshListener {
            pageno =1
            newWork()
        }
        base_sr?.setOnLoadMoreListener {
            // A request goes out only when pageno holds a later page taken from nextPage. With 1
            // or 0, the load-more ends as failed without a request. For example, after a response
            // with nextPage 3, the next pull fetches page 3.
            if (pageno ==1 || pageno ==0){
                base_sr?.finishLoadMore(false)
            }else{
                newWork()
            }
        }
    }

    private fun newWork(){
        var map = mutableMapOf<String,String>()
        // pay_type "3" selects this tab's records. WeChatRPFragment calls the same endpoint with
        // "1".
        map["pay_type"] = "3"
        map["pageno"] = pageno.toString()
        App.testInstance?.getWithdrawList2(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<Withdrawbean>>(activity!!) {
                    override fun success(t: BaseResponseEntity<Withdrawbean>) {
                        // pageno still holds the page that was requested here, because it is
                        // replaced two lines later. So only a page-1 response wipes the list, and
                        // later pages append.
                        if (pageno==1) {
                            data.clear()
                        }
                        data.addAll(t.data.dataList)
                        pageno = t.data.nextPage
                        selectorV2G(true)
                        base_rv?.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        selectorV2G(false)
                    }

                })
    }

    /**
     * Runs after every response. b is the success flag, and it is passed to both finish calls so
     * the indicators stop whether the request worked or not.
     */
    private fun selectorV2G(b:Boolean){
        if(data.isEmpty()){
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        }else{
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(b)
        base_sr?.finishLoadMore(b)
    }
}
