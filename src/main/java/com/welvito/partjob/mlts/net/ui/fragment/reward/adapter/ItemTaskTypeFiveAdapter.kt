/*
 * Binds step rows whose stepType is 2. Each row shows the step's one-based number and its
 * explanation. A button opens the step's stepImg value as a link through an ACTION_VIEW intent,
 * started from the adapter's context. If no installed app can handle the link, the launch failure
 * is caught and a toast is shown, so the exception does not escape.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.welvito.partjob.mlts.net.utils.showToast
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeFiveAdapter(private val context: Context) : ItemViewDelegate<TaskInfoBean.StepParams> {

    override fun isForViewType(item: TaskInfoBean.StepParams?, position: Int): Boolean {
        return item?.stepType == 2
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_five
    }

    override fun convert(holder: ViewHolder?, t: TaskInfoBean.StepParams?, position: Int) {
        // Position is the row's index in the list, shown one-based, so the first row reads 1.
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<TextView>(R.id.item_type_text)?.text = t?.stepExplain
        holder?.getView<TextView>(R.id.item_type_btn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                // stepImg is used as a URI here and goes to whichever app handles ACTION_VIEW for
                // it. A step without a link does nothing.
                intent.data = Uri.parse(t?.stepImg ?: return)
                // startActivity throws ActivityNotFoundException when nothing resolves the intent;
                // catching it keeps a tap from crashing the screen.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    showToast(context, "未找到可打开该链接的应用")
                }
            }
        })
    }
}
