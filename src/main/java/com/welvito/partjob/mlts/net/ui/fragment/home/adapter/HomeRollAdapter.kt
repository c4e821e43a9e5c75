/*
 * Feeds an endlessly scrolling list of recent activity entries, each showing a user avatar, a task
 * icon, a nickname, a time, money and an ad name. The adapter reports a huge item count and maps
 * every virtual position back into data by modulo, so the list repeats. A click on a row picks an
 * action from the entry's taskType. Most types open a screen through startAc with a numeric code,
 * while type "91" asks lintent to play a video.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.startAc

/**
 * data is held by reference and read on every bind and click. lintent serves only taskType "91"
 * clicks.
 */
class HomeRollAdapter(private val context: Context, private val data: MutableList<IndexBean.Allin>, var lintent: IAutoRollingItem) : RecyclerView.Adapter<HomeRollAdapter.HomeRollViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeRollViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_roll, parent, false)
        return HomeRollViewHolder(view)
    }

    override fun onBindViewHolder(viewholder: HomeRollViewHolder, position: Int) {
        val newPosition: Int

        // Maps the virtual position onto the real list. With 5 items, position 7 shows item 2.
        // Rows are bound only when data is non-empty (see getItemCount).
        newPosition = position % data.size

        setCenterCrop(context, data.get(newPosition).userInfo.headimgurl, viewholder.icon, 50f)

        // Types "91", "92" and "93" get a fixed drawable. Any other type loads the entry's own
        // icon URL into the same view.
        if (data.get(newPosition).taskType == "91"){
            viewholder?.task_icon?.setImageDrawable(context.resources.getDrawable(R.drawable.history_play_icon))
        }else if (data.get(newPosition).taskType == "92"){
            viewholder?.task_icon?.setImageDrawable(context.resources.getDrawable(R.drawable.home_proceed_icon))
        }else if (data.get(newPosition).taskType == "93"){
            viewholder?.task_icon?.setImageDrawable(context.resources.getDrawable(R.drawable.history_bonus_icon))
        }else{
            if (context != null){
                setCenterCrop(context, data.get(newPosition).icon, viewholder.task_icon!!)
            }
        }


        viewholder?.user?.setText(data.get(newPosition).userInfo.nickname)
        viewholder?.time?.setText(data.get(newPosition).timeMsg)
        viewholder?.money?.setText("+"+data.get(newPosition).money.toString())
        viewholder?.game?.setText(data.get(newPosition).adname)

        // The listener is set anew on each bind because holders are recycled, and it captures this
        // bind's newPosition, so a click acts on the entry shown. With taskType "1" it passes
        // taskId, and "2" passes adlink and adname. "92" and "93" pass their own code with empty
        // strings, and anything else uses code 3 with adid.
        viewholder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (data.get(newPosition).taskType == "1"){
                    startAc(context, 1, data.get(newPosition).taskId, "")
                }else if (data.get(newPosition).taskType == "2"){
                    startAc(context, 2, data.get(newPosition).adlink, data.get(newPosition).adname)
                }else if (data.get(newPosition).taskType == "91"){
                    lintent.playVideo()
                }else if (data.get(newPosition).taskType == "92"){
                    startAc(context, 92, "", "")
                }else if (data.get(newPosition).taskType == "93"){
                    startAc(context, 93, "", "")
                }else{
                    startAc(context, 3, data.get(newPosition).adid, "")
                }
                // Logs the virtual position, which can far exceed data.size.
                Log.e("AutoScrollRecyclerView", position.toString()+"aaaaa")
            }
        })


    }

    /**
     * Looks up each child view once when the holder is created, so later binds only set content.
     */
    class HomeRollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var relativeLayout: RelativeLayout
        lateinit var icon: ImageView
        lateinit var task_icon: ImageView
        lateinit var user: TextView
        lateinit var game: TextView
        lateinit var money: TextView
        lateinit var time: TextView
        lateinit var ll: LinearLayout

        init {
            relativeLayout = itemView!!.findViewById(R.id.item_roll_rl)
            user = itemView.findViewById(R.id.item_roll_user)
            game = itemView.findViewById(R.id.item_roll_game)
            money = itemView.findViewById(R.id.item_roll_money)
            icon = itemView.findViewById(R.id.item_roll_icon)
            task_icon = itemView.findViewById(R.id.item_roll_task_icon)
            time = itemView.findViewById(R.id.item_roll_time)
            ll = itemView.findViewById(R.id.item_roll_ll)
        }
    }

    //添加点击事件
    interface OnItemClickListener{
        fun setOnItemClickListener(view: View, position: Int)
    }

    /**
     * Declared lateinit, so reading it before setOnItemClickListener is called throws.
     */
    private lateinit var listener: OnItemClickListener
    private var dataPosition: Int = 0

    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }


    /**
     * Wraps the position the same way onBindViewHolder does, using a divisor of 1 for an empty
     * list so the modulo never divides by zero. The view type comes from the base adapter for the
     * wrapped position.
     */
    override fun getItemViewType(position: Int): Int {
        val dataSize = data.size
        var newPosition = position % if (dataSize > 0) dataSize else 1
        return super.getItemViewType(newPosition)
    }

    /**
     * Int.MAX_VALUE makes scrolling effectively unbounded. Real content comes from position modulo
     * data.size, and an empty list has no rows to bind.
     */
    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }
}
