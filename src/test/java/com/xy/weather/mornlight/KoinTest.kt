/*
 * These tests check the Koin graph that the application starts under Robolectric; no test here
 * calls startKoin itself. One test resolves view models, tabs and Page by type from the global
 * context. The other calls each initializer object directly as a function of a scope and
 * parameters.
 */
package com.xy.weather.mornlight

import app.callbacks.feature.pages.lambdas.PagesLambda
import app.callbacks.feature.pages.screen.Page
import app.callbacks.lambdas.*
import app.feedback.*
import app.feedback.input.FeedbackInputTab
import com.xy.weather.mornlight.vm.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.emptyParametersHolder
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appModuleResolvesViewModelsTabsAndPages() {
        val koin = GlobalContext.get()
        listOf(MainViewModel::class, SplashViewModel::class, WeatherViewModel::class, FeedbackViewModel::class)
            .forEach { assertNotNull(koin.get<Any>(it)) }
        // assertSame on two lookups shows each tab is held as a single instance, not built anew
        // per request.
        listOf(ControlTab::class, DeleteFeedbacksTab::class, FeedbackHistoryTab::class, FeedbackListTab::class, FeedbackInputTab::class)
            .forEach { assertSame(koin.get<Any>(it), koin.get<Any>(it)) }
        // Resolving Page must also leave its cell set.
        assertNotNull(koin.get<Page>().cell)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun initializersBuildTheirViewModelsFromTheScope() {
        // The root scope is read through the registry, which is internal Koin API, hence the
        // opt-in.
        val scope = GlobalContext.get().scopeRegistry.rootScope
        val parameters = emptyParametersHolder()
        // Each object is invoked with the root scope and empty parameters, so none may need
        // injection parameters to build its result.
        listOf(MainViewModelInitializer, SplashViewModelInitializer, WeatherViewModelInitializer, FeedbackViewModelCreator, PagesLambda)
            .forEach { assertNotNull(it(scope, parameters)) }
    }
}
