/*
 * Renders steps whose step_type is 1 as rows holding the raw position and an image that Glide
 * loads from a fixed base address followed by step_img. The row layout is item_task_type_three,
 * and isForViewType limits this delegate to that one step type.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeThreeAdapter(private val context: Context) : ItemViewDelegate<ReleaseTaskInfoBean.StepParams> {

    override fun convert(holder: ViewHolder?, t: ReleaseTaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = position.toString()
        // Throws if the holder is null or item_task_type_three lacks item_type_icon.
        holder?.getView<ImageView>(R.id.item_type_icon)!!.apply {
            // "context" here is the ImageView's own context
            Glide.with(context).load("https://static.example${t?.step_img}").into(this)
            setOnClickListener {
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_three
    }

    override fun isForViewType(item: ReleaseTaskInfoBean.StepParams?, position: Int): Boolean {
        // Across the delegates shown, the step types 1, 2, 3, 4 and 5 or 6 do not overlap, so each
        // step matches one row kind.
        return item != null && item.step_type == 1
    }
}
