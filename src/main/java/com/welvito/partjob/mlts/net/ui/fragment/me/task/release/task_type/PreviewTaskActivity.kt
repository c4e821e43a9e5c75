/*
 * Shows a read-only preview of a task that arrives as a ReleaseTaskInfoBean in the intent extra
 * "bean". initView reads the bean and sets the screen title, and initData builds the list from
 * that bean. The list is a MultiItemTypeAdapter over the bean's stepParams, with five item
 * delegates. initHeaderAndFooter wraps that adapter in a HeaderAndFooterWrapper that carries a
 * task summary header. initData then wraps the header wrapper in a LoadMoreWrapper, so the
 * RecyclerView is given only that outermost adapter.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.task_type

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeFiveAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeFourAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeOneAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeThreeAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeTwoAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.welvito.partjob.mlts.net.utils.Logger
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper
import kotlinx.android.synthetic.main.activity_task_info.*

class PreviewTaskActivity : BaseActivity() {
    // Innermost adapter; it is reached only through the header wrapper, which is in turn wrapped
    // by the LoadMoreWrapper.
    private var adapter: MultiItemTypeAdapter<ReleaseTaskInfoBean.StepParams>? = null
    private var header: HeaderAndFooterWrapper<Any>? = null
    private var bean: ReleaseTaskInfoBean? = null
    override fun initView() {
        // If the extra is missing, bean stays null, and every string template built from it below
        // shows the text "null".
        bean = intent.getParcelableExtra("bean")
        base_title.text = "任务预览"
    }

    override fun initData() {
        Logger.e("PreviewTaskActivity", bean.toString())
        task_info_rv.layoutManager = LinearLayoutManager(this)
        // Each StepParams item is drawn by whichever of the five registered delegates accepts it.
        adapter = MultiItemTypeAdapter(this, bean?.stepParams)
        adapter?.addItemViewDelegate(ItemTaskTypeOneAdapter(this))
        adapter?.addItemViewDelegate(ItemTaskTypeTwoAdapter(this))
        adapter?.addItemViewDelegate(ItemTaskTypeThreeAdapter(this))
        adapter?.addItemViewDelegate(ItemTaskTypeFourAdapter(this))
        adapter?.addItemViewDelegate(ItemTaskTypeFiveAdapter(this))
        // Clicks only log the holder's view type, position and id; the long-click handler returns
        // false so that event is not consumed.
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                Logger.e("adapter", "itemViewType" + holder?.itemViewType)
                Logger.e("adapter", "adapterPosition" + holder?.adapterPosition)
                Logger.e("adapter", "itemId" + holder?.itemId)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
        // Must follow the adapter setup, since the header wrapper wraps the current adapter value
        // and would otherwise wrap null.
        initHeaderAndFooter()
        val mLoadMoreWrapper = LoadMoreWrapper<Any>(header)
        task_info_rv.adapter = mLoadMoreWrapper
    }


    private fun initHeaderAndFooter() {
        header = HeaderAndFooterWrapper(adapter)
        // Inflated without a parent, so the root view's layout params from XML are not applied.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_task_title, null)
        val title = inflate.findViewById<TextView>(R.id.task_title)
        title.text = bean?.title
        val left = inflate.findViewById<TextView>(R.id.task_left)
        // The earned count is always shown as 0 in the preview.
        left.text = "0人已赚到赏金"
        val middle = inflate.findViewById<TextView>(R.id.task_middle)
        // For example, task_num 5 gives "剩余5个名额", and cycle 3 below gives "3天内审核".
        middle.text = "剩余${bean?.task_num}个名额"
        val right = inflate.findViewById<TextView>(R.id.task_right)
        right.text = "${bean?.cycle}天内审核"

        val bonus = inflate.findViewById<TextView>(R.id.task_money)
        // For example, a price of 2.5 renders as "赏2.5元".
        bonus.text = "赏${bean?.price}元"

        val desc = inflate.findViewById<TextView>(R.id.task_desc)
        desc.text = bean?.desc

        val joinExplain = inflate.findViewById<TextView>(R.id.task_join_explain)
        joinExplain.text = bean?.join_explain

        header?.addHeaderView(inflate)
    }

    override fun initListener() {
        super.initListener()
        base_back.setOnClickListener {
            finish()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_task_info
    }
}
