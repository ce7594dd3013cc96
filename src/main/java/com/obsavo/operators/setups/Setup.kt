package com.obsavo.operators.setups

/**
 * Configures a view (or any object) once it exists.
 */
fun interface Setup<in V> {
    /**
     * in V lets a setup written for a supertype configure any subtype.
     */
    fun setup(view: V)
}
