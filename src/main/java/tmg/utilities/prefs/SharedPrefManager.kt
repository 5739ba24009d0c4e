package tmg.utilities.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes the SharedPreferences file named [prefsKey].
 */
abstract class SharedPrefManager(val context: Context) {

    abstract val prefsKey: String

    // Looked up on each use: prefsKey is set by the subclass after this constructor has run.
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE)

    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    fun getSet(key: String, default: Set<String>): Set<String> = prefs.getStringSet(key, default) ?: default

    fun save(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun save(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun save(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun save(key: String, value: Set<String>) {
        prefs.edit().putStringSet(key, value).apply()
    }
}
