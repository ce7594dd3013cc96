/*
 * Each read of url fills the base URL's placeholders with the id and the app component's unique
 * app id.
 */
package com.cynelix.core.queries.statistics

import com.cynelix.core.dagger.getAppComponent

sealed class StaticticParam(val id: String, val baseUrl: String) {

    val url: String
        get() = baseUrl
            .replace("[WALLPAPER_ID]", id)
            .replace("[GUID]", getAppComponent().uniqueAppId)

}

fun getStatus(added: Boolean) = if (added) "tak" else "nie"
