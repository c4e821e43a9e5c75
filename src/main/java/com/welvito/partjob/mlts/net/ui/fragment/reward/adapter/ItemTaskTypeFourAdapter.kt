/*
 * Binds step rows whose stepType is 5 or 6 to a text input. Every edit is reported to a listener
 * set through setListener, along with the row position and the EditText itself. Each binding
 * stores its watcher in the EditText's tag under the input's id. The next binding of the same
 * recycled view removes that watcher before adding its own, so each view keeps one watcher that
 * reports for the step it shows now.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.welvito.partjob.mlts.net.utils.Logger
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeFourAdapter(private val context: Context) : ItemViewDelegate<TaskInfoBean.StepParams> {
    interface MyInterface {
        fun inputString(position: Int, view: EditText, string: String)
    }
    /**
     * Null until setListener is called; edits made before then are logged but reported to no one.
     */
    var myInterface: MyInterface? = null

    fun setListener(myInterface: MyInterface?) {
        this.myInterface = myInterface
    }

    override fun isForViewType(item: TaskInfoBean.StepParams?, position: Int): Boolean {
        return item?.stepType == 6 || item?.stepType == 5
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_four
    }

    override fun convert(holder: ViewHolder?, t: TaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<TextView>(R.id.item_type_text)?.text = t?.stepExplain
        holder?.getView<EditText>(R.id.item_type_input)?.let {
            it.tag = 101
            it.isFocusableInTouchMode = true
            // A rebound row drops the watcher of the step it showed before.
            (it.getTag(R.id.item_type_input) as? TextWatcher)?.let { old -> it.removeTextChangedListener(old) }
            it.addTextChangedListener(object :TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Logger.e("adapter", s.toString())
                    // Reports the whole current text on each change, not the delta, so typing "ab"
                    // calls with "a" and then with "ab".
                    myInterface?.inputString(position, it, s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }.also { watcher -> it.setTag(R.id.item_type_input, watcher) })
        }
    }
}
