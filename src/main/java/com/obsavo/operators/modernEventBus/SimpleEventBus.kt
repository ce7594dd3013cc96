package com.obsavo.operators.modernEventBus

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Observers are called in registration order, on the propagating thread; an observer may
 * unregister itself while being called.
 */
open class SimpleEventBus<T> : EventBus<T> {
    /**
     * Copy-on-write: an observer added or removed during propagate takes effect from the next
     * value.
     */
    private val observers = CopyOnWriteArrayList<EventObserver<T>>()

    override fun register(observer: EventObserver<T>) {
        observers.addIfAbsent(observer)
    }

    override fun unregister(observer: EventObserver<T>) {
        observers.remove(observer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun propagate(value: T?) {
        // Unchecked cast: a null value reaches observers as null.
        observers.forEach { it.onEvent(value as T) }
    }
}
