/*
 * Stores a checked flag under act_checked, which reads false until set.
 */
package shared.lib.core.base.state

import com.xy.weather.mornlight.util.WTMmkvUtil

object ACT {
    fun getInstance() = this

    fun getChecked() = WTMmkvUtil.getBoolean("act_checked")

    fun setChecked(checked: Boolean) = WTMmkvUtil.set("act_checked", checked)
}
