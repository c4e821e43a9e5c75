/*
 * Shows the app version and cache size, and opens agreement pages, the about-us screen, cache
 * clearing and logout. Cache clearing runs on a worker thread while a CountDownTimer runs on the
 * main thread. Either the handler or the timer's onFinish then reports completion and rewrites the
 * size label. The handler fires only when the re-measured size starts with "0"; the timer fires
 * regardless. Logout blanks the stored credentials and restarts the task at the login screen.
 */
package com.welvito.partjob.mlts.net.ui.activity.about

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.CacheDataManager
import com.welvito.partjob.mlts.net.utils.ObtainVersion
import com.welvito.partjob.mlts.net.utils.selectDialog
import com.welvito.partjob.mlts.net.utils.showToast
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A version name such as 1.2.0 shows as v1.2.0.
        about_version_code.text = "v" + ObtainVersion.getVersionName(this)
        about_cache_size.text = CacheDataManager.getTotalCacheSize(this)


    }

    override fun initListener() {
        super.initListener()

        about_back.setOnClickListener {
            finish()
        }

        about_user_agreement.setOnClickListener {
            // Both agreement rows open the same web activity, differing only in the title and url
            // extras.
            startActivity(Intent(this@AboutActivity, BaseWebActivity::class.java).apply {
                putExtra("title", "用户服务协议")
                putExtra("url", "https://api.service-site.example/site/service?id=39")
            })
        }

        about_user_privacy.setOnClickListener {
            startActivity(Intent(this@AboutActivity, BaseWebActivity::class.java).apply {
                putExtra("title", "用户隐私协议")
                putExtra("url", "https://api.service-site.example/site/secrecy?id=38")
            })
        }

        about_we.setOnClickListener {
            startActivity(Intent(this@AboutActivity, AboutWeActivity::class.java))
        }

        about_cache.setOnClickListener {

            val st = "是否清楚当前缓存"

            val dialog = selectDialog(this, st, false)

            // Only the dialog_save view gets a listener here, and tapping it confirms the action.
            val cancel: TextView = dialog.findViewById(R.id.dialog_save)

            cancel.setOnClickListener {
                // The work runs off the main thread and the timer starts at once, so the dialog
                // closes without waiting for clearing to end.
                Thread(clearCache()).start()
                countDownTimer.start()
                dialog.dismiss()
            }
        }

        about_exit.setOnClickListener {

            val st = "是否退出登陆"

            val dialog = selectDialog(this, st, false)

            val cancel: TextView = dialog.findViewById(R.id.dialog_save)

            cancel.setOnClickListener {
                // The entries are blanked rather than removed; if App.EDIT is null, the safe calls
                // skip every write.
                App.EDIT?.putString("id", "")
                App.EDIT?.putString("code", "")
                App.EDIT?.putString("token", "")
                // commit writes synchronously, so the blanks are stored before the login screen
                // starts.
                App.EDIT?.commit()
                dialog.dismiss()

                startActivity(Intent(this, LoginActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK drops this activity and the rest of its task, so
                    // Back cannot return here.
                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
        }


    }

    // Clears, sleeps 3000 ms, then re-measures. Only a size text starting with "0" sends message
    // 0, and any exception ends the run silently.
    inner class clearCache : Runnable {
        override fun run() {
            try {
                CacheDataManager.clearAllCache(this@AboutActivity)
                Thread.sleep(3000)
                CacheDataManager.getTotalCacheSize(this@AboutActivity).run {
                    if (startsWith("0")) {
                        handler.sendEmptyMessage(0)
                    }
                }
            } catch (e: Exception) {
            }
        }

    }


    // Built with the no-argument constructor during activity construction, so it runs on the main
    // looper and may update views on the worker's behalf.
    val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 0) {
                showToast(this@AboutActivity,"清理完成")
                try {
                    about_cache_size.text = CacheDataManager.getTotalCacheSize(this@AboutActivity)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }
    }


    // Its onFinish lands about 50 ms after the worker's 3000 ms sleep and sets "0.0Byte" whatever
    // the worker found; onTick does nothing.
    private var countDownTimer: CountDownTimer = object : CountDownTimer(3050, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onFinish() {
            showToast(this@AboutActivity,"清理完成")
            about_cache_size.text = "0.0Byte"
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    override fun onDestroy() {
        // This stops onFinish from writing to views after the activity is destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }


}
