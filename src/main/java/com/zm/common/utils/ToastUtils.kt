/*
 * Shows short toasts through the application Context, not an activity.
 */
package com.zm.common.utils

import android.widget.Toast
import com.zm.common.Kue

object ToastUtils {
    fun toast(text: String) {
        Toast.makeText(Kue.kue, text, Toast.LENGTH_SHORT).show()
    }
}
