/*
 * Holds one grid cell's wallpaper id, server settings and video flag.
 */
package com.cynelix.phone_wallpapers.previewList

import com.cynelix.core.dagger.ServerConfigProvider

data class PreviewModel(
    val wallpaperId: String,
    val serverConfig: ServerConfigProvider,
    val isMp4: Boolean
)
