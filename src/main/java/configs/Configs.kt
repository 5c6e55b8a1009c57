/*
 * Context.sp opens the private preferences file named after the package constant, whichever
 * Context it is called on.
 */
package configs

import android.content.Context
import android.content.SharedPreferences

object Constants {
    const val PACKAGE_NAME = "com.lp.xm"
}

/** The app's settings. */
fun getSp(context: Context): SharedPreferences =
    context.getSharedPreferences(Constants.PACKAGE_NAME, Context.MODE_PRIVATE)

/**
 * Java callers reach this getter as sharedPreferences(context).
 */
@get:JvmName("sharedPreferences")
val Context.sp: SharedPreferences
    get() = getSp(this)
