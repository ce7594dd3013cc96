/*
 * Measures how long each HTTP call passing through this OkHttp interceptor takes. It then sends a
 * JSON log with the URL, the elapsed milliseconds, appComponent.language and a fixed ver value
 * through BetterStackSender.
 */
package com.cynelix

import com.cynelix.core.dagger.appComponent
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class TimingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startNs = System.nanoTime()

        // The finally block runs whether proceed returns or throws, so failed calls are logged
        // too, timed up to the failure.
        try {
            // Выполнить запрос и вернуть его результат
            val response = chain.proceed(request)
            return response
        } finally {
            // Отправить лог в logtail после выполнения запроса
            val endNs = System.nanoTime()
            // toMillis truncates, so 1_999_999 ns becomes 1 ms.
            val durationMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs)

            sendLogToLogtail(request.url.toString(), durationMs)
        }
    }

    private fun sendLogToLogtail(url: String, durationMs: Long) {
        // Формируем лог
        val logData = JSONObject()
        logData.put("message", "Timing Interceptor Log")
        logData.put("url", url)
        logData.put("duration_ms", durationMs)
        logData.put("lng", appComponent.language)
        logData.put("ver", 60019)

        // A new sender is created for every logged request.
        val sender = BetterStackSender()
        sender.send(logData)

    }
}
