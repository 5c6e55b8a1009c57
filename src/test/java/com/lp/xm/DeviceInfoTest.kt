/*
 * Checks what the app reports about its launch source and what DeviceInfo reads for the
 * advertising id, time zone and country. Each launch sets the referrer before creation and then
 * waits, idling the main looper, for the matching "launch" report on the shared local server. The
 * ad id is read on a worker thread, first with no service bound, then through a registered binder.
 */
package com.lp.xm

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import com.bravavik.android.device.DeviceUtils
import com.bravavik.android.deviceinfo.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.TimeZone
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launchReport(referrer: String?): List<Any> {
        server.reports.clear()
        // The referrer goes into Activity's mReferrer by reflection before setup, so the activity
        // has it from creation; a null referrer is matched against an empty packageName.
        launch { Activity::class.java.getDeclaredField("mReferrer").apply { isAccessible = true }.set(it, referrer) }
        waitFor { server.reports.any { it.first == "launch" && it.second["packageName"].asString == referrer.orEmpty() } }
        val report = server.reports.first { it.first == "launch" }.second
        return listOf(report["appName"].asString, report["installed"].asBoolean, report["lastInstallTime"].asLong)
    }

    @Test
    fun reportsTheLaunchSource() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.other.app"
            lastUpdateTime = 1234
            applicationInfo = ApplicationInfo().apply { packageName = "com.other.app"; nonLocalizedLabel = "Other" }
        })
        // The installed package's label and its lastUpdateTime of 1234 come back as appName and
        // lastInstallTime; with no referrer the report holds "", false and 0.
        assertEquals(listOf("Other", true, 1234L), launchReport("com.other.app"))
        assertEquals(listOf("", false, 0L), launchReport(null))
    }

    private fun advertisingIdOffMainThread(): String? {
        var id: String? = null
        // Reading on the main thread throws, so the read runs on its own thread while waitFor
        // keeps idling the main looper.
        val reader = thread { id = DeviceInfo.getAdvertisingId(app) }
        waitFor { !reader.isAlive }
        return id
    }

    @Test
    fun readsTheAdvertisingIdOverTheBinder() {
        assertThrows(Throwable::class.java) { DeviceInfo.getAdvertisingId(app) }
        DeviceInfo.advertisingId = ""
        assertEquals("", advertisingIdOffMainThread())

        val service = object : Binder() {
            // Any transaction code gets the same reply: an empty exception header, then the id.
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                reply!!.writeNoException()
                reply.writeString("ad-123")
                return true
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"), service)
        assertEquals("ad-123", advertisingIdOffMainThread())
        assertEquals("ad-123", DeviceUtils.advertisingIdValue())

        assertEquals(TimeZone.getDefault().id, DeviceInfo.getTimeZoneId(app))
        assertEquals(Locale.getDefault().country, DeviceInfo.getCountry())
    }
}
