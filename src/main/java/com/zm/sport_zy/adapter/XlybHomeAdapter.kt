/*
 * Binds each charging station's name and address to a list row; a null field leaves its text
 * empty. LoadMoreModule gives the list its paging footer.
 */
package com.zm.sport_zy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lp.xm.R
import com.zm.sport_zy.bean.XlybChargeStationEntity

class XlybHomeAdapter : BaseQuickAdapter<XlybChargeStationEntity, BaseViewHolder>(R.layout.xlyb_item_station), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: XlybChargeStationEntity) {
        holder.setText(R.id.tv_name, item.cdz_name).setText(R.id.tv_address, item.cdz_addr)
    }
}
