package com.obsavo.operators.values

import com.obsavo.operators.matchers.Matcher
import com.obsavo.operators.modernEventBus.EventObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the last posted value and hands every posted value to the observers.
 */
class ObservableValue<T> {
    private val observers = CopyOnWriteArrayList<EventObserver<T>>()

    @Volatile
    var value: T? = null
        private set

    /**
     * value is stored before observers run, so an observer reading value sees the new one.
     */
    fun post(value: T) {
        this.value = value
        observers.forEach { it.onEvent(value) }
    }

    fun addObserver(observer: EventObserver<T>) {
        observers.addIfAbsent(observer)
    }

    /**
     * Only values the condition accepts reach [observer].
     */
    fun observeIf(condition: Matcher<T>, observer: (T?) -> Unit) {
        // Each call adds a new wrapper, so calling twice with the same observer delivers every
        // value twice.
        addObserver { if (condition.matches(it)) observer(it) }
    }
}
