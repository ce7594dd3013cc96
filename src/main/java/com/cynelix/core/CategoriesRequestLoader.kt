package com.cynelix.core

import android.util.Log
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.Categories
import com.cynelix.core.queries.server.CategoriesService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Fetches the category list, in the app's language, from the current server. The request runs
 * on an io thread while the caller waits; a failure gives an empty list.
 */
class CategoriesRequestLoader {

    /**
     * Blocks the calling thread, the main thread included, until the request ends or fails.
     */
    fun getCategories(): Categories {
        val config = appComponent.serverConfig
        val url = "https://${config.currentServer.adres}/android/kategorie-${appComponent.language}.json"
        return Single.fromCallable {
            // A null body, as Retrofit gives for an error status, also ends in an empty list,
            // without an exception.
            appComponent.retrofitBuilder.defaultServer.create(CategoriesService::class.java)
                .getCategories(url).execute().body() ?: Categories(emptyList())
        }.subscribeOn(Schedulers.io())
            .doOnError { Log.d("CategoriesRequestLoader", "categories failed", it) }
            .onErrorReturnItem(Categories(emptyList()))
            .blockingGet()
    }
}
