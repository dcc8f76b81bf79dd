/*
 * The launch screen, hosting one tab fragment at a time in fl_main; each tab tap swaps in a new
 * instance.
 */
package com.xy.weather.mornlight.ui.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.ui.base.WKBaseActivity
import com.xy.weather.mornlight.ui.home.WKHomeFragment
import com.xy.weather.mornlight.ui.mine.MineFragment
import shared.lib.core.base.ext.AgreementState

// The launcher: asks for the privacy agreement until it is accepted, then shows the home and mine tabs.
class MainActivity : WKBaseActivity() {

    override fun setLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_home).setOnClickListener { showTab(WKHomeFragment()) }
        findViewById<View>(R.id.tv_mine).setOnClickListener { showTab(MineFragment()) }
    }

    override fun initData() {
        // Acceptance comes from stored preferences, so the dialog appears only until the user
        // first agrees.
        if (AgreementState.isAccepted()) {
            showTab(WKHomeFragment())
            return
        }
        // Not cancelable, so the user must choose; declining closes the activity, and the question
        // comes back on the next launch.
        AlertDialog.Builder(this)
            .setTitle("用户协议与隐私政策")
            .setMessage("请阅读并同意《用户协议》与《隐私协议》后使用本应用")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AgreementState.setAccepted(true)
                showTab(WKHomeFragment())
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun showTab(fragment: Fragment) {
        // replace drops the current tab, so switching tabs rebuilds its view and state.
        supportFragmentManager.beginTransaction().replace(R.id.fl_main, fragment).commit()
    }
}
