package com.cynelix.core.queries.statistics

/**
 * Show event: the vote address with no flag counts one view of the wallpaper.
 */
data class StatisticShow(val wallpaperId: String) : StaticticParam(wallpaperId, "http://stats.wallpapers.example/android/vote.php?id=[WALLPAPER_ID]&app_id=1&gid=[GUID]")
