package com.obsavo.operators.actions

/**
 * A step with no input.
 */
fun interface Action {
    /**
     * Used where a value is bound (withStatic) or ignored (asParametrized).
     */
    fun execute()
}
