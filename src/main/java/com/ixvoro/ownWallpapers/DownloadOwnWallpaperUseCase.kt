/*
 * Downloads the MP4 for each status result that has a video URL into a file that FileManager
 * supplies for its id. buildUseCaseObservable makes one Single per such result through
 * downloadMp4ToCache. It turns any failure into a null file and zips the results into one list in
 * input order.
 */
package com.ixvoro.ownWallpapers

import android.content.Context
import com.cynelix.core.FileManager
import com.cynelix.core.queries.rx.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadOwnWallpaperUseCase(
    private val context: Context,
    private val fileManager: FileManager,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread,
) : SingleUseCase<List<Pair<StatusResult, File?>>, List<StatusResult>>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(
        params: List<StatusResult>,
    ): Single<List<Pair<StatusResult, File?>>> {
        // Results without a video URL are dropped from the output. A failed download becomes
        // (result, null), so one error does not fail the whole zip.
        val downloadTasks = params.filter { it.response?.url_mp4 != null }.map { statusResult ->
            downloadMp4ToCache(statusResult).onErrorReturnItem(Pair(statusResult, null))
        }
        // Single.zip with an empty source list emits no item, so an input without any video URL
        // yields an empty list here.
        if (downloadTasks.isEmpty()) return Single.just(emptyList())
        return Single.zip(downloadTasks) { results -> results.map { it as Pair<StatusResult, File?> } }
    }

    /**
     * Precondition: response and url_mp4 must be non-null, or the !! throws.
     * buildUseCaseObservable filters for this, but direct callers must ensure it themselves.
     */
    fun downloadMp4ToCache(statusResult: StatusResult): Single<Pair<StatusResult, File?>> {
        return Single.fromCallable {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(statusResult.response!!.url_mp4!!)
                .build()
            // This is a blocking call, so it runs on whichever scheduler subscribes to the
            // fromCallable.
            val response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                throw IOException("Błąd pobierania: ${response.code}")
            }

            response.body?.byteStream()?.use { inputStream ->
                val file = fileManager.getOwnWallpaperMp4file(statusResult.id)
                // Any earlier file for the same id is removed, so the new download replaces it.
                if (file.exists()) {
                    file.delete()
                }
                FileOutputStream(file).use { output -> inputStream.copyTo(output) }
                // Returns a copy whose info is replaced by a fixed marker string, leaving the
                // input result unchanged.
                Pair(statusResult.copy(response = statusResult.response.copy(info = "Pobrany")), file)
            } ?: throw IOException("Brak danych w odpowiedzi")
        }
    }
}
