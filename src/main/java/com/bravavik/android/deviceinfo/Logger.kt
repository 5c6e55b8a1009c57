/*
 * Writes to Logcat under the single tag "bravavik", either through the shared instance (errors
 * with stack traces, debug text) or through the static e (bare error text).
 */
package com.bravavik.android.deviceinfo

import android.content.Context
import android.util.Log
import com.bravavik.android.apps.AppUtils

class Logger {
    fun error(throwable: Throwable) {
        // Passing the throwable makes Logcat print its stack trace after the message.
        Log.e(TAG, throwable.toString(), throwable)
    }

    fun debug(text: String) {
        Log.d(TAG, text)
    }

    companion object {
        const val TAG = "bravavik"

        @JvmField
        val instance = Logger()

        @JvmStatic
        fun e(text: String) {
            Log.e(TAG, text)
        }

        /** Whether the log switch app (this package's name + ".logger") is installed. */
        @JvmStatic
        fun isAppInstalled(context: Context) = AppUtils.isAppInstalled(context, context.packageName + ".logger")
    }
}
