/*
 * Binds one page of a paged carousel that shows two recommendation cards side by side. createView
 * inflates the page layout and caches the views of both halves in fields. onBind then fills the
 * left half from data.rec and the right half from data.reb. createView must run first, because
 * onBind reads only the cached views and the context stored there, not its own context argument.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.model.RecommendBean
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.circle_viewpage.holder.ViewHolder

class HomeChoicenessViewHolder : ViewHolder<RecommendBean> {

    /**
     * Set in createView; onBind loads the card images only once this is set.
     */
    private var mContext: Context? = null

    /**
     * Left-card views, found in createView. Each stays null until then, and onBind skips a null
     * text view through safe calls.
     */
    private var mImageView: ImageView? = null

    private var mTvDescribe: TextView? = null

    private var item_choiceness_money: TextView? = null

    private var item_choiceness_num: TextView? = null

    private var item_choiceness_rl: RelativeLayout? = null

    private var item_choiceness_type: TextView? = null

    /**
     * Right-card views, the counterparts of the left fields, found by the ids with the _right
     * suffix.
     */
    private var mImageViewRight: ImageView? = null

    private var mTvDescribeRight: TextView? = null

    private var item_choiceness_moneyRight: TextView? = null

    private var item_choiceness_numRight: TextView? = null

    private var item_choiceness_rlRight: RelativeLayout? = null

    private var item_choiceness_typeRight: TextView? = null

    override fun createView(context: Context): View {
        mContext = context
        val view = LayoutInflater.from(context).inflate(R.layout.item_choiceness_vp, null)
        mImageView = view.findViewById(R.id.item_choiceness_icon)
        mTvDescribe = view.findViewById(R.id.item_choiceness_title)
        item_choiceness_money = view.findViewById(R.id.item_choiceness_money)
        item_choiceness_num = view.findViewById(R.id.item_choiceness_num)
        item_choiceness_type = view.findViewById(R.id.item_choiceness_type)
        item_choiceness_rl = view.findViewById(R.id.item_choiceness_rl)

        mImageViewRight = view.findViewById(R.id.item_choiceness_icon_right)
        mTvDescribeRight = view.findViewById(R.id.item_choiceness_title_right)
        item_choiceness_moneyRight = view.findViewById(R.id.item_choiceness_money_right)
        item_choiceness_numRight = view.findViewById(R.id.item_choiceness_num_right)
        item_choiceness_typeRight = view.findViewById(R.id.item_choiceness_type_right)
        item_choiceness_rlRight = view.findViewById(R.id.item_choiceness_rl_right)

        return view
    }

    /**
     * A null data leaves every view as it was. Otherwise both cards are filled in the same way,
     * each from its own source object.
     */
    override fun onBind(context: Context?, data: RecommendBean?) {
        if (data is RecommendBean){
            mTvDescribe?.text = data.rec.title
            if (mContext != null){
                setCenterCrop(mContext!!, data.rec.icon, mImageView!!)
            }
            // Money gets a leading plus sign, and num is placed inside fixed text that shows the
            // completion count.
            item_choiceness_money?.text = "+"+data.rec.money.toString()
            item_choiceness_num?.text = "已有"+data.rec.num.toString()+"人完成"
            item_choiceness_type?.text = data.rec.type

            if (item_choiceness_rl != null){
                item_choiceness_rl!!.setOnClickListener {
                }
            }

            // The right card repeats the left card's steps, reading from data.reb instead.
            mTvDescribeRight?.text = data.reb.title
            if (mContext != null){
                setCenterCrop(mContext!!, data.reb.icon, mImageViewRight!!)
            }
            item_choiceness_moneyRight?.text = "+"+data.reb.money.toString()
            item_choiceness_numRight?.text = "已有"+data.reb.num.toString()+"人完成"
            item_choiceness_typeRight?.text = data.reb.type

            if (item_choiceness_rlRight != null){
                item_choiceness_rlRight!!.setOnClickListener {
                }
            }

        }
    }

}
