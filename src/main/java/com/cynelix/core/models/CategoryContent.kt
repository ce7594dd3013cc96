package com.cynelix.core.models

/**
 * A category's wallpaper ids, newest first and most liked first.
 */
data class CategoryContent(
    val listaNew: List<String>,
    val listaLike: List<String>?,
)
