package com.bravavik.android.deviceinfo

import android.content.pm.PackageManager
import com.zm.common.Kue

object AppInfo {
    fun appId(): String = Kue.kue.packageName

    /** A meta-data value of the manifest, "" when it has none. */
    fun getMetaData(name: String): String = Kue.kue.packageManager
        .getApplicationInfo(Kue.kue.packageName, PackageManager.GET_META_DATA).metaData?.get(name)?.toString() ?: ""
}
