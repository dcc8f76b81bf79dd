/*
 * Shows an update prompt with the version and its notes, and opens the download URL in whichever
 * app handles it.
 */
package com.xy.weather.mornlight.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.xy.weather.mornlight.R

// Offers a newer version; a version that must be installed leaves no way to dismiss it.
class NewVersionDialog(activity: Activity, versionId: String, versionBody: String, downloadUrl: String, mustUpdate: Boolean) :
    Dialog(activity) {
    init {
        setContentView(R.layout.dialog_confirm)
        // Back-press can't close a required update; the cancel button is hidden below as well.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_content).text = "发现新版本 V$versionId\n$versionBody"
        findViewById<View>(R.id.btn_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.btn_sure).text = "立即更新"
        findViewById<View>(R.id.btn_sure).setOnClickListener {
            // The dialog is not dismissed here, so it is still showing when the user returns. If
            // no app can handle the URL, this throws ActivityNotFoundException.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
    }
}
