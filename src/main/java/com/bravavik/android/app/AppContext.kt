package com.bravavik.android.app

import android.content.pm.ApplicationInfo
import com.zm.common.Kue
import configs.sp

object AppContext {

    class ServerConfig {
        /** The app's server, a setting. */
        fun getBaseUrl(): String = Kue.kue.sp.getString("base_url", null) ?: "http://localhost:8080"
    }

    class UserInfo(private val id: String, private val loggedIn: Boolean) {
        fun userId() = id

        fun isLoggedIn() = loggedIn
    }

    /** A test build is the debuggable one. */
    fun isTestEnv() = Kue.kue.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun getServerConfig() = ServerConfig()

    /** Null while no user is known. */
    fun getUserInfo(): UserInfo? {
        val id = Kue.kue.sp.getString("user_id", null) ?: return null
        return UserInfo(id, Kue.kue.sp.getBoolean("logged_in", false))
    }
}
