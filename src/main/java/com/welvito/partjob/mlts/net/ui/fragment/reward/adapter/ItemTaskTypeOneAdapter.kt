/*
 * Binds step rows whose stepType is 3, showing a one-based number, the step explanation and the
 * step's stepImg loaded by Glide into an icon. Behaviour depends on the isJoin string. When it is
 * "0", an overlay view is shown over the icon and long-presses are swallowed. For any other value
 * the overlay is hidden, and a long-press hands the view, the position and the image URL to the
 * listener. isType changes isJoin after construction.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeOneAdapter(var context: Context, var isJoin: String) : ItemViewDelegate<TaskInfoBean.StepParams> {
    interface MyInterface {
        fun onLongClick(view: View, position: Int, url: String)
    }

    var myInterface: MyInterface? = null

    fun setListener(myInterface: MyInterface?) {
        this.myInterface = myInterface
    }

    override fun isForViewType(item: TaskInfoBean.StepParams?, position: Int): Boolean {
        return item?.stepType == 3
    }

    fun isType(isJoin: String) {
        this.isJoin = isJoin
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_one
    }

    override fun convert(holder: ViewHolder?, t: TaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<TextView>(R.id.item_type_title)?.text = t?.stepExplain
        holder?.getView<ImageView>(R.id.item_type_icon)!!.let {
            Glide.with(it.context).load(t?.stepImg).into(it)

            it.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    // isJoin is read when the long-press happens, so a change made through isType
                    // applies here at once, while the overlay's visibility only follows on the
                    // next bind.
                    if ("0" != isJoin) {
                        myInterface?.onLongClick(view, position, t?.stepImg!!)
                        return false
                    } else {
                        return true
                    }
                }
            })
        }
        holder?.getView<TextView>(R.id.item_type_icon_bg)!!.let {
            it.visibility = if (isJoin == "0") View.VISIBLE else View.GONE
        }
    }
}
