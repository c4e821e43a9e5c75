/*
 * Binds a home-screen task section made of three sort buttons that act as a mutually exclusive
 * selection, a record button, and a non-scrolling RecyclerView of DYGameBean rows. init copies the
 * given list into the holder's own data list, wires the buttons, and calls setAdapter, which
 * builds a CommonAdapter over that same list. Clicks that leave the holder go through
 * ITaskTypeListener with a type code: "1" comes from the record button, and "2" comes with an
 * advert id from a row that is not "own". Rows of type "own" open SubTaskInfoActivity directly
 * instead.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.ITaskTypeListener
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class YoYoTaskRvViewHolder(itemView: View, mContext: Context) : BaseViewHolder(itemView) {

    private var data: ArrayList<DYGameBean>? = null
    private var btn_default: TextView? = null
    private var btn_new: TextView? = null
    private var btn_high: TextView? = null
    private var home_rv: RecyclerView? = null
    private var mContext: Context
    private var btn_cyjl: TextView? = null
    /**
     * Assigned in init; before that, the safe calls make the record and row clicks do nothing.
     */
    var lintent: ITaskTypeListener? = null


    init {
        this.mContext = mContext
        this.data = ArrayList()
        btn_default = itemView!!.findViewById(R.id.btn_default) as TextView
        btn_new = itemView.findViewById(R.id.btn_new) as TextView
        btn_high = itemView.findViewById(R.id.btn_high) as TextView
        home_rv = itemView.findViewById(R.id.home_task_rv) as RecyclerView
        btn_cyjl = itemView.findViewById(R.id.btn_cyjl) as TextView
    }

     fun init(context: Context, banner: List<DYGameBean>, autoLintent: ITaskTypeListener, type: String) {
        lintent = autoLintent
         mContext=context
         val sp = App.getSP()
        // Defaults to "0". The !! uses below throw if App.getSP() returned null.
        var id = sp?.getString("id", "0")
        // Clearing and then calling addAll makes data mirror banner exactly. The adapter is built
        // over this same list reference.
        if (data!!.isNotEmpty()) {
            data!!.clear()
        }
        // Only type "0" preselects the default button; any other type leaves the selection states
        // unchanged.
        if (type == "0") {
            btn_default?.isSelected = true
        }
        data!!.addAll(banner)
        // Each sort button selects itself and deselects the other two. The buttons only change
        // selection state and never reorder data.
        btn_default?.setOnClickListener {
            btn_default?.isSelected = true
            btn_new?.isSelected = false
            btn_high?.isSelected = false
        }
        btn_new?.setOnClickListener {
            btn_default?.isSelected = false
            btn_new?.isSelected = true
            btn_high?.isSelected = false
        }
        btn_high?.setOnClickListener {
            btn_default?.isSelected = false
            btn_new?.isSelected = false
            btn_high?.isSelected = true
        }
        btn_cyjl?.setOnClickListener {
            lintent?.setOnTaskTypeListener("1", id!!, "")
        }
        setAdapter(id!!)
    }

    fun setAdapter(id: String) {
        // Vertical scrolling is turned off, so the list can sit inside an outer scrolling parent
        // and lay out all of its rows.
        var manage = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        home_rv?.layoutManager = manage
        home_rv?.adapter = object : CommonAdapter<DYGameBean>(mContext, R.layout.item_game_right, data) {
            override fun convert(holder: ViewHolder?, t: DYGameBean?, position: Int) {
                if (mContext != null) {
                    // productIcon must be non-null here, or the !! throws.
                    setCenterCrop(mContext, t?.productIcon!!, holder?.getView<ImageView>(R.id.game_right_icon)!!)
                }
                holder?.getView<TextView>(R.id.game_right_name)?.setText(t?.title)
                holder?.getView<TextView>(R.id.game_right_remark)?.setText(t?.productIntroduction)
                // Rows of type "own" always show a fixed 21 days, as do other rows that have no
                // serveEnd.
                if (t?.platformType == "own") {
                    holder?.getView<TextView>(R.id.game_right_num)?.setText("剩21天")
                } else if (t?.serveEnd != null) {
                    // Days left until the service end timestamp (seconds)
                    val l = (Integer.parseInt(t?.serveEnd!!) - (System.currentTimeMillis() / 1000))
                    // Uses Long division, which truncates. For example, an end time 200000 s from
                    // now gives l = 200000 and day = 2. An end time in the past gives zero or a
                    // negative count. A serveEnd outside the Int range throws
                    // NumberFormatException.
                    val day = l / 60 / 60 / 24
                    holder?.getView<TextView>(R.id.game_right_num)?.setText("剩"+day+"天")
                } else {
                    holder?.getView<TextView>(R.id.game_right_num)?.setText("剩21天")
                }
                holder?.getView<TextView>(R.id.game_right_money)?.setText("+" + t?.price)

                // The listener is replaced on every bind, so a recycled row always acts on its
                // current item.
                holder?.itemView?.setOnClickListener {
                    if (t?.platformType == "own") {
                        var intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        // Sent as a String extra; a null id becomes the text "null".
                        intent.putExtra("id", (t?.id).toString())
                        mContext.startActivity(intent)
                    } else {
                        // advertId must be non-null for rows that are not "own", or the !! throws.
                        lintent?.setOnTaskTypeListener("2", id, t?.advertId!!)
                    }

                }
            }
        }
    }
}
