/*
 * Binds saved cities to list rows. The edit flag is read only at bind time, so the list must be
 * refreshed after it changes.
 */
package com.xy.weather.mornlight.ui.adress

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.bean.AdressManagerBean

class SlideCityManagerAdapter : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.item_city_manager) {
    private var edit = false

    init {
        // Registers these ids so that taps on them reach the adapter's child-click listener.
        addChildClickViewIds(R.id.txt_temp, R.id.btn_default, R.id.btn_del)
    }

    fun isEdit(edit: Boolean) {
        this.edit = edit
    }

    fun getEdit() = edit

    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        // District wins when non-empty, else city, else province; e.g. a null district and city
        // 杭州市 show 杭州市.
        val name = if (!item.district.isNullOrEmpty()) item.district else item.city ?: item.province
        holder.setText(R.id.txt_temp, name + (if (item.isLocation) " (定位)" else "") + (if (item.isSelect) " ●" else ""))
            .setText(R.id.btn_default, if (item.isDefault) "默认" else "设为默认")
            .setGone(R.id.btn_default, !edit && !item.isDefault)
            .setGone(R.id.btn_del, !edit)
    }
}
