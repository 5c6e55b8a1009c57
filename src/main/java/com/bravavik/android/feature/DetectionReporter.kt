/*
 * Sends one "detection" report through the shared ReportManager, with each argument in the body
 * under its own parameter name; the call returns before anything is sent.
 */
package com.bravavik.android.feature

import com.bravavik.android.report.ReportManager

object DetectionReporter {
    fun reportDetection(score: Int, type: Int, deviceRisk: Boolean, systemRisk: Boolean, appRisk: Boolean,
                        environmentRisk: Boolean, experiment: Boolean, reportEnabled: Boolean) {
        ReportManager.instance.report("detection", mapOf("score" to score, "type" to type,
            "deviceRisk" to deviceRisk, "systemRisk" to systemRisk, "appRisk" to appRisk,
            "environmentRisk" to environmentRisk, "experiment" to experiment, "reportEnabled" to reportEnabled))
    }
}
