/*
 * Gives fragments a lazily made Router, a toast shortcut and a first-visible hook run from the
 * first onResume; the flag is per instance, so a recreated fragment runs the hook again.
 */
package com.zm.common

import androidx.fragment.app.Fragment
import com.zm.common.utils.ToastUtils

open class BaseFragment : Fragment() {

    private var firstVisible = true

    val router by lazy { Router(this) }

    /** Runs once, the first time the fragment is shown. */
    open fun onFragmentFirstVisible() {
    }

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    fun toast(text: String) {
        ToastUtils.toast(text)
    }
}
