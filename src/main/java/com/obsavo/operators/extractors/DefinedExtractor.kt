package com.obsavo.operators.extractors

import com.obsavo.operators.matchers.Matcher

/**
 * Accepts exactly the one value it was defined with, e.g. a result code.
 */
class DefinedExtractor<T>(private val defined: T) : Matcher<T> {
    /**
     * Compares with ==, so null matches only when the defined value is null.
     */
    override fun matches(value: T): Boolean = value == defined

    companion object {
        @JvmStatic
        fun <T> defined(value: T): DefinedExtractor<T> = DefinedExtractor(value)
    }
}
