/*
 * Sends log messages to a remote endpoint in the background. logInfo only adds a pair to an
 * in-memory queue. init starts one coroutine on the IO dispatcher that waits for each item and
 * posts it as JSON. Items added before init stay in the queue until the loop starts.
 */
package com.cynelix.core.logger

import com.google.gson.Gson

import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object RemoteLogger {

    private var initialized = false

    internal val logQueue = LinkedBlockingQueue<Pair<String, String>>()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun init() {
        // Makes repeated calls start no second consumer loop.
        if (initialized) return
        initialized = true
        coroutineScope.launch {
            while (isActive) {
                // take blocks an IO thread while the queue is empty, and isActive is checked only
                // between items.
                val item = logQueue.take()
                sendLogToServer(item)
            }
        }
    }

    fun logInfo(message: String) {
        // The queue has no capacity limit, so offer does not reject entries.
        logQueue.offer("info" to message)
    }

    private suspend fun sendLogToServer(log: Pair<String, String>) {
        try {
            val client = OkHttpClient()
            // Gson uses the data class field names, so the body looks like
            // {"type":"info","message":"..."}.
            val logJson = Gson().toJson(Log(log.first, log.second))
            val body = logJson.toRequestBody("application/json".toMediaType())

            val request = Request.Builder()
                .url("https://gallery.example/logi_app.php")
                .post(body)
                .build()

            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    android.util.Log.e("ASDASD", "Failed to send log: ${response.code}")
                }
            }
        } catch (e: Exception) {
            // A failed send is logged and dropped without a retry, and the loop goes on to the
            // next item.
            android.util.Log.e("ASDASD", "Exception during log send", e)
        }
    }


    data class Log(val type: String, val message: String)
}
