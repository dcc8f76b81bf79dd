/*
 * Every change reads the whole saved list, edits that copy and writes it all back, so edits made
 * to a bean outside these calls are not saved. getCityList instead parses the bundled raw city
 * list, which is never stored.
 */
package com.xy.weather.mornlight.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.bean.AdressManagerBean

// The saved cities, kept as JSON under "city_manager"; the first one saved is the default.
object WTCityUtils {
    private const val KEY = "city_manager"
    /**
     * The same list type serves both the saved list and the bundled one.
     */
    private val listType = object : TypeToken<MutableList<AdressManagerBean>>() {}.type

    val selectCitys: MutableList<AdressManagerBean>
        /**
         * Parsed fresh on each read, so two reads return separate objects.
         */
        @JvmName("selectCitys") get() = getSelectCitys()

    fun getSelectCitys(): MutableList<AdressManagerBean> =
        Gson().fromJson<MutableList<AdressManagerBean>>(WTMmkvUtil.getString(KEY), listType) ?: mutableListOf()

    fun getCityList(): MutableList<AdressManagerBean> = MyApplication.getInstance().resources
        .openRawResource(R.raw.citys).reader().use { Gson().fromJson(it, listType) }

    fun setCitys(list: List<AdressManagerBean>) = WTMmkvUtil.set(KEY, Gson().toJson(list))

    fun addCity(bean: AdressManagerBean) {
        val list = getSelectCitys()
        // A city already saved is ignored, keeping its default flag and position.
        if (list.none { it.cityId == bean.cityId }) {
            bean.isDefault = list.isEmpty()
            list.add(bean)
            setCitys(list)
        }
    }

    // Makes the city the default; true only when the default changed.
    fun updateCity(bean: AdressManagerBean): Boolean {
        val list = getSelectCitys()
        // E.g. with defaults [A false, B true], passing B returns false and writes nothing.
        if (list.firstOrNull { it.isDefault }?.cityId == bean.cityId) return false
        // Every other city loses the flag; a cityId that is not in the list leaves no default, yet
        // still returns true.
        list.forEach { it.isDefault = it.cityId == bean.cityId }
        setCitys(list)
        return true
    }

    fun deleteCity(bean: AdressManagerBean): Boolean {
        val list = getSelectCitys()
        // Every entry with that cityId is removed; when none matched, nothing is written and the
        // result is false.
        if (!list.removeAll { it.cityId == bean.cityId }) return false
        setCitys(list)
        return true
    }

    // Puts the located city first in place of the last one; 1 when the list changed, else 0.
    fun updateLocation(bean: AdressManagerBean): Int {
        val list = getSelectCitys()
        // Already first and located with the same id: nothing is written.
        if (list.firstOrNull()?.let { it.isLocation && it.cityId == bean.cityId } == true) return 0
        // Drops the old located city and any saved copy of this one; e.g. [loc X, A, B] located as
        // A becomes [loc A, B].
        list.removeAll { it.isLocation || it.cityId == bean.cityId }
        bean.isLocation = true
        // Becomes default only if no default remains, so removing the old default hands the flag
        // to the located city.
        bean.isDefault = list.none { it.isDefault }
        list.add(0, bean)
        setCitys(list)
        return 1
    }

    fun updateCityBean(bean: AdressManagerBean, select: Boolean) {
        val list = getSelectCitys()
        // Selecting clears the flag on all other cities, while deselecting changes only this one;
        // e.g. selecting B in [A sel, B] gives [A, B sel].
        list.forEach { it.isSelect = if (it.cityId == bean.cityId) select else it.isSelect && !select }
        setCitys(list)
    }
}
