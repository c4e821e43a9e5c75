package com.welvito.partjob.mlts.net.utils.recycleview

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Base of the home and job list rows. A row that scrolls by itself overrides startAuto and
 * stopAuto; for every other row they do nothing.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun startAuto() {

    }

    open fun stopAuto() {

    }
}
