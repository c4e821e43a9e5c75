package com.welvito.partjob.mlts.third_party

import android.widget.TextView
import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity

/**
 * 任务列表
 * The third-party ad list of the ad SDK, opened for the stored user id as soon as the screen
 * shows; the button opens it again (e.g. after storage was granted in the permission dialog).
 */
class AdListActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_ad_list
    }

    override fun initView() {
    }

    override fun initData() {
        openAdList()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.ad_list_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.ad_list_open).setOnClickListener {
            openAdList()
        }
    }

    // The list opens only when initPermission() returns true; otherwise its dialog asks first.
    private fun openAdList() {
        if (initPermission()) {
            DyAdApi.getDyAdApi().jumpAdList(this, App.SP?.getString("id", ""), 0)
        }
    }
}
