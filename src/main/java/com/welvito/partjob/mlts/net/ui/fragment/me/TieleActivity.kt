/*
 * Shows a fixed list in the task_info_rv RecyclerView. initView fills data with eleven identical
 * strings, and initData attaches a vertical LinearLayoutManager and a CommonAdapter over that same
 * list using item_reward rows. Because convert binds nothing, each row shows item_reward exactly
 * as laid out.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TieleActivity : BaseActivity() {

    /**
     * The adapter receives this list itself, and eleven entries yield eleven rows.
     */
    var data = ArrayList<String>()

    override fun initView() {
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
        data.add("1111")
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.task_info_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.task_info_rv).adapter =
            object : CommonAdapter<String>(this, R.layout.item_reward, data) {
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                }
            }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_new_subtask
    }


}
