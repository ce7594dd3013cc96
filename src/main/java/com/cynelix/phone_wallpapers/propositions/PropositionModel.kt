/*
 * Wraps one Podpowiedz as a FastAdapter binding item that shows it in a full-width row.
 */
package com.cynelix.phone_wallpapers.propositions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.models.Podpowiedz
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.PropositionItemBinding
import com.mikepenz.fastadapter.binding.AbstractBindingItem

class PropositionModel(val proposition: Podpowiedz, val tagAddress: String) :
    AbstractBindingItem<PropositionItemBinding>() {

    /**
     * The layout id serves as the view type, so all PropositionModel rows share recycled views.
     */
    override val type: Int = R.layout.proposition_item

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): PropositionItemBinding {
        // The view is inflated without a parent, so the root gets no layout params from XML, and
        // they are set here to fill the width and wrap the height.
        return PropositionItemBinding.inflate(inflater, null, false).apply {
            root.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            // setPadding takes raw pixels, so this is 12 px on each side at any screen density.
            root.setPadding(12, 12, 12, 12)
        }
    }

    override fun bindView(binding: PropositionItemBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)

        binding.proposition.text = proposition.v
    }
}
