package com.xy.weather.mornlight

import android.Manifest
import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.ui.home.WKHomeFragment
import com.xy.weather.mornlight.ui.main.MainActivity
import com.xy.weather.mornlight.util.WTCityUtils
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.xy.weather.mornlight.ui.home.NavigationViewFragment
import java.time.Duration
import java.util.Locale
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import shared.lib.core.base.ext.AgreementState
import stubserver.StubServer

// Idles the main looper until the check holds, giving the stub server's answers time to come back.
fun waitUntil(check: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out at " + Throwable().stackTrace[1])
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

// The launcher with the agreement accepted, idled until its home tab shows.
fun startHome(): MainActivity {
    StubServer.start()
    AgreementState.setAccepted(true)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fl_main) != null }
    return activity
}

fun MainActivity.home() = supportFragmentManager.findFragmentById(R.id.fl_main) as WKHomeFragment

// The geocoder names every place `locality`.
@Implements(Geocoder::class)
class PlaceGeocoder {
    companion object {
        var locality: String? = null
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
        listOf(Address(Locale.CHINA).also { it.locality = locality })
}

// Lets the location service report a place that the geocoder names `locality`.
fun locateAt(locality: String) {
    shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    PlaceGeocoder.locality = locality
}

fun simulateLocation() = shadowOf(MyApplication.getInstance().getSystemService(LocationManager::class.java))
    .simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.9; longitude = 116.4 })

fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

// Runs the drawer's slide frame by frame until it settles.
fun DrawerLayout.slide() = repeat(60) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    computeScroll()
}

// Clicks the view `id` in row `position` of the city manager drawer.
fun NavigationViewFragment.clickRow(position: Int, id: Int) {
    settle()
    requireView().findViewById<RecyclerView>(R.id.recycler_city).findViewHolderForAdapterPosition(position)!!
        .itemView.findViewById<View>(id).performClick()
    settle()
}
