package com.cynelix.core.models

/**
 * The ad settings of the server's config.
 */
interface AdsConfig {
    val reklamaPodglad: String
    val reklamaFullListaLoadingMs: Int
    val reklamaFullUstawLoadingMs: Int
    val reklamaFullPobierz: String
    val reklamaFullIlosc: String
    val reklamaFullUstaw: String
    val reklamaFullShare: String
}
