package com.cynelix.phone_wallpapers

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Logs request and response headers and the round-trip time to Logcat.
 */
class LoggingInterceptor : Interceptor {
    companion object {
        private const val TAG = "LoggingInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Изначальный запрос
        val request = chain.request()
        // Header values are logged as they are, including any credentials the request carries.
        for ((key, value) in request.headers) {
            Log.d("Sending request headers", "Header: $key = $value") // Логируем заголовки запроса
        }
        // Taken after the request headers are logged, so their logging is not counted in the
        // duration.
        val startTime = System.nanoTime() // Время в наносекундах (более точное)

        Log.d(TAG, "Sending request ${request.url}")

        // Выполняем запрос через следующий интерцептор или основной клиент
        val response = chain.proceed(request)

        // Only headers are read; the body stays unread, so the caller still gets the whole stream.
        for ((key, value) in response.headers) {
            Log.d("Response headers", "Header: $key = $value") // Логируем заголовки ответа
        }
        // The end time is taken after the response headers are logged, so that logging is counted
        // in the duration.
        val endTime = System.nanoTime() // Время в наносекундах
        // Fractional milliseconds, e.g. 1,500,000 ns gives 1.5.
        val durationMs = (endTime - startTime) / 1e6 // Преобразуем в миллисекунды

        // The URL comes from the response's request, which is the last request after any
        // redirects, so it can differ from the one sent.
        Log.d(TAG, "Received response [${response.code}] for ${response.request.url} in ${durationMs}ms}")

        return response
    }
}
