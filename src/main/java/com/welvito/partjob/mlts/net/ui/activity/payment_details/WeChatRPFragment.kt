/*
 * Lists the same kind of payment records as SpendingFragment, but requests them with pay_type "1"
 * and shows a different row icon. initView finds the views, initData binds an adapter to the data
 * list and fetches page 1, and initListener routes refresh and load-more into newWork. The next
 * page number lives in pageno: it is sent with each request, replaced by nextPage on success, and
 * checked by load-more. selectorV2G switches between the list and the empty view after each
 * response and closes both indicators.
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

class WeChatRPFragment : BaseFragment(){

    override fun provideContentViewId(): Int = R.layout.base_rv
    /**
     * The page to request next. A success replaces it with nextPage, and refresh resets it to 1.
     */
    private var pageno = 1
    private var base_sr: SmartRefreshLayout?=null
    private var base_rv: RecyclerView?=null
    private var base_bg: DrawableTextView?=null
    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        base_bg = rootView.findViewById(R.id.base_bg)
    }

    /**
     * The adapter is given this exact list, so updates mutate it and then notify the adapter.
     */
    private var data = ArrayList<Withdrawbean.DataList>()
    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(mContext)
        base_rv?.adapter = object :
                CommonAdapter<Withdrawbean.DataList>(mContext,
                        R.layout.item_payment_details,
                        data) {
            override fun convert(holder: ViewHolder?, t: Withdrawbean.DataList?, position: Int) {
                holder?.getView<TextView>(R.id.item_payment_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_payment_money)?.text =
                        "${t?.money}元"
                holder?.getView<TextView>(R.id.item_payment_date)?.text = t?.createTime!!
                // Every row in this tab gets the same icon drawable, whatever the record contains.
                holder?.getView<ImageView>(R.id.item_payment_icon)?.setImageDrawable(resources.getDrawable(R.drawable.payment_first_icon))
            }
        }
        newWork()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            // Resetting to 1 makes the success handler clear the list instead of appending to it.
            pageno =1
            newWork()
        }
        base_sr?.setOnLoadMoreListener {
            // With pageno at 1 or 0, load-more is finished as failed and no request is made. Any
            // other value, such as nextPage 2 from the last response, is fetched.
            if (pageno ==1 || pageno ==0){
                base_sr?.finishLoadMore(false)
            }else{
                newWork()
            }
        }
    }

    private fun newWork(){
        var map = mutableMapOf<String,String>()
        // "1" is the pay_type that separates this tab's records from the "3" sent by
        // SpendingFragment.
        map["pay_type"] = "1"
        map["pageno"] = pageno.toString()
        App.testInstance?.getWithdrawList2(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<Withdrawbean>>(activity!!) {
                    override fun success(t: BaseResponseEntity<Withdrawbean>) {
                        // The check sees the page that was just requested, since pageno is
                        // overwritten only after the append.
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
     * If the list is empty, the empty view is shown and the refresh layout hidden; otherwise the
     * reverse. Both indicators are then finished with b, which is true on success and false on
     * error.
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
