/*
 * Shows game tasks from the server in a RecyclerView inside a pull-to-refresh container. initData
 * binds the adapter to the data list and loads it once, and each refresh calls getDataList again.
 * A successful response replaces the list's contents in place and notifies the adapter.
 * selectorV2G runs after every response, success or error, to show or hide the container and stop
 * its animations. Tapping a row opens SubTaskInfoActivity or the DyAdApi detail screen, depending
 * on the item's platformType.
 */
package com.welvito.partjob.mlts.net.ui.activity.more_task

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class GameActivity :BaseActivity(){
    // The adapter holds this instance by reference, so it is cleared and refilled rather than
    // reassigned.
    private var data = arrayListOf<DYGameBean>()
    private var cid = "0"
    // Nothing here changes this value, so every request asks for page 1.
    private var pageno: Int = 1
    override fun initView() {
        base_bg.visibility = View.GONE
    }

    override fun initData() {
        // Read once at setup and captured by every row's click listener for jumpAdDetail; it falls
        // back to "0" when no entry is stored and is null when App.SP is null.
        val id = App.SP?.getString("id", "0")
        base_rv?.layoutManager = LinearLayoutManager(this)
        base_rv?.adapter = object : CommonAdapter<DYGameBean>(this, R.layout.item_game_right, data) {
            override fun convert(holder: ViewHolder?, t: DYGameBean?, position: Int) {
                mContext?.let {
                    setCenterCrop(it,t?.productIcon!!,holder?.getView<ImageView>(R.id.game_right_icon)!!)
                }
                holder?.getView<TextView>(R.id.game_right_name)?.text = t?.title
                holder?.getView<TextView>(R.id.game_right_remark)?.text = t?.productIntroduction
                // Items with platformType "own" always show the fixed "剩21天" label, and other
                // items derive the remaining days from serveEnd.
                if(t?.platformType == "own"){
                    holder?.getView<TextView>(R.id.game_right_num)?.text = "剩21天"
                }else{
                    if(t?.serveEnd!= null){
                        // serveEnd is parsed as seconds and the current time is also taken in
                        // seconds; whole days then come from truncating division, e.g. 200000
                        // seconds left gives 200000 / 86400 = 2.
                        var end:Long? = Integer.parseInt(t.serveEnd)  -  System.currentTimeMillis()/1000
                        var  day = end!! / 60 / 60 / 24
                        holder?.getView<TextView>(R.id.game_right_num)?.text = "剩${day}天"
                    }else{
                        holder?.getView<TextView>(R.id.game_right_num)?.text = "剩21天"
                    }
                }
                holder?.getView<TextView>(R.id.game_right_money)?.text = "+${t?.price}"
                holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Own items open the in-app detail screen with the id as a string extra;
                        // other items call DyAdApi only when initPermission() returns true, and
                        // otherwise the tap does nothing.
                        if(t?.platformType == "own"){
                            var intent = Intent(this@GameActivity,SubTaskInfoActivity::class.java)
                            intent.putExtra("id",t?.id.toString())
                            startActivity(intent)
                        }else{
                            if (initPermission()) {
                                val api = DyAdApi.getDyAdApi()
                                api.jumpAdDetail(this@GameActivity, id, t?.advertId)
                            }
                        }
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

        // No further page is fetched, because load-more is ended at once as failed.
        base_sr?.setOnLoadMoreListener{
            base_sr?.finishLoadMore(false)
        }
    }

    private fun getDataList() {
        val params = LinkedHashMap<String, String?>()
        params["pageno"] = pageno.toString()
        params["type"] = "2"
        App.testInstance?.getGameList(params)?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<List<DYGameBean>>>(this, true) {
                override fun success(t: BaseResponseEntity<List<DYGameBean>>) {
                    // the same page is requested again on refresh, so replace the old items
                    data.clear()
                    data.addAll(t.data)
                    base_rv?.adapter?.notifyDataSetChanged()
                    selectorV2G(true)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    selectorV2G(false)
                }
            })
    }

    // Hides the container when the list is empty and shows it otherwise, then ends both refresh
    // and load-more with b as the success flag.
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
