/*
 * Posts named events as JSON to the server path /report/<event>, one at a time on a single
 * background thread behind the shared instance. Null launch names become empty strings. Failures
 * are only logged; nothing is retried or returned.
 */
package com.bravavik.android.report

import com.bravavik.android.app.AppContext
import com.bravavik.android.deviceinfo.Logger
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class ReportManager {
    /**
     * With a single thread, reports go out in the order they were queued.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun reportLaunchSource(packageName: String?, appName: String?, installed: Boolean, lastInstallTime: Long) {
        report("launch", mapOf("packageName" to (packageName ?: ""), "appName" to (appName ?: ""),
            "installed" to installed, "lastInstallTime" to lastInstallTime))
    }

    /** Sends the report to the app's server in the background. */
    fun report(event: String, body: Map<String, Any>) {
        executor.execute {
            try {
                // The base URL is read for each report, so a changed setting applies to the next
                // one.
                val connection = URL(AppContext.getServerConfig().getBaseUrl() + "/report/" + event)
                    .openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
                // Reading responseCode sends the request and waits for the reply.
                Logger.instance.debug("report $event: ${connection.responseCode}")
                connection.disconnect()
            } catch (e: Exception) {
                Logger.instance.error(e)
            }
        }
    }

    companion object {
        @JvmField
        val instance = ReportManager()
    }
}
