/*
 * Robolectric tests of the charging-station finder opened from the home screen: the default area
 * with its first page of ten stations, copying rows, loading the last page, redoing a pick,
 * cancelling and changing the province cascade, and the checklist tab.
 */
package com.lp.xm

import android.content.ClipboardManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zm.common.Kue
import com.zm.sport_zy.adapter.XlybHomeAdapter
import com.zm.sport_zy.bean.XlybChargeStationEntity
import com.zm.sport_zy.contrarywind.view.WheelView
import com.zm.sport_zy.fragment.YjAddressFragment
import com.zm.sport_zy.fragment.ZyRunFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddressTest {
    /**
     * Built once per test, because JUnit makes a new instance for each test method.
     */
    private val activity = launch().get()

    /**
     * Clicking tv_car_charge must push YjAddressFragment; its root view is returned for lookups.
     */
    private fun openFinder(): View {
        activity.window.decorView.click(R.id.tv_car_charge)
        assertTrue(activity.screen() is YjAddressFragment)
        return activity.screen().requireView()
    }

    /**
     * The three picker texts, in order: province, city, district.
     */
    private fun View.pickers() = listOf(text(R.id.tv_pick1), text(R.id.tv_pick2), text(R.id.tv_pick3))

    private fun View.stations() = (findViewById<RecyclerView>(R.id.rv_home).adapter as XlybHomeAdapter).data

    @Test
    fun listsTheFirstAreaInPagesAndCopies() {
        val finder = openFinder()
        // Requests finish on background threads, so the test polls until the first page of ten has
        // arrived.
        waitFor { finder.stations().size == 10 }
        assertEquals(listOf("广东省", "深圳市", "南山区"), finder.pickers())

        val list = finder.findViewById<RecyclerView>(R.id.rv_home)
        val clipboard = Kue.kue.getSystemService(ClipboardManager::class.java)
        // Each copy must put the expected text in the clipboard's first item and raise the success
        // toast.
        for ((position, copied) in listOf(0 to "深圳市南山区科技路1号", 1 to "南山充电站2号")) {
            list.findViewHolderForAdapterPosition(position)!!.itemView.click(R.id.tv_copy)
            assertEquals(copied, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        }

        // Scrolling to row 10 triggers load-more. The second page brings the total to 12, and
        // because that page is short the footer must reach End.
        list.scrollToPosition(10)
        waitFor { finder.stations().size == 12 }
        assertEquals(LoadMoreStatus.End, (list.adapter as XlybHomeAdapter).loadMoreModule.loadMoreStatus)
        // Choosing the same district again starts over at page 1.
        finder.click(R.id.tv_pick3)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Confirms without moving the wheel, so the same district is chosen.
        ShadowDialog.getLatestDialog().window!!.decorView.click(R.id.btnSubmit)
        // A count back at ten shows that page 1 replaced the list instead of being appended.
        waitFor { finder.stations().size == 10 }

        // iv_back must pop the back stack to the home fragment.
        finder.click(R.id.iv_back)
        assertTrue(activity.screen() is ZyRunFragment)
    }

    @Test
    fun pickingAnotherProvinceRefillsTheCascade() {
        val finder = openFinder()
        waitFor { finder.stations().size == 10 }
        finder.click(R.id.tv_pick1)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Cancelling must leave all three pickers unchanged.
        ShadowDialog.getLatestDialog().window!!.decorView.click(R.id.btnCancel)
        assertEquals(listOf("广东省", "深圳市", "南山区"), finder.pickers())

        finder.click(R.id.tv_pick1)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        val wheel = dialog.findViewById<WheelView>(R.id.wheelview)
        // Moves the wheel by a third of its height before confirming; the assertions below fix
        // which province that selects.
        wheel.scrollBy(0, -wheel.height / 3)
        dialog.click(R.id.btnSubmit)
        // 三沙市 has no district: its stations are listed at once.
        waitFor { finder.stations() == listOf(XlybChargeStationEntity("永兴岛充电站", "三沙市永兴岛北京路1号")) }
        // The district picker reads "" when the city has no district.
        assertEquals(listOf("海南省", "三沙市", ""), finder.pickers())
    }

    @Test
    fun tickingTheWholeChecklistShowsTheEndDialog() {
        val finder = openFinder()
        finder.click(R.id.xc2)
        assertEquals(View.VISIBLE, finder.findViewById<View>(R.id.layout2).visibility)
        assertEquals(View.GONE, finder.findViewById<View>(R.id.layout1).visibility)
        val boxes = listOf(R.id.cb1, R.id.cb2, R.id.cb3, R.id.cb4)
        // Ticking the fourth box completes the checklist, which must open the end dialog at once.
        boxes.forEach { finder.click(it) }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.window!!.decorView.click(R.id.close)
        assertFalse(dialog.isShowing)
    }
}
