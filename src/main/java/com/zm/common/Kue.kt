package com.zm.common

import android.content.Context

object Kue {
    /** The app's Context, set when the Application starts. */
    lateinit var kue: Context
}
