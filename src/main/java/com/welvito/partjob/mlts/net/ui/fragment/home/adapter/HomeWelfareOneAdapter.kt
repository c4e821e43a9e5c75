/*
 * Feeds an endlessly repeating ranking strip in which each row shows a name, a rank and an avatar.
 * Virtual positions wrap onto data by modulo. A placeholder entry is swapped for fixed display
 * values.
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
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.Logger
import com.welvito.partjob.mlts.net.utils.setCenterCrop

class HomeWelfareOneAdapter(private val context: Context, private val data: MutableList<IndexBean.Welfare.Ranking>) : RecyclerView.Adapter<HomeWelfareOneAdapter.HomeWelfareViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeWelfareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_welfare, parent, false)
        return HomeWelfareViewHolder(view)
    }

    override fun onBindViewHolder(viewholder: HomeWelfareViewHolder, position: Int) {

        val newPosition: Int

        // Wraps the virtual position onto the ranking list. With 3 entries, position 4 shows entry
        // 1. An empty list has no rows (see getItemCount).
        newPosition = position % data.size
        // An entry with an empty nickname and a userId of "0" is shown with a fixed name, rank "1"
        // and a fixed logo image instead of its own fields.
        if (data.get(newPosition).nickname == "" && data.get(newPosition)?.userId == "0"){
            viewholder?.textView!!.setText("青禾")
            viewholder.num.setText("1")
            setCenterCrop(context, "http://static.example/logo/app_logo.png", viewholder.imageView!!, 50f)
        }else{
            viewholder?.textView!!.setText(data.get(newPosition).nickname)
            viewholder.num.setText(data.get(newPosition).rangking)
            // Logs the wrapped index, which always stays below data.size.
            Logger.e("newPosition", newPosition.toString())
            setCenterCrop(context, data.get(newPosition).headimgurl, viewholder.imageView!!, 50f)
        }


    }

    /**
     * Uses the same wrap as the bind, guarded against an empty list. The view type is the base
     * adapter's for that position.
     */
    override fun getItemViewType(position: Int): Int {
        val dataSize = data.size
        var newPosition = position % if (dataSize > 0) dataSize else 1
        return super.getItemViewType(newPosition)
    }

    /**
     * A huge count lets the ranking scroll without end and repeat its entries; an empty ranking
     * has none.
     */
    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }

    /**
     * Finds the name, rank and image views once per holder.
     */
    class HomeWelfareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var textView: TextView
        lateinit var num: TextView
        lateinit var imageView: ImageView

        init {
            textView = itemView!!.findViewById(R.id.item_welfare_tv)
            num = itemView.findViewById(R.id.item_welfare_num)
            imageView = itemView.findViewById(R.id.item_welfare_iv)
        }
    }
}
