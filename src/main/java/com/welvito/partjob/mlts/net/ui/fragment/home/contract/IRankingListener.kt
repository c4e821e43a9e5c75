/*
 * One callback that receives a user id, an item position and a RecyclerView.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

import android.support.v7.widget.RecyclerView

interface IRankingListener{
    fun showRankingView(user_id: String, position: Int, recyclerView: RecyclerView)
}
