/*
 * Robolectric tests of city handling across the home screen, the city picker and the city drawer,
 * checking WTCityUtils' stored list after each flow. Picker screens are opened by clicking a
 * button and then building the activity that the click asked for.
 */
package com.xy.weather.mornlight

import android.view.Gravity
import android.view.View
import android.widget.ListView
import com.xy.weather.mornlight.ui.adress.WKCitySelectActivity
import com.xy.weather.mornlight.ui.main.MainActivity
import com.xy.weather.mornlight.util.WTCityUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class CityTest {
    /**
     * Stops Koin after each test, since the next test's application starts it again and a second
     * start would throw.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Clicks the view, then builds and sets up the activity that the click asked this MainActivity
     * to start.
     */
    private fun MainActivity.openSelection(click: View) =
        click.performClick().let { Robolectric.buildActivity(WKCitySelectActivity::class.java, shadowOf(this).nextStartedActivity).setup().get() }

    /**
     * The saved city ids, in stored order.
     */
    private fun ids() = WTCityUtils.selectCitys.map { it.cityId }

    @Test
    fun pickedCitiesGetPagesAndHomeJumpsToTheLast() {
        val activity = startHome()
        val home = activity.home()
        // Picks bundled row 0; as the first city saved, it becomes the default.
        activity.openSelection(home.iv_add_city).findViewById<ListView>(R.id.lv_city).performItemClick(null, 0, 0)
        home.llAddress.performClick()
        val add = home.navigationViewFragment!!.requireView().findViewById<View>(R.id.btn_add)
        // Opens the picker again from the drawer's add button and picks row 1.
        activity.openSelection(add).findViewById<ListView>(R.id.lv_city).performItemClick(null, 1, 0)
        settle()
        // Expects the two picked ids in the order they were picked.
        assertEquals(listOf(101010100, 101020100), ids())
        assertTrue(WTCityUtils.selectCitys[0].isDefault)
        // One page per saved city, with the pager left on the last city picked.
        assertEquals(2, home.viewpager.adapter!!.count)
        assertEquals(1, home.viewpager.currentItem)
    }

    @Test
    fun locatingSavesTheLocatedCity() {
        locateAt("杭州市")
        val activity = startHome()
        val select = activity.openSelection(activity.home().iv_add_location)
        simulateLocation()
        settle()
        // The picker finished, so the located place matched a bundled city.
        assertTrue(select.isFinishing)
        // Exactly one saved city, and it is marked as located.
        assertTrue(WTCityUtils.selectCitys.single().isLocation)
        assertEquals("杭州市", activity.home().tvHeadAddress.text)
    }

    @Test
    fun drawerTapJumpsToCityAndSetsDefault() {
        saveCitys(101010100, 101020100, 101280101)
        val home = startHome().home()
        val nav = home.navigationViewFragment!!
        // Taps row 2 and then row 1 in the drawer; each tap must close the drawer and move the
        // pager to that page.
        listOf(2, 1).forEach {
            home.llAddress.performClick()
            home.drawer_layout.slide()
            nav.clickRow(it, R.id.txt_temp)
            home.drawer_layout.slide()
            assertFalse(home.drawer_layout.isDrawerOpen(Gravity.LEFT))
            assertEquals(it, home.viewpager.currentItem)
        }
        // Edit mode shows the default button on every row.
        nav.requireView().findViewById<View>(R.id.tv_edit).performClick()
        nav.clickRow(1, R.id.btn_default)
        // Only the tapped row holds the default afterwards.
        assertEquals(listOf(false, true, false), WTCityUtils.selectCitys.map { it.isDefault })
    }

    @Test
    fun deleteRefusesLocationDefaultAndLastCity() {
        saveCitys(101010100, 101280101)
        // The located city goes first without becoming default, assuming the saved list already
        // has one.
        WTCityUtils.updateLocation(bundled(101020100))
        val nav = startHome().home().navigationViewFragment!!
        // Row 0 is the located city and row 1 the default; deleting either is refused with a
        // toast.
        listOf("不能删除定位城市", "不能删除默认城市").forEachIndexed { row, toast ->
            nav.clickRow(row, R.id.btn_del)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The third row, neither located nor default, is deleted.
        nav.clickRow(2, R.id.btn_del)
        assertEquals(listOf(101020100, 101010100), ids())
        // Leaves a single city, then reloads the drawer from storage.
        WTCityUtils.setCitys(listOf(bundled(101280101)))
        nav.refreshData()
        nav.clickRow(0, R.id.btn_del)
        // The last remaining city can't be deleted.
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ids().size)
    }

    @Test
    fun editingReordersBelowTheFirstRowAndReloadsPagesOnClose() {
        saveCitys(101010100, 101020100, 101280101)
        val home = startHome().home()
        home.llAddress.performClick()
        home.drawer_layout.slide()
        val nav = home.navigationViewFragment!!
        val view = nav.requireView()
        view.findViewById<View>(R.id.tv_edit).performClick()
        val recycler = view.findViewById<SwipeRecyclerView>(R.id.recycler_city)
        // Edit mode turns on long-press dragging and shows the finish button.
        assertTrue(recycler.isLongPressDragEnabled)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_finish).visibility)
        settle()
        // Reads the recycler's private touch helper by reflection, to drive its move listener
        // directly.
        val move = (SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper")
            .apply { isAccessible = true }.get(recycler) as DefaultItemTouchHelper).onItemMoveListener
        val row = { i: Int -> recycler.findViewHolderForAdapterPosition(i) }
        // Moving the first row is refused.
        assertFalse(move.onItemMove(row(0), row(1)))
        // Moving row 1 onto row 2 is accepted and swaps them in storage, as the next assertion
        // checks.
        assertTrue(move.onItemMove(row(1), row(2)))
        assertEquals(listOf(101010100, 101280101, 101020100), ids())
        view.findViewById<View>(R.id.btn_finish).performClick()
        // Finishing editing turns dragging off again.
        assertFalse(recycler.isLongPressDragEnabled)
        home.drawer_layout.closeDrawers()
        home.drawer_layout.slide()
        // After the drawer closes, the home's city list must match the stored order.
        assertEquals(ids(), home.citys!!.map { it.cityId })
    }
}
