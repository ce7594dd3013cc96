/*
 * Adds an OkHttp logging interceptor at BASIC level, which logs each request line and response
 * line, to the interceptor set named "network".
 */
package pl.obsavo.network.dagger

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkLoggingModule {

    @Provides
    @IntoSet
    @Named("network")
    fun getLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)
}
