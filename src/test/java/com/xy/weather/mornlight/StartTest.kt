/*
 * Walks the first start of MainActivity: the agreement dialog is accepted, then the home tab and
 * the Mine tab are each awaited in fl_main and their shown texts printed and checked. Unlike the
 * other tests it builds the activity itself instead of calling startHome, so the agreement is not
 * accepted beforehand.
 */
package com.xy.weather.mornlight

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.xy.weather.mornlight.ui.home.WKHomeFragment
import com.xy.weather.mornlight.ui.main.MainActivity
import com.xy.weather.mornlight.ui.mine.MineFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import shared.lib.core.base.ext.AgreementState

// Also the README's start: it prints what each screen shows.
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsAtAgreementThenHomeAndMine() {
        // Built directly, so the agreement is still unaccepted and its dialog shows.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val agreement = ShadowDialog.getLatestDialog() as AlertDialog
        println("Agreement: " + agreement.window!!.decorView.let(::shownTexts))
        // The positive button accepts the agreement, after which the home fragment replaces it in
        // fl_main.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is WKHomeFragment }
        assertTrue(AgreementState.isAccepted())
        println("Home: " + activity.texts())
        assertTrue(activity.texts().contains("晨光天气"))
        // The tab click swaps fl_main to MineFragment asynchronously, hence the wait before
        // reading its texts.
        activity.findViewById<android.view.View>(R.id.tv_mine).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MineFragment }
        println("Mine: " + activity.texts())
        assertTrue(activity.texts().contains("检测更新"))
    }
}
