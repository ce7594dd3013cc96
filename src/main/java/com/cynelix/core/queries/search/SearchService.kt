/*
 * Retrofit contract whose two calls each return propositions from a complete address.
 */
package com.cynelix.core.queries.search

import com.cynelix.core.models.PropositionsContent
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface SearchService {
    @GET
    fun getPropositions(@Url address: String): Single<PropositionsContent>

    @GET
    fun search(@Url address: String): Single<PropositionsContent>
}
