package com.cynelix.core.queries.statistics

import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface StatisticsService {

    /**
     * Full address is built by the caller, so query parameters live in the string.
     */
    @GET
    fun sendStatistics(@Url address : String) : Single<StatisticsResult>

    /**
     * The same request for the query framework (StatisticDefinition), whose answer is not read.
     */
    @GET
    fun onSendStatistics(@Url url : String) : Call<Void>
}
