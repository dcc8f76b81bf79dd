/*
 * Two confirmation dialogs share the dialog_confirm layout, taking their text from the delete_tips
 * string array indexed by type. The sure button dismisses the dialog before calling the one
 * registered listener. DeleteUserDialog fixes type 2 and adapts its own listener interface onto
 * the parent's.
 */
package com.xy.weather.mornlight.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.xy.weather.mornlight.R

// A confirmation: type 0 and 1 are the two steps of deleting the account, 2 revokes the agreement.
open class DeleteDialog(context: Context, type: Int) : Dialog(context) {
    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    init {
        setContentView(R.layout.dialog_confirm)
        // The type must be a valid index into delete_tips, or construction throws.
        findViewById<TextView>(R.id.tv_content).text = context.resources.getStringArray(R.array.delete_tips)[type]
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_sure).setOnClickListener {
            dismiss()
            // With no listener registered, the dialog only closes.
            listen?.onClickAgree()
        }
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }
}

class DeleteUserDialog(context: Context) : DeleteDialog(context, 2) {
    interface OnClickListen {
        fun onClickSure()
    }

    /**
     * Wraps the caller's listener so that onClickSure runs when the parent calls onClickAgree.
     */
    fun setSureListen(listen: OnClickListen) = setSurekListen(object : DeleteDialog.OnClickListen {
        override fun onClickAgree() = listen.onClickSure()
    })
}
