package com.cynelix.phone_wallpapers.interfaces

/**
 * A host with a search field that the wallpaper list closes while the user pages through it.
 */
interface SearchViewProvider {
    /**
     * Called when the user starts paging, and it closes the host's search field.
     */
    fun hideSearch()
}
