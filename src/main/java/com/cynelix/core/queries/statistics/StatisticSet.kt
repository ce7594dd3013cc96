/*
 * The same vote.php request as the other statistics, differing only in its last, fixed query
 * parameter.
 */
package com.cynelix.core.queries.statistics

data class StatisticSet(val wallpaperId: String) : StaticticParam(wallpaperId, "http://stats.wallpapers.example/android/vote.php?id=[WALLPAPER_ID]&app_id=1&gid=[GUID]&napulpit=tak")
