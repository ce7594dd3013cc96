/*
 * Sends one statistics request for a StaticticParam. sendStatistics builds an operation from
 * getDefinition, whose creator makes a new StatisticDefinition for each run. getServiceCall hands
 * the param's filled-in url to the service, so each subclass's URL picks the request target. The
 * response body type is Void, so nothing is read from it.
 */
package com.cynelix.core.queries.statistics

import com.cynelix.core.queries.WallpapersBaseQuery
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.creators.ParametrizedCreator
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition
import pl.obsavo.network.experimental.builder.OperationBuilderImpl
import retrofit2.Call

class StatisticDefinition(callback: ActionCallback<Void, NetworkFailure>) : WallpapersBaseQuery<StaticticParam, Void, StatisticsService>(StatisticsService::class.java, callback) {

    companion object {
        fun getDefinition() = QueryDefinition<StaticticParam, StatisticsService, Void>(ParametrizedCreator { StatisticDefinition(it) })

        fun sendStatistics(param: StaticticParam) {
            // No callback or result is passed back to the caller; it returns nothing.
            OperationBuilderImpl().forQuery(getDefinition()).skipResponse().skipProgress().build().execute(param)
        }
    }

    override fun getServiceCall(service: StatisticsService, param: StaticticParam): Call<Void> = service.onSendStatistics(param.url)

}
