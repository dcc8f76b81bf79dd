/*
 * Robolectric tests of the home tab inside MainActivity, each opened through startHome, which
 * starts the stub server, accepts the agreement and idles until a fragment fills fl_main. Cities
 * are saved with saveCitys before the activity starts. Weather arrives asynchronously, so each
 * test idles the main looper with waitUntil until the expected text appears. The class registers
 * itself on the default EventBus only around the steps it watches, collecting posted MessageEvents
 * and subscriber exceptions into two lists. tearDown stops Koin so that the next test's
 * application can start it again.
 */
package com.xy.weather.mornlight

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.xy.weather.mornlight.bean.MessageEvent
import com.xy.weather.mornlight.ui.adress.WKCitySelectActivity
import com.xy.weather.mornlight.ui.home.WKHomeCityWeatherFragment
import com.xy.weather.mornlight.util.WTCityUtils
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home_city_weather.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Geocoder is replaced by PlaceGeocoder, whose getFromLocation answers with the locality that
 * locateAt set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class HomeTest {
    /**
     * Filled only while this test object is registered, so it holds just the events posted between
     * register and unregister.
     */
    private val events = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event)
    }

    private val failures = mutableListOf<Throwable>()

    /**
     * EventBus posts a SubscriberExceptionEvent when another subscriber throws, so this list
     * catches app handlers that fail during the drawer steps.
     */
    @Subscribe
    fun onFailure(event: SubscriberExceptionEvent) {
        failures.add(event.throwable)
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun noCityShowsErrorViewAndOpensCitySelection() {
        val activity = startHome()
        val home = activity.home()
        assertEquals(View.VISIBLE, home.ll_net_error.visibility)
        assertEquals("晨光天气", home.tvHeadAddress.text)
        home.iv_add_city.performClick()
        home.iv_add_location.performClick()
        // nextStartedActivity hands out intents in launch order, so the first must carry type 0
        // (from iv_add_city) and the second type 1 (from iv_add_location).
        listOf(0, 1).forEach {
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WKCitySelectActivity::class.java.name, intent.component!!.className)
            assertEquals(it, intent.getIntExtra("type", -1))
        }
        // Registered only now, so a throw in any subscriber reached by the address click or the
        // drawer moves lands in failures.
        EventBus.getDefault().register(this)
        home.llAddress.performClick()
        home.drawer_layout.slide()
        home.drawer_layout.closeDrawers()
        home.drawer_layout.slide()
        settle()
        EventBus.getDefault().unregister(this)
        // An empty list here means no subscriber threw while the drawer opened, closed and opened
        // again.
        assertEquals(listOf<Throwable>(), failures)
        assertEquals("晨光天气", home.tvHeadAddress.text)
    }

    @Test
    fun citiesShowTheirWeatherAndSwipingFollows() {
        saveCitys(101010100, 101020100)
        // Registered before the activity starts, so events from the first load and from the swipe
        // are both recorded.
        EventBus.getDefault().register(this)
        val home = startHome().home()
        // The pager creates its page fragments lazily, so this is re-read on every check instead
        // of being captured once.
        val pages = { home.childFragmentManager.fragments.filterIsInstance<WKHomeCityWeatherFragment>() }
        waitUntil { pages().any { it.tv_temp.text == "3°" } }
        assertEquals("北京市", home.tvHeadAddress.text)
        assertEquals(View.VISIBLE, home.indicator.visibility)
        home.viewpager.currentItem = 1
        waitUntil { pages().any { it.tv_weather.text == "多云 东风2级" } }
        assertEquals("上海市", home.tvHeadAddress.text)
        // The last event whose login is "up" must carry the id of the page swiped to, the second
        // saved city.
        assertEquals(101020100, events.last { it.login == "up" }.code)
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun pullToRefreshReloadsAndScrollFadesToolbarIn() {
        saveCitys(101010100)
        val home = startHome().home()
        val page = home.childFragmentManager.fragments.filterIsInstance<WKHomeCityWeatherFragment>().first()
        waitUntil { page.tv_temp.text == "3°" }
        // Clearing the text makes the wait below pass only after a fresh load writes it again.
        page.tv_temp.text = ""
        page.refresh_layout.isRefreshing = true
        // SwipeRefreshLayout keeps its listener in the private field mListener, which has no
        // getter. Reading it by reflection and calling onRefresh does what a finished pull gesture
        // would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(page.refresh_layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { page.tv_temp.text == "3°" && !page.refresh_layout.isRefreshing }
        // A 150 px scroll must leave the toolbar's ColorDrawable at alpha 127 of 255, about half
        // opaque.
        page.scroll_view.scrollTo(0, 150)
        assertEquals(127, (home.toolbar.background as ColorDrawable).alpha)
    }

    @Test
    fun locatedPlaceReloadsPagesAtTheFirst() {
        saveCitys(101020100)
        // Grants the location permission and makes the geocoder name any position 北京市.
        locateAt("北京市")
        val home = startHome().home()
        simulateLocation()
        waitUntil { WTCityUtils.selectCitys.size == 2 }
        // The located city is put in front of the one saved city, and the pager is reset to page
        // 0.
        assertEquals(listOf(101010100, 101020100), WTCityUtils.selectCitys.map { it.cityId })
        assertEquals(0, home.viewpager.currentItem)
        assertEquals("北京市", home.tvHeadAddress.text)
        assertEquals(2, home.viewpager.adapter!!.count)
    }
}
