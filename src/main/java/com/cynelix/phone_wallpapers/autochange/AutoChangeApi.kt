/*
 * Retrofit interface whose two GET calls each take a complete request URL through @Url. Each
 * parses the response body into a RegisterResponse and delivers it as a single-value Single.
 */
package com.cynelix.phone_wallpapers.autochange

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface AutoChangeApi {
    @GET
    fun registerAutoChange(
        @Url url: String,
    ): Single<RegisterAutoChangeUseCase.RegisterResponse>

    @GET
    fun unregisterAutoChange(
        @Url url: String,
    ): Single<RegisterAutoChangeUseCase.RegisterResponse>
}
