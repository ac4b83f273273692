/*
 * Wraps one private SharedPreferences file chosen at open. Each put is its own edit finished with
 * apply, which updates memory at once and writes to disk in the background, so a read right after
 * a put sees the new value.
 */
package app.notify

import android.content.Context
import android.content.SharedPreferences

/**
 * A small key-value store over one SharedPreferences file.
 */
class TinyDB private constructor(private val preferences: SharedPreferences) {

    companion object {
        fun open(context: Context, name: String) =
            TinyDB(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }

    /**
     * A missing key reads as false.
     */
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()
}
