package com.obsavo.operators.fillers

/**
 * Supplies a view when it is needed, so it can be looked up after the layout exists.
 */
fun interface ViewProvider<out V> {
    fun getView(): V
}

/**
 * Returns the same view on every call, for a view that exists already.
 */
class StaticViewProvider<V>(private val view: V) : ViewProvider<V> {
    override fun getView(): V = view
}

/**
 * Takes a whole new value, e.g. the items of a list.
 */
fun interface ValueFiller<in T> {
    fun fillValue(value: T)
}
