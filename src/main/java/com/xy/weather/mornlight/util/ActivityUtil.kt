/*
 * Tracks live activities in registration order so that popAllActivity can finish them all.
 */
package com.xy.weather.mornlight.util

import android.app.Activity

object ActivityUtil {
    private val activities = mutableListOf<Activity>()

    fun getInstance() = this

    fun addActivity(activity: Activity) = activities.add(activity)

    fun removeActivity(activity: Activity) = activities.remove(activity)

    /**
     * Iterates a copy, so removals during finishing can't disturb the loop.
     */
    fun popAllActivity() = activities.toList().forEach { it.finish() }
}
