package com.obsavo.android.modern.logic

import kotlin.reflect.KClass

/**
 * Hands out request codes: each call gives the next one, whatever kind of caller asks.
 * A screen that asks in the same order after recreation gets the same codes, so answers that
 * arrive after recreation still find their handler. Codes stay within 16 bits, as
 * FragmentActivity requires.
 */
class NamedCodeProvider(private val firstCode: Int = FIRST_CODE) {
    private var given = 0

    /**
     * type isn't used; codes go up by one from firstCode, e.g. 0x4000, then 0x4001.
     */
    @Synchronized
    fun getNextActionCode(type: KClass<*>): Int = firstCode + given++

    companion object {
        const val FIRST_CODE = 0x4000
    }
}
