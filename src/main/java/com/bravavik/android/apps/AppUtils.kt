/*
 * Each lookup asks PackageManager by package name and catches only NameNotFoundException, so any
 * other failure still reaches the caller.
 */
package com.bravavik.android.apps

import android.content.Context
import android.content.pm.PackageManager

/** Facts of an installed package: "", false and 0 for one that is not installed. */
object AppUtils {
    @JvmStatic
    fun getAppName(context: Context, packageName: String): String = try {
        val manager = context.packageManager
        manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String) = try {
        // The result is discarded; reaching the next line is what proves the package exists.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun getLastInstallTime(context: Context, packageName: String): Long = try {
        // This is lastUpdateTime, not firstInstallTime, so an update of the package moves the
        // value forward.
        context.packageManager.getPackageInfo(packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
