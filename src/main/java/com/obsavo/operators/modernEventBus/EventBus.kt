package com.obsavo.operators.modernEventBus

/**
 * Hands each propagated value to every registered observer.
 */
interface EventBus<T> : EventPropagator<T> {
    /**
     * Registering the same observer twice has no effect in SimpleEventBus.
     */
    fun register(observer: EventObserver<T>)

    fun unregister(observer: EventObserver<T>)
}
