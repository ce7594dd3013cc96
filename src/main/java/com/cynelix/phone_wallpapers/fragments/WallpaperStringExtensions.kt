/*
 * Extensions that pull the wallpaper id, media type and category list out of one encoded wallpaper
 * string.
 */
package com.cynelix.phone_wallpapers.fragments

import com.cynelix.core.dagger.CategoryCard
import com.cynelix.core.dagger.getAppComponent

// Wallpaper strings are '#'-separated: id, category id, media type (optional)
fun String.getCategories(): List<CategoryCard> {
    val categoryId = split("#")[1]
    return getAppComponent().categoriesProvider
            .getCategoriesFor(categoryId)
            .map { CategoryCard(it.first, it.second) }
            .toList()
}

/**
 * Non-digit characters are dropped, so "w12#5" yields "12".
 */
fun String.getWallpaperId() = split("#")[0].filter { it.isDigit() }

fun String.getMediaType(): String = split("#").getOrNull(2) ?: "T"
