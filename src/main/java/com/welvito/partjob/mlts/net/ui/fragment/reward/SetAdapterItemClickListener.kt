package com.welvito.partjob.mlts.net.ui.fragment.reward

import android.support.v7.widget.RecyclerView
import android.view.View

import com.welvito.partjob.mlts.net.utils.Logger
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * Row taps of the task steps list. The steps' own views (image, camera, text field) take the user's
 * actions, so a row tap is only logged and a long press is left unconsumed.
 */
class SetAdapterItemClickListener : MultiItemTypeAdapter.OnItemClickListener {

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        Logger.e("adapter", "itemViewType" + holder?.itemViewType + " position" + position)
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return false
    }
}
