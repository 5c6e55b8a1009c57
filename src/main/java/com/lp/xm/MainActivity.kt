/*
 * Calls DeviceInfo.reportReferrer on every creation, then shows ZyRunFragment in the content view.
 */
package com.lp.xm

import android.os.Bundle
import com.bravavik.android.deviceinfo.DeviceInfo
import com.zm.common.BaseActivity
import com.zm.sport_zy.fragment.ZyRunFragment

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeviceInfo.reportReferrer(this)
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ZyRunFragment()).commit()
        }
    }
}
