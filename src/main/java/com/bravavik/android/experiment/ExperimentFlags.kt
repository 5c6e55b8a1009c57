/*
 * Reads the experiment switch from the app's settings; it is off unless set.
 */
package com.bravavik.android.experiment

import com.zm.common.Kue
import configs.sp

object ExperimentFlags {
    fun isExperimentEnabled() = Kue.kue.sp.getBoolean("experiment_enabled", false)
}
