/*
 * Downloads the remote server configuration by racing requests to server addresses read from
 * string resources and keeping the first valid response. That response sets the ad pattern and ad
 * break and becomes the content of category "0". It is stored with its default server in
 * serverConfig, and then CategoriesLoader and onSuccess run. If no server answers validly,
 * onFailure runs instead. progressView is shown at the start and hidden after either outcome, and
 * both outcomes report timing through sendLogToLogtail.
 */
package com.cynelix.phone_wallpapers.loaders

import android.util.Log

import com.cynelix.BetterStackSender
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.logger.ActionLogger
import com.cynelix.core.models.CategoryContent
import com.cynelix.phone_wallpapers.DownloadServerSettingUseCase
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * The one subscription made per execute is added to the caller's disposables, so clearing them
 * cancels pending requests and both callbacks.
 */
class ServerConfigLoader(
    private val defaultServerContainer: DefaultServerContainer,
    private val disposables: CompositeDisposable,
    private val onSuccess: Action,
    private val onFailure: Action,
    private val progressView: ParametrizedAction<Boolean>,
) : ParametrizedAction<Void?> {
    private val serverConfig = appComponent.serverConfig
    /**
     * Set by each execute and read by sendLogToLogtail to measure the elapsed time.
     */
    private var startTime: Long? = null

    private val categoriesLoader by lazy { CategoriesLoader() }

    private val repo = DownloadServerSettingUseCase()

    override fun execute(param: Void?) {
        Log.d("ServerConfigLoader", "execute")
        progressView.execute(true)
        startTime = System.currentTimeMillis()
        ActionLogger.logAction("Pobieranie plików JSON")

        val firstServer = appComponent.context.getString(R.string.serwer1)
        val secondServer = appComponent.context.getString(R.string.serwer2)
        val thirdServer = appComponent.context.getString(R.string.serwer3)
        val fourthServer = appComponent.context.getString(R.string.serwer4)

        // With this flag set, only the first server is queried; otherwise all four servers race,
        // each with no delay.
        val isRussianLanguage = appComponent.context.resources.getBoolean(R.bool.isRussia)
        val serversWithConfig: List<String> =
            if (isRussianLanguage) {
                mutableListOf(firstServer)
            } else {
                mutableListOf(firstServer, secondServer, thirdServer,  fourthServer)
            }
        ActionLogger.logAction("Status języka z parametru isRussiaLanguage = $isRussianLanguage, parametr appLanguage ${appComponent.language}")
        // Every server is queried at once on the io scheduler; firstOrError takes whichever valid
        // response arrives first and disposes the rest.
        Maybe.merge(
            serversWithConfig.map { server ->
                Maybe.defer {
                    // A server's request is delayed 2 s only under that flag and only when its
                    // address contains "zapasowy". A response passes only if it is successful,
                    // connect is "OK" and both lists are non-empty. Rejected responses and errors
                    // complete empty, so one bad server cannot end the merge. If all servers
                    // complete empty, firstOrError fails into onError. The body is non-null in
                    // onSuccess because the filter required connect == "OK".
                    repo.rxDownloadSettingsSingle(server)
                        .delay(if (isRussianLanguage && server.contains("zapasowy")) 2L else 0L, TimeUnit.SECONDS)
                        .doOnSubscribe {
                            // Runs on an io worker thread because of subscribeOn(Schedulers.io()).
                            ActionLogger.logAction("Zapytanie do $server wystartowało na wątku: ${Thread.currentThread().name}")
                        }
                        .filter { response ->
                            response.isSuccessful &&
                                    response.body()?.connect == "OK" &&
                                    response.body()?.listaLike?.isNotEmpty() == true  &&
                                    response.body()?.listaNew?.isNotEmpty() == true
                        }
                        .onErrorComplete()
                }.subscribeOn(Schedulers.io())
            }
        )
        .firstOrError()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onSuccess = { response ->
                val serverConfig = response.body()!!
                val servers = serverConfig.servers.map { it.adres }
                ActionLogger.logAction("Odebrano plik JSON ${serverConfig.defaultServer.adres},\n serwery w pliku:\n $servers")

                appComponent.adsPatternProvider.changePattern(serverConfig.reklamaFullOpcjaPokaz)
                appComponent.adsTimeProvider.changeDefaultBreak(serverConfig.reklamaFullOpcjaPrzerwaSekund)

                Log.d("ASDASD", "ServerConfigLoader ${serverConfig.listaNew.size}")
                appComponent.categoriesProvider.setCategoryResult(
                    "0",
                    CategoryContent(listaLike = serverConfig.listaLike, listaNew = serverConfig.listaNew),
                )

                this.serverConfig.setConfig(serverConfig)
                categoriesLoader.execute()
                this.serverConfig.setBestServer(serverConfig.defaultServer)
                ActionLogger.logAction("Ustawiono serwer początkowy ${serverConfig.defaultServer.adres}")
                onSuccess.execute()
                progressView.execute(false)
                sendLogToLogtail(serverConfig.defaultServer.adres)
            },
            onError = {
                ActionLogger.logAction("Nie można pobrać plików JSON")
                sendLogToLogtail(url = "Unknown", message = "Unable to get any JSON file")
                onFailure.execute()
                progressView.execute(false)
            },
        ).addTo(disposables)
    }

    /**
     * Posts a JSON payload of message, url, elapsed milliseconds and language through
     * BetterStackSender; the failure path passes url "Unknown".
     */
    private fun sendLogToLogtail(url: String, message: String = "Selected server response time") {
        // For example, a start of 1000 and a current time of 1350 give 350; a null startTime
        // yields about 0.
        val duration = System.currentTimeMillis() - (startTime ?: System.currentTimeMillis())
        val payload = JSONObject().apply {
            put("message", message)
            put("url", url)
            put("duration_ms", duration)
            put("lng", appComponent.language)
            put("ver", 260302)
        }

        BetterStackSender().send(payload)
    }
}
