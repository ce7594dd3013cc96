/*
 * Runs a search either through a caller-supplied tag address template or through the default
 * suggestion endpoint, with threading set by SingleUseCase.
 */
package com.cynelix.core.queries.search

import com.cynelix.core.models.PropositionsContent
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.net.URLEncoder
import java.util.Locale

class SearchUseCase(private val searchApi: SearchService, threadExecutor: ThreadExecutor, postExecutionThread: PostExecutionThread) : SingleUseCase<PropositionsContent, SearchUseCase.Request>(threadExecutor, postExecutionThread) {
    override fun buildUseCaseObservable(params: Request): Single<PropositionsContent> {

        // The language tag is only added to the default endpoint, never to a tag address.
        val lang = Locale.getDefault().toLanguageTag()
        // A tag address is a template whose "[TAG]" is replaced by the URL-encoded query.
        val url: String = if (params.tagAddress != null) {
            params.tagAddress.replace("[TAG]", URLEncoder.encode(params.query, "UTF-8"))
        } else {
            "https://api.wallpapers.example/android/search_suggestion.php?q=${URLEncoder.encode(params.query, "UTF-8")}&jezyk=$lang"
        }
        return searchApi.search(url)
    }

    /**
     * A null tagAddress selects the default endpoint.
     */
    data class Request(val query: String, val tagAddress: String?)

}
