/*
 * Writes debug text to Logcat under the caller's tag.
 */
package com.zm.common.utils

import android.util.Log

object LogUtils {
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
