/*
 * Robolectric tests of the about screen, the protect screen and the usage dialog activity, each
 * built directly with Robolectric.buildActivity. The protect test runs its delete and revoke rows
 * in one loop. Each round starts a fresh home activity with a saved city and a stored permission
 * value. It confirms the row's dialogs, idles the main looper past the exit delay, and checks that
 * stored data was cleared, the agreement revoked and both activities finishing.
 */
package com.xy.weather.mornlight

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.ui.mine.WKAboutUsActivity
import com.xy.weather.mornlight.ui.mine.WKProtectActivity
import com.xy.weather.mornlight.ui.mine.WKUsageDialogActivity
import com.xy.weather.mornlight.util.WTMmkvUtil
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shared.lib.core.base.ext.AgreementState

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aboutShowsTheVersionAndBackCloses() {
        val about = Robolectric.buildActivity(WKAboutUsActivity::class.java).setup().get()
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)
        about.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun protectKeepsTheCheckAndResetsAfterConfirming() {
        // A new protect activity is built on every call, so the check at the next step proves the
        // selection outlives the instance.
        val protect = { Robolectric.buildActivity(WKProtectActivity::class.java).setup() }
        val first = protect().get()
        assertEquals("V 1.0.0", first.findViewById<TextView>(R.id.tv_version).text)
        first.findViewById<View>(R.id.iv_check).performClick()
        assertTrue(protect().get().findViewById<View>(R.id.iv_check).isSelected)
        listOf(R.id.rl_delete to "已注销，3s后将自动退出应用", R.id.rl_delete_user to "已撤销协议，3s后将自动退出应用").forEachIndexed { i, (row, toast) ->
            saveCitys(101010100)
            // Set to a nonzero value so that the check for 0 afterwards shows it was reset.
            WTMmkvUtil.setLong("permission", 7)
            val home = startHome()
            val controller = protect()
            val screen = controller.get()
            screen.findViewById<View>(row).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_cancel).performClick()
            // Four seconds is longer than the three-second exit the toast announces, so a cancel
            // that had started the exit would show up here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            assertTrue(AgreementState.isAccepted())
            screen.findViewById<View>(row).performClick()
            // Confirms whatever dialog is latest until none is showing, so a flow with more than
            // one confirmation gets through.
            while (ShadowDialog.getLatestDialog().isShowing) {
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
            }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // In the second round the protect screen is backed out and destroyed before the delay
            // runs, so the exit must still happen without it.
            if (i == 1) {
                screen.onBackPressed()
                controller.pause().stop().destroy()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // WTMmkvUtil's values are read back from the shared preferences file named mmkv.
            val prefs = MyApplication.getInstance().getSharedPreferences("mmkv", 0)
            assertEquals(0L, prefs.getLong("permission", -1))
            assertEquals("", prefs.getString("city_manager", null))
            assertFalse(AgreementState.isAccepted())
            assertTrue(home.isFinishing && screen.isFinishing)
        }
    }

    @Test
    fun usageDialogAnimatesAtTheBottomUntilClosed() {
        // The usage activity's window must sit at the bottom at full width, and its frame
        // animation must run until the activity is destroyed.
        val controller = Robolectric.buildActivity(WKUsageDialogActivity::class.java).setup()
        val attributes = controller.get().window.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
        val animation = controller.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(animation.isRunning)
        controller.destroy()
        assertFalse(animation.isRunning)
    }
}
