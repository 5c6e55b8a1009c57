/*
 * Reads three switches from the app's settings: dynamic domain and realization default to on, and
 * HTTP mode defaults to off.
 */
package com.bravavik.android.feature

import com.zm.common.Kue
import configs.sp

object FeatureFlags {
    fun isDynamicDomainEnabled() = Kue.kue.sp.getBoolean("dynamic_domain_enabled", true)

    fun isHttpMode() = Kue.kue.sp.getBoolean("http_mode", false)

    fun isRealizationEnabled() = Kue.kue.sp.getBoolean("realization_enabled", true)
}
