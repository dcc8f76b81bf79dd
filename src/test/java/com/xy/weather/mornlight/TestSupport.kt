package com.xy.weather.mornlight

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.util.WTCityUtils
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

// Idles the main looper until the check holds, giving the stub server's answers time to come back.
fun waitUntil(check: () -> Boolean) {
    StubServer.start()
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

// The texts of the visible text views on the screen.
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.texts() = shownTexts(window.decorView)

fun saveCitys(vararg ids: Int) = WTCityUtils.getCityList().filter { it.cityId in ids }.forEach { WTCityUtils.addCity(it) }

fun bundled(id: Int): AdressManagerBean = WTCityUtils.getCityList().first { it.cityId == id }
