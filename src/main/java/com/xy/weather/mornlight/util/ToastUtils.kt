/*
 * Shows short or long toasts through the application context, so callers need no activity.
 */
package com.xy.weather.mornlight.util

import android.widget.Toast
import com.xy.weather.mornlight.app.MyApplication

object ToastUtils {
    fun showLong(text: String) = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG).show()

    fun showShort(text: String) = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
}
