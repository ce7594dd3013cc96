/*
 * Fetches the server configuration over HTTP with Retrofit and RxJava. One Retrofit instance is
 * built when the object is created, using Gson for parsing and an OkHttp client with 60-second
 * connect and write timeouts and a 30-second read timeout. Each rxDownloadSettingsSingle call
 * creates a service from it and returns a Single that sends the request only when subscribed.
 */
package com.cynelix.phone_wallpapers

import com.cynelix.core.models.ServerConfig
import com.cynelix.core.queries.server.ServerConfigService
import com.google.gson.GsonBuilder
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class DownloadServerSettingUseCase{

    /**
     * An absolute param replaces the base URL, while a relative one is resolved against it.
     */
    fun rxDownloadSettingsSingle(param: String) : Single<Response<ServerConfig>> {
        val service = retrofit.create(ServerConfigService::class.java)

        return service.getServersContentRxSingle(param)
    }

    private val gsonConverter by lazy {
        GsonConverterFactory.create(GsonBuilder()
                .create())
    }

    private val retrofit: Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(gsonConverter)
                    .baseUrl("https://config.example")
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build())
                    .build()

    private val scheduler = Schedulers.from(Executors.newFixedThreadPool(3))

}
