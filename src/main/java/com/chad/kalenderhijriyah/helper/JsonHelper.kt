package com.chad.kalenderhijriyah.helper

import android.content.Context

object JsonHelper {
    /** The text of the asset at that path, read as UTF-8. */
    fun getJsonFromAssets(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }
}
