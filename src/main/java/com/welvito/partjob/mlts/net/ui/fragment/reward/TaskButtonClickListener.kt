package com.welvito.partjob.mlts.net.ui.fragment.reward

import android.view.View
import android.widget.TextView

/**
 * The task screen's bottom button. setBtnTv marks it selected only while the user can act: then a
 * user who has not joined joins, and one who has submits (also in edit mode). Pending, finished,
 * rejected and suspended tasks leave it unselected, and a tap does nothing.
 */
class TaskButtonClickListener(private val button: TextView, private val activity: SubTaskInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!button.isSelected) {
            return
        }
        if (activity.isJoin == "0") {
            activity.joinTask()
        } else {
            activity.submitTask()
        }
    }
}
