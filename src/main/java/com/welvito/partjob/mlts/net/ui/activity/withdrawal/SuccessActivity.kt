/*
 * Shows a withdrawal success screen with the amount passed in the "money" extra. Its back and
 * first buttons close the screen with result codes 102 and 101, and the caller tells the two exits
 * apart by these codes. The second button does nothing. The third button opens a web page over
 * this screen and sets no result.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal

import android.content.Intent
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

class SuccessActivity : BaseActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.activity_success
    }

    override fun initView() {
        findViewById<TextView>(R.id.success_money).run {
            // A missing "money" extra gives null, which leaves the text empty.
            text = intent.getStringExtra("money")
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<DrawableTextView>(R.id.success_back).setOnClickListener {
            val intent = Intent()
            // The returned Intent carries no extras, so the code alone tells the caller which
            // button was used.
            setResult(102, intent)
            finish()
        }

        findViewById<TextView>(R.id.success_one).setOnClickListener {
            val intent=Intent()
            setResult(101,intent)
            finish()
        }

        findViewById<TextView>(R.id.success_two).setOnClickListener {
        }

        findViewById<TextView>(R.id.success_three).setOnClickListener {
            // This screen is not finished, so going back from the web page returns here.
            val intent=Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title","娱乐抽奖")
            intent.putExtra("url", "https://engine.seefarger.com/index/activity?appKey=YOUR_APP_KEY&adslotId=268059")
            startActivity(intent)
        }
    }

}
