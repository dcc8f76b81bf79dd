/*
 * Robolectric tests of the Mine tab and the feedback screen. mine() starts the home activity,
 * switches to the Mine tab with a click and settles. Row clicks are checked through the intents
 * they start. The agreement rows are followed into real WKWebActivity instances. The update check
 * is driven by rewriting the version_message_info entry in StubServer.configs before each round.
 * Feedback is sent to the stub server and read back from its feedbacks list.
 */
package com.xy.weather.mornlight

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.umeng.analytics.MobclickAgent
import com.xy.weather.mornlight.ui.mine.WKAboutUsActivity
import com.xy.weather.mornlight.ui.mine.WKFeedbackActivity
import com.xy.weather.mornlight.ui.mine.WKProtectActivity
import com.xy.weather.mornlight.ui.wb.WKWebActivity
import com.xy.weather.mornlight.util.WTAppSizeUtils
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
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @After
    fun tearDown() = stopKoin()

    private fun mine() = startHome().apply {
        findViewById<View>(R.id.tv_mine).performClick()
        settle()
    }

    @Test
    fun rowsOpenTheirScreensAndAgreementPages() {
        val activity = mine()
        // Clicks a row and pops the next started intent; a row that starts nothing gives null, and
        // the component!! check then fails.
        val opened = { row: Int -> activity.findViewById<View>(row).performClick().let { shadowOf(activity).nextStartedActivity } }
        mapOf(R.id.rl_permission_setting to WKProtectActivity::class.java, R.id.rl_about to WKAboutUsActivity::class.java,
            R.id.rl_feedback to WKFeedbackActivity::class.java).forEach { (row, screen) ->
            assertEquals(screen.name, opened(row).component!!.className)
        }
        // Each agreement row's intent builds a real web activity, whose title and loaded URL on
        // the loopback port 18080 are checked.
        listOf(Triple(R.id.rl_ys, "privacy_agreement", "隐私协议"), Triple(R.id.rl_user, "user_agreement", "用户协议"),
            Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"),
            Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单")).forEach { (row, name, title) ->
            val web = Robolectric.buildActivity(WKWebActivity::class.java, opened(row)).setup().get()
            assertEquals(title, web.findViewById<TextView>(R.id.tv_title).text)
            assertEquals("http://127.0.0.1:18080/agreement/$name", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
        // containsAll ignores order and extra events, so only these four ids must have been sent
        // through MobclickAgent.
        assertTrue(MobclickAgent.events.containsAll(listOf("gywm", "ysxy", "yhxy", "yjfk")))
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        val activity = mine()
        // Sets the config entry, clicks the update row and waits until a new toast or a dialog
        // appears, then returns the latest toast text.
        val check = { value: String, status: Int ->
            StubServer.configs["version_message_info"] = JsonObject().apply {
                addProperty("configValue", value)
                addProperty("status", status)
            }
            val toasts = ShadowToast.shownToastCount()
            settle()
            activity.findViewById<View>(R.id.rl_lxkf_mine).performClick()
            waitUntil { ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != null }
            ShadowToast.getTextOfLatestToast()
        }
        val offer = { version: String -> """{"versionId":"$version","versionBody":"新功能","downloadUrl":"u","mustUpdate":true}""" }
        // Every case here must say "up to date": the same version 1.0.0, a newer 9.0.0 whose
        // status is 0, and an empty value.
        listOf(offer("1.0.0") to 1, offer("9.0.0") to 0, "" to 1).forEach { (value, status) ->
            assertEquals("您已是最新版本", check(value, status))
        }
        // A malformed value gives the failure toast, and no update dialog is shown.
        assertEquals("检测更新失败", check("{", 1))
        assertEquals(null, ShadowDialog.getLatestDialog())
        // 1.0.10 beats 1.0.0 because its third part, 10, is larger than 0. mustUpdate true hides
        // the cancel button and makes the dialog non-cancelable.
        check(offer("1.0.10"), 1)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本 V1.0.10\n新功能", dialog.findViewById<TextView>(R.id.tv_content).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_cancel).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        // Parts compare as numbers: "1.10" is newer than "1.9.9" because 10 > 9, and "1.99.9" is
        // not newer than "2.0" because 1 < 2.
        assertTrue(WTAppSizeUtils.isUpdata("1.9.9", "1.10") && !WTAppSizeUtils.isUpdata("2.0", "1.99.9"))
    }

    @Test
    fun feedbackReachesTheServerAndEmptyTextIsRefused() {
        // The feedback screen is built directly rather than through startHome, so the stub server
        // has to be started here.
        StubServer.start()
        val activity = Robolectric.buildActivity(WKFeedbackActivity::class.java).setup().get()
        // With empty text the send is refused by a toast.
        activity.findViewById<View>(R.id.btn_send).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.et_feedback).setText("希望增加空气质量")
        activity.findViewById<View>(R.id.btn_send).performClick()
        // The activity finishes once the send completes, so by then the stub server's list must
        // hold the text.
        waitUntil { activity.isFinishing }
        assertTrue(StubServer.feedbacks.contains("希望增加空气质量"))
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }
}
