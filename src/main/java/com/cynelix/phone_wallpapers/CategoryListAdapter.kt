/*
 * Recycler adapter for category items that can also filter them by name, ignoring case and
 * diacritics. addItems keeps a full copy in localItems. The Filter searches that copy and
 * publishes the matches through replaceItems, so the shown list shrinks while the full set stays
 * available for the next query.
 */
package com.cynelix.phone_wallpapers

import android.view.View
import android.widget.Filter
import android.widget.Filterable
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import com.cynelix.core.models.CategoryItem
import com.obsavo.android.adapters.SingleViewRecyclerAdapter
import com.obsavo.android.operators.fillers.ViewFillerCreator
import java.text.Normalizer

class CategoryListAdapter<ITEM : CategoryItem>(
        @LayoutRes itemLayoutId: Int,
        @NonNull creators: ViewFillerCreator<ITEM, View>
) : SingleViewRecyclerAdapter<ITEM>(itemLayoutId, creators), Filterable {


    /**
     * Master copy of the items last passed to addItems; filtering reads from here, not from the
     * displayed list.
     */
    private val localItems : MutableList<ITEM> = mutableListOf()

    override fun <T : List<ITEM>> addItems(items: T) {
        super.addItems(items)

        localItems.clear()
        localItems.addAll(super.getItems())

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            val regex = Regex("\\p{InCombiningDiacriticalMarks}+")

            // strips diacritics so that searching ignores accents
            fun normalize(text: String): String {
                // NFD splits accented letters into base plus mark, e.g. "é" into "e" and a
                // combining accent, which the regex removes; "ł" and "Ł" have no decomposition, so
                // they are mapped by hand.
                return Normalizer.normalize(text, Normalizer.Form.NFD).replace(regex, "").replace("ł","l").replace("Ł","L")
            }

            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val normalized = normalize(constraint.toString())

                // A query that is blank after normalising, such as only spaces or only combining
                // marks, returns the whole list. Otherwise each name is normalised too and matched
                // case-insensitively, so "zolw" finds "Żółw".
                val values = if (!normalized.isBlank()) {
                    localItems.filter { normalize(it.nazwa).contains(normalized,true) }
                } else {
                    localItems
                }
                val filterResults = FilterResults()
                filterResults.values = values
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                addToSuper(results?.values as List<ITEM>)
            }

        }
    }

    /**
     * Uses replaceItems instead of the overridden addItems, which would overwrite localItems with
     * the filtered subset.
     */
    private fun addToSuper(list : List<ITEM>){
        super.replaceItems(list)
    }


}
