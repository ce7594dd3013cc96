/*
 * Fetches search propositions for typed text from a fixed endpoint, running the request on the job
 * executor and delivering it on the post-execution thread.
 */
package com.cynelix.core.queries.search

import com.cynelix.core.models.PropositionsContent
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.net.URLEncoder
import java.util.Locale

class SearchPropositionsUseCase(private val searchApi: SearchService, threadExecutor: ThreadExecutor, postExecutionThread: PostExecutionThread) : SingleUseCase<PropositionsContent, String>(threadExecutor, postExecutionThread) {
    override fun buildUseCaseObservable(params: String): Single<PropositionsContent> {
        // The query is URL-encoded, so "red car" becomes "red+car", and the device's default
        // locale tag, e.g. "pl-PL", is passed along.
        val address = "https://api.wallpapers.example/android/search_test.php?q=${URLEncoder.encode(params, "UTF-8")}&jezyk=${Locale.getDefault().toLanguageTag()}"
        return searchApi.getPropositions(address)
    }

}
