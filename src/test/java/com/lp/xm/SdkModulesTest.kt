/*
 * Checks how application start configures the SDK modules, which domain each config picks and what
 * the realization callback answers. The application loads lazily, so filling the static CharTable
 * before getApplication decides what start-up sees; the table is emptied after each test. Domain
 * choice is traced across the debuggable flag and the "region" and "http_mode" preferences.
 */
package com.lp.xm

import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.provider.Settings
import com.bravavik.android.deviceinfo.CharTable
import com.bravavik.android.deviceinfo.DeviceInfo
import com.bravavik.android.domain.DynamicDomainConfig
import com.bravavik.android.module.BaseSdkModule
import com.bravavik.android.preload.PreloadManager
import com.bravavik.android.realization.RealizationConfig
import com.hx.busi.rea.ReaSDK
import configs.sp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SdkModulesTest {

    @After
    fun emptyTable() {
        CharTable.strings.clear()
    }

    /** Made-up entries; the product's table stays empty. */
    private fun fillTable() = CharTable.strings.addAll((0..21).map { "https://d$it" })

    @Test
    fun appStartConfiguresTheModules() {
        fillTable()
        // Cleared so that the non-null config below must come from the start-up that
        // getApplication triggers.
        ReaSDK.config = null
        val app = RuntimeEnvironment.getApplication()
        // Index 10 is the non-debuggable default-region dynamic domain, the same one getDomain
        // gives below, and index 3, its realization counterpart, becomes config.url.
        assertEquals(listOf("https://d10"), PreloadManager.entries)
        val config = ReaSDK.config!!
        assertTrue(ReaSDK.preInitialized)
        assertEquals(listOf("https://d3", "http://localhost:8080", "com.lp.xm", "local", "local", "1.0", ""),
            listOf(config.url, config.baseUrl, config.appId, config.baiduAppId, config.sign, config.ver, config.ware_id))
        assertFalse(config.isAbroad)

        // Every preInit first, then every init, by priority; a disabled module does not start.
        val log = mutableListOf<String>()
        fun module(name: String, priority: Int, enabled: Boolean = true) = object : BaseSdkModule() {
            override fun init() { log += "$name.init" }
            override fun preInit() { log += "$name.preInit" }
            override fun getPriority() = priority
            override fun isEnabled() = enabled
        }
        // Priorities 4 and 9 put a before b in both rounds; "off" has the lowest priority but
        // never runs at all.
        BaseSdkModule.start(app, listOf(module("b", 9), module("off", 1, false), module("a", 4)))
        assertEquals(listOf("a.preInit", "b.preInit", "a.init", "b.init"), log)
    }

    @Test
    fun getDomainPicksTheEntryForEnvironmentRegionAndHttpMode() {
        fillTable()
        val app = RuntimeEnvironment.getApplication()
        fun domains(testEnv: Boolean, region: String, http: Boolean): List<String?> {
            val flags = app.applicationInfo.flags
            // A debuggable app counts as the test environment.
            app.applicationInfo.flags = if (testEnv) flags or FLAG_DEBUGGABLE else flags and FLAG_DEBUGGABLE.inv()
            app.sp.edit().putString("region", region).putBoolean("http_mode", http).commit()
            return listOf(DynamicDomainConfig.getDomain(), RealizationConfig.getDomain())
        }
        // In the test environment with http_mode on, the abroad and alternate regions reuse the
        // production entries (11/2, 20/16) with the scheme turned to http; with it off they use
        // their own entries (9/0, 21/17).
        assertEquals(listOf("http://d11", "http://d2"), domains(true, "abroad", true))
        assertEquals(listOf("https://d9", "https://d0"), domains(true, "abroad", false))
        assertEquals(listOf("http://d20", "http://d16"), domains(true, "alternate", true))
        assertEquals(listOf("https://d21", "https://d17"), domains(true, "alternate", false))
        // The default region in the test environment uses entries 8 and 1 whatever http_mode says,
        // and outside the test environment http_mode changes nothing.
        assertEquals(listOf("https://d8", "https://d1"), domains(true, "", true))
        assertEquals(listOf("https://d11", "https://d2"), domains(false, "abroad", true))
        assertEquals(listOf("https://d20", "https://d16"), domains(false, "alternate", true))
        assertEquals(listOf("https://d10", "https://d3"), domains(false, "", true))

        // Each preInit queues its domain anew.
        DynamicDomainConfig.preInit()
        DynamicDomainConfig.preInit()
        // Two calls still leave a single entry, d10 from the last settings, so the queue does not
        // grow with repeated calls.
        assertEquals(listOf("https://d10"), PreloadManager.entries)
    }

    @Test
    fun realizationCallbackAnswersAndReportsEveryCall() {
        val app = RuntimeEnvironment.getApplication()
        app.sp.edit().putString("base_url", server.baseUrl).commit()
        val callback = ReaSDK.callback
        DeviceInfo.advertisingId = "ad-1"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // Before any user_id is stored the user id is empty; the device id is the Settings.Secure
        // ANDROID_ID.
        assertEquals(listOf("", "ad-1", "local", "device-1"),
            listOf(callback.userId, callback.advertisingId, callback.channel, callback.deviceId))

        server.reports.clear()
        assertTrue(callback.reportState())
        app.sp.edit().putString("user_id", "u1").putBoolean("logged_in", false).commit()
        assertEquals("u1", callback.userId)
        // A stored user who is not logged in gets false, and so does a logged-in one with
        // report_enabled off; the first call, with none of these set, gets true.
        assertFalse(callback.reportState())
        app.sp.edit().putBoolean("logged_in", true).putBoolean("report_enabled", false).commit()
        assertFalse(callback.reportState())
        // Each reportState call sends a detection report that arrives asynchronously, so the count
        // of three is awaited.
        waitFor { server.reports.count { it.first == "detection" } == 3 }
        assertFalse(server.reports.last { it.first == "detection" }.second["reportEnabled"].asBoolean)
    }
}
