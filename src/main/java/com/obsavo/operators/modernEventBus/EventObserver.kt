/*
 * Receives each value that a bus or observable hands on.
 */
package com.obsavo.operators.modernEventBus

fun interface EventObserver<T> {
    fun onEvent(value: T)
}
