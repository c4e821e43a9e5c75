/*
 * Lists received red packets page by page in base_rv. Each response is appended to one mutable
 * list that the adapter holds by reference, and the adapter is then told to redraw.
 * Pull-to-refresh resets pageno to 1, and load-more fetches only while the server's last nextPage
 * is above 1. selectorV2G runs after every response to switch between the empty-state text and the
 * list and to end the refresh and load animations.
 */
package com.welvito.partjob.mlts.net.ui.activity.red_package

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.red_package.bean.RedPackageBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_red_package.*

import java.util.ArrayList

class RedPackageActivity : BaseActivity() {

    override fun provideContentViewId(): Int = R.layout.activity_red_package

    override fun initView() {
        base_bg.text = "你还没有收到红包"
    }

    /**
     * The adapter keeps this same list object, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    var data: ArrayList<RedPackageBean.DataList> = arrayListOf()
    override fun initData() {
        base_rv.layoutManager = LinearLayoutManager(this@RedPackageActivity)
        base_rv.adapter = object : CommonAdapter<RedPackageBean.DataList>(this@RedPackageActivity, R.layout.item_rp, data) {
            override fun convert(holder: ViewHolder?, t: RedPackageBean.DataList?, position: Int) {
                holder?.getView<TextView>(R.id.item_rp_title)?.text = t?.taskTitle
                holder?.getView<TextView>(R.id.item_rp_time)?.text = t?.createTime
                holder?.getView<TextView>(R.id.item_rp_money)?.text = "+" + t?.money + "元"
            }
        }
        getRedPackage()
    }

    override fun initListener() {
        rp_lq.setOnClickListener {

        }
        rp_back.setOnClickListener {
            finish()
        }

        base_sr.setOnRefreshListener {
            pageno = 1
            getRedPackage()
        }
        base_sr.setOnLoadMoreListener {
            // Example: page 1 returns nextPage 2, so load-more requests page 2; a later nextPage
            // of 0 or 1 stops further loading and reports failure to the layout.
            if (pageno == 1 || pageno == 0) base_sr.finishLoadMore(false)
            else getRedPackage()
        }

    }

    private var pageno = 1
    private fun getRedPackage() {
        val args = mutableMapOf<String, String>()
        args["pageno"] = pageno.toString()
        App.testInstance?.getRedPackage(args)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<RedPackageBean>>(this) {
            override fun success(t: BaseResponseEntity<RedPackageBean>) {
                // pageno still holds the requested page at this point, so only a page-1 response
                // replaces the list; other pages append.
                if (pageno == 1) data.clear()
                data.addAll(t.data.dataList)
                // The next request uses the server's value as its page number.
                pageno = t.data.nextPage
                selectorV2G(true)
                // The adapter was set in initData before the first request, so the !! holds once
                // initData has run.
                base_rv.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Rows that already loaded stay visible; the false flag ends both animations as
                // failed.
                selectorV2G(false)
            }


        })
    }

    /**
     * Both finishRefresh and finishLoadMore get the same flag, whichever action started the
     * request.
     */
    private fun selectorV2G(boolean: Boolean) {
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(boolean)
        base_sr?.finishLoadMore(boolean)
    }
}
