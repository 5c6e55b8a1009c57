package com.lp.xm

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lp.xm.server.AppServer
import com.zm.common.BaseFragment
import com.zm.common.Kue
import configs.sp
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The server replacement, on a free port of this machine. */
val server by lazy { AppServer() }

/** Points the app at the server replacement and starts its launcher activity, set up before it is created. */
fun launch(before: (MainActivity) -> Unit = {}): ActivityController<MainActivity> {
    Kue.kue.sp.edit().putString("base_url", server.baseUrl).commit()
    val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN))
    before(controller.get())
    return controller.setup()
}

/** Runs the main looper until the condition holds, for at most 10 seconds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** The fragment in front. */
fun MainActivity.screen(): Fragment = supportFragmentManager.fragments.last { it is BaseFragment && !it.isHidden }

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The texts that the view shows. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
