package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The last row of the home and job lists (layout home_footer). It binds nothing.
 */
class FooterViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView)
