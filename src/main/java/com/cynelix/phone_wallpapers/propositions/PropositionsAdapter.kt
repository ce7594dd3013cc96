package com.cynelix.phone_wallpapers.propositions

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Filter
import androidx.core.widget.doAfterTextChanged
import com.cynelix.core.queries.search.SearchPropositionsUseCase
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The search field's suggestions while typing: each change of the text asks the server for the
 * suggestions of what is typed and shows them under the field when they come. The server has
 * matched them already, so the filter keeps them all; a failed request leaves the last ones.
 */
class PropositionsAdapter(context: Context, private val propositions: SearchPropositionsUseCase) :
    ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line) {

    @Volatile
    private var texts: List<String> = emptyList()
    private var request: Disposable? = null

    fun attachTo(field: AutoCompleteTextView) {
        field.setAdapter(this)
        // Text set by picking a suggestion sends no request.
        field.doAfterTextChanged { text -> if (!field.isPerformingCompletion) ask(field, text.toString()) }
    }

    private fun ask(field: AutoCompleteTextView, phrase: String) {
        // Each new text cancels the previous request, so a late answer can't replace newer
        // suggestions.
        request?.dispose()
        // Blank text sends nothing and leaves the last suggestions in the list.
        if (phrase.isBlank()) return
        request = propositions.execute(phrase).subscribe({ content ->
            texts = content.propositions().map { it.v }
            // Notifying is off during clear and addAll, so the list reports one change.
            setNotifyOnChange(false)
            clear()
            addAll(texts)
            notifyDataSetChanged()
            if (field.hasFocus() && texts.isNotEmpty()) field.showDropDown()
        }, {})
    }

    private val keepAll = object : Filter() {
        // Runs on a worker thread; texts is volatile, so this reads the latest list.
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply { texts.let { values = it; count = it.size } }

        // Nothing to publish, because the list was already filled when the answer came.
        override fun publishResults(constraint: CharSequence?, results: FilterResults) = Unit
    }

    override fun getFilter(): Filter = keepAll
}
