/*
 * Robolectric tests of the home screen: its four entries, a click with no route, and the daily
 * check-in dialog. Progress is kept in the app's settings under yj_waveprogress, and the day of
 * the last check-in under yj_daka.
 */
package com.lp.xm

import android.app.Dialog
import com.bravavik.android.zh.DateUtils
import com.zm.common.Kue
import com.zm.sport_zy.fragment.ZyRunFragment
import com.zm.sport_zy.util.WaveLoadingView
import configs.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startsToHomeScreen() {
        val activity = launch().get()
        assertTrue(activity.screen() is ZyRunFragment)
        val shown = texts(activity.window.decorView)
        println("The home screen shows: $shown")
        // Compared as a list, so the order of the entries matters too.
        assertEquals(listOf("打卡", "车位充电", "手机充电", "天气预报"), shown)
        // No screen has this path: nothing changes.
        activity.window.decorView.click(R.id.tv_phone_charge)
        assertTrue(activity.screen() is ZyRunFragment)
    }

    private fun openCheckIn(activity: MainActivity): Dialog {
        activity.window.decorView.click(R.id.tv_daka)
        return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    }

    @Test
    fun checksInOnceADayUpTo100() {
        val activity = launch().get()
        val wave = activity.findViewById<WaveLoadingView>(R.id.wave_home)
        // Both cancel and close must dismiss the dialog without checking in, leaving progress at
        // 0.
        for (button in listOf(R.id.tv_cancel, R.id.close)) {
            val dialog = openCheckIn(activity)
            dialog.window!!.decorView.click(button)
            assertFalse(dialog.isShowing)
        }
        assertEquals(0, wave.progress)

        var dialog = openCheckIn(activity)
        dialog.window!!.decorView.click(R.id.tv_confirm)
        assertFalse(dialog.isShowing)
        // One check-in adds 5 and stores both the new total and today's date.
        assertEquals(5, wave.progress)
        assertEquals(5, Kue.kue.sp.getInt("yj_waveprogress", 0))
        // The stored date is compared with DateUtils.today, so both must use the same format.
        assertEquals(DateUtils.instance.today(), Kue.kue.sp.getString("yj_daka", ""))

        dialog = openCheckIn(activity)
        dialog.window!!.decorView.click(R.id.tv_confirm)
        // A second try on the same day is refused by date with a toast, and progress stays at 5.
        assertEquals("每日仅可打卡一次", ShadowToast.getTextOfLatestToast())
        assertEquals(5, wave.progress)

        // Backdating yj_daka allows another check-in: 5 + 5 = 10.
        Kue.kue.sp.edit().putString("yj_daka", "2000-01-01").commit()
        openCheckIn(activity).window!!.decorView.click(R.id.tv_confirm)
        assertEquals(10, wave.progress)

        // A restart shows the saved progress, which stops at 100.
        Kue.kue.sp.edit().putString("yj_daka", "2000-01-01").putInt("yj_waveprogress", 100).commit()
        val restarted = launch().get()
        // A new launch reads 100 from the settings into the wave.
        assertEquals(100, restarted.findViewById<WaveLoadingView>(R.id.wave_home).progress)
        openCheckIn(restarted).window!!.decorView.click(R.id.tv_confirm)
        // The backdated check-in is allowed, yet progress stays at 100 instead of reaching 105.
        assertEquals(100, restarted.findViewById<WaveLoadingView>(R.id.wave_home).progress)
    }
}
