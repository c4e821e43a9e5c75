/*
 * Supplies a RecyclerView with an endless run of rows built from one layout. Each row shows a
 * fresh random number from 1000 to 5000 followed by a fixed caption. A tap is passed to the
 * registered OnItemClickListener along with the raw adapter position.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvito.partjob.mlts.R

class HomeWelfareTwoAdapter(private val context: Context, private val data: List<String>) :
    RecyclerView.Adapter<HomeWelfareTwoAdapter.HomeWelfareViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeWelfareTwoAdapter.HomeWelfareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_welfare_two, parent, false)
        return HomeWelfareViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: HomeWelfareViewHolder, position: Int) {
        // A new number is drawn on every bind, so a row that scrolls away and back usually shows a
        // different value; data is never read here.
        viewHolder.textView.text = "${(1000..5000).random()} 邀请赚1元"
        viewHolder.itemView.setOnClickListener {
            // The position is the raw adapter position and can run far past data.size, so it is
            // not an index into data.
            listener!!.setOnItemClickListener(viewHolder.itemView, position)
        }

    }

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun setOnItemClickListener(itemView: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list falls back to 1 so the modulo never divides by zero; for example, with
        // size 3, position 7 maps to 1.
        val len = data.size.takeIf { it > 0 } ?: 1
        return super.getItemViewType(position % len)
    }

    // Effectively endless list for looping scroll
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }


    class HomeWelfareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView = itemView.findViewById(R.id.item_welfare_tv)
        var imageView: ImageView = itemView.findViewById(R.id.item_welfare_iv)
    }
}
