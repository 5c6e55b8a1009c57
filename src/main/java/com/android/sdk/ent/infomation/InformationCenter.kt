/*
 * Reads app-wide facts through the Context held in Kue: region and report switches from the app's
 * settings, the app version, the manifest channel and the Android ID.
 */
package com.android.sdk.ent.infomation

import android.provider.Settings
import com.bravavik.android.deviceinfo.AppInfo
import com.zm.common.Kue
import configs.sp

object InformationCenter {
    /**
     * An unset region reads as "", so both region checks are false.
     */
    fun isAbroad() = Kue.kue.sp.getString("region", "") == "abroad"

    fun isAlternateRegion() = Kue.kue.sp.getString("region", "") == "alternate"

    fun getVersion(): String = Kue.kue.packageManager.getPackageInfo(Kue.kue.packageName, 0).versionName ?: ""

    fun getChannel() = AppInfo.getMetaData("CHANNEL")

    fun getDeviceId(): String = Settings.Secure.getString(Kue.kue.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun isReportEnabled() = Kue.kue.sp.getBoolean("report_enabled", true)
}
