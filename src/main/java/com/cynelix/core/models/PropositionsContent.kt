package com.cynelix.core.models

/**
 * The search server's answer, to a phrase as well as to a suggestion query: the wallpapers found
 * (newest first, most liked first), the suggestions, and the tag address whose "[TAG]" a chosen
 * suggestion's text replaces.
 */
data class PropositionsContent(
    val listaNew: List<String>?,
    val listaLike: List<String>?,
    val podpowiedzi: List<Podpowiedz>?,
    val adresTagu: String?,
) {
    fun wallpapers() = CategoryContent(listaNew.orEmpty(), listaLike)

    fun propositions() = podpowiedzi.orEmpty()

    fun categoryId() = adresTagu
}
