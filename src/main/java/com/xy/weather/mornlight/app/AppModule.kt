/*
 * Koin loads these definitions when MyApplication starts.
 */
package com.xy.weather.mornlight.app

import app.callbacks.feature.pages.lambdas.PagesLambda
import app.callbacks.feature.pages.screen.model.Cell
import app.callbacks.lambdas.FeedbackTabsConfigurator
import app.callbacks.lambdas.ViewModelModule
import app.weather.data.source.repository.*
import org.koin.dsl.module

// The app's one Koin module: view models, feedback tabs, pages and every type they depend on.
val appModule = module {
    ViewModelModule(this)
    FeedbackTabsConfigurator(this)
    // single keeps one instance for the app's lifetime, so every user of WeatherRepository shares
    // one lazily built Retrofit service.
    single { MainRepository() }
    single { SplashRepository() }
    single { WeatherRepository() }
    single { FeedbackRepository() }
    single { LocationRepository() }
    single { UvWeatherRepository() }
    single { StoragePreference() }
    single { WaitingAnimationAssets() }
    single { UseRequestLocate() }
    single { UseDeliverLocateByCoordinates() }
    // factory builds a new Cell for each request.
    factory { Cell() }
    // PagesLambda serves as this factory's definition function.
    factory(definition = PagesLambda)
}
