/*
 * Makes one Retrofit for each base URL, all on the shared client. defaultServer builds the
 * Retrofit for the default URL on first use and then keeps it.
 */
package pl.obsavo.network.retrofit

import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit instances on the shared client, with Gson and RxJava 3 adapters.
 */
class RetrofitBuilder(
    private val httpClientProvider: HttpClientProvider,
    private val defaultServerUrl: String,
) {
    val defaultServer: Retrofit by lazy { build(defaultServerUrl) }

    /**
     * Retrofit.Builder rejects a base URL whose path does not end in a slash, so each baseUrl
     * passed here needs one.
     */
    fun build(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClientProvider.client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
