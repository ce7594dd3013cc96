package com.cynelix.core.models

/**
 * One search suggestion; v is the text shown and searched for.
 */
data class Podpowiedz(val v: String)
