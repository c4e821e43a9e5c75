/*
 * Full-screen page with its own title bar and back button that shows one web address; the title
 * and address are read from the launching Intent.
 */
package com.welvito.partjob.mlts.net.ui.activity.web

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity

/**
 * 网页
 * Shows the "title" extra and loads the "url" extra; links open inside the same WebView.
 */
class BaseWebActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_base_web
    }

    override fun initView() {
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            // A missing "url" extra loads an empty string instead of null.
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.web_back).setOnClickListener {
            finish()
        }
    }
}
