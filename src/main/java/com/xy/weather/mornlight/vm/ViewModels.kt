/*
 * Two view models each run one repository call in viewModelScope and publish the outcome through
 * LiveData, turning exceptions into a failure value. Constructor parameters without val are only
 * accepted, not kept.
 */
package com.xy.weather.mornlight.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.weather.data.source.repository.*
import com.xy.weather.mornlight.bean.WeatherBean
import kotlinx.coroutines.launch

/**
 * Takes three repositories but declares no members.
 */
class MainViewModel(
    mainRepository: MainRepository = MainRepository(),
    locationRepository: LocationRepository = LocationRepository(),
    weatherRepository: WeatherRepository = WeatherRepository(),
) : ViewModel()

class SplashViewModel(
    splashRepository: SplashRepository = SplashRepository(),
    mUseRequestLocate: UseRequestLocate = UseRequestLocate(),
    mUseDeliverLocateByCoordinates: UseDeliverLocateByCoordinates = UseDeliverLocateByCoordinates(),
) : ViewModel()

// The city page's weather: null after a failed load.
class WeatherViewModel(
    private val weatherRepository: WeatherRepository,
    locationRepository: LocationRepository = LocationRepository(),
    uvWeatherRepository: UvWeatherRepository = UvWeatherRepository(),
    storagePreference: StoragePreference = StoragePreference(),
    waitingAnimationAssets: WaitingAnimationAssets = WaitingAnimationAssets(),
) : ViewModel() {
    /**
     * Starts with no value; each load then sets either the bean or null.
     */
    val weather = MutableLiveData<WeatherBean?>()

    /**
     * Each call launches its own coroutine, so with two quick calls the one that finishes last
     * sets the value.
     */
    fun loadWeather(cityId: Int) = viewModelScope.launch {
        // Set on the main thread, since viewModelScope uses the main dispatcher; network or parse
        // errors become null, as does a reply without data.
        weather.value = try {
            weatherRepository.getWeather(cityId).data
        } catch (e: Exception) {
            null
        }
    }
}

// Sends the feedback screen's text; result is true once the server took it.
class FeedbackViewModel(
    private val feedbackRepository: FeedbackRepository,
    storagePreference: StoragePreference = StoragePreference(),
    locationRepository: LocationRepository = LocationRepository(),
) : ViewModel() {
    val result = MutableLiveData<Boolean>()

    fun feedback(content: String) = viewModelScope.launch {
        result.value = try {
            // Only code 200 counts as sent; any other code, e.g. 500, gives false.
            feedbackRepository.feedback(content).code == 200
        } catch (e: Exception) {
            false
        }
    }
}
