package com.bravavik.android.preload

import com.bravavik.android.deviceinfo.Logger
import java.net.URL
import kotlin.concurrent.thread

object PreloadManager {

    val entries = ArrayList<String>()

    fun reset() {
        entries.clear()
    }

    /** Queues the url and loads it ahead in the background; a null url adds nothing. */
    fun preload(url: String?) {
        url ?: return
        entries.add(url)
        thread {
            try {
                URL(url).readBytes()
            } catch (e: Exception) {
                Logger.instance.error(e)
            }
        }
    }
}
