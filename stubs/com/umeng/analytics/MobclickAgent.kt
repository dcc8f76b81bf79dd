package com.umeng.analytics

import android.content.Context

// Stand-in for Umeng's analytics SDK (not served): it keeps the events that the app sends.
object MobclickAgent {
    val events = mutableListOf<String>()

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }
}
