/*
 * Times each configured server with three concurrent HEAD requests and keeps the lowest result per
 * server. The results are stored in the app-wide server config, and the server with the overall
 * lowest value is marked as best. measurePingsDetailed fans out per server and then per attempt,
 * while measurePingWithHttp performs one timed request. Failed requests turn into huge values, so
 * an unreachable server only wins if every server fails.
 */
package com.cynelix.core.ping

import android.util.Log
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.logger.ActionLogger
import com.cynelix.core.models.ServerModel
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request

class PingRepository(
    private val defaultServerContainer: DefaultServerContainer,
) {

    /**
     * coroutineScope returns only after every server's attempts finish, and the results stay in
     * the same order as serverConfig.servers.
     */
    suspend fun measurePingsDetailed(): List<Pair<ServerModel, Long>> = coroutineScope {

        val serverConfig = getAppComponent().serverConfig
        val results = serverConfig.servers.map { server ->
            async {
                // Three attempts per server run in parallel on Dispatchers.IO because the HTTP
                // call blocks.
                val pings: List<Long> = (1..3).map {
                    async(Dispatchers.IO) {
                        // A timestamp plus a random int makes each request URL distinct, even for
                        // attempts started in the same millisecond.
                        val randomQuery = "?${System.currentTimeMillis()}_${Random.nextInt(0, Int.MAX_VALUE)}"
                        ActionLogger.logAction("PING[${it}]-" + server.adres + randomQuery + " thread: ${Thread.currentThread().name}")
                        try {
                            // The server's configured ping is added as an offset, so a 120 ms
                            // response with ping 50 counts as 170.
                            measurePingWithHttp(server.serverStatusImg + randomQuery) + (server.ping
                                ?: 0)
                        } catch (e: Exception) {
                            Log.d("PingRepository", "Error pinging $server: ${e.message}")
                            /**
                             * Zwracamy duże wartości, abu zapobiec wybieraniu serwera, który nie jest dostępny.
                             * Jednocześnie unikamy dodawania null, aby zachować typ na List<Long>.
                             */
                            Long.MAX_VALUE
                        }
                    }
                }.awaitAll()
                // With three attempts the list is never empty, so the fallback only guards the
                // empty case.
                val minPing = pings.minOrNull() ?: Long.MAX_VALUE

                ActionLogger.logAction("Ping ${server.adres} = ${pings.joinToString(",")}\n min ping = ${minPing}")
                // Pings are registered for each server before the best server is chosen.
                serverConfig.registerPings(server, pings, minPing)
                server to minPing
            }
        }.awaitAll()

        // On ties the first server in config order wins, and an empty server list leaves the best
        // server unchanged.
        val bestServer = results.minByOrNull { it.second }?.first

        bestServer?.let {
            serverConfig.setBestServer(it)
            ActionLogger.logAction("Po sprawdzeniu pingów serwerów wybrano ${it.adres} jako najlepszy serwer")
        }

        return@coroutineScope results
    }


    /**
     * Builds a fresh client for each call and sends HEAD, so no body is transferred, and the
     * elapsed time includes connection setup.
     */
    private fun measurePingWithHttp(address: String): Long {
        val client = OkHttpClient.Builder()
            .build()
        val request = Request.Builder()
            .url(address)
            .head()
            .build()

        return try {
            val startTime = System.currentTimeMillis()
            client.newCall(request).execute().close()
            val endTime = System.currentTimeMillis()
            endTime - startTime
        } catch (e: Exception) {
            ActionLogger.logAction("Ping error: $address")
            e.printStackTrace()
            // Failures return a huge value instead of throwing, so they lose the minimum
            // comparison.
            Long.MAX_VALUE - 10000
        }
    }
}
