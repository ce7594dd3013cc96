/*
 * Sends one value, which may be null, on to its receivers.
 */
package com.obsavo.operators.modernEventBus

fun interface EventPropagator<T> {
    fun propagate(value: T?)
}
