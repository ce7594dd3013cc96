/*
 * Favorite statistic: the last parameter's value comes from getStatus(added) and is fixed when the
 * object is built.
 */
package com.cynelix.core.queries.statistics

data class StatisticFavorite(val wallpaperId: String, val added: Boolean) : StaticticParam(wallpaperId, "http://stats.wallpapers.example/android/vote.php?id=[WALLPAPER_ID]&app_id=1&gid=[GUID]&lubi=${getStatus(added)}")
