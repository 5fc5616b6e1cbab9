package com.chad.kalenderhijriyah.helper

import android.os.Build

object VersionHelper {
    /** The SDK level of the running system. */
    fun sdk(): Int = Build.VERSION.SDK_INT
}
