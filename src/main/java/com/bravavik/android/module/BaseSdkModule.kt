package com.bravavik.android.module

import android.content.Context

abstract class BaseSdkModule {

    /** The app's Context, set before preInit. */
    lateinit var context: Context

    abstract fun init()

    abstract fun preInit()

    abstract fun getPriority(): Int

    abstract fun isEnabled(): Boolean

    companion object {
        /** Starts the enabled modules in priority order: every preInit first, then every init. */
        fun start(context: Context, modules: List<BaseSdkModule>) {
            val enabled = modules.filter { it.isEnabled() }.sortedBy { it.getPriority() }
            enabled.forEach {
                it.context = context
                it.preInit()
            }
            enabled.forEach { it.init() }
        }
    }
}
