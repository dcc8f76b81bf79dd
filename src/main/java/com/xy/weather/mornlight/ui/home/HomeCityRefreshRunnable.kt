/*
 * Ends the pull-to-refresh animation on the given layout when run.
 */
package com.xy.weather.mornlight.ui.home

import com.scwang.smartrefresh.layout.api.RefreshLayout

class HomeCityRefreshRunnable(private val refreshLayout: RefreshLayout): Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }
}
