/*
 * Binds each forecast day to a row: date, weather type, range shown as low then high (low 8 and
 * high 15 show "8 ~ 15"), and wind as fx then fl.
 */
package com.zm.sport_zy.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lp.xm.R
import com.zm.sport_zy.bean.Forecast

class YjWeatherAdapter : BaseQuickAdapter<Forecast, BaseViewHolder>(R.layout.yj_item_weather) {
    override fun convert(holder: BaseViewHolder, item: Forecast) {
        holder.setText(R.id.tv_date, item.date).setText(R.id.tv_type, item.type)
            .setText(R.id.tv_range, "${item.low} ~ ${item.high}").setText(R.id.tv_wind, "${item.fx} ${item.fl}")
    }
}
