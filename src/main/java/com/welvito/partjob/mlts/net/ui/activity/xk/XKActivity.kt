/*
 * Shows a numbered list of ToDayBean entries from getToday, and opens H5Activity with the tapped
 * entry's id. The adapter is bound to the shared data list before newWork runs, so the success
 * callback only appends to that list and calls notifyDataSetChanged. The "xk" preference is read
 * into xk in initView. In initData, that value decides whether xkDialog is shown, and it is then
 * reset to 0.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.ToDayBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.xkDialog
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_xk.*

class XKActivity : BaseActivity() {

    // The adapter holds this list by reference, and newWork fills it in place, so the list must
    // not be replaced with a new one.
    val data = ArrayList<ToDayBean>()
    private var xk = 0
    override fun provideContentViewId(): Int {
        return R.layout.activity_xk
    }

    override fun initView() {
        xk = App.SP!!.getInt("xk", 0)
    }

    override fun initData() {
        xk_rv.layoutManager = LinearLayoutManager(this)

        xk_rv.adapter = object : CommonAdapter<ToDayBean>(this, R.layout.xk_item_rv, data) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                holder?.setText(R.id.xk_item_title, t?.subTitle)
                holder?.setText(R.id.xk_item_money, "${t?.price?.toInt()}元/天")
                // The rank starts at one: position 0 shows "1".
                holder?.setText(R.id.xk_item_num, (position + 1).toString())

                // The button and the whole row both start H5Activity with the same id, passed as a
                // string extra.
                holder?.getView<TextView>(R.id.xk_item_btn)?.setOnClickListener {
                    var intent = Intent(this@XKActivity, H5Activity::class.java)
                    intent.putExtra("id", t!!.id.toString())
                    startActivity(intent)
                }

                holder?.itemView?.setOnClickListener {
                    var intent = Intent(this@XKActivity, H5Activity::class.java)
                    intent.putExtra("id", t!!.id.toString())
                    startActivity(intent)
                }
            }
        }
        newWork()
        // Show the dialog once, then clear the stored flag
        if (xk == 1) {
            xkDialog(this)
            // Storing 0 keeps the dialog from showing on later opens until something stores 1
            // again.
            App.EDIT?.putInt("xk", 0)?.commit()
        }

    }

    override fun initListener() {
        xk_back.setOnClickListener {
            finish()
        }
    }

    private fun newWork() {
        // The map is empty, so getToday is called with no parameter values.
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        App.instance?.getToday(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {

                data?.addAll(t.data)
                xk_rv.adapter!!.notifyDataSetChanged()
            }
        })
    }
}
