package com.obsavo.operators.modernEventBus

interface EventObserver<T> {
    fun onEvent(value: T)
}
