/*
 * Renders steps whose step_type is 4 as rows with a one-based index, an image that Glide loads
 * from step_img appended to a fixed base address, and a camera image view. convert binds all three
 * views, and the layout is item_task_type_two.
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

class ItemTaskTypeTwoAdapter(private val context: Context) : ItemViewDelegate<ReleaseTaskInfoBean.StepParams> {

    override fun convert(holder: ViewHolder?, t: ReleaseTaskInfoBean.StepParams?, position: Int) {
        // Counts from one: position 0 shows 1, while the other delegates show the raw position.
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<ImageView>(R.id.item_type_icon)!!.apply {
            // "context" here is the ImageView's own context
            Glide.with(context).load("https://static.example${t?.step_img}").into(this)
            setOnClickListener {
            }
        }
        // Like the icon, this throws if the holder is null or item_task_type_two has no
        // item_type_camera view.
        holder?.getView<ImageView>(R.id.item_type_camera)!!.apply {

            setOnClickListener {
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_two
    }

    override fun isForViewType(item: ReleaseTaskInfoBean.StepParams?, position: Int): Boolean {
        return item != null && item.step_type == 4
    }
}
