/*
 * Small stateless helpers for the app's version name, the device maker, the install channel from
 * manifest meta-data, dotted version comparison, and status bar padding and icon style.
 */
package com.xy.weather.mornlight.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import com.xy.weather.mornlight.app.MyApplication

object AppUtils {
    fun getAppVersionName(): String = MyApplication.getInstance().let {
        // A null versionName becomes an empty string.
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }
}

object DeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER
}

object WTChannelUtil {
    // The channel named in the manifest's UMENG_CHANNEL meta-data.
    fun getChannel(activity: Activity): String = activity.packageManager
        .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL") ?: ""
}

object WTAppSizeUtils {
    // True only when the offered dotted version is newer than the installed one.
    fun isUpdata(installed: String, offered: String): Boolean {
        // Parts that aren't numbers count as 0; e.g. "1.2b" splits to [1, 0].
        val old = installed.split(".").map { it.toIntOrNull() ?: 0 }
        val new = offered.split(".").map { it.toIntOrNull() ?: 0 }
        // The shorter version is padded with zeros: installed 1.2 against offered 1.2.1 gives
        // diffs 0, 0, 1, so true; 1.10 against 1.9 compares 9 with 10 numerically, so false.
        for (i in 0 until maxOf(old.size, new.size)) {
            val diff = new.getOrElse(i) { 0 } - old.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // Equal versions, including 1.0 against 1, are not an update.
        return false
    }
}

object WTStatusBarUtil {
    fun setPaddingSmart(activity: Activity, view: View) {
        // Looks up the platform's status_bar_height dimension; when it is absent, the padding
        // stays unchanged.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Adds to the existing top padding, so each call pushes the content down again.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun darkMode(activity: Activity) {
        // Replaces every other UI visibility flag, leaving only dark status bar icons.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
