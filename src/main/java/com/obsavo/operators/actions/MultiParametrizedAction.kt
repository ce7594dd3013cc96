package com.obsavo.operators.actions

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each value to every action in the list, in the order they were added.
 */
class MultiParametrizedAction<T>(vararg actions: ParametrizedAction<T>) : ParametrizedAction<T> {
    /**
     * Copy-on-write, so add may run while execute iterates; an added action takes part only from
     * the next value.
     */
    private val actions = CopyOnWriteArrayList(actions.toList())

    fun add(action: ParametrizedAction<T>) {
        actions.add(action)
    }

    override fun execute(param: T) {
        actions.forEach { it.execute(param) }
    }
}

fun <T> and(vararg actions: ParametrizedAction<T>): MultiParametrizedAction<T> =
    MultiParametrizedAction(*actions)
