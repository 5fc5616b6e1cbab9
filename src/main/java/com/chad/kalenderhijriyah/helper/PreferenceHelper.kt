/*
 * Reads and writes typed values in the private "kalender_hijriyah" preferences file, with fixed
 * defaults for absent keys.
 */
package com.chad.kalenderhijriyah.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences. Absent keys read as false, 0 and null.
 */
class PreferenceHelper(context: Context?) {

    /**
     * A null context throws here, at construction.
     */
    private val preferences: SharedPreferences =
        context!!.getSharedPreferences("kalender_hijriyah", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    /**
     * apply writes to disk in the background, but getters see the new value at once.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
