package com.cynelix.core.models

/**
 * One category of the server's list; ikona is the key of its icon.
 */
data class CategoryItem(
    val id: String,
    val ikona: String,
    val nazwa: String,
    val tag: String,
)
