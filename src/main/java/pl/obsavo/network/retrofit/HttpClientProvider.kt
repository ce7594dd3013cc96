/*
 * Builds the OkHttp client on the first read of client and returns that same instance afterwards.
 * Network interceptors see each request as it is sent over the wire. Application interceptors see
 * each call once.
 */
package pl.obsavo.network.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * One OkHttp client for every Retrofit the builder makes.
 */
class HttpClientProvider(
    private val networkInterceptors: Set<Interceptor>,
    private val interceptors: Set<Interceptor>,
) {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            networkInterceptors.forEach { addNetworkInterceptor(it) }
            interceptors.forEach { addInterceptor(it) }
        }.connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}
