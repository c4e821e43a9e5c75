/*
 * Shows the app version on the about-us screen and closes when the back control is tapped; it
 * holds no state of its own.
 */
package com.welvito.partjob.mlts.net.ui.activity.about

import android.annotation.SuppressLint
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.ObtainVersion
import kotlinx.android.synthetic.main.activity_about_we.*

class AboutWeActivity : BaseActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.activity_about_we
    }

    override fun initView() {

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A capital "V" is used here, while the about screen uses a lowercase "v".
        about_we_code.text = "V" + ObtainVersion.getVersionName(this@AboutWeActivity)
    }

    override fun initListener() {
        about_we_back.setOnClickListener { finish() }
    }


}
