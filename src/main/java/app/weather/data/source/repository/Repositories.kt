/*
 * Most classes here are empty; the weather and feedback repositories each build a Retrofit service
 * on first use and forward one suspend call to it.
 */
package app.weather.data.source.repository

import com.xy.weather.mornlight.api.WKRetrofitClient

class MainRepository

class SplashRepository

class LocationRepository

class UvWeatherRepository

class StoragePreference

class WaitingAnimationAssets

class UseRequestLocate

class UseDeliverLocateByCoordinates

class WeatherRepository {
    private val service by lazy { WKRetrofitClient(2).service }

    suspend fun getWeather(cityId: Int) = service.getWeather(cityId)
}

class FeedbackRepository {
    private val service by lazy { WKRetrofitClient(1).service }

    /**
     * The content travels as a one-entry JSON object keyed "content".
     */
    suspend fun feedback(content: String) = service.feedback(mapOf("content" to content))
}
