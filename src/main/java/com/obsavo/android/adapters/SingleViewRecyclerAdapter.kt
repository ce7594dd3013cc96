/*
 * Rows come from the adapter's own copy of the list, not the caller's list, and each is inflated
 * from itemLayoutId. A holder's filler is made once and rerun on each bind. addItems and
 * replaceItems change the copy and send the matching RecyclerView notification.
 */
package com.obsavo.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obsavo.android.operators.fillers.ViewFillerCreator
import com.obsavo.operators.actions.ParametrizedAction

/**
 * A list whose items all use one layout; each holder's view is filled by the filler the creator
 * made for it.
 */
open class SingleViewRecyclerAdapter<ITEM>(
    private val itemLayoutId: Int,
    private val creator: ViewFillerCreator<ITEM, View>
) : RecyclerView.Adapter<SingleViewRecyclerAdapter.Holder<ITEM>>() {

    class Holder<ITEM>(view: View, val filler: ParametrizedAction<ITEM>) : RecyclerView.ViewHolder(view)

    private val items = mutableListOf<ITEM>()

    open fun <T : List<ITEM>> addItems(items: T) {
        /**
         * The old size is where the new rows begin: with 3 items held and 2 added, rows 3 and 4
         * are reported inserted.
         */
        val start = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    open fun replaceItems(items: List<ITEM>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * This is a copy, so callers can't change the rows without the adapter sending a notification.
     */
    fun getItems(): List<ITEM> = items.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<ITEM> {
        val view = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return Holder(view, creator.create(view))
    }

    override fun onBindViewHolder(holder: Holder<ITEM>, position: Int) {
        holder.filler.execute(items[position])
    }

    override fun getItemCount(): Int = items.size
}
