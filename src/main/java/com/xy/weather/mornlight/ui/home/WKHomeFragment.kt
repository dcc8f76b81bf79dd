/*
 * Hosts the home screen: a pager with one weather page per selected city, a toolbar header naming
 * the current city, page dots, and a side drawer for managing cities. The citys list drives the
 * adapter, header and dots, and every path that changes it reloads it from
 * WTCityUtils.selectCitys, calls notifyDataSetChanged and then rewrites the header and dot
 * visibility. These paths are start-up, a location fix, and the EventBus messages "city_select"
 * and "city_select_change". Closing the drawer can post "city_select_change", which this same
 * fragment receives in onEvent. initView must run before any of these, since it registers with
 * EventBus and creates the adapter they use.
 */
package com.xy.weather.mornlight.ui.home

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.app.MyApplication
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.bean.MessageEvent
import com.xy.weather.mornlight.ui.adress.WKCitySelectActivity
import com.xy.weather.mornlight.ui.base.WKBaseFragment
import com.xy.weather.mornlight.util.WTCityUtils
import com.xy.weather.mornlight.util.WTLocationUtils
import com.xy.weather.mornlight.util.WTRxUtils
import com.xy.weather.mornlight.util.WTStatusBarUtil
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WKHomeFragment : WKBaseFragment() {

    /**
     * Page i of the pager shows city i of this list; it is read with !! everywhere, so initView
     * must assign it before the adapter or any handler runs.
     */
    var citys: List<AdressManagerBean>? = null
    var isTop = false
    /**
     * Index of the last page the user selected; toCityManager checks it against the list size
     * because the list can shrink after it was stored.
     */
    var mPosition = 0
    /**
     * Masking with 0xffffff clears the alpha byte (0xAARRGGBB becomes 0x00RRGGBB), so change() can
     * OR in its own alpha.
     */
    var color = ContextCompat.getColor(MyApplication.getInstance().applicationContext, R.color.bg_weather_other) and 0xffffff
    lateinit var viewpagerAdapter: MyViewPagerAdapter
    var navigationViewFragment: NavigationViewFragment? = null

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    inner class MyViewPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        /**
         * POSITION_NONE makes notifyDataSetChanged drop every existing page and rebuild from the
         * current list, so a removed or reordered city never keeps an old page.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItem(position: Int): Fragment {
            // Builds a fresh page from the city at this index, so the page follows whatever list
            // citys holds at that moment.
            return WKHomeCityWeatherFragment.getInstance(1, citys!![position])
        }
    }

    override fun initData() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        citys = WTCityUtils.selectCitys
        val mActivity: FragmentActivity = requireActivity()
        WTStatusBarUtil.setPaddingSmart(mActivity, toolbar)
        navigationViewFragment = NavigationViewFragment.newInstance(drawer_layout)
        // The drawer content goes into the activity's fragment manager, while the city pages use
        // childFragmentManager.
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.navigation_view_fragment, navigationViewFragment!!)
            .commit()
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerClosed(drawerView: View) {
                var seletedCitys = WTCityUtils.selectCitys
                // Pages are reloaded only when the drawer fragment flagged a change or no city is
                // left; the event goes out after 100 ms through that fragment's handler and comes
                // back as "city_select_change".
                if (navigationViewFragment!!.change!! || seletedCitys!!.isEmpty()) {
                    navigationViewFragment!!.mHandler.postDelayed({
                        EventBus.getDefault().post(
                            MessageEvent(
                                -1,
                                "city_select_change"
                            )
                        )
                    }, 100)
                }
                // Both flags are cleared on every close, so the next close starts without a
                // pending change.
                navigationViewFragment!!.isClick = false
                navigationViewFragment!!.change = false
            }

            override fun onDrawerOpened(drawerView: View) {
                // The drawer list is refreshed on every open.
                navigationViewFragment?.refreshData()
            }
        })
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        viewpager.adapter = viewpagerAdapter
        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no city the error view and app name are shown and no location is requested;
        // otherwise the first city fills the header and location starts.
        if (citys!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            tvHeadAddress.text = getString(R.string.app_name)
            toolbar.setBackgroundColor(resources.getColor(R.color.trans_bg))
        } else {
            ll_net_error.visibility = View.GONE
            // Keeps one page on each side of the current one alive.
            viewpager.offscreenPageLimit = 1
            toolbar.setBackgroundColor(resources.getColor(R.color.blue_dark_bg))
            // Name falls back from district to city to province; e.g. district "" and city "X"
            // shows "X", and the ?: default applies only to province.
            tvHeadAddress.text =
                if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(
                        citys!![0].city
                    )
                ) citys!![0].city else citys!![0].province ?:""
            requestLocation()
        }
        // Lets the page dots follow notifyDataSetChanged when cities are added or removed.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mPosition = position

                tvHeadAddress.text =
                    if (!TextUtils.isEmpty(citys!![position].district)) citys!![position].district else if (!TextUtils.isEmpty(
                            citys!![position].city
                        )
                    ) citys!![position].city else citys!![position].province ?:""
                // Tells other subscribers which city is now in view, tagged "up".
                EventBus.getDefault().post(MessageEvent(citys!![position].cityId, "up"))
            }
        })
        // The city select screen is opened with 1 from this button and 0 from the location button
        // below.
        WTRxUtils.doubleClick(iv_add_city, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                WKCitySelectActivity.show(requireContext(), 1)
            }
        })
        WTRxUtils.doubleClick(iv_add_location, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                WKCitySelectActivity.show(requireContext(), 0)
            }
        })
        WTRxUtils.doubleClick(ivHomeAddAddress, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
        WTRxUtils.doubleClick(llAddress, object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
    }

    private fun requestLocation() {
        WTLocationUtils.getInstance().setObserver(object : Observer {
            override fun update(o: Observable?, arg: Any?) {
                // Only a result with state 1 is used, and the pager is reset to page 0 only when
                // updateLocation returns 1.
                val bean = (o as WTLocationUtils).city
                if (bean!!.state != null && bean!!.state == 1) {
                    if (WTCityUtils.updateLocation(bean) == 1) {
                        citys = WTCityUtils.selectCitys
                        viewpagerAdapter.notifyDataSetChanged()
                        viewpager.offscreenPageLimit = 1
                        viewpager.currentItem = 0
                        tvHeadAddress.text =
                            if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(
                                    citys!![0].city
                                )
                            ) citys!![0].city else citys!![0].province ?:""
                        setIndicatorVisibility()
                    }
                }
            }
        })
        WTLocationUtils.getInstance().startLocation()
    }

    /**
     * Dots are hidden for zero or one city, since one page needs none; the error view is hidden
     * once a city exists but is never shown again here.
     */
    private fun setIndicatorVisibility() {
        if (citys!!.size > 0) {
            ll_net_error.visibility = View.GONE
        }
        if (citys!!.size == 0 || citys!!.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }
    }

    /**
     * Marks the current city through updateCityBean before opening the drawer; e.g. mPosition 2
     * with two cities skips the call instead of indexing past the end.
     */
    private fun toCityManager() {
        if (citys != null) {
            if (citys!!.size > mPosition) {
                WTCityUtils.updateCityBean(citys!![mPosition], true)
            }
        }
        if (drawer_layout != null) {
            drawer_layout.openDrawer(Gravity.LEFT, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: MessageEvent) {
        // The login field of the event picks the action.
        when (s.login) {
            "city_select" -> {
                val code = s.code
                Log.i("HomeFragment", "===${code}")
                citys = WTCityUtils.selectCitys
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // Stays 0 when no city id equals code, so the header then names the first city; a
                // match jumps the pager there without animation.
                var selectedIndex = 0
                citys!!.forEach {
                    if (it.cityId == code) {
                        selectedIndex = citys!!.indexOf(it)
                        viewpager.setCurrentItem(selectedIndex, false)
                        toolbar.setBackgroundColor(resources.getColor(R.color.blue_dark_bg))
                        Log.i("HomeFragment", "===to${citys!!.indexOf(it)}")
                    }
                }
                tvHeadAddress.text =
                    if (!TextUtils.isEmpty(citys!![selectedIndex].district)) citys!![selectedIndex].district else if (!TextUtils.isEmpty(
                            citys!![selectedIndex].city
                        )
                    ) citys!![selectedIndex].city else citys!![selectedIndex].province ?:""

                setIndicatorVisibility()
            }
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                citys = WTCityUtils.selectCitys
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // After the list changes the pager goes back to the first page.
                viewpager.currentItem = 0
                // With no city left, the header shows the app name as at start.
                tvHeadAddress.text = if (citys!!.isEmpty()) getString(R.string.app_name) else
                    if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(
                            citys!![0].city
                        )
                    ) citys!![0].city else citys!![0].province ?:""

                setIndicatorVisibility()
            }
        }


    }

    /**
     * Fades the toolbar with scroll: alpha is 255 * min(top, max) / top, so it is opaque once max
     * reaches top; e.g. top 200 and max 50 give alpha 63, colour 0x3F000000 or color.
     */
    fun change(top: Int, max: Int) {
        var min = Math.min(top, max)
        // variableAlpha表示变化过的透明度
        if (min > top) {
            min = top
        }
        val variableAlpha = 255 * min / top
        // 拿到变化过的颜色
        val varibaleColor = variableAlpha shl 24 or color
        // 设置Toolbar的颜色
        toolbar.setBackgroundColor(varibaleColor)
    }

    /**
     * True hides the toolbar and turns off swiping through setScroll(false); false restores both,
     * with isTop tracking which state holds.
     */
    fun hidden(b: Boolean) {
        if (b) {
            toolbar.visibility = View.GONE
            isTop = true
            viewpager.setScroll(false)
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
            isTop = false
        }

    }

    /**
     * Sets the opaque dark blue, replacing any alpha change() applied.
     */
    fun setTrans() {
        toolbar.setBackgroundColor(resources.getColor(R.color.blue_dark_bg))
    }
}
