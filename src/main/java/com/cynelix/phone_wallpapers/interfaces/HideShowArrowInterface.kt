package com.cynelix.phone_wallpapers.interfaces

/**
 * A pager whose page arrows a page hides while its action menu is open and shows again after.
 */
interface HideShowArrowInterface {
    /**
     * Called when the page's action menu opens; showArrows undoes it when the menu closes.
     */
    fun hideArrows()
    fun showArrows()
}
