/*
 * Lists the bundled cities and, in locate mode, also starts a single location request. Either path
 * ends in select, which posts a city_select MessageEvent on EventBus carrying the cityId and then
 * finishes.
 */
package com.xy.weather.mornlight.ui.adress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.bean.MessageEvent
import com.xy.weather.mornlight.ui.base.WKBaseActivity
import com.xy.weather.mornlight.util.WTCityUtils
import com.xy.weather.mornlight.util.WTLocationUtils
import org.greenrobot.eventbus.EventBus

// Type 1 picks a bundled city, type 0 locates the user; the city is saved and the home shows it.
class WKCitySelectActivity : WKBaseActivity() {

    companion object {
        /**
         * Any type other than 0 opens picking only.
         */
        fun show(context: Context, type: Int) =
            context.startActivity(Intent(context, WKCitySelectActivity::class.java).putExtra("type", type))
    }

    override fun setLayoutId() = R.layout.activity_city_select

    override fun initView(savedInstanceState: Bundle?) {
        val citys = WTCityUtils.getCityList()
        findViewById<ListView>(R.id.lv_city).apply {
            // Rows follow the order of the raw resource, so a row's position indexes citys
            // directly.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, citys.map { it.city })
            // A tap saves the city with addCity, which ignores an id already saved, and then
            // selects it; the event is posted either way.
            setOnItemClickListener { _, _, position, _ ->
                WTCityUtils.addCity(citys[position])
                select(citys[position])
            }
        }
    }

    override fun initData() {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "选择城市"
        // A missing extra counts as 1, so only the list is shown.
        if (intent.getIntExtra("type", 1) != 0) return
        title.text = "正在定位…"
        // setObserver replaces any earlier observer, and because the request uses the main looper,
        // this runs on the main thread, where touching title is allowed.
        WTLocationUtils.getInstance().setObserver { o, _ ->
            val bean = (o as WTLocationUtils).city!!
            // state 1 means the place matched a bundled city; on a miss the screen stays open for
            // a manual pick.
            if (bean.state == 1) {
                WTCityUtils.updateLocation(bean)
                select(bean)
            } else {
                title.text = "定位失败，请选择城市"
            }
        }
        // If the request can't start, no result ever comes and the title keeps saying it is
        // locating.
        WTLocationUtils.getInstance().startLocation()
    }

    private fun select(bean: AdressManagerBean) {
        EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))
        finish()
    }
}
