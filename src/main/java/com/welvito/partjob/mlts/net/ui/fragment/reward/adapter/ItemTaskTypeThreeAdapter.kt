/*
 * Binds step rows whose stepType is 1, showing the one-based step number and the explanation, and
 * loading the step's stepImg into an icon with Glide. Tapping the icon opens an ImageDialog for
 * the same image address, built with the icon's context.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.welvito.partjob.mlts.net.utils.ImageDialog
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeThreeAdapter(private val context: Context) : ItemViewDelegate<TaskInfoBean.StepParams> {

    override fun isForViewType(item: TaskInfoBean.StepParams?, position: Int): Boolean {
        return item?.stepType == 1
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_three
    }
    override fun convert(holder: ViewHolder?, t: TaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<TextView>(R.id.item_type_title)?.text = t?.stepExplain
        holder?.getView<ImageView>(R.id.item_type_icon)!!.let {
            Glide.with(it.context).load(t?.stepImg).into(it)
            // The listener is set again on every bind, replacing the one from the step this
            // recycled view showed before, so a tap always opens the current step's image.
            it.setOnClickListener { view: View? ->
                ImageDialog(it.context, t?.stepImg!!, true)
            }
        }
    }
}
