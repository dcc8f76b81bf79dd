package com.scwang.smartrefresh.layout.api

// Stand-in for SmartRefreshLayout's API (not served): the one member the app calls.
interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
}
