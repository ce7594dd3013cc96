/*
 * Download statistic: the wallpaper id fills [WALLPAPER_ID], and the last query parameter is
 * fixed.
 */
package com.cynelix.core.queries.statistics

data class StatisticDownload(val wallpaperId: String) : StaticticParam(wallpaperId, "http://stats.wallpapers.example/android/vote.php?id=[WALLPAPER_ID]&app_id=1&gid=[GUID]&pobrana=tak")
