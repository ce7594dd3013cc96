/*
 * Provides the HTTP stack. HttpClientProvider is a singleton built from the "network" and
 * "application" interceptor sets. RetrofitBuilder is a singleton on top of it that uses the URL
 * this module is constructed with.
 */
package pl.obsavo.network.dagger

import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import pl.obsavo.network.retrofit.HttpClientProvider
import pl.obsavo.network.retrofit.RetrofitBuilder

/**
 * defaultServerUrl is the base of the default Retrofit; services that pass whole URLs ignore it.
 */
@Module
class NetworkModule(private val defaultServerUrl: String) {

    /**
     * Contributing an empty set with ElementsIntoSet makes the named set resolve even when no
     * other module adds to it. Modules such as NetworkLoggingModule add their elements to the same
     * set.
     */
    @Provides
    @ElementsIntoSet
    @Named("network")
    fun emptyNetworkInterceptors(): Set<Interceptor> = emptySet()

    @Provides
    @ElementsIntoSet
    @Named("application")
    fun emptyInterceptors(): Set<Interceptor> = emptySet()

    @Provides
    @Singleton
    fun getHttpClient(
        @Named("network") networkInterceptors: Set<@JvmSuppressWildcards Interceptor>,
        @Named("application") interceptors: Set<@JvmSuppressWildcards Interceptor>,
    ) = HttpClientProvider(networkInterceptors, interceptors)

    @Provides
    @Singleton
    fun getRetrofitBuilder(httpClientProvider: HttpClientProvider) =
        RetrofitBuilder(httpClientProvider, defaultServerUrl)
}
