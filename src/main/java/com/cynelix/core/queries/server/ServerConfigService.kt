/*
 * Declares one Retrofit GET request at a per-call URL, returned as an RxJava Single that wraps the
 * full Response carrying a ServerConfig.
 */
package com.cynelix.core.queries.server

import com.cynelix.core.models.ServerConfig
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ServerConfigService {

    @GET
    fun getServersContentRxSingle(@Url url: String): Single<Response<ServerConfig>>
}
