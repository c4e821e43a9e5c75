/*
 * Renders a step whose step_type is 2 as a row with its index, its explanation text and a button
 * that opens step_img through an ACTION_VIEW intent. isForViewType picks this delegate,
 * getItemViewLayoutId names the row layout, and convert fills the row each time it is bound.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeFiveAdapter(private val context: Context) : ItemViewDelegate<ReleaseTaskInfoBean.StepParams> {

    override fun convert(holder: ViewHolder?, t: ReleaseTaskInfoBean.StepParams?, position: Int) {
        // Shows the raw adapter position, so the first row reads 0.
        holder?.getView<TextView>(R.id.item_type_position)?.text = position.toString()
        holder?.getView<TextView>(R.id.item_type_text)?.text = t?.step_explain
        holder?.getView<TextView>(R.id.item_type_btn)?.setOnClickListener {
            // The intent names no target component, so the system picks an app that handles
            // ACTION_VIEW for the URI parsed from step_img.
            context.startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(t?.step_img)
            })
        }

    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_five
    }

    override fun isForViewType(item: ReleaseTaskInfoBean.StepParams?, position: Int): Boolean {
        return item != null && item.step_type == 2
    }

}
