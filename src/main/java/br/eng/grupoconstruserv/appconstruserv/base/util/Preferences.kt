/*
 * Wraps one app-private SharedPreferences file with typed getters and setters keyed by the Keys
 * enum. Each call looks the file up again from the given Context, so no state is held here. Writes
 * go through apply(), so the new value can be read back at once while the disk write finishes in
 * the background.
 */
package br.eng.grupoconstruserv.appconstruserv.base.util

import android.content.Context
import android.content.SharedPreferences

object Preferences {
    /**
     * All keys share this single file name, so every Keys entry must map to a distinct string.
     */
    private fun getInstance(context: Context): SharedPreferences =
        context.getSharedPreferences(
            "br.eng.grupoconstruserv.appconstruserv",
            Context.MODE_PRIVATE
        )

    /**
     * An absent key reads as false, so a greetings flag that was never written counts as not
     * completed.
     */
    fun getBoolean(context: Context, key: Keys): Boolean =
        getInstance(context).getBoolean(key.value, false)

    /**
     * An absent key reads as -1, which callers must tell apart from a stored value.
     */
    fun getInt(context: Context, key: Keys): Int =
        getInstance(context).getInt(key.value, -1)

    /**
     * Returns defaultValue when the key is absent.
     */
    fun getString(context: Context, key: Keys, defaultValue: String): String? =
        getInstance(context).getString(key.value, defaultValue)

    fun putString(context: Context, key: Keys, value: String) {
        getInstance(context)
            .edit()
            .putString(key.value, value)
            .apply()
    }

    fun putInt(context: Context, key: Keys, value: Int) {
        getInstance(context)
            .edit()
            .putInt(key.value, value)
            .apply()
    }

    fun putBoolean(context: Context, key: Keys, value: Boolean) {
        getInstance(context)
            .edit()
            .putBoolean(key.value, value)
            .apply()
    }

    /**
     * Removing a key makes later reads fall back to the getters' defaults.
     */
    fun remove(context: Context, key: Keys) {
        getInstance(context)
            .edit()
            .remove(key.value)
            .apply()
    }

    fun isGreetings(context: Context) = getBoolean(context, Keys.GREETINGS)

    fun putGreetings(context: Context, completed: Boolean) =
        putBoolean(context, Keys.GREETINGS, completed)

    /**
     * The string value, not the enum name, is what is stored in the file, so renaming a constant
     * keeps old data but changing the string loses it.
     */
    enum class Keys(internal var value: String) {
        KEYS_THEME_DEFAULT("theme-default"),
        GREETINGS("greetings")
    }
}
