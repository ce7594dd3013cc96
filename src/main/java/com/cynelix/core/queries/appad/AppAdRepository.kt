/*
 * Retrofit contract that fetches entrance content as a Single from a full address given at each
 * call.
 */
package com.cynelix.core.queries.appad

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface AppAdRepository {
    @GET
    fun getEntranceInfo(@Url url: String): Single<EntranceContent>
}
