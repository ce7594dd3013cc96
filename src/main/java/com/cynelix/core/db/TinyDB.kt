package com.cynelix.core.db

import android.content.Context
import org.json.JSONArray

/**
 * Lists of strings kept in the app's default preferences, one JSON array per key.
 */
class TinyDB(context: Context) {
    /**
     * This is the name of the default shared preferences file, so clear also wipes every other
     * setting stored there.
     */
    private val preferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getListString(key: String): ArrayList<String> {
        // A missing key gives an empty list; a stored value that is not a JSON array throws.
        val array = JSONArray(preferences.getString(key, null) ?: "[]")
        return ArrayList((0 until array.length()).map { array.getString(it) })
    }

    fun putListString(key: String, list: List<String>) {
        preferences.edit().putString(key, JSONArray(list).toString()).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
