package com.obsavo.operators.modernEventBus

interface EventPropagator<T> {
    fun propagate(value: T?)
}
