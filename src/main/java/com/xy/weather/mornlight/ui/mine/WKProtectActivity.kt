/*
 * Shows a settings screen with the app version, a toggle whose state is kept through ACT, and two
 * destructive flows: account deletion behind two chained DeleteDialog confirmations and agreement
 * revocation behind one DeleteUserDialog confirmation. Both flows show a toast and then post the
 * same reset task to a main-looper Handler with a 3000 ms delay. The task clears stored values,
 * sets the agreement to not accepted and calls ActivityUtil's popAllActivity. Dialogs are created
 * on first use and then reused, and onDestroy runs a still-pending reset at once.
 */
package com.xy.weather.mornlight.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.os.HandlerCompat

import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.dialog.DeleteDialog
import com.xy.weather.mornlight.dialog.DeleteUserDialog
import com.xy.weather.mornlight.ui.base.WKBaseActivity
import com.xy.weather.mornlight.util.ActivityUtil
import com.xy.weather.mornlight.util.AppUtils
import com.xy.weather.mornlight.util.DeviceUtils
import com.xy.weather.mornlight.util.WTMmkvUtil
import com.xy.weather.mornlight.util.WTRxUtils
import com.xy.weather.mornlight.util.WTStatusBarUtil

import shared.lib.core.base.ext.AgreementState
import shared.lib.core.base.ext.setOnClick
import shared.lib.core.base.state.ACT

class WKProtectActivity : WKBaseActivity() {

    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    private var manufacturer: String? = null
    private var notificationEnabled = false
    private var q = false

    private val mHandler = Handler(Looper.getMainLooper())
    private var deleteUserDialog: DeleteUserDialog?=null
    private var unRegistAccountDialog: DeleteDialog? = null

    /**
     * initData only wires the back image to finish this activity; every other view is set up in
     * initView.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }
    override fun setLayoutId(): Int {
        return R.layout.activity_protect
    }

    /**
     * Reads the manufacturer, pads the top bar for the status bar, and writes "isFirst" as true on
     * every visit to this screen.
     */
    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceUtils.getManufacturer()
        WTStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        findViewById<TextView>(R.id.tv_version).text = "V " + AppUtils.getAppVersionName()
        WTMmkvUtil.set("isFirst",true)
        findViewById<LinearLayout>(R.id.ll_setting).visibility= View.GONE
        // The button's selection starts from ACT's checked flag, and each click flips the
        // selection and writes the new value back, so the two stay in step.
        findViewById<ImageButton>(R.id.iv_check).isSelected=ACT.getInstance().getChecked()
        setOnClick(findViewById<ImageButton>(R.id.iv_check)){
            findViewById<ImageButton>(R.id.iv_check).isSelected=!findViewById<ImageButton>(R.id.iv_check).isSelected
            ACT.getInstance().setChecked(findViewById<ImageButton>(R.id.iv_check).isSelected)

        }
        // First step of account deletion uses DeleteDialog with type 0, and confirming it opens
        // the second dialog instead of resetting anything.
        WTRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : WTRxUtils.OnEvent {

            override fun onEventClick() {
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@WKProtectActivity, 0)
                }
                // The listener is set again on each click, replacing the earlier one on the reused
                // dialog.
                unRegistAccountDialog!!.setSurekListen(object : DeleteDialog.OnClickListen {

                    override fun onClickAgree() {
                        //确认按钮
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
        WTRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : WTRxUtils.OnEvent {

            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@WKProtectActivity)
                }
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(this@WKProtectActivity,"已撤销协议，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                            // 3 * 1000 gives 3000 ms, matching the delay given in the toast.
                            mHandler.postDelayed(mGoUnlockTask,3*1000)
                        }

                    })
                    deleteUserDialog!!.show()

            }
        })


    }


    /**
     * A reset still waiting out its 3 s delay runs here, before the handler is cleared, so leaving
     * the screen early does not drop it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (HandlerCompat.hasCallbacks(mHandler, mGoUnlockTask)) mGoUnlockTask.run()
        mHandler.removeCallbacksAndMessages(null)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()

    }

    /**
     * Clearing the handler first drops any other queued copy: if confirm was tapped twice and two
     * posts wait, only the first one runs the reset.
     */
    private val mGoUnlockTask =
        Runnable {
            mHandler.removeCallbacksAndMessages(null)
            // Resets the "permission" and "city_manager" keys before the agreement flag is cleared
            // and the activities are popped.
            WTMmkvUtil.setLong("permission",0)
            WTMmkvUtil.set("city_manager","")
            AgreementState.setAccepted(false)
            ActivityUtil.getInstance().popAllActivity()
        }


    /**
     * Second and final deletion dialog (type 1), also created once and reused across calls.
     */
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setSurekListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                //确认注销按钮
                Toast.makeText(this@WKProtectActivity,"已注销，3s后将自动退出应用",Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask,3*1000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
}
