package com.cynelix.core.models

import com.google.gson.annotations.SerializedName

/**
 * The search server's answer, to a phrase as well as to a suggestion query: the wallpapers found
 * (newest first; a most-liked order when the server gives one), the suggestions, and the tag
 * address whose "[TAG]" a chosen suggestion's text replaces.
 */
data class PropositionsContent(
    @SerializedName("wallpapers")
    val listaNew: List<String>?,
    val listaLike: List<String>?,
    @SerializedName("propositions")
    val podpowiedzi: List<Podpowiedz>?,
    @SerializedName("categoryId")
    val adresTagu: String?,
) {
    /**
     * A missing wallpapers field gives an empty newest list; listaLike stays null when the server
     * sends none.
     */
    fun wallpapers() = CategoryContent(listaNew.orEmpty(), listaLike)

    /**
     * No suggestions field gives an empty list.
     */
    fun propositions() = podpowiedzi.orEmpty()

    fun categoryId() = adresTagu
}
