/*
 * Builds one shared Retrofit instance from the injected client, Gson and call adapter factory, and
 * creates service implementations from it.
 */
package com.cynelix.core.queries.appad

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RestServiceImpl(private val client: OkHttpClient, private val gson: Gson, private val callAdapterFactory: CallAdapter.Factory): RestService {
    private val retrofit: Retrofit by lazy { Retrofit.Builder().baseUrl("https://test")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(callAdapterFactory)
        .build() }
    override fun <T> service(clazz: Class<T>) = retrofit.create(clazz)
}
