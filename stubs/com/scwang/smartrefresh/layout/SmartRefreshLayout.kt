package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

// Stand-in for SmartRefreshLayout (not served): androidx SwipeRefreshLayout does the pull to refresh.
class SmartRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), RefreshLayout {
    override fun finishRefresh() = apply { isRefreshing = false }
}
