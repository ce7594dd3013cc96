/*
 * The server's category list, held as a single items field.
 */
package com.cynelix.core.models

data class Categories(val items: List<CategoryItem>)
