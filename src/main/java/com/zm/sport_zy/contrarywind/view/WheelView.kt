package com.zm.sport_zy.contrarywind.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.bravavik.android.adapter.AreaWheelAdapter
import com.bravavik.android.listener.OnItemSelectedListener

/** A wheel of the adapter's items with one selected; it tells the listener the index the user moves it to. */
class WheelView(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    private var cyclic = true

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        wrapSelectorWheel = cyclic
    }

    fun setAdapter(adapter: AreaWheelAdapter) {
        displayedValues = null
        minValue = 0
        maxValue = adapter.getItemsCount() - 1
        displayedValues = Array(adapter.getItemsCount()) { adapter.getItem(it) }
        wrapSelectorWheel = cyclic
    }

    /** Items are options (no labels beside them), the only kind this wheel shows. */
    fun setIsOptions(options: Boolean) {
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        setOnValueChangedListener { _, _, index -> listener.onItemSelected(index) }
    }

    fun setCurrentItem(index: Int) {
        value = index
    }
}
