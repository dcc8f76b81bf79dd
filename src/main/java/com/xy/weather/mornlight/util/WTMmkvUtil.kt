/*
 * Each call fetches the preferences through the application instance, and every write uses apply,
 * which saves asynchronously.
 */
package com.xy.weather.mornlight.util

import android.content.Context
import com.xy.weather.mornlight.app.MyApplication

// Key-value storage of the app, kept in Android's SharedPreferences.
object WTMmkvUtil {
    private val prefs get() = MyApplication.getInstance().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    /**
     * An absent key reads as an empty string, and an absent boolean reads as false.
     */
    fun getString(key: String) = prefs.getString(key, "")
}
