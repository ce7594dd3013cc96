package com.obsavo.wallpaper_support.actions

/**
 * Shared: the chooser was shown (its result does not tell whether the user sent it).
 * Error: sharing could not start.
 */
enum class ShareStates {
    /**
     * Also used for cancelled choosers, since readResult ignores the result.
     */
    Shared,
    Error
}
