package com.bravavik.android.detection

import android.content.Context
import com.geek.detection.DetectionEntry
import com.zm.common.Kue
import configs.sp

object DetectionState {
    private fun risks() = listOf(DetectionEntry.isDeviceRisky(), DetectionEntry.isSystemRisky(),
        DetectionEntry.isAppRisky(), DetectionEntry.isEnvironmentRisky())

    /** 25 for each risky check. */
    fun score() = risks().count { it } * 25

    /** One bit for each risky check, in the order device, system, app, environment. */
    fun getType() = risks().foldIndexed(0) { i, type, risky -> if (risky) type or (1 shl i) else type }

    fun isActive() = Kue.kue.sp.getBoolean("detection_active", true)

    fun getAppContext(): Context = Kue.kue
}
