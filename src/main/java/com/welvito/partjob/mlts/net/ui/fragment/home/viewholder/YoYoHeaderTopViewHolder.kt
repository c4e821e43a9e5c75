/*
 * Fills a home-screen header row with three parts: an icon that opens GameActivity, a search bar
 * that opens the DyAdApi ad list, and a ViewFlipper that cycles notice rows. The constructor looks
 * up the three views once. init stores the context and builds the flipper rows through
 * initBotViewData, which ends by starting the flip animation via setBotViewConfig. init then wires
 * both click handlers. refreshData later swaps in new rows and leaves the animation setup as it
 * is.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.more_task.GameActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder

class YoYoHeaderTopViewHolder(itemView: View, mContext: Context) : BaseViewHolder(itemView) {
    private var data: ArrayList<String>? = null
    private var yy_iv: ImageView? = null
    private var top_search: LinearLayout? = null
    private var mViewFlipperBot: ViewFlipper? = null
    private var mContext: Context


    init {
        this.mContext = mContext
        this.data = ArrayList()
        yy_iv = itemView!!.findViewById(R.id.home_yy_icon) as ImageView
        top_search = itemView.findViewById(R.id.top_search) as LinearLayout
        mViewFlipperBot = itemView.findViewById(R.id.view_flipper_bottom) as ViewFlipper
    }

    public fun init(context: Context, noticeXMKPBeans: List<NoticeXMKPBean>) {
        val sp = App.getSP()
        // Read from shared preferences with "0" as the default. The search click lambda captures
        // this value, so it only picks up a changed id when init runs again.
        var id = sp?.getString("id", "0")
        mContext = context
        initBotViewData(noticeXMKPBeans)
        yy_iv?.setOnClickListener {
            val i = Intent(mContext, GameActivity::class.java)
            mContext.startActivity(i)
        }

        top_search?.setOnClickListener {
            DyAdApi.getDyAdApi().jumpAdList(mContext, id, 0)
        }

    }

    fun setBotViewConfig() {
        mViewFlipperBot?.setInAnimation(mContext, R.anim.anim_in)
        mViewFlipperBot?.setOutAnimation(mContext, R.anim.anim_out)
        // Each row stays on screen for 5000 ms before the next one slides in.
        mViewFlipperBot?.setFlipInterval(5000)
        mViewFlipperBot?.startFlipping()
    }

    private fun initBotViewData(noticeXMKPBeans: List<NoticeXMKPBean>) {
        // Clearing first keeps repeated init calls from stacking rows on top of the old ones.
        mViewFlipperBot?.removeAllViews()
        if (noticeXMKPBeans.isNotEmpty()) {
            for (items in noticeXMKPBeans) {
                // The stored context must be a MainActivity; any other context throws
                // ClassCastException at this cast.
                val view = (mContext as MainActivity).layoutInflater.inflate(R.layout.item_bot_view_flipper, null)
                val name = view.findViewById<TextView>(R.id.user_name)
                val money = view.findViewById<TextView>(R.id.user_money)
                name.text = items.title
                // A money value of "0" leaves the amount blank; for example, "15" is shown as
                // "15元".
                money.text = if (items.money != "0") items.money + "元" else ""
                mViewFlipperBot!!.addView(view)
            }
        } else {
            // Placeholder notices shown when no data is available
            var list = listOf("用户张****刚刚申请提现", "用户陈****刚刚申请提现", "用户往****刚刚申请提现", "用户李****刚刚申请提现", "用户钱****刚刚申请提现", "用户徐****刚刚申请提现")
            // Every placeholder row shows the same fixed amount of 20元.
            for (x in list) {
                val view = (mContext as MainActivity).layoutInflater.inflate(R.layout.item_bot_view_flipper, null)
                val name = view.findViewById<TextView>(R.id.user_name)
                val money = view.findViewById<TextView>(R.id.user_money)
                name.text = x
                money.text = "20元"
                mViewFlipperBot!!.addView(view)
            }
        }

        // This runs after either branch, so flipping starts even when only placeholder rows were
        // added.
        setBotViewConfig()
    }

    fun refreshData(noticeXMKPBeans: List<NoticeXMKPBean>) {
        // An empty list keeps the current rows, placeholders included. Flipping is not restarted
        // here, because the flipper keeps running with its new children.
        if (noticeXMKPBeans.isNotEmpty()) {
            mViewFlipperBot?.removeAllViews()
            for (items in noticeXMKPBeans) {
                val view = (mContext as MainActivity).layoutInflater.inflate(R.layout.item_bot_view_flipper, null)
                val name = view.findViewById<TextView>(R.id.user_name)
                val money = view.findViewById<TextView>(R.id.user_money)
                name.text = items.title
                money.text = if (items.money != "0") items.money + "元" else ""
                mViewFlipperBot!!.addView(view)
            }
        }

    }

}
