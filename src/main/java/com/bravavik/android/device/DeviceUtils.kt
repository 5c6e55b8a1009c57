/*
 * Passes on DeviceInfo's advertising ID, which may be null.
 */
package com.bravavik.android.device

import com.bravavik.android.deviceinfo.DeviceInfo

object DeviceUtils {
    fun advertisingIdValue(): String? = DeviceInfo.advertisingId
}
