package com.cynelix.core

import android.content.Context
import java.util.UUID

/**
 * The token the push server knows this device by. It is made once and kept in the app's
 * preferences, so every holder and every launch gives the same value.
 */
class TokenHolder {

    fun getToken(context: Context): String {
        val preferences = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)
        // A stored token comes back as is; only the first call writes one.
        preferences.getString(TOKEN, null)?.let { return it }
        // 32 hex characters: a random UUID's 36 characters without its 4 dashes.
        val token = UUID.randomUUID().toString().replace("-", "")
        preferences.edit().putString(TOKEN, token).apply()
        return token
    }

    private companion object {
        const val TOKEN = "token"
    }
}
