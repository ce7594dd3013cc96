package com.obsavo.operators.actions

/**
 * A step that takes one value.
 */
fun interface ParametrizedAction<in T> {
    /**
     * in T: an action for a wider type fits where a narrower one is expected.
     */
    fun execute(param: T)
}
