/*
 * Shows a full-width window anchored to the bottom of the screen and plays the frame animation
 * held by its image view while the activity is open.
 */
package com.xy.weather.mornlight.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.xy.weather.mornlight.R

class WKUsageDialogActivity : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        // Gravity and width or height are set on the window after setContentView, so the content
        // hugs the bottom edge at full width.
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        drawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        drawable?.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only when one was found and is still running.
        if (drawable!=null) {
            if (drawable!!.isRunning) {
                drawable!!.stop()
            }
        }
    }
}
