/*
 * Starts the app: stores the application Context in Kue, registers the two fragment routes, starts
 * the SDK modules, then fetches the advertising ID on a background thread.
 */
package com.lp.xm

import android.app.Application
import com.bravavik.android.deviceinfo.DeviceInfo
import com.bravavik.android.domain.DynamicDomainConfig
import com.bravavik.android.module.BaseSdkModule
import com.bravavik.android.realization.RealizationConfig
import com.zm.common.Kue
import com.zm.common.Router
import com.zm.sport_zy.fragment.YjAddressFragment
import com.zm.sport_zy.fragment.ZyRunWeatherDescFragment
import kotlin.concurrent.thread

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Kue.kue is lateinit, so it must be set before anything below reads it.
        Kue.kue = this
        Router.routes["/hw_run/yj_address"] = YjAddressFragment::class.java
        Router.routes["/hw_run/yj_weather"] = ZyRunWeatherDescFragment::class.java
        BaseSdkModule.start(this, listOf(DynamicDomainConfig, RealizationConfig))
        thread { DeviceInfo.getAdvertisingId(this) }
    }
}
