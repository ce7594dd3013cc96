package com.cynelix.core.models

import com.obsavo.wallpaper_support.helpers.AdAvailableOption

/**
 * The ad settings of the server's config.
 */
interface AdsConfig {
    /**
     * Any value other than brak, przed or po turns the page ad on, an unknown one included.
     */
    val reklamaPodglad: String
    val reklamaFullListaLoadingMs: Int
    val reklamaFullUstawLoadingMs: Int
    val reklamaFullPobierz: String
    /**
     * Kept as text; fullAdOnPageChanges reads it as a number and counts anything unparsable as 0.
     */
    val reklamaFullIlosc: String
    val reklamaFullUstaw: String
    val reklamaFullShare: String

    /** The ad on the wallpaper pages: "brak" none, "przed"/"po" before/after an action, else on. */
    val previewAdState: AdAvailableOption
        get() = when (reklamaPodglad) {
            "brak" -> AdAvailableOption.OFF
            "przed" -> AdAvailableOption.BEFORE
            "po" -> AdAvailableOption.AFTER
            else -> AdAvailableOption.ON
        }

    /** Pages to move before a full screen ad; 0 (or no number) turns it off. */
    val fullAdOnPageChanges: Int
        get() = reklamaFullIlosc.toIntOrNull() ?: 0
}
