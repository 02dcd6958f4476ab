/*
 * Keeps a user token in a private SharedPreferences file and caches it in the token field. Writes
 * go to both storage and cache under a lock, and reads go to storage only while the cache is null.
 */
package br.eng.grupoconstruserv.telemetria

import android.content.Context

object Telemetria {

    private const val SHARED_NAME = "br.eng.grupoconstruserv.telemetria.prefs"
    private const val USER_TOKEN = "userToken"

    var token : String? = null

    fun pegarToken(context: Context): String? {
        if (token == null) {
            synchronized(this) {
                val sharedPrefs = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
                // A missing key reads as an empty string, so after the first load the cache is
                // non-null. Later calls skip storage until clearToken sets it back to null.
                val result = sharedPrefs.getString(USER_TOKEN, "")
                this.token = result
            }
        }
        return token
    }

    fun definirToken(context: Context, userToken: String) = synchronized(this) {
        val sharedPrefs = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        sharedPrefs.edit().putString(USER_TOKEN, userToken).apply()
        this.token = userToken
    }

    fun clearToken(context: Context) = synchronized(this) {
        val sharedPrefs = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
        sharedPrefs.edit().remove(USER_TOKEN).apply()
        this.token = null
    }

}
