/*
 * A ViewPager whose swiping can be switched off. With scroll false it neither intercepts nor
 * handles touches, so children still get them and pages change only from code.
 */
package com.xy.weather.mornlight.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scroll = true

    fun setScroll(scroll: Boolean) {
        this.scroll = scroll
    }

    override fun onTouchEvent(ev: MotionEvent) = scroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent) = scroll && super.onInterceptTouchEvent(ev)
}
