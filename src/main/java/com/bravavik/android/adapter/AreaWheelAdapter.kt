package com.bravavik.android.adapter

import com.zm.sport_zy.bean.XlybAreaEntity

/** Gives a WheelView the areas' names. */
class AreaWheelAdapter(private val areas: List<XlybAreaEntity>) {
    fun getItemsCount() = areas.size

    fun getItem(index: Int) = areas[index].name
}
