/*
 * Binds a banner row's four text buttons to activity launches. The initializer looks up the pager
 * and buttons; init stores the voice listener, reads id, imei and oaid from App.SP, resolves a
 * device id and attaches the click handlers. Only the left button's target depends on skipType.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.adapter.HomeImageAdapter
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import com.welvito.partjob.mlts.net.ui.activity.more_task.GameActivity
import com.welvito.partjob.mlts.net.ui.activity.xk.XKActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemVoiceListener
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

/**
 * <pre>
 *     desc    : 轮播图
 * </pre>
 */
class YoYoBannerViewHolder(itemView: View, private var mContext: Context) : BaseViewHolder(itemView) {
    private var list: ArrayList<BannerBean> = ArrayList()
    private var home_icon_one: ViewPager? = null
    private var homeImageAdapter: HomeImageAdapter? = null
    private var lintent: IItemVoiceListener? = null

        private var left_tv :DrawableTextView?=null
        private var right_tv :DrawableTextView?=null
        private var new_tv :DrawableTextView?=null
        private var new_cds :DrawableTextView?=null

    init {
        home_icon_one= itemView.findViewById(R.id.vp);
         left_tv = itemView.findViewById(R.id.left_tv);
         right_tv = itemView.findViewById(R.id.right_tv);
         new_tv = itemView.findViewById(R.id.new_tv);
         new_cds = itemView.findViewById(R.id.new_cds);
    }

    fun init( context: Context,skipType:String,lintent:IItemVoiceListener) {
        this.lintent= lintent;
        // Each value is null when App.SP is null; a missing key yields the default, so a missing
        // imei reads as empty.
        var id = App.SP?.getString("id", "0")
        var imei = App.SP?.getString("imei", "")
        var oaid = App.SP?.getString("oaid", "")
        var imeis = getDeviceId(imei, oaid)
        left_tv?.setOnClickListener(View.OnClickListener {
            // skipType "0" opens GameActivity; any other value opens XKActivity.
            val intent = if (skipType == "0") {
                Intent(mContext, GameActivity::class.java)
            } else {
                Intent(mContext, XKActivity::class.java)
            }
            // Launches use the constructor context, not init's context argument.
            mContext!!.startActivity(intent)
        });

        // right_tv and new_tv both open GameActivity.
        right_tv?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, GameActivity::class.java)
            mContext!!.startActivity(intent)
        });

        new_tv?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, GameActivity::class.java)
            mContext!!.startActivity(intent)
        });

        new_cds?.setOnClickListener(View.OnClickListener {
            val intent = Intent(mContext, BonusActivity::class.java)
            mContext!!.startActivity(intent)
        });

    }

    /**
     * Returns the oaid only when imei is exactly empty, e.g. imei "" and oaid "x9" give "x9"; a
     * null imei is not empty and, through Kotlin's toString, gives the text "null".
     */
    fun getDeviceId(imei: String?, oaid: String?): String {
        return if ("" == imei) {
            oaid.toString()
        } else {
            imei.toString()
        }
    }

}
