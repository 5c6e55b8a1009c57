/*
 * Callback for the index a wheel's user selects.
 */
package com.bravavik.android.listener

interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
