/*
 * Tests one value and answers true when it is accepted.
 */
package com.obsavo.operators.matchers

fun interface Matcher<in T> {
    fun matches(value: T): Boolean
}
