/*
 * Keeps a static handle to the running Application and starts Koin with appModule when the process
 * starts.
 */
package com.xy.weather.mornlight.app

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MyApplication : Application() {

    companion object {
        private lateinit var instance: MyApplication
        fun getInstance() = instance
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, since getInstance() throws until this assignment has run.
        instance = this
        startKoin {
            androidContext(this@MyApplication)
            modules(appModule)
        }
    }
}
