package com.obsavo.android.operators.fillers

import com.obsavo.operators.actions.ParametrizedAction

/**
 * Makes, for one item view, the action that shows an item on it; called once per view holder.
 */
fun interface ViewFillerCreator<in T, in V> {
    /**
     * The returned action runs on every bind of that view.
     */
    fun create(view: V): ParametrizedAction<T>
}
