package com.xy.weather.mornlight.bean

class MessageEvent(val code: Int, val login: String)

class UpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

// The JSON that the config server's configValue carries for an update.
class UpdateInfoBean(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)

class BaseResponse<T>(val code: Int, val data: T?)

class ConfigBean(val configValue: String?, val status: Int)

class WeatherBean(val temp: String?, val weather: String?, val wind: String?)
