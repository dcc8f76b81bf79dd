/*
 * Shows the about screen. initData pads the top bar for the status bar, calls darkMode, sets the
 * title and shows the installed version name prefixed with V. initView stores true under isFirst
 * and isFirst2 and makes the back icon finish the activity.
 */
package com.xy.weather.mornlight.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.ui.base.WKBaseActivity
import com.xy.weather.mornlight.util.AppUtils
import com.xy.weather.mornlight.util.WTMmkvUtil
import com.xy.weather.mornlight.util.WTStatusBarUtil

class WKAboutUsActivity : WKBaseActivity() {

    override fun initData() {
        // 填充状态栏
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        WTStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // The version name is shown with a V prefix, so version name 1.2.0 reads as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V" + AppUtils.getAppVersionName()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
                    // Both flags are written on every creation, before the back button is wired.
                    WTMmkvUtil.set("isFirst",true)
                    WTMmkvUtil.set("isFirst2",true)
             // 返回
            findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }

            })

            }
}
