/*
 * Holds a PlayersPool together with one PreviewItem as read-only properties.
 */
package com.cynelix.phone_wallpapers.fragments

class PreviewWallpaperItem(
    val pool: PlayersPool,
    val previewItem: PreviewItem,
)
