/*
 * Binds the home screen's "in progress" card, a horizontal RecyclerView whose adapter and row
 * layout are picked from the number of joined games. init must run first: it stores the listener,
 * skip type and context in fields that the adapters' click handlers read when tapped. With one
 * joined game the easy-game list is shown, with two only the second joined game, and otherwise the
 * whole joined list, where position 0 acts as a fixed entry tile. Taps either open XKActivity,
 * call the popup listener, or go through startAc with a kind of 1, 2 or 3.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.xk.XKActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemPopupListener
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.startAc
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * mContext is overwritten by init's context argument, so the constructor value only serves until
 * init runs.
 */
class ProceedViewHolder(itemView: View,  private var mContext: Context) : BaseViewHolder(itemView) {
    private val home_proceed_title: LinearLayout? = itemView?.findViewById(R.id.home_proceed_title)
    private val home_proceed_recycler: RecyclerView? = itemView?.findViewById(R.id.home_proceed_recycler)
    private var menuWindow: SelectPicPopupWindow? = null
    /**
     * Reused buffer for the two-game case; it is cleared before each bind so repeated init calls
     * do not pile up items.
     */
    private var game = ArrayList<IndexBean.Doing.JoinedGame> ()
    var lintent : IItemPopupListener? = null
    var skipType = "0"
    fun init(doing: IndexBean.Doing, context: Context, setOnItemListener: IItemPopupListener, skipType: String){
        lintent = setOnItemListener
        this.skipType = skipType
        mContext = context
        // A new horizontal layout manager is set on each init call, before the adapter is swapped.
        var linear = LinearLayoutManager(context)
        linear.setOrientation(LinearLayoutManager.HORIZONTAL)
        home_proceed_recycler?.layoutManager = linear
        // Example: size 1 shows doing.easyGame rather than the joined list, size 2 shows only
        // joinedGame[1], and size 0 or 3+ goes to typethree with the full list, which for 0 is an
        // empty list.
        if (doing.joinedGame.size == 1) {
            typeOne(doing.easyGame,doing.hasSign)
        }else if (doing.joinedGame.size == 2) {
            game.clear()
            // Only the element at index 1 is copied, so the first joined game is not displayed in
            // this case.
            game.add(doing.joinedGame[1])
            typeTwo(game,doing.hasSign)
        }else {
            typethree(doing.joinedGame,doing.hasSign)
        }

        // The title tap posts a plain string, so only EventBus subscribers taking a String and
        // matching that exact text react.
        home_proceed_title?.setOnClickListener { EventBus.getDefault().post("showMeParticipationFragment") }
    }

    /**
     * 页面显示布局
     */
    fun typeOne(easyGame: List<IndexBean.Doing.EasyGame>, hasSign: String) {
        // A fresh adapter replaces any previous one on every bind, capturing hasSign and the list.
        home_proceed_recycler?.adapter = object : CommonAdapter<IndexBean.Doing.EasyGame>(mContext, R.layout.item_home_proceed_rv_one,easyGame!!){
            override fun convert(holder: ViewHolder?, t: IndexBean.Doing.EasyGame?,position: Int) {
                // hasSign "0" shows the not-completed label; any other value shows completed.
                holder?.getView<TextView>(R.id.item_home_proceed_sign)?.setText(if (hasSign=="0")"未完成" else "已完成")
                holder?.getView<TextView>(R.id.item_home_proceed_three_title)?.setText( t?.title)
                holder?.getView<TextView>(R.id.item_home_proceed_three_money)?.setText(t?.money)
                holder?.getView<TextView>(R.id.item_home_proceed_three_note)?.setText("继续在赚0.5")
                // The item's icon must be non-null, or the !! throws while binding.
                setCenterCrop(mContext!!,t?.icon!!,holder?.getView<ImageView>(R.id.item_home_proceed_three_icon)!!)
                holder?.getView<LinearLayout>(R.id.item_home_proceed_one)?.setOnClickListener {
                    var intent = if (skipType == "0") Intent(mContext, XKActivity::class.java) else Intent(mContext, XKActivity::class.java)
                    mContext.startActivity(intent)
                }
                holder?.getView<LinearLayout>(R.id.item_home_proceed_two)?.setOnClickListener {
                    lintent?.setOnItemListener()
                }
                // Routing by taskType: "1" passes taskId as kind 1, "3" passes adid as kind 3, and
                // any other value, including null, passes adlink and title as kind 2.
                holder?.getView<LinearLayout>(R.id.item_home_proceed_three)?.setOnClickListener {
                    if (t?.taskType == "1"){
                        startAc(mContext!!,1,t.taskId,"")
                    }else if (t?.taskType == "3"){
                        startAc(mContext!!,3,t.adid,"")
                    }else {
                        startAc(mContext!!,2,t!!.adlink,t?.title)
                    }

                }
            }
        }
    }
    /**
     * Same as typeOne, but here the second tile routes the game and the third calls the popup
     * listener.
     */
    fun typeTwo(easyGame: List<IndexBean.Doing.JoinedGame>, hasSign: String) {
        home_proceed_recycler?.adapter = object : CommonAdapter<IndexBean.Doing.JoinedGame>(mContext, R.layout.item_home_proceed_rv_two,easyGame!!){
            override fun convert(holder: ViewHolder?, t: IndexBean.Doing.JoinedGame?,position: Int) {
                holder?.getView<TextView>(R.id.item_home_proceed_sign)?.setText(if (hasSign=="0")"未完成" else "已完成")
                holder?.getView<TextView>(R.id.item_home_proceed_two_title)?.setText( t?.title)
                holder?.getView<TextView>(R.id.item_home_proceed_two_money)?.setText(t?.money)
                holder?.getView<TextView>(R.id.item_home_proceed_two_note)?.setText("继续在赚0.5")
                setCenterCrop(mContext!!,t?.icon!!,holder?.getView<ImageView>(R.id.item_home_proceed_two_icon)!!)
                holder?.getView<LinearLayout>(R.id.item_home_proceed_one)?.setOnClickListener {
                    var intent = if (skipType == "0") Intent(mContext, XKActivity::class.java) else Intent(mContext, XKActivity::class.java)
                    mContext.startActivity(intent)
                }
                holder?.getView<LinearLayout>(R.id.item_home_proceed_two)?.setOnClickListener {
                    if (t?.taskType == "1"){
                        startAc(mContext!!,1,t.taskId,"")
                    }else if (t?.taskType == "3"){
                        startAc(mContext!!,3,t.adid,"")
                    }else {
                        startAc(mContext!!,2,t!!.adlink,t?.title)
                    }
                }
                holder?.getView<LinearLayout>(R.id.item_home_proceed_three)?.setOnClickListener {
                    lintent?.setOnItemListener()
                }
            }
        }
    }
    fun typethree(easyGame: List<IndexBean.Doing.JoinedGame>, hasSign: String) {
        // Position 0 is treated as a fixed entry tile rather than a game, so this list is expected
        // to carry a placeholder first.
        home_proceed_recycler?.adapter = object : CommonAdapter<IndexBean.Doing.JoinedGame>(mContext, R.layout.item_home_proceed_rv,easyGame!!){
            override fun convert(holder: ViewHolder?, t: IndexBean.Doing.JoinedGame?,position: Int) {
                holder?.getView<TextView>(R.id.item_home_proceed_sign)?.setText(if (hasSign=="0")"未完成" else "已完成")
                // Row 0 keeps the layout's own title, money and icon and shows the sign label;
                // every later row hides the sign with INVISIBLE, which keeps its space, and fills
                // in game data.
                if (position != 0) {
                    holder?.getView<TextView>(R.id.item_home_proceed_sign)?.visibility = View.INVISIBLE
                    holder?.getView<TextView>(R.id.item_home_proceed_title)?.setText( t?.title)
                    // Money is shown with a leading plus, e.g. "0.5" becomes "+0.5".
                    holder?.getView<TextView>(R.id.item_home_proceed_money)?.setText("+" + t?.money)
                    holder?.getView<TextView>(R.id.item_home_proceed_note)?.setText("继续在赚0.5")
                    setCenterCrop(mContext!!,t?.icon!!,holder?.getView<ImageView>(R.id.item_home_proceed_icon)!!)
                }
                holder?.getView<LinearLayout>(R.id.item_home_proceed_first)?.setOnClickListener {
                    // The first tile opens XKActivity whatever game sits at position 0; other
                    // positions use the same taskType routing as typeOne.
                    if (position == 0){
                        var intent = if (skipType == "0") Intent(mContext, XKActivity::class.java) else Intent(mContext, XKActivity::class.java)
                        mContext.startActivity(intent)
                    }else {
                        if (t?.taskType == "1"){
                            startAc(mContext!!,1,t.taskId,"")
                        }else if (t?.taskType == "3"){
                            startAc(mContext!!,3,t.adid,"")
                        }else {
                            startAc(mContext!!,2,t?.adlink!!,t.title)
                        }
                    }

                }
            }
        }

    }
}
