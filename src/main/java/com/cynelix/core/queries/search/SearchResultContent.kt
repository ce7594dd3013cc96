/*
 * Pairs a search result's category content with propositions content, which may be null.
 */
package com.cynelix.core.queries.search

import com.cynelix.core.models.CategoryContent
import com.cynelix.core.models.PropositionsContent

data class SearchResultContent(
    val categoryContent : CategoryContent,
    val propositionsContent : PropositionsContent?
)
