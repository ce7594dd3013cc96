/*
 * Collects the action operators as members of two objects. Each member delegates to the matching
 * extension function or builds a ParametrizedAction on the spot: combine wraps a
 * MultiParametrizedAction, setter feeds an ObservableValue, and filter drops the values its
 * condition rejects.
 */
package com.obsavo.operators.actions

import com.obsavo.operators.modernEventBus.EventObserver
import com.obsavo.operators.values.ObservableValue

/**
 * Java-style entry points to the action operators.
 */
object Actions {
    /**
     * The value is captured once, so every run of the result passes that same value.
     */
    fun <T> bind(action: ParametrizedAction<T>, value: T): Action = action.withStatic(value)

    fun <T> asObserver(action: ParametrizedAction<T>): EventObserver<T> = action.asObserver()

    fun <T> asAction(action: ParametrizedAction<T>): Action = action.asAction()

    /**
     * The actions run in the order given; with none given, the result does nothing.
     */
    fun <T> combine(vararg actions: ParametrizedAction<T>): ParametrizedAction<T> =
        MultiParametrizedAction(*actions)

    /**
     * transform runs first. For example, map(print, { s: String -> s.length }) run with "abc"
     * hands 3 to print.
     */
    fun <T, R> map(action: ParametrizedAction<R>, transform: (T) -> R): ParametrizedAction<T> =
        action.map(transform)

    /**
     * Posts each value into [value], whose observers then receive it.
     */
    fun <T> setter(value: ObservableValue<T>): ParametrizedAction<T> =
        ParametrizedAction { value.post(it) }
}

object ConditionalActions {
    /**
     * Passes on only the values [condition] accepts.
     */
    fun <T> filter(condition: (T) -> Boolean, action: ParametrizedAction<T>): ParametrizedAction<T> =
        ParametrizedAction { if (condition(it)) action.execute(it) }

    /**
     * Does the same as Actions.map.
     */
    fun <T, R> mapped(action: ParametrizedAction<R>, transform: (T) -> R): ParametrizedAction<T> =
        action.map(transform)
}
