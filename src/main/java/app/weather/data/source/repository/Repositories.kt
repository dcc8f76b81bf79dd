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
    suspend fun getWeather(cityId: Int) = WKRetrofitClient(2).service.getWeather(cityId)
}

class FeedbackRepository {
    suspend fun feedback(content: String) = WKRetrofitClient(1).service.feedback(mapOf("content" to content))
}
