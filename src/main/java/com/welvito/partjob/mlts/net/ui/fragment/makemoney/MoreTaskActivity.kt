/*
 * Shows a "more tasks" menu screen that has a back button and three rows. The back button finishes
 * the activity, and only the more_xwx row starts AdListActivity. The layout drives everything, so
 * only initListener has work to do.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney

import android.content.Intent
import android.widget.RelativeLayout
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import com.welvito.partjob.mlts.third_party.AdListActivity

class MoreTaskActivity : BaseActivity() {
    override fun provideContentViewId() = R.layout.activity_more

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initListener() {
        findViewById<DrawableTextView>(R.id.more_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.more_xw).setOnClickListener {
        }
        findViewById<RelativeLayout>(R.id.more_yw).setOnClickListener{
        }
        findViewById<RelativeLayout>(R.id.more_xwx).setOnClickListener{
            val intent = Intent(this, AdListActivity::class.java)
            startActivity(intent)
        }
    }
}
