/*
 * Each resume claims the shared context; destroy clears it only while it still points to this
 * activity, so a newer activity is kept.
 */
package com.zm.common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        context = this
    }

    override fun onDestroy() {
        if (context === this) context = null
        super.onDestroy()
    }

    companion object {
        /** The activity in front. */
        var context: Context? = null
    }
}
