/*
 * Builds one result of type R from one parameter.
 */
package com.obsavo.operators.creators

fun interface ParametrizedCreator<in P, out R> {
    fun create(param: P): R
}
