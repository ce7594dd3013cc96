package model

import com.cynelix.core.models.CategoryContent

/**
 * The content a search result is kept under, as a category named by the phrase: the newest list
 * of [newest] and the most liked list of [liked].
 */
fun SearchResultCache(newest: CategoryContent, liked: CategoryContent): CategoryContent =
    CategoryContent(newest.listaNew, liked.listaLike)
