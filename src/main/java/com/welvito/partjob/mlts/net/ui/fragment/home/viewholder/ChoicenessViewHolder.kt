/*
 * Turns the three recommendation groups of an index response into pages of a self-cycling pager,
 * one page per non-empty group, and makes the section title post a bus event. init fills
 * recommendList from the groups, then hands the list to the pager with a factory that creates a
 * HomeChoicenessViewHolder for each page. init must run on every bind, because that is the only
 * place the pager receives its pages.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.home.adapter.HomeChoicenessViewHolder
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.RecommendBean
import com.welvito.partjob.mlts.net.utils.circle_viewpage.CircleViewPager
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ChoicenessViewHolder(itemView: View, private var mContext: Context) : BaseViewHolder(itemView){
    private val home_choiceness_vp: CircleViewPager<RecommendBean>? = itemView.findViewById(R.id.home_choiceness_vp)
    private val home_choiceness_title: TextView? = itemView.findViewById(R.id.home_choiceness_title)
    /**
     * Backing list for the pager pages, cleared at the start of each init so that a rebound holder
     * does not add to the previous pages.
     */
    private val recommendList = ArrayList<RecommendBean>()
    fun init(recommend : IndexBean.Recommend,context: Context){
        mContext = context
        recommendList.clear()
        // Each non-empty group yields one RecommendBean that pairs its entries at index 0 and 1,
        // so such a group must hold at least two entries, and any later entries are not read. For
        // example, if rec1 and rec3 are filled and rec2 is empty, there are two pages, in the
        // order rec1 then rec3.
        recommend.let {
            if (it.rec1.isNotEmpty()){
                val rec = RecommendBean.Rec(it.rec1[0].title,it.rec1[0].icon,it.rec1[0].type,it.rec1[0].adlink,it.rec1[0].money,it.rec1[0].unit,it.rec1[0].num,it.rec1[0].taskType,it.rec1[0].adid,it.rec1[0].intro)
                val reb = RecommendBean.Reb(it.rec1[1].title,it.rec1[1].icon,it.rec1[1].type,it.rec1[1].adlink,it.rec1[1].money,it.rec1[1].unit,it.rec1[1].num,it.rec1[1].taskType,it.rec1[1].adid,it.rec1[1].intro)
                val bean = RecommendBean(rec,reb)
                recommendList.add(bean)
            }
            if (it.rec2.isNotEmpty()){
                val rec = RecommendBean.Rec(it.rec2[0].title,it.rec2[0].icon,it.rec2[0].type,it.rec2[0].adlink,it.rec2[0].money,it.rec2[0].unit,it.rec2[0].num,it.rec2[0].taskType,it.rec2[0].adid,it.rec2[0].intro)
                val reb = RecommendBean.Reb(it.rec2[1].title,it.rec2[1].icon,it.rec2[1].type,it.rec2[1].adlink,it.rec2[1].money,it.rec2[1].unit,it.rec2[1].num,it.rec2[1].taskType,it.rec2[1].adid,it.rec2[1].intro)
                val bean = RecommendBean(rec,reb)
                recommendList.add(bean)
            }
            if (it.rec3.isNotEmpty()){
                val rec = RecommendBean.Rec(it.rec3[0].title,it.rec3[0].icon,it.rec3[0].type,it.rec3[0].adlink,it.rec3[0].money,it.rec3[0].unit,it.rec3[0].num,it.rec3[0].taskType,it.rec3[0].adid,it.rec3[0].intro)
                val reb = RecommendBean.Reb(it.rec3[1].title,it.rec3[1].icon,it.rec3[1].type,it.rec3[1].adlink,it.rec3[1].money,it.rec3[1].unit,it.rec3[1].num,it.rec3[1].taskType,it.rec3[1].adid,it.rec3[1].intro)
                val bean = RecommendBean(rec,reb)
                recommendList.add(bean)
            }
        }
        // apply returns the pager itself, so setPages runs on the configured pager. If the view is
        // missing from the layout, both the setup and setPages are skipped.
        home_choiceness_vp?.apply {
            isShowIndicator(true)
            setInterval(5000)
            setOnPageClickListener {
            }
        }?.setPages(recommendList) {
            HomeChoicenessViewHolder()
        }
        home_choiceness_title?.setOnClickListener {
            // The event is this plain string, so subscribers must match this exact text.
            EventBus.getDefault().post("showApplyFragment")
        }
    }
}
