package com.obsavo.android.logic.impl

import android.database.DataSetObservable
import com.obsavo.operators.fillers.ValueFiller

/**
 * Holds a list for an adapter and tells the registered observers whenever it is replaced.
 */
class ListAdapter<T> : DataSetObservable(), ValueFiller<List<T>> {
    private var items: List<T> = emptyList()

    override fun fillValue(value: List<T>) {
        // Copied, so later changes to the caller's list don't show until the next fill.
        items = value.toList()
        notifyChanged()
    }

    fun getCount(): Int = items.size

    /**
     * Throws for a position outside the list.
     */
    fun getItem(position: Int): T = items[position]
}
