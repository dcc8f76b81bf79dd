/*
 * Requests a single network-provider fix on the main looper. When it arrives, the coordinates are
 * reverse geocoded, matched by locality against the bundled cities, and stored in city before
 * observers are notified. Observers read the result from city, not from the notify argument.
 */
package com.xy.weather.mornlight.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.bean.AdressManagerBean
import java.util.Observable
import java.util.Observer

// Locates the user through Android's location service and geocoder, then tells its one observer.
object WTLocationUtils : Observable(), LocationListener {
    /**
     * Replaced on each fix; null until the first one arrives.
     */
    var city: AdressManagerBean? = null

    fun getInstance() = this

    fun setObserver(observer: Observer) {
        // Clears earlier observers so that only the latest caller hears the result.
        deleteObservers()
        addObserver(observer)
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        val manager = MyApplication.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // Delivers one reading only, so another startLocation call is needed for the next.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper())
        } catch (e: Exception) {
            // No location permission or provider: nothing is reported.
        }
    }

    override fun onLocationChanged(location: Location) {
        val address = try {
            // A geocoder failure or an empty result leaves every place name null.
            Geocoder(MyApplication.getInstance()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        // Needs an exact name match, e.g. a locality of 杭州市 must equal a bundled city's name.
        val match = WTCityUtils.getCityList().firstOrNull { address != null && it.city == address.locality }
        city = AdressManagerBean().apply {
            // A match gives state 1 and the bundled cityId; otherwise state is 0 and cityId is 0.
            state = if (match == null) 0 else 1
            cityId = match?.cityId ?: 0
            province = address?.adminArea
            this.city = address?.locality
            district = address?.subLocality
        }
        // Observable notifies only after setChanged, so without this call no observer would run.
        setChanged()
        notifyObservers()
    }
}
