package com.obsavo.operators.values

import com.obsavo.operators.actions.ParametrizedAction

/**
 * Keeps the last value handed to it; reading before any value was set throws.
 */
class ValueHolder<T : Any> {
    lateinit var value: T
}

/**
 * Each executed value overwrites the held one; only the last is kept.
 */
fun <T : Any> ValueHolder<T>.set(): ParametrizedAction<T> = ParametrizedAction { value = it }
