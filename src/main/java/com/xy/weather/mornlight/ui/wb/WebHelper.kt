/*
 * Opens a web page in an in-app screen. showWeb1 builds the address from the agreement_url
 * resource plus a page name and passes it, with a title, as extras that WKWebActivity reads.
 */
package com.xy.weather.mornlight.ui.wb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.ui.base.WKBaseActivity

object WebHelper {
    fun showWeb1(context: Context, name: String, title: String) = context.startActivity(
        Intent(context, WKWebActivity::class.java)
            .putExtra("url", context.getString(R.string.agreement_url) + name)
            .putExtra("title", title)
    )
}

class WKWebActivity : WKBaseActivity() {
    override fun setLayoutId() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        // Requires the url extra; the !! throws if it is missing.
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("url")!!)
    }
}
