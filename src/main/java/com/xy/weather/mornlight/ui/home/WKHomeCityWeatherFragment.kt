/*
 * One city's weather page. It loads the weather for the cityId in its arguments when the view is
 * created and on pull-to-refresh, and renders whatever its view model publishes. Scroll offsets
 * are passed up to the parent WKHomeFragment.
 */
package com.xy.weather.mornlight.ui.home

import android.os.Bundle
import androidx.core.widget.NestedScrollView
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.ui.base.WKBaseFragment
import com.xy.weather.mornlight.vm.WeatherViewModel
import kotlinx.android.synthetic.main.fragment_home_city_weather.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class WKHomeCityWeatherFragment : WKBaseFragment() {

    companion object {
        // The scroll distance over which the home's toolbar fades in.
        private const val FADE_DISTANCE = 300

        /**
         * Only the city's cityId is stored, so the page reads no other field of the city.
         */
        fun getInstance(type: Int, city: AdressManagerBean) = WKHomeCityWeatherFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putInt("cityId", city.cityId)
            }
        }
    }

    private val viewModel: WeatherViewModel by viewModel()

    override fun setLayoutResId() = R.layout.fragment_home_city_weather

    override fun initView() {
        val cityId = requireArguments().getInt("cityId")
        refresh_layout.setOnRefreshListener { viewModel.loadWeather(cityId) }
        // Casts parentFragment, so hosting this page outside WKHomeFragment throws
        // ClassCastException.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            (parentFragment as WKHomeFragment).change(FADE_DISTANCE, scrollY)
        })
        // Tied to the view's lifecycle, so a rebuilt view doesn't stack observers. A temp of "25"
        // shows 25°, and a missing temp shows --.
        viewModel.weather.observe(viewLifecycleOwner) { weather ->
            tv_temp.text = weather?.temp?.let { "$it°" } ?: "--"
            // null means the load failed, as WeatherViewModel sets it.
            tv_weather.text = if (weather == null) "天气获取失败，下拉重试" else "${weather.weather} ${weather.wind}"
            refresh_layout.post(HomeCityRefreshRunnable(refresh_layout))
        }
        // The view model is scoped to this fragment, so each city page has its own weather
        // LiveData.
        viewModel.loadWeather(cityId)
    }

    override fun initData() {
    }
}
