/*
 * Shows the user's selected cities in a list inside a navigation drawer, where the user can pick,
 * reorder, set as default or delete a city. initView calls toGetData, which puts the header back
 * in browse mode, attaches the adapter, wires the row, drag and button listeners, and then loads
 * the list through setData from WTCityUtils. Default changes and deletions go to WTCityUtils
 * first, and the list is reloaded afterwards. Drags instead swap the adapter's own data and write
 * it back. The drawer layout lives in the companion object, so every instance closes the one most
 * recently passed to newInstance.
 */
package com.xy.weather.mornlight.ui.home

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.analytics.MobclickAgent
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.bean.AdressManagerBean
import com.xy.weather.mornlight.bean.MessageEvent
import com.xy.weather.mornlight.ui.adress.SlideCityManagerAdapter
import com.xy.weather.mornlight.ui.adress.WKCitySelectActivity
import com.xy.weather.mornlight.ui.base.WKBaseFragment
import com.xy.weather.mornlight.util.ToastUtils
import com.xy.weather.mornlight.util.WTCityUtils
import com.xy.weather.mornlight.util.WTRxUtils
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class NavigationViewFragment : WKBaseFragment() {
    /**
     * Set when a city row is tapped and not cleared anywhere in this class, so later row taps on
     * the same instance are ignored.
     */
    var isClick = false
    var isDefoultChange = false
    var change: Boolean? = false
    private val adapter by lazy { SlideCityManagerAdapter() }
    /**
     * Runs the delayed city-select post on the main thread. onDestroyView clears it so that a
     * pending post cannot fire after the view is gone.
     */
    val mHandler = Handler(Looper.getMainLooper())
    companion object {
        var drawer_layout: DrawerLayout? = null
        // Stores the layout in the shared companion field rather than on the new fragment. Passing
        // null makes the later closeDrawers calls do nothing.
        fun newInstance(layout: DrawerLayout?) = NavigationViewFragment().also {
            drawer_layout = layout
        }
    }

    override fun setLayoutResId() = R.layout.fragment_navigation_view

    override fun initData() {

    }

    override fun initView() {
        toGetData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun toGetData() {
        // Resets the header to browse mode, with add and edit shown and finish hidden. Because
        // refreshData calls this again, it also ends edit mode.
        requireView().findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_city).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(this@NavigationViewFragment.adapter)
            val animator: RecyclerView.ItemAnimator = DefaultItemAnimator()
            animator.addDuration = 1000
            animator.removeDuration = 1000
            itemAnimator = animator
        }
        adapter.isEdit(false)
        adapter.notifyDataSetChanged()
        adapter.setEmptyView(R.layout.empty_layout)
        // i is the adapter position, so the bean is read from the same list the row shows.
        adapter.setOnItemChildClickListener { quickAdapter, view, i ->
            //监听点击事件
            var bean = quickAdapter.data[i] as AdressManagerBean
            when (view.id) {
                R.id.txt_temp -> {
                    // Tapping a row in edit mode does nothing, so rows cannot be selected while
                    // editing.
                    if (adapter.getEdit()) {
                        return@setOnItemChildClickListener
                    }

                    if (isClick) {
                        return@setOnItemChildClickListener
                    }
                    isClick = true
                    // The drawer closes at once, and the event carrying the cityId with the
                    // "city_select" tag follows 100 ms later.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))
                    }, 100)
                    drawer_layout?.closeDrawers()
                }
                // The list reloads only when updateCity reports success. isDefoultChange is set
                // here but never read in this class.
                R.id.btn_default -> if (WTCityUtils.updateCity(bean)) {
                    isDefoultChange = true
                    setData()
                }
                R.id.btn_del -> {
                    // The guards run in order: location city, default city, last remaining city.
                    // Each one shows a toast and leaves the list unchanged. For example, with one
                    // city selected, deletion is refused even if that city is neither the location
                    // nor the default.
                    if (bean.isLocation()) {
                        ToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (bean.isDefault()) {
                        ToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }
                    if (WTCityUtils.getSelectCitys().size == 1) {
                        ToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    if (WTCityUtils.deleteCity(bean)) {
                        setData()
                    }
                }
            }
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object :
            OnItemMoveListener {
            override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                // The holders are dereferenced without null checks, so both are assumed to be
                // present during a drag.
                val fromPosition: Int = srcHolder!!.getAdapterPosition()
                val toPosition: Int = targetHolder!!.getAdapterPosition()
                // the first entry stays in place
                if (fromPosition != 0 && toPosition != 0) {
                    // Swaps the rows, persists the whole reordered list, and then animates the
                    // move. For example, dragging row 3 onto row 2 swaps entries 2 and 3.
                    // Returning false rejects any move that involves row 0.
                    Collections.swap(adapter.data, fromPosition, toPosition)
                    WTCityUtils.setCitys(adapter.data)
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }
                return false
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }
        })

        WTRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.btn_add), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "wxtq_tjcs")
                drawer_layout?.closeDrawers()
                // Closes the drawer before opening city selection with argument 1.
                WKCitySelectActivity.show(requireContext(), 1)
            }
        })
        WTRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.tv_edit), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireContext(), "wxtq_bjcs")
                // change is set here and is not reset when editing finishes.
                change = true
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                requireView().findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                requireView().findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(true)
            }
        })
        // Finishing only leaves edit mode and does not reload, because each drag has already
        // persisted the order.
        WTRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.btn_finish), object : WTRxUtils.OnEvent {
            override fun onEventClick() {
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                requireView().findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                requireView().findViewById<SwipeRecyclerView>(R.id.recycler_city).setLongPressDragEnabled(false)
            }
        })
        // Loads the list only after all listeners are attached.
        setData()
    }

    private fun setData() {
        // Replaces the adapter contents with a fresh list. An empty list shows empty_layout.
        val lists = WTCityUtils.getSelectCitys()
        adapter.setNewInstance(lists)
    }

    /**
     * Rebuilds the whole view state and reloads the cities.
     */
    fun refreshData() {
        toGetData()
    }
}
