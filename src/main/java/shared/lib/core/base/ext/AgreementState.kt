package shared.lib.core.base.ext

import android.view.View
import com.xy.weather.mornlight.util.WTMmkvUtil

// Whether the user accepted the privacy agreement; the launcher asks again while it is not.
object AgreementState {
    fun isAccepted() = WTMmkvUtil.getBoolean("agreement_accepted")

    fun setAccepted(accepted: Boolean) = WTMmkvUtil.set("agreement_accepted", accepted)
}

fun setOnClick(view: View, onClick: (View) -> Unit) = view.setOnClickListener(onClick)
