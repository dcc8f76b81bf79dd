package com.xy.weather.mornlight.util

import android.os.SystemClock
import android.view.View

object WTRxUtils {
    interface OnEvent {
        fun onEventClick()
    }

    // A click that comes within `seconds` of the last one taken is dropped.
    fun doubleClick(view: View, event: OnEvent, seconds: Long = 1L) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= seconds * 1000) {
                last = now
                event.onEventClick()
            }
        }
    }
}
