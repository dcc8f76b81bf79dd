/*
 * Declares three HTTP endpoints and builds a Retrofit service for them, using Gson for JSON bodies
 * and replies and a base URL read from a string resource. Every endpoint is a suspend function
 * whose reply is wrapped in BaseResponse.
 */
package com.xy.weather.mornlight.api

import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.bean.BaseResponse
import com.xy.weather.mornlight.bean.ConfigBean
import com.xy.weather.mornlight.bean.UpdateRequest
import com.xy.weather.mornlight.bean.WeatherBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface WKApiService {
    @POST("getConfig")
    suspend fun getUpdate(@Body request: UpdateRequest): BaseResponse<ConfigBean>

    /**
     * The city id is sent as a query parameter, e.g. now?cityId=101010100 relative to the base
     * URL.
     */
    @GET("now")
    suspend fun getWeather(@Query("cityId") cityId: Int): BaseResponse<WeatherBean>

    @POST("feedback")
    suspend fun feedback(@Body body: Map<String, String>): BaseResponse<Any>
}

// type 1: the config server (update check, feedback); any other type: the weather server.
class WKRetrofitClient(type: Int) {
    /**
     * Built eagerly at construction, and it reads MyApplication's instance, so creating a client
     * before Application.onCreate throws.
     */
    val service: WKApiService = Retrofit.Builder()
        .baseUrl(MyApplication.getInstance().getString(if (type == 1) R.string.config_url else R.string.weather_url))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WKApiService::class.java)
}
