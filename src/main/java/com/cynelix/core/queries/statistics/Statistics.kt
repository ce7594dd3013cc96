/*
 * Sealed set of statistics events about one wallpaper, each carrying the wallpaper id and whether
 * it is an MP4, so a when over Statistics can cover every subtype without an else branch.
 */
package com.cynelix.core.queries.statistics

/**
 * Each subclass redeclares both properties as data-class fields, so equality and toString include
 * the id and the MP4 flag.
 */
sealed class Statistics(open val wallpaperId: String, open val isMp4: Boolean) {
    data class Like(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
    data class Unlike(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
    data class Download(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
    data class Share(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
    data class JustShow(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
    data class SetOnDashboard(override val wallpaperId: String, override val isMp4: Boolean) : Statistics(wallpaperId, isMp4)
}
