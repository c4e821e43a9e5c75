/*
 * A plain RecyclerView adapter that gives one row to each entry in data.stepParams. The first
 * position is a header, the last is a footer and the positions between are content rows.
 * getItemViewType sorts by position, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder works out the type again to fill it. The header and content rows get click
 * listeners that show toasts, while the footer only sets its text. It does not use the
 * ItemViewDelegate classes.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean

class TaskMultiItemTypeAdapter(private val context: Context, private val data: ReleaseTaskInfoBean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The when branches test these values in order, so they must stay distinct: if HEADER equalled
     * FOOTER, the header branch would always win.
     */
    private var HEADER = 0

    private val NORMAL = 1

    private val FOOTER = 2

    /**
     * Any type other than HEADER or FOOTER takes the content branch, which inflates
     * item_task_type_one and reads task_title from it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> {
                val headerView = LayoutInflater.from(context).inflate(R.layout.layout_task_title, parent, false)
                HeaderViewHolder(headerView)
            }
            FOOTER -> {
                val footerView = LayoutInflater.from(context).inflate(R.layout.layout_task_foot, parent, false)
                FooterViewHolder(footerView)
            }
            else -> {
                val contentView = LayoutInflater.from(context).inflate(R.layout.item_task_type_one, parent, false)
                RecyclerViewHolder(contentView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER
            // With one step, itemCount - 1 is 0, so the first branch wins and the only row is a
            // header with no footer. With two steps there is a header and a footer and no content
            // rows.
            itemCount - 1 -> FOOTER
            else -> {
                NORMAL
            }
        }
    }

    override fun getItemCount(): Int {
        // The header and footer take step positions instead of being added around them, so the
        // count is just the list size.
        return data.stepParams.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder whose class does not match its type fails the is-check and is left unbound
        // without an error.
        when (getItemViewType(position)) {
            HEADER -> {
                if (holder is HeaderViewHolder) {
                    holder.tv.text = "I am Header"
                    holder.tv.setOnClickListener {
                        Toast.makeText(context, "I am Header", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            FOOTER -> {
                if (holder is FooterViewHolder) {
                    holder.tv.text = "I am Footer"
                }
            }
            else -> {
                if (holder is RecyclerViewHolder) {
                    holder.textView.setOnClickListener {
                        Toast.makeText(context, "click", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

    }

    inner class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById(R.id.task_title)
    }

    /**
     * Unlike the other two holders this class is nested, not inner, so it holds no reference to
     * the adapter.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv: TextView = view.findViewById(R.id.task_title)
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tv: TextView = view.findViewById(R.id.task_foot)

    }

}
