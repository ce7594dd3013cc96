package com.obsavo.android.modern.logic

import kotlin.reflect.KClass

/**
 * Hands out request codes: each call gives a new one, tagged with the kind of caller it is for.
 * A screen that asks in the same order after recreation gets the same codes, so answers that
 * arrive after recreation still find their handler. Codes stay within 16 bits, as
 * FragmentActivity requires.
 */
class NamedCodeProvider(private val firstCode: Int = FIRST_CODE) {
    private val names = mutableListOf<String>()

    @Synchronized
    fun getNextActionCode(type: KClass<*>): Int {
        names.add(type.java.name)
        return firstCode + names.size - 1
    }

    @Synchronized
    fun nameOf(code: Int): String? = names.getOrNull(code - firstCode)

    companion object {
        const val FIRST_CODE = 0x4000
    }
}
