/*
 * Renders steps whose step_type is 5 or 6 as rows with an index, the explanation text and an
 * editable input field. setListener stores a MyInterface callback in myInterface for callers to
 * read. Each bind of a row tags its input with 101 and asks it for focus.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeFourAdapter(private val context: Context) : ItemViewDelegate<ReleaseTaskInfoBean.StepParams> {

    /**
     * Public and settable both directly and through setListener; it stays null until a listener is
     * given.
     */
    var myInterface: MyInterface? = null

    interface MyInterface {
        fun test(view: View, position: Int)
    }

    fun setListener(myInterface: MyInterface?) {
        this.myInterface = myInterface
    }

    override fun convert(holder: ViewHolder?, t: ReleaseTaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = position.toString()
        holder?.getView<TextView>(R.id.item_type_text)?.text = t?.step_explain
        holder?.getView<EditText>(R.id.item_type_input)?.apply {
            // Every bound input gets the same tag, so the tag cannot tell one row's input from
            // another's.
            tag = 101
            isFocusableInTouchMode = true
            // Focus is requested on every bind, so the input bound most recently takes the focus.
            requestFocus()
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_four
    }

    override fun isForViewType(item: ReleaseTaskInfoBean.StepParams?, position: Int): Boolean {
        return item != null && (item.step_type == 6 || item.step_type == 5)
    }
}
